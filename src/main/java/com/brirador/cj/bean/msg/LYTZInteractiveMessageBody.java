package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

/**
 * Lawyer interactive message.
 */
public class LYTZInteractiveMessageBody extends LYTZMessageBody implements Serializable {
    private String text;

    public LYTZInteractiveMessageBody(String text) {
        this.text = text;
    }

    /**
     * Reads only the text, so the parcel must hold this one string at its current position.
     */
    public LYTZInteractiveMessageBody(Parcel in) {
        this.text = in.readString();
    }

    public String getText() {
        return text;
    }

    @Override
    public String getMessageType() {
        return "3996";
    }
}
