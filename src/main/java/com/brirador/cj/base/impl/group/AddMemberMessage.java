/*
 * Reports a group member addition to the session manager only once for each session id and chat
 * index pair.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class AddMemberMessage extends BaseGroupMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTMResult result, boolean isHistory) {
        // A pair that is already flagged is skipped; otherwise the flag is saved before the
        // callback runs.
        if (!impl.isNotice(result.getSessionId(), result.getChatIndex())) {
            //存储消息标记
            impl.saveNoticeFlag(result.getSessionId(), result.getChatIndex());
            impl.onAddMemberFromGroup(result,isHistory);
        }
    }
}
