/*
 * Parses and dispatches messages the same way as HandleMessageImpl, but never calls
 * sendReceiveMessage and doesn't log a failed parse, so subclasses get no receive acknowledgement.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class HandleNoReceiptMessageImpl extends HandleMessageImpl {

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray messageArray, String conversationId, SocialConfig config, boolean offline) {
        LYTMessage lytMessage = MessageUtils.getLYTMessage(messageArray, conversationId);
        if (lytMessage != null)
            handleMessage(sessionManager, lytMessage, config, offline);
    }

}
