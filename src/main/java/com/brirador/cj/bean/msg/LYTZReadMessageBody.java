package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Read receipt: the message read and the chat index read up to.
 */
public class LYTZReadMessageBody extends LYTZMessageBody implements Serializable {
    private long readIndex;
    private String messageId;

    /**
     * Both values are fixed at construction. The chat index read up to is carried beside the
     * message id.
     */
    public LYTZReadMessageBody(long readIndex, String messageId) {
        this.readIndex = readIndex;
        this.messageId = messageId;
    }

    public long getReadIndex() {
        return readIndex;
    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public String getMessageType() {
        // The type code of a read receipt.
        return "1011";
    }
}
