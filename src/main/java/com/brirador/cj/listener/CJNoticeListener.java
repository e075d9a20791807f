/*
 * Notification callbacks with empty default bodies, so a subclass overrides only the add, sync or
 * delete events it needs.
 */
package com.brirador.cj.listener;

import com.brirador.cj.bean.msg.LYTZNotificationBody;

public abstract class CJNoticeListener {

    public void addNotification(String tag, LYTZNotificationBody content) {}

    public void onSynNotification(String userId, String noticeId, String groupId) {}

    /**
     * The argument order differs from onSynNotification: the notice id comes first here.
     */
    public void onDeleteNotification(String noticeId, String userId, String groupId) {}
}
