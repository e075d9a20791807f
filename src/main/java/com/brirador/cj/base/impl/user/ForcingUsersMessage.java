/*
 * Implements the base hook by handing the non-null parsed notice and online flag to
 * forcingUsersOutOfLine.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.impl.SessionManagerImpl;

public class ForcingUsersMessage extends BaseUserMessageImpl {

    @Override
    void onHandUserNotice(SessionManagerImpl sessionManager, CJUserNotice result, boolean online) {
        sessionManager.forcingUsersOutOfLine(result, online);
    }
}
