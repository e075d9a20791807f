/*
 * Wraps a LYTZFileReceiptMessageBody holding a single text value, built either from a string or
 * from an existing body. Its parcel form is just that one string: writeToParcel writes the text,
 * and the Parcel constructor reads it back and builds a fresh wrapped body from it.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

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
	
	protected LYTFileReceiptMessageBody(Parcel in) {
         // Must read exactly one string to match the single writeString in writeToParcel; a null
         // text written there comes back as null.
         this.lytObject = new LYTZFileReceiptMessageBody(in.readString());
	}

	/**
	 * CREATOR produces this class, rebuilding the wrapped LYTZFileReceiptMessageBody from the parcel.
	 */
	public static final Creator<LYTFileReceiptMessageBody> CREATOR = new Creator<LYTFileReceiptMessageBody>() {
		@Override
		public LYTFileReceiptMessageBody createFromParcel(Parcel in) {
			return new LYTFileReceiptMessageBody(in);
		}

		@Override
		public LYTFileReceiptMessageBody[] newArray(int size) {
			return new LYTFileReceiptMessageBody[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the text of the wrapped receipt body.
		dest.writeString(((LYTZFileReceiptMessageBody) lytObject).getText());
	}
}
