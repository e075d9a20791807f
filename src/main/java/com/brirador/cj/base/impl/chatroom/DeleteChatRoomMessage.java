/*
 * Parses a chat-room deletion message from the JSON array into a result holding LYTDChatRoom
 * content. It sends a read acknowledgement only when parsing succeeds, then reports the deletion
 * to the session manager.
 */
package com.brirador.cj.base.impl.chatroom;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.LYTDChatRoom;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class DeleteChatRoomMessage implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl impl, JsonArray array, String message, SocialConfig socialConfig, boolean isHistory) {
        LYTMResult result = MessageUtils.getMQTTResult(array, LYTDChatRoom.class);
        if (result != null) {
            impl.sendRead(result);
        }
        // Reached whether or not parsing succeeded, so result can be null here.
        impl.onDeleteChatRoom(impl, result);
    }

    /**
     * The topic-based overload is empty.
     */
    @Override
    public void onHandleMessage(SessionManagerImpl impl, String message, JsonArray array, String topic) {
    }
}
