/*
 * Plain mutable holder for a message receipt with four fields: session ID, message ID, send time
 * and chat index. Each has a getter and setter that store and return the value without any checks.
 * Until they are set, the two long fields read as 0 and the two strings as null.
 */
package com.brirador.social.msg;

//收到消息回执
public class LYTReceiptMessage {

    //会话sessionId
    private String sessionId ;
    //消息ID
    private String messageId ;
    //消息时间
    private long sendTime ;
    //消息索引
    private long chatIndex ;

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
