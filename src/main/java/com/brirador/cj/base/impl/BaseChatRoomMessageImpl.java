/*
 * Parses an incoming chat-room message array into a result bean, acknowledges it as read through
 * the session manager, then hands the result to the subclass's handleMessage.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.LYTMChatRoom;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class BaseChatRoomMessageImpl implements HandleBaseMessageImpl {

    protected abstract void handleMessage(SessionManagerImpl sessionManager, LYTBaseBean lytBaseBean);

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray messageArray, String conversationId, SocialConfig config, boolean offline) {
        // getMQTTResult may return null; in that case nothing is acknowledged and the subclass is
        // never called.
        LYTMResult lytmResult = MessageUtils.getMQTTResult(messageArray, LYTMChatRoom.class);
        if (lytmResult != null) {
            // The read acknowledgement is sent before the subclass runs, so it goes out even if
            // the subclass handler throws.
            sessionManager.sendRead(lytmResult);
            handleMessage(sessionManager, lytmResult);
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String messageId, JsonArray messageArray, String conversationId) {

    }
}
