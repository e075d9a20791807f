package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * An account event from MQTT, [[type],[userId,attr]].
 */
public class LYTUserNotification extends LYTBaseBean {
    /**
     * Filled from the first array of the MQTT payload. userId and attr come from the second array,
     * in that order.
     */
    private String messageType;
    private String userId;
    private String attr;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }
}
