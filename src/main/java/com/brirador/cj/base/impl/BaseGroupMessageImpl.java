/*
 * Parses an incoming group message array into a result bean, sends a read acknowledgement, then
 * passes the result and the offline flag to the subclass handler.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class BaseGroupMessageImpl implements HandleBaseMessageImpl {

    /**
     * The offline flag is passed through unchanged from the five-argument onHandleMessage.
     */
    protected abstract void handleMessage(SessionManagerImpl sessionManager, LYTMResult lytmResult, boolean offline);

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray messageArray, String conversationId, SocialConfig config, boolean offline) {
        LYTMResult lytmResult = MessageUtils.getMQTTResult(messageArray, LYTMGroup.class);
        if (lytmResult != null) {
            sessionManager.sendRead(lytmResult);
            handleMessage(sessionManager, lytmResult, offline);
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String messageId, JsonArray messageArray, String conversationId) {

    }
}
