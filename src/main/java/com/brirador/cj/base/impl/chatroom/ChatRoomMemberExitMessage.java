/*
 * Passes a chat-room member-exit push, given as an LYTBaseBean, straight to the session manager's
 * onLeaveFromChatRoom without any checks of its own.
 */
package com.brirador.cj.base.impl.chatroom;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.base.impl.BaseChatRoomMessageImpl;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 功能：聊天室成员退出推送
 */
public class ChatRoomMemberExitMessage extends BaseChatRoomMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTBaseBean result) {
        impl.onLeaveFromChatRoom(result);
    }
}
