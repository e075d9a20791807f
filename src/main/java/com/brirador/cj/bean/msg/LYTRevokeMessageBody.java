/*
 * Wraps a revoke body that holds only a message id, and makes it Parcelable. writeToParcel writes
 * that id as one string, and CREATOR rebuilds a new LYTZRevokeMessageBody from it through the
 * Parcel constructor. The getter casts the inherited lytObject back to LYTZRevokeMessageBody, so
 * every constructor must store that type there.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 撤销消息体
 */
public class LYTRevokeMessageBody extends LYTMessageBody implements Parcelable {
    protected LYTRevokeMessageBody(Parcel in) {
        lytObject = new LYTZRevokeMessageBody(in.readString());
    }

    public LYTRevokeMessageBody(LYTZRevokeMessageBody httpBody) {
        lytObject = httpBody;
    }

    public LYTRevokeMessageBody(String MessageId) {
        lytObject = new LYTZRevokeMessageBody(MessageId);
    }

    public String getMessageId() {
        return ((LYTZRevokeMessageBody) lytObject).getMessageId();
    }

    public static final Creator<LYTRevokeMessageBody> CREATOR = new Creator<LYTRevokeMessageBody>() {
        @Override
        public LYTRevokeMessageBody createFromParcel(Parcel in) {
            return new LYTRevokeMessageBody(in);
        }

        @Override
        public LYTRevokeMessageBody[] newArray(int size) {
            return new LYTRevokeMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must stay in step with the Parcel constructor, which reads back exactly this one string.
        parcel.writeString(((LYTZRevokeMessageBody) lytObject).getMessageId());
    }
}
