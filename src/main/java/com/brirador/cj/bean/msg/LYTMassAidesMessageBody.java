/*
 * Wraps a LYTZMassAidesMessageBody that holds one text string and makes it Parcelable, writing
 * that text as the only Parcel value.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTMassAidesMessageBody extends LYTMessageBody implements Parcelable {

    public LYTMassAidesMessageBody(String s) {
        lytObject = new LYTZMassAidesMessageBody(s);
    }

    public LYTMassAidesMessageBody(LYTZMassAidesMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    /**
     * Unlike the other constructors, this one hands the Parcel itself to LYTZMassAidesMessageBody,
     * whose Parcel constructor must read exactly the one string that writeToParcel writes.
     */
    protected LYTMassAidesMessageBody(Parcel in) {
        lytObject = new LYTZMassAidesMessageBody(in);
    }

    public static final Creator<LYTMassAidesMessageBody> CREATOR = new Creator<LYTMassAidesMessageBody>() {
        @Override
        public LYTMassAidesMessageBody createFromParcel(Parcel in) {
            return new LYTMassAidesMessageBody(in);
        }

        @Override
        public LYTMassAidesMessageBody[] newArray(int size) {
            return new LYTMassAidesMessageBody[size];
        }
    };

    /**
     * Returns the wrapped object's text, whichever constructor built it.
     */
    public String getText() {
        return ((LYTZMassAidesMessageBody) lytObject).getText();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZMassAidesMessageBody) lytObject).getText());
    }
}
