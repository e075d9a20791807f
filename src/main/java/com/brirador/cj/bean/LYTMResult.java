package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A notice read off MQTT, [[type],[sessionId,chatIndex,content]]: its type, session, chat index
 * and the parsed content.
 */
public class LYTMResult<T> extends LYTBaseBean {
    /**
     * T is whatever the filler chose, and content stays null until setContent is called.
     */
    private T content;
    private String sessionId;
    private String messageType;
    /**
     * Stays 0, and messageType stays null, until its setter is called.
     */
    private long chatIndex;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public long getChatIndex() {
        return chatIndex;
    }

    public void setChatIndex(long chatIndex) {
        this.chatIndex = chatIndex;
    }
}
