/*
 * Passes a chat-room details update push, given as an LYTBaseBean, straight to the session
 * manager's onUpdateChatRoom without any checks of its own.
 */
package com.brirador.cj.base.impl.chatroom;

import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.base.impl.BaseChatRoomMessageImpl;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 功能：聊天室更新详情推送
 */
public class ChatRoomUpdateInfo extends BaseChatRoomMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTBaseBean result) {
        impl.onUpdateChatRoom(result);
    }
}
