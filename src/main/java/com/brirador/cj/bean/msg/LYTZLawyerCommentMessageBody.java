package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Lawyer comment message.
 */
public class LYTZLawyerCommentMessageBody extends LYTZMessageBody implements Serializable {
    private String text;

    public LYTZLawyerCommentMessageBody(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Has to match the 3995 case in LYTMessage.getMessage, or the body will not be read back.
     */
    @Override
    public String getMessageType() {
        return "3995";
    }
}
