/*
 * Passes a chat-room creation message, given as an LYTBaseBean, straight to the session manager's
 * onCreateChatRoom without any checks of its own.
 */
package com.brirador.cj.base.impl.chatroom;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.base.impl.BaseChatRoomMessageImpl;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 功能：创建聊天室
 */
public class CreateChatRoomMessage extends BaseChatRoomMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTBaseBean result) {
        impl.onCreateChatRoom(result);
    }
}
