/*
 * Plain holder for a receipt: a session id, a message id, and a chat index and send time as longs,
 * with getters and setters and no checks.
 */
package com.brirador.cj.bean.msg;

//回执消息
public class LYTReceiptMessage {

    private String sessionId;
    private String messageId;
    /**
     * A long, so an unset index reads as 0 rather than null.
     */
    private long chatIndex;
    private long sendTime;

    public long getChatIndex() {
        return chatIndex;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setChatIndex(long chatIndex) {
        this.chatIndex = chatIndex;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
