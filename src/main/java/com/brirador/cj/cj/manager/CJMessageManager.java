/*
 * Message manager whose type-conversion hook returns each message unchanged, so the base class
 * always handles the original LYTMessage object.
 */
package com.brirador.cj.cj.manager;

import com.brirador.cj.base.CJBaseMessageManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.CJZChatManagerImpl;

/**
 * 消息模块
 */

public class CJMessageManager extends CJBaseMessageManager {
    public CJMessageManager(CJZChatManagerImpl chatManager) {
        super(chatManager);
    }

    @Override
    protected LYTMessage onTypeConversion(LYTMessage originalMessage) {
        return originalMessage;
    }

}
