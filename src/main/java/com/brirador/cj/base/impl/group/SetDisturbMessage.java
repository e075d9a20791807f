/*
 * Applies a group do-not-disturb change. It parses the array into a result, acknowledges it as
 * read, and, when the content is an LYTOGroup, updates the target session's receive type before
 * calling the no-argument changSessoinReceiveType.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleBaseMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTOGroup;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.google.gson.JsonArray;

public class SetDisturbMessage implements HandleBaseMessageImpl {
    @Override
    public void onHandleMessage(SessionManagerImpl impl, JsonArray array, String message, SocialConfig socialConfig,boolean isHistory) {
        LYTMResult result = MessageUtils.getMQTTResult(array, LYTOGroup.class);
        if (result != null) {
            impl.sendRead(result);
            // Content of any other type is acknowledged but not applied.
            if (result.getContent() instanceof LYTOGroup) {
                LYTOGroup response = (LYTOGroup) result.getContent();
                // State must be a decimal integer string; otherwise parseInt throws after the read
                // acknowledgement has already gone out.
                impl.changSessoinReceiveType(null, response.getTargetId(), Integer.parseInt(response.getState()));

                impl.changSessoinReceiveType();

            }

        }
    }

    /**
     * The topic-based overload is empty.
     */
    @Override
    public void onHandleMessage(SessionManagerImpl impl, String message, JsonArray array, String topic) {
    }

}
