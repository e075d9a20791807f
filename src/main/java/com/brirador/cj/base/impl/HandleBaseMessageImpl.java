/*
 * Contract for message handlers: one overload takes a conversation's message array with config and
 * the offline flag, and the other takes a message id; each implementation here fills in one
 * overload and leaves the other empty.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public interface HandleBaseMessageImpl {
    void onHandleMessage(SessionManagerImpl sessionManager, JsonArray messageArray, String conversationId, SocialConfig config, boolean offline);

    void onHandleMessage(SessionManagerImpl sessionManager, String messageId, JsonArray messageArray, String conversationId);
}
