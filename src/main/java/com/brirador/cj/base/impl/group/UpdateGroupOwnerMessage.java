/*
 * Reports a group ownership transfer through onGroupOwnerOver, but only the first time a given
 * session id and chat index pair is seen.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class UpdateGroupOwnerMessage extends BaseGroupMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTMResult result, boolean isHistory) {
        if (!impl.isNotice(result.getSessionId(), result.getChatIndex())) {
            // The flag is saved before the transfer callback, so the pair stays marked even if the
            // callback throws.
            impl.saveNoticeFlag(result.getSessionId(), result.getChatIndex());
            //群所有权转移
            impl.onGroupOwnerOver(result,isHistory);
        }
    }
}
