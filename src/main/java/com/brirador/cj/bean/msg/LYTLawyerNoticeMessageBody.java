/*
 * Wraps a LYTZLawyerNoticeMessageBody whose content string is its only Parcel state, and carries
 * it across a Parcel as that one string.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTLawyerNoticeMessageBody extends LYTMessageBody implements Parcelable {
    public LYTLawyerNoticeMessageBody(String s) {
        lytObject = new LYTZLawyerNoticeMessageBody(s);
    }

    /**
     * Keeps the given object itself rather than a copy, so a change made through either reference
     * is seen by both.
     */
    public LYTLawyerNoticeMessageBody(LYTZLawyerNoticeMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    /**
     * Rebuilds the body from the single string that writeToParcel writes, the same way the String
     * constructor does.
     */
    protected LYTLawyerNoticeMessageBody(Parcel in) {
        lytObject = new LYTZLawyerNoticeMessageBody(in.readString());
    }

    public static final Creator<LYTLawyerNoticeMessageBody> CREATOR = new Creator<LYTLawyerNoticeMessageBody>() {
        @Override
        public LYTLawyerNoticeMessageBody createFromParcel(Parcel in) {
            return new LYTLawyerNoticeMessageBody(in);
        }

        @Override
        public LYTLawyerNoticeMessageBody[] newArray(int size) {
            return new LYTLawyerNoticeMessageBody[size];
        }
    };

    public String getContent() {
        return ((LYTZLawyerNoticeMessageBody) lytObject).getContent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes just the content string, the one value the Parcel constructor reads back.
        dest.writeString(((LYTZLawyerNoticeMessageBody) lytObject).getContent());
    }
}
