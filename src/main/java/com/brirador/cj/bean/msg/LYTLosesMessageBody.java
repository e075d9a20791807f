/*
 * Wraps a LYTZLosesMessageBody that holds one text string and sends that string through a Parcel.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTLosesMessageBody extends LYTMessageBody implements Parcelable {

    public LYTLosesMessageBody(String s) {
        lytObject = new LYTZLosesMessageBody(s);
    }

    /**
     * Stores the given object as is; writeToParcel and the getter later read through it.
     */
    public LYTLosesMessageBody(LYTZLosesMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    /**
     * Reads the single string that writeToParcel writes and wraps it in a new
     * LYTZLosesMessageBody.
     */
    protected LYTLosesMessageBody(Parcel in) {
        lytObject = new LYTZLosesMessageBody(in.readString());
    }

    public static final Creator<LYTLosesMessageBody> CREATOR = new Creator<LYTLosesMessageBody>() {
        @Override
        public LYTLosesMessageBody createFromParcel(Parcel in) {
            return new LYTLosesMessageBody(in);
        }

        @Override
        public LYTLosesMessageBody[] newArray(int size) {
            return new LYTLosesMessageBody[size];
        }
    };

    public String getText() {
        return ((LYTZTextMessageBody) lytObject).getText();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the text as the only value, to match the one readString call in the Parcel
        // constructor.
        dest.writeString(((LYTZLosesMessageBody) lytObject).getText());
    }
}
