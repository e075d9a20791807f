/*
 * Template for user-notice handlers: the five-argument onHandleMessage turns the JSON array into a
 * CJUserNotice with MessageUtils.getUserNotice and then calls the subclass hook onHandUserNotice.
 * messageId and config are not used.
 */
package com.brirador.cj.base.impl.user;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public abstract class BaseUserMessageImpl implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, JsonArray jsonArray,
                                String messageId, SocialConfig config, boolean isOnline) {
        CJUserNotice result = MessageUtils.getUserNotice(jsonArray);
        // When parsing yields null the message is dropped, so subclasses never receive a null
        // notice.
        if (null != result)
            onHandUserNotice(sessionManager, result, isOnline);
    }

    /**
     * The four-argument overload is empty, so input arriving this way is ignored unless a subclass
     * overrides it.
     */
    @Override
    public void onHandleMessage(SessionManagerImpl sessionManager, String messageType,
                                JsonArray jsonArray, String messageId) {

    }

    /**
     * Package-private abstract, so only subclasses in this package can implement it.
     */
    abstract void onHandUserNotice(SessionManagerImpl mLytmManager, CJUserNotice result, boolean online);
}
