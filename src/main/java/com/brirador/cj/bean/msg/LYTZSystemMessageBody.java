/*
 * Message body for system notices: it holds a text and an int system type and reports its type as
 * SYSTEMMESSAGE.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

public class LYTZSystemMessageBody extends LYTZMessageBody implements Serializable {
    private String text;
    private int systemType;

    /**
     * Reads one string from the parcel into text; systemType keeps its default of 0.
     */
    protected LYTZSystemMessageBody(Parcel in) {
        this.text = in.readString();
    }

    public LYTZSystemMessageBody(String text, int systemType) {
        this.text = text;
        this.systemType = systemType;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.SYSTEMMESSAGE.getName();
    }

}
