/*
 * Handles command messages through the messageId overload only: the array is parsed together with
 * that id and the result is passed to onCMDMessage, with no acknowledgement sent. The
 * five-argument overload does nothing.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class CMDMessage implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray messageArray, String conversationId, SocialConfig config, boolean offline) {

    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String messageId, JsonArray messageArray, String conversationId) {
        // A null parse result is dropped without notifying the session manager.
        LYTMessage lytMessage = MessageUtils.getCMDLYTMessage(messageId, messageArray);
        if (lytMessage != null)
            sessionManager.onCMDMessage(messageId, lytMessage);
    }
}
