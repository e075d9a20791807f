/*
 * Holds a gift message as three strings (body text, image url and tail text) and reports the
 * LAWYERGIFT type name.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * 礼物消息
 */
public class LYTZGiftMessageBody extends LYTZMessageBody implements Serializable {

    private String bodyMsg;
    private String imageUrl;
    private String tailMsg;

    public LYTZGiftMessageBody() {
    }

    public LYTZGiftMessageBody(String msg) {
    }

    public String getBodyMsg() {
        return bodyMsg;
    }

    /**
     * Each field is set only through its setter, since neither constructor assigns any of them.
     */
    public void setBodyMsg(String bodyMsg) {
        this.bodyMsg = bodyMsg;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTailMsg() {
        return tailMsg;
    }

    public void setTailMsg(String tailMsg) {
        this.tailMsg = tailMsg;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.LAWYERGIFT.getName();
    }
}
