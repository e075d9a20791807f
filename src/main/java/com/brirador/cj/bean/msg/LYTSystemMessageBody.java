/*
 * Wraps a system message body made of text and an integer system type, which are read through
 * casts of the inherited lytObject.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

/**
 * 系统消息
 */
public class LYTSystemMessageBody extends LYTMessageBody {

    /**
     * Reads a string and then an int, so whatever writes the parcel must write the text before the
     * type.
     */
    protected LYTSystemMessageBody(Parcel in) {
        lytObject = new LYTZSystemMessageBody(in.readString(), in.readInt());
    }

    public LYTSystemMessageBody(LYTZSystemMessageBody httpBody) {
        lytObject = httpBody;
    }

    /**
     * 创建实例
     */
    public LYTSystemMessageBody(String context, int systemType) {
        lytObject = new LYTZSystemMessageBody(context, systemType);
    }

    public int getSystemType() {
        return ((LYTZSystemMessageBody) lytObject).getSystemType();
    }

    public String getText() {
        return ((LYTZSystemMessageBody) lytObject).getText();
    }
}
