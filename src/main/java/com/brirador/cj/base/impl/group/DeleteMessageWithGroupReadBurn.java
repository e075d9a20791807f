/*
 * Handles a group burn-after-reading deletion. When onDeleteMessageInBurn returns true, it clears
 * the session's messages, and if clearing reports success it notifies that the ephemeral messages
 * were cleared.
 */
package com.brirador.cj.base.impl.group;

import com.brirador.cj.base.impl.BaseGroupNoReceiptMessageImpl;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteMessageWithGroupReadBurn extends BaseGroupNoReceiptMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl impl, LYTMResult result, boolean isHistory) {
        if(!impl.onDeleteMessageInBurn(result,isHistory))return;
        //清除消息
        if (impl.clearSessoinMessage("", result.getSessionId()))
            impl.onClearEphemeralityMessage(result.getSessionId());
    }
}
