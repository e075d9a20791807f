/*
 * Plain data holder for offline notices: a user id, an os code and a list of ListBean entries,
 * each pairing a session id with a chat index.
 */
package com.brirador.cj.bean.msg;

import java.util.List;

//离线通知
public class LYTOfflineMsg {

    private String userId;
    private int os;
    /**
     * Null until setList is called; getList returns this same list reference, not a copy.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getOs() {
        return os;
    }

    public String getUserId() {
        return userId;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Declared static, so entries can be created without an LYTOfflineMsg instance.
     */
    public static class ListBean {

        private String sessionId;
        private long chatIndex;

        public long getChatIndex() {
            return chatIndex;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setChatIndex(long chatIndex) {
            this.chatIndex = chatIndex;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }
}
