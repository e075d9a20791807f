/*
 * Holds the text of a file receipt message and reports its type as the fixed string "1010". A
 * protected constructor reads that text from a Parcel as one string.
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

/**
 * 文件回执消息
 */
public class LYTZFileReceiptMessageBody extends LYTZMessageBody implements Serializable {

    private String text;


     protected LYTZFileReceiptMessageBody(Parcel in) {
        text = in.readString();
    }

    public LYTZFileReceiptMessageBody(String content) {
        this.text = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String content) {
        this.text = content;
    }


    @Override
    public String getMessageType() {
        return "1010";
    }
}
