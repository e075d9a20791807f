/*
 * Wraps a plain text body and makes it Parcelable by sending the text alone. writeToParcel writes
 * one string, and CREATOR passes the parcel to the protected constructor, which wraps that string
 * in a new LYTZTextMessageBody.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文本消息体
 */
public class LYTTextMessageBody extends LYTMessageBody implements Parcelable {

    protected LYTTextMessageBody(Parcel in) {
        
        // Reads the single string written by writeToParcel, so the two must change together.
        lytObject = new LYTZTextMessageBody(in.readString());
    }

    public LYTTextMessageBody(LYTZTextMessageBody httpBody) {
        lytObject = httpBody;
    }

    /**
     * 创建实例
     */
    public LYTTextMessageBody(String content) {
        lytObject = new LYTZTextMessageBody(content);
    }

    public String getText() {
        // The cast succeeds because every constructor here stores a LYTZTextMessageBody in
        // lytObject.
        return ((LYTZTextMessageBody) lytObject).getText();
    }

    public static final Creator<LYTTextMessageBody> CREATOR = new Creator<LYTTextMessageBody>() {
        @Override
        public LYTTextMessageBody createFromParcel(Parcel in) {
            return new LYTTextMessageBody(in);
        }

        @Override
        public LYTTextMessageBody[] newArray(int size) {
            return new LYTTextMessageBody[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(((LYTZTextMessageBody) lytObject).getText());
    }
}
