/*
 * Wraps a LYTZReadModelMesaageBody built from a single string and makes it Parcelable, carrying
 * the wrapped object's message type as that string.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阅读模块消息
 */

public class LYTReadModelMesaageBody extends LYTMessageBody implements Parcelable {

    public LYTReadModelMesaageBody(String string) {
        lytObject=new LYTZReadModelMesaageBody(string);
    }


    public LYTReadModelMesaageBody(LYTZReadModelMesaageBody lytObject) {
        this.lytObject = lytObject;
    }

    /**
     * Feeds the written message type back into the one-string constructor, so the round trip
     * matches only if that constructor turns its string into the message type.
     */
    protected LYTReadModelMesaageBody(Parcel in) {
        lytObject=new LYTZReadModelMesaageBody(in.readString());
    }

    public static final Creator<LYTReadModelMesaageBody> CREATOR = new Creator<LYTReadModelMesaageBody>() {
        @Override
        public LYTReadModelMesaageBody createFromParcel(Parcel in) {
            return new LYTReadModelMesaageBody(in);
        }

        @Override
        public LYTReadModelMesaageBody[] newArray(int size) {
            return new LYTReadModelMesaageBody[size];
        }
    };

    /**
     * Named getText but returns getMessageType from the wrapped object, the same value
     * writeToParcel writes.
     */
    public String getText(){
        return ((LYTZReadModelMesaageBody) lytObject).getMessageType();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(((LYTZReadModelMesaageBody) lytObject).getMessageType());
    }
}
