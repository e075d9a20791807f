/*
 * Wraps a LYTZInteractiveMessageBody holding a single text value, built from a string or from an
 * existing body. Parcelling keeps only that text: writeToParcel writes it as one string, and the
 * Parcel constructor reads that string and builds a new wrapped body around it.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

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
	
	protected LYTInteractiveMessageBody(Parcel in) {
         // Reads the single string written by writeToParcel; a null text written there is read
         // back as null.
         this.lytObject = new LYTZInteractiveMessageBody(in.readString());
	}

	/**
	 * CREATOR produces this class, rebuilding the wrapped LYTZInteractiveMessageBody from the parcel.
	 */
	public static final Creator<LYTInteractiveMessageBody> CREATOR = new Creator<LYTInteractiveMessageBody>() {
		@Override
		public LYTInteractiveMessageBody createFromParcel(Parcel in) {
			return new LYTInteractiveMessageBody(in);
		}

		@Override
		public LYTInteractiveMessageBody[] newArray(int size) {
			return new LYTInteractiveMessageBody[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This is the only value in the parcel, so it must match the one readString in the Parcel
		// constructor.
		dest.writeString(((LYTZInteractiveMessageBody) lytObject).getText());
	}
}
