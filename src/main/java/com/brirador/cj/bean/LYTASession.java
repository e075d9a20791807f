/*
 * Session bean extending LYTBaseBean that holds a session id, user id, integer count and long chat
 * index.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Description: 会话
 */
public class LYTASession extends LYTBaseBean {

    private String sessionId;
    private String userId;
    private int count;
    private long chatIndex;

    public int getCount() {
        return count;
    }

    /**
     * The chatIndex field is read and written through getIndex and setIndex, not getChatIndex, so
     * code that matches accessor names must use these.
     */
    public long getIndex() {
        return chatIndex;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(long chatIndex) {
        this.chatIndex = chatIndex;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
