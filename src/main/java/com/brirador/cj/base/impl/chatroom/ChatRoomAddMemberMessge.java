/*
 * Passes a chat-room member-added push, given as an LYTBaseBean, straight to the session manager's
 * onAddMemberFromChatRoom without any checks of its own.
 */
package com.brirador.cj.base.impl.chatroom;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.base.impl.BaseChatRoomMessageImpl;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 功能：聊天室添加成员推送
 */
public class ChatRoomAddMemberMessge extends BaseChatRoomMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTBaseBean result) {
        impl.onAddMemberFromChatRoom(result);
    }
}
