/*
 * Forwards a group notice list message to onAddNoticeListFromGroup. It extends HandleMessageImpl,
 * unlike the notice add and delete handlers, which use HandleNoReceiptMessageImpl.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleMessageImpl;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 功能：群组通知列表消息
 */
public class GroupNoticeListMessage extends HandleMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTMessage result, SocialConfig config, boolean isHistory) {
        impl.onAddNoticeListFromGroup(result, isHistory);
    }
}
