package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Lawyer notice message.
 */
public class LYTZLawyerNoticeMessageBody extends LYTZMessageBody implements Serializable {
    /**
     * Raw content as received; getMessage passes the wire text through without parsing it.
     */
    private String content;

    public LYTZLawyerNoticeMessageBody(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getMessageType() {
        return "3999";
    }
}
