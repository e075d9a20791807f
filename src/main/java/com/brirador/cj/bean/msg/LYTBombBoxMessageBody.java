/*
 * Parcelable message body wrapping a LYTZBombBoxMessageBody that holds one text string. Both
 * public constructors set the inherited lytObject, and getText reads through it. Parceling writes
 * just that text, and the protected Parcel constructor, reached through CREATOR, reads it back
 * into a new wrapped body.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTBombBoxMessageBody extends LYTMessageBody implements Parcelable {
    public LYTBombBoxMessageBody(String text) {
        lytObject = new LYTZBombBoxMessageBody(text);
    }

    public LYTBombBoxMessageBody(LYTZBombBoxMessageBody body) {
        lytObject = body;
    }

    /**
     * 爆盒文字信息
     **/
    public String getText() {
        return ((LYTZBombBoxMessageBody) lytObject).getText();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Exactly one string goes out, and the Parcel constructor reads exactly one back, so a new
        // field needs matching changes in both places.
        parcel.writeString(((LYTZBombBoxMessageBody) lytObject).getText());
    }

    protected LYTBombBoxMessageBody(Parcel in) {
        lytObject = new LYTZBombBoxMessageBody(in.readString());
    }

    public static final Creator<LYTBombBoxMessageBody> CREATOR = new Creator<LYTBombBoxMessageBody>() {
        @Override
        public LYTBombBoxMessageBody createFromParcel(Parcel parcel) {
            return new LYTBombBoxMessageBody(parcel);
        }

        @Override
        public LYTBombBoxMessageBody[] newArray(int size) {
            return new LYTBombBoxMessageBody[size];
        }
    };

}
