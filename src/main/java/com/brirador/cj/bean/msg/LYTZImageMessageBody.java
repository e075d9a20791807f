package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Image message: the uploaded picture's address and its size; the local path is cleared before
 * sending.
 */
public class LYTZImageMessageBody extends LYTZFileMessageBody implements Serializable {
    /**
     * Set after upload. LYTImageMessageBody uses it as the remote URL.
     */
    private String picUrl;
    private int width;
    private int height;

    public LYTZImageMessageBody(String localUrl) {
        super(localUrl);
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Fixed code; it has to match the 1002 case in LYTMessage.getMessage.
     */
    @Override
    public String getMessageType() {
        return "1002";
    }
}
