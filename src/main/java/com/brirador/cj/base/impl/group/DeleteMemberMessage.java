/*
 * Reports a member removed from a group, but only the first time a given session id and chat index
 * pair is seen, using a stored notice flag.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteMemberMessage extends BaseGroupMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTMResult result, boolean isHistory) {
        //判断是否存在此通知
        if (!impl.isNotice(result.getSessionId(), result.getChatIndex())) {
            //存储消息标记
            impl.saveNoticeFlag(result.getSessionId(), result.getChatIndex());
            // The flag is saved before this call, so the pair stays marked even if the callback
            // throws.
            impl.onDeleteMemberFromGroup(result, isHistory);
        }
    }
}
