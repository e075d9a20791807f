/*
 * Parses the JSON array into an LYTMResult wrapping LYTMUserInfo via
 * MessageUtils.getMQTTResultUserInfo and forwards it with the online flag to onChangUserInfo. It
 * implements HandleBaseMessageImpl directly instead of using the CJUserNotice template.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTMUserInfo;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class ChangUserInfoMessage implements HandleBaseMessageImpl {

    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonArray,
                                String messageId, SocialConfig config, boolean isOnline) {
        LYTMResult<LYTMUserInfo> result = MessageUtils.getMQTTResultUserInfo(jsonArray, LYTMUserInfo.class);
        // A null parse result means nothing is forwarded and no update happens.
        if (null != result) {
            sessionManager.onChangUserInfo(result, isOnline);
        }
    }

    /**
     * Left empty, so this handler acts only through the five-argument path.
     */
    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String messageType, JsonArray jsonArray, String messageId) {

    }
}
