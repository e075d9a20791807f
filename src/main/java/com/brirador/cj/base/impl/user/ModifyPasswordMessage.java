/*
 * Implements the base hook by forwarding the non-null parsed CJUserNotice and online flag to
 * onModifyPassword.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.impl.SessionManagerImpl;

public class ModifyPasswordMessage extends BaseUserMessageImpl {
    @Override
    void onHandUserNotice(SessionManagerImpl sessionManager, CJUserNotice result, boolean online) {
        sessionManager.onModifyPassword(result, online);
    }
}
