/*
 * Implements the BaseUserMessageImpl hook by passing the parsed non-null notice and online flag to
 * onUserExpired.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.impl.SessionManagerImpl;

public class ExpiredUserMessage extends BaseUserMessageImpl {
    @Override
    void onHandUserNotice(SessionManagerImpl sessionManager, CJUserNotice result, boolean online) {
        sessionManager.onUserExpired(result, online);
    }
}
