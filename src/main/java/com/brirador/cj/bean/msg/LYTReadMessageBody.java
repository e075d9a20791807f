/*
 * Wraps a LYTZReadMessageBody that holds a read index and a message id; only the read index goes
 * through a Parcel.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTReadMessageBody extends LYTMessageBody implements Parcelable {

    public LYTReadMessageBody(long readIndex, String messageId) {
        lytObject = new LYTZReadMessageBody(readIndex,messageId);
    }

    public LYTReadMessageBody(LYTZReadMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    /**
     * Restores only the read index and passes null as the message id, so after a Parcel round trip
     * the wrapped object is given no message id.
     */
    public LYTReadMessageBody(Parcel in) {
        lytObject = new LYTZReadMessageBody(in.readLong(), null);
    }

    public static final Creator<LYTReadMessageBody> CREATOR = new Creator<LYTReadMessageBody>() {
        @Override
        public LYTReadMessageBody createFromParcel(Parcel in) {
            return new LYTReadMessageBody(in);
        }

        @Override
        public LYTReadMessageBody[] newArray(int size) {
            return new LYTReadMessageBody[size];
        }
    };

    public long getReadIndex() {
        return ((LYTZReadMessageBody) lytObject).getReadIndex();
    }

    public String getMessageId() {
        return ((LYTZReadMessageBody) lytObject).getMessageId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single long is the only value the Parcel constructor reads.
        dest.writeLong(((LYTZReadMessageBody) lytObject).getReadIndex());
    }
}
