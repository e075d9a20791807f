/*
 * Base class for conversation message handlers: it parses the array into an LYTMessage, sends a
 * receive acknowledgement through sendReceiveMessage, then calls the subclass's handleMessage with
 * the config and the offline flag.
 */
package com.brirador.cj.base.impl;

import android.util.Log;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class HandleMessageImpl implements HandleBaseMessageImpl {

    protected abstract void handleMessage(SessionManagerImpl sessionManager, LYTMessage lytMessage, SocialConfig config, boolean offline);

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray messageArray, String conversationId, SocialConfig config, boolean offline) {
        // On a null parse nothing is acknowledged or dispatched; only an error is logged.
        LYTMessage lytMessage = MessageUtils.getLYTMessage(messageArray, conversationId);
        if (lytMessage != null) {
            // The acknowledgement is sent before handling, so it goes out even for body types the
            // subclass ignores.
            sessionManager.sendReceiveMessage(lytMessage);
            handleMessage(sessionManager, lytMessage, config, offline);
        } else {
            Log.e("HandleMessageImpl", "消息处理错误");
        }
    }

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String messageId, JsonArray messageArray, String conversationId) {

    }
}
