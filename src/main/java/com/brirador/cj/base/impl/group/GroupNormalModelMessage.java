/*
 * Forwards a group normal-viewing message to the session manager's onReadNormalFromGroup, passing
 * along the history flag unchanged.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupNoReceiptMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 功能：群正常查看消息
 */
public class GroupNormalModelMessage extends BaseGroupNoReceiptMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTMResult result, boolean isHistory) {
        impl.onReadNormalFromGroup(result,isHistory);
    }
}
