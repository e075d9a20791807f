/*
 * Single chat message bean extending LYTBaseBean, all private with plain getters and setters. It
 * holds app key, message, session, target and sender ids, along with content and type and the
 * sender's display name and icon. It also carries send time, an attribute string and integer chat
 * type, status, chat index, os and flag.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * Description: lytMessage
 */
public class LYTMMessage extends LYTBaseBean {

    private String appKey;
    private String messageId;
    private String sessionId;
    private int chatType;
    /**
     * status, os and flag are bare ints with no constants here; each reads 0 until set.
     */
    private int status;
    private String content;
    private String messageType;
    private String userName;
    private String userIcon;
    private long sendTime;
    private String targetId;
    private String attr;
    private String sendUserId;
    /**
     * chatIndex is an int here but a long in CJMResult and LYTASession, so copying from those
     * needs a narrowing cast. Values up to 2147483647 survive, while 2147483648L cast to int
     * becomes -2147483648.
     */
    private int chatIndex;
    private int os;
    private int flag;

    public String getAppKey() {
        return appKey;
    }

    public String getAttr() {
        return attr;
    }

    public int getChatIndex() {
        return chatIndex;
    }

    public int getChatType() {
        return chatType;
    }

    public String getContent() {
        return content;
    }

    public int getFlag() {
        return flag;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getOs() {
        return os;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getStatus() {
        return status;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * No setter validates: null strings and any int are stored as given and returned unchanged by
     * the getters.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    /**
     * Takes an int, so a long index from elsewhere must be cast by the caller before this call.
     */
    public void setChatIndex(int chatIndex) {
        this.chatIndex = chatIndex;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
