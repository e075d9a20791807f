/*
 * Chat manager whose three message-type hooks all return the type string unchanged, so the base
 * class works with types exactly as received.
 */
package com.brirador.cj.cj.manager;

import com.brirador.cj.base.CJZBaseChatManager;

public class CJZChatManager extends CJZBaseChatManager {

    @Override
    protected String getReceiveMessageType(String type) {
        return type;
    }

    @Override
    protected String getReomoteMessageType(String type) {
        return type;
    }

    @Override
    protected String onGetMessageType(String type) {
        return type;
    }
}
