/*
 * Parses and dispatches group messages exactly as BaseGroupMessageImpl does, but never calls
 * sendRead, so these messages get no read acknowledgement.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class BaseGroupNoReceiptMessageImpl extends BaseGroupMessageImpl {

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray messageArray, String conversationId, SocialConfig config, boolean offline) {
        // A null parse result is dropped without any log or callback.
        LYTMResult lytmResult = MessageUtils.getMQTTResult(messageArray, LYTMGroup.class);
        if (lytmResult != null)
            handleMessage(sessionManager, lytmResult, offline);
    }
}
