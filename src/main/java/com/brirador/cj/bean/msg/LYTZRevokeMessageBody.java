package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Revoke message: the id of the message taken back.
 */
public class LYTZRevokeMessageBody extends LYTZMessageBody implements Serializable {
    private String messageId;

    public LYTZRevokeMessageBody(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public String getMessageType() {
        // The type code of a revoke. The id of the revoked message is fixed at construction.
        return "1009";
    }
}
