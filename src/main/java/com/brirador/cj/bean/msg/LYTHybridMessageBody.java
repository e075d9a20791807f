/*
 * Parcelable message body that carries no state of its own: writeToParcel writes nothing and the
 * Parcel constructor reads nothing, so a round trip yields a fresh instance with no data restored.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 混合消息体
 *
 */
public class LYTHybridMessageBody extends LYTMessageBody implements
		Parcelable {

	protected LYTHybridMessageBody(Parcel in) {
	}

	public static final Creator<LYTHybridMessageBody> CREATOR = new Creator<LYTHybridMessageBody>() {
		@Override
		public LYTHybridMessageBody createFromParcel(Parcel in) {
			return new LYTHybridMessageBody(in);
		}

		@Override
		public LYTHybridMessageBody[] newArray(int size) {
			return new LYTHybridMessageBody[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

}
