/*
 * Reports a member leaving a group, but only the first time a given session id and chat index pair
 * is seen, using a stored notice flag.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class ExitMemberMessage extends BaseGroupMessageImpl {

    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTMResult result, boolean isHistory) {
        if (!impl.isNotice(result.getSessionId(), result.getChatIndex())) {
            //存储消息标记
            impl.saveNoticeFlag(result.getSessionId(), result.getChatIndex());
            // The flag is saved before this call, so the pair stays marked even if the callback
            // throws.
            impl.onExitMemberFromGroup(result, isHistory);
        }

    }
}
