/*
 * Callback that receives a welcome message and a hot message through separate methods.
 */
package com.dortevo.sdk.sdkCallBack;

import com.dortevo.sdk.model.ChatMessage;

public interface CreateRoomCallBack {
    void addWelComeMsg(ChatMessage chatMessage);
    void addHotMsg(ChatMessage chatMessage);
}
