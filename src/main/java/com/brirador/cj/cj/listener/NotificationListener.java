/*
 * Callbacks for notification changes: one adds a notification with its body, one deletes a
 * notification identified by three strings, and one syncs by two strings.
 */
package com.brirador.cj.cj.listener;

import com.brirador.cj.bean.msg.LYTZNotificationBody;

public interface NotificationListener {

    void addNotification(String str, LYTZNotificationBody lytZNotificationBody);

    void onDeleteNotification(String str, String str1, String str2);

    void onSYnNotification(String str, String str1);

}
