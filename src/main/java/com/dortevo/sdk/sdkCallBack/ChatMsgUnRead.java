/*
 * Callback that reports the count of unread chat messages as a long.
 */
package com.dortevo.sdk.sdkCallBack;

public interface ChatMsgUnRead {
    void onChatMsgUnRead(long msgUnreadCount);
}
