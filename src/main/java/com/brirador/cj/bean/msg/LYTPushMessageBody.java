/*
 * Wraps a LYTZPushMessageBody whose content string is its only Parcel state.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 推送消息体
 */

public class LYTPushMessageBody extends LYTMessageBody implements Parcelable {

    public LYTPushMessageBody(String s) {
        lytObject = new LYTZPushMessageBody(s);
    }

    /**
     * Keeps the given object itself rather than a copy.
     */
    public LYTPushMessageBody(LYTZPushMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    /**
     * Passes the one string written from getContent back into the one-string LYTZPushMessageBody
     * constructor.
     */
    protected LYTPushMessageBody(Parcel in) {
        lytObject = new LYTZPushMessageBody(in.readString());
    }

    public static final Creator<LYTPushMessageBody> CREATOR = new Creator<LYTPushMessageBody>() {
        @Override
        public LYTPushMessageBody createFromParcel(Parcel in) {
            return new LYTPushMessageBody(in);
        }

        @Override
        public LYTPushMessageBody[] newArray(int size) {
            return new LYTPushMessageBody[size];
        }
    };

    /**
     * Named getText but returns the wrapped object's content, the same value writeToParcel sends.
     */
    public String getText() {
        return ((LYTZPushMessageBody) lytObject).getContent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZPushMessageBody) lytObject).getContent());
    }
}
