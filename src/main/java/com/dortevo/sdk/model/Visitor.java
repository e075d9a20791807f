package com.dortevo.sdk.model;

/**
 * Answer of createVisitorId: the visitor's id, its IM account and the IM topic prefix.
 */
public class Visitor extends ResponseItem {
    /**
     * Used only on the first init. When a visitor id is already stored, init keeps the stored ids
     * and takes only topicPrefix from this answer.
     */
    private String visitorId;
    private String userId;
    private String topicPrefix;

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTopicPrefix() {
        return topicPrefix;
    }

    public void setTopicPrefix(String topicPrefix) {
        this.topicPrefix = topicPrefix;
    }
}
