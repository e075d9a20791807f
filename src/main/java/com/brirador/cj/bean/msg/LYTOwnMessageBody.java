/*
 * Wraps a LYTZOwnMessageBody that holds custom content and a message type string, and carries both
 * across a Parcel as two strings.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTOwnMessageBody extends LYTMessageBody implements Parcelable {

    /**
     * Takes the content as an Object, but only the String that getContext returns goes through the
     * Parcel.
     */
    public LYTOwnMessageBody(Object content, String messageType) {
        lytObject = new LYTZOwnMessageBody(content, messageType);
    }

    public LYTOwnMessageBody(LYTZOwnMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    /**
     * Builds the body without a message type; getMessageType then returns whatever the
     * one-argument LYTZOwnMessageBody constructor leaves there.
     */
    public LYTOwnMessageBody(Object string) {
        lytObject = new LYTZOwnMessageBody(string);
    }

    /**
     * Reads the two strings writeToParcel writes: the content, then the message type.
     */
    protected LYTOwnMessageBody(Parcel in) {
        // Reads into a local first so the content is clearly taken before the type, matching the
        // write order.
        String content = in.readString();
        lytObject = new LYTZOwnMessageBody(content, in.readString());
    }

    public static final Creator<LYTOwnMessageBody> CREATOR = new Creator<LYTOwnMessageBody>() {
        @Override
        public LYTOwnMessageBody createFromParcel(Parcel in) {
            return new LYTOwnMessageBody(in);
        }

        @Override
        public LYTOwnMessageBody[] newArray(int size) {
            return new LYTOwnMessageBody[size];
        }
    };

    /**
     * getContent maps onto the wrapped object's getContext, the same value writeToParcel writes
     * first.
     */
    public String getContent() {
        return ((LYTZOwnMessageBody) lytObject).getContext();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMessageType() {
        return ((LYTZOwnMessageBody) lytObject).getMessageType();
    }

    public void setMessageType(String messageType) {
        ((LYTZOwnMessageBody) lytObject).setMessageType(messageType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the content, then the message type.
        dest.writeString(((LYTZOwnMessageBody) lytObject).getContext());
        dest.writeString(((LYTZOwnMessageBody) lytObject).getMessageType());
    }
}
