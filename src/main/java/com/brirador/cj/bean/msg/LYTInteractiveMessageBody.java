package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps an LYTZInteractiveMessageBody holding one text value.
 */
public class LYTInteractiveMessageBody extends LYTMessageBody implements
		Parcelable {

	public LYTInteractiveMessageBody(String text) {
		this.lytObject = new LYTZInteractiveMessageBody(text);
	}

	public LYTInteractiveMessageBody(LYTZInteractiveMessageBody lytZInteractiveMessageBody) {
		this.lytObject = lytZInteractiveMessageBody;
	}

	public String getText() {
		return ((LYTZInteractiveMessageBody) lytObject).getText();
	}
	
	/**
	 * Reads the one string that writeToParcel writes, so the text survives a parcel round trip.
	 */
	protected LYTInteractiveMessageBody(Parcel in) {
         this.lytObject = new LYTZInteractiveMessageBody(in.readString());
	}

	/**
	 * CREATOR produces the wrapped LYTZInteractiveMessageBody type, not this class.
	 */
	public static final Creator<LYTZInteractiveMessageBody> CREATOR = new Creator<LYTZInteractiveMessageBody>() {
		@Override
		public LYTZInteractiveMessageBody createFromParcel(Parcel in) {
			return new LYTZInteractiveMessageBody(in);
		}

		@Override
		public LYTZInteractiveMessageBody[] newArray(int size) {
			return new LYTZInteractiveMessageBody[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(((LYTZInteractiveMessageBody) lytObject).getText());
	}
}
