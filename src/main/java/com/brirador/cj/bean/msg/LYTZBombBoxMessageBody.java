/*
 * Holds the text of a bomb box message, which is stored in content but read and written through
 * getText and setText, and reports the BOMBBOX type name. The Parcel constructor reads that text
 * as a single string.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

/**
 * 爆框消息
 */
public class LYTZBombBoxMessageBody extends LYTZMessageBody implements Serializable {

    private String content;


    protected LYTZBombBoxMessageBody(Parcel in) {
        content = in.readString();
    }

    public LYTZBombBoxMessageBody(String content) {
        this.content = content;
    }

    public String getText() {
        return content;
    }

    public void setText(String content) {
        this.content = content;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.BOMBBOX.getName();
    }
}
