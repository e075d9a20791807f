/*
 * Handles a group deletion by parsing the JSON array into a result with LYTDGroup content. A
 * parsed result is acknowledged as read and then passed to handleMessage, which reports it through
 * onUnGroup.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.LYTDGroup;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class DeleteGroupMessage implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl impl, JsonArray array, String message, SocialConfig socialConfig, boolean isHistory) {
        LYTMResult result = MessageUtils.getMQTTResult(array, LYTDGroup.class);
        // When parsing yields null, nothing is sent and no callback runs.
        if (result != null) {
            //消息已读
            impl.sendRead(result);
            handleMessage(impl, result,isHistory);
        }
    }

    /**
     * The topic-based overload is empty.
     */
    @Override
    public void onHandleMessage(SessionManagerImpl impl, String message, JsonArray array, String topic) {
    }

    /**
     * Overridable step that runs after the read acknowledgement.
     */
    protected void handleMessage(SessionManagerImpl impl, LYTMResult result, boolean isHistory) {
        impl.onUnGroup(result,isHistory);
    }

}
