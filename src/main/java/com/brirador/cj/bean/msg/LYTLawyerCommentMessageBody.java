/*
 * Wraps a LYTZLawyerCommentMessageBody that holds one text string and makes it Parcelable, so that
 * string is the only state written to a Parcel and read back from it.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class LYTLawyerCommentMessageBody extends LYTMessageBody implements Parcelable {

    public LYTLawyerCommentMessageBody(String s) {
        lytObject = new LYTZLawyerCommentMessageBody(s);
    }

    public LYTLawyerCommentMessageBody(LYTZLawyerCommentMessageBody lytObject) {
        this.lytObject = lytObject;
    }

    /**
     * Reads the one string that writeToParcel writes and rebuilds the wrapped body from it, the
     * same way the String constructor does.
     */
    protected LYTLawyerCommentMessageBody(Parcel in) {
        lytObject = new LYTZLawyerCommentMessageBody(in.readString());
    }

    public static final Creator<LYTLawyerCommentMessageBody> CREATOR = new Creator<LYTLawyerCommentMessageBody>() {
        @Override
        public LYTLawyerCommentMessageBody createFromParcel(Parcel in) {
            return new LYTLawyerCommentMessageBody(in);
        }

        @Override
        public LYTLawyerCommentMessageBody[] newArray(int size) {
            return new LYTLawyerCommentMessageBody[size];
        }
    };

    /**
     * Casts lytObject, which every constructor here sets to a LYTZLawyerCommentMessageBody.
     */
    public String getText() {
        return ((LYTZLawyerCommentMessageBody) lytObject).getText();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZLawyerCommentMessageBody) lytObject).getText());
    }
}
