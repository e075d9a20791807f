/*
 * Notice object produced by MessageUtils.getUserNotice and passed to the BaseUserMessageImpl
 * subclasses. It holds four strings: attribute text, data version, message type and user id.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

public class CJUserNotice extends LYTBaseBean {
    private String attr;
    /**
     * Kept as a String, so ordering two versions needs parsing by the caller.
     */
    private String dataVersion;
    private String messageType;
    private String userId;

    public String getAttr() {
        return attr;
    }

    public String getDataVersion() {
        return dataVersion;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Setters do no checks; null is stored as given.
     */
    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
