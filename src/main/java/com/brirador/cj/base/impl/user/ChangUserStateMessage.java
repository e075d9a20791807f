/*
 * Subclass hook that passes each non-null parsed CJUserNotice and the online flag to
 * changUserState on the session manager.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.impl.SessionManagerImpl;

public class ChangUserStateMessage extends BaseUserMessageImpl {

    @Override
    void onHandUserNotice(SessionManagerImpl mLytmManager, CJUserNotice result, boolean online) {
        mLytmManager.changUserState(result, online);
    }
}
