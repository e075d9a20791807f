/*
 * Holds a command message as content and action strings, and reports the message type as the fixed
 * string "1998".
 */
package com.brirador.cj.bean.msg;

import android.os.Parcel;

import java.io.Serializable;

/**
 * 命令消息
 */
public class LYTZCMDMessageBody extends LYTZMessageBody implements Serializable {

    private String content;
    private String action;


    /**
     * Reads content before action, so a writer must put them in the parcel in that order.
     */
    protected LYTZCMDMessageBody(Parcel in) {
        content = in.readString();
        action = in.readString();
    }

    public LYTZCMDMessageBody(String content,String action) {
        this.content = content;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String  content) {
        this.content = content;
    }

    @Override
    public String getMessageType() {
        return "1998";
    }
}
