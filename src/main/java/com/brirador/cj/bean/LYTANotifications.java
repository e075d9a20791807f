/*
 * Notification bean extending LYTBaseBean with title, user and target ids, content, a raw attach
 * string and a list of LYTNotificationAttach entries, each with plain getters and setters.
 */
package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.util.List;

/**
 * Description: 通知
 */
public class LYTANotifications extends LYTBaseBean {
    private String title;
    private String userId;
    private String targetId;
    private String content;
    /**
     * The attach string and the attachment list are independent fields; setting one neither fills
     * nor clears the other.
     */
    private String attach;
    private List<LYTNotificationAttach> lytNotificationAttaches;

    public String getAttach() {
        return attach;
    }

    public String getContent() {
        return content;
    }

    public List<LYTNotificationAttach> getLytNotificationAttaches() {
        return lytNotificationAttaches;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The list reference is stored directly, so later changes the caller makes to that list show
     * through getLytNotificationAttaches.
     */
    public void setLytNotificationAttaches(List<LYTNotificationAttach> lytNotificationAttaches) {
        this.lytNotificationAttaches = lytNotificationAttaches;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
