/*
 * Handles sync messages: the parsed message updates the stored read state at its chat index and is
 * then passed to onSyChatMessage, with no acknowledgement sent. The messageId overload does
 * nothing.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class SynMessage implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray messageArray, String conversationId, SocialConfig config, boolean offline) {
        LYTMessage lytMessage = MessageUtils.getLYTMessage(messageArray, conversationId);
        if (lytMessage != null) {
            // Messages with an OS value of 3 are skipped entirely, with no read-state update and
            // no callback.
            if (lytMessage.getOS() != 3) {
                // The read-state update runs first, and onSyChatMessage is called whichever result
                // the update returns.
                if (sessionManager.updateLYTMessageReadState(lytMessage.conversationId(), lytMessage.getChatIndex())) {
                    sessionManager.onSyChatMessage(lytMessage);
                } else {
                    sessionManager.onSyChatMessage(lytMessage);
                }
            }
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String messageId, JsonArray messageArray, String conversationId) {
    }
}
