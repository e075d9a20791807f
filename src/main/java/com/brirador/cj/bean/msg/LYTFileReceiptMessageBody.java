package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps an LYTZFileReceiptMessageBody holding one text value.
 */
public class LYTFileReceiptMessageBody extends LYTMessageBody implements
		Parcelable {

	public LYTFileReceiptMessageBody(String text) {
		this.lytObject = new LYTZFileReceiptMessageBody(text);
	}

	public LYTFileReceiptMessageBody(LYTZFileReceiptMessageBody lytZFileReceiptMessageBody) {
		this.lytObject = lytZFileReceiptMessageBody;
	}

	public String getText() {
		return ((LYTZFileReceiptMessageBody) lytObject).getText();
	}
	
	/**
	 * Reads a single string, matching the one string written by writeToParcel.
	 */
	protected LYTFileReceiptMessageBody(Parcel in) {
         this.lytObject = new LYTZFileReceiptMessageBody(in.readString());
	}

	/**
	 * CREATOR produces LYTZFileReceiptMessageBody, the wrapped type, not this class.
	 */
	public static final Creator<LYTZFileReceiptMessageBody> CREATOR = new Creator<LYTZFileReceiptMessageBody>() {
		@Override
		public LYTZFileReceiptMessageBody createFromParcel(Parcel in) {
			return new LYTZFileReceiptMessageBody(in);
		}

		@Override
		public LYTZFileReceiptMessageBody[] newArray(int size) {
			return new LYTZFileReceiptMessageBody[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Casts lytObject to LYTZTextMessageBody instead of the receipt type it was built with.
		dest.writeString(((LYTZTextMessageBody) lytObject).getText());
	}
}
