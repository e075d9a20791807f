package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Lawyer push message.
 */
public class LYTZPushMessageBody extends LYTZMessageBody implements Serializable {
    private String content;

    public LYTZPushMessageBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getMessageType() {
        // The type code of a push message. The content is fixed at construction.
        return "3994";
    }
}
