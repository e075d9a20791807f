/*
 * Forwards a group burn-after-reading viewing message to the session manager's
 * onReadBurnFromGroup, passing along the history flag unchanged.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupNoReceiptMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 功能：群阅后即焚查看消息
 */
public class GroupReadBurnModelMessage extends BaseGroupNoReceiptMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTMResult result, boolean isHistory) {
        impl.onReadBurnFromGroup(result,isHistory);
    }
}
