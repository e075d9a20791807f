/*
 * Message manager adapter built on a CJZChatManagerImpl that does no type conversion:
 * onTypeConversion returns the message it was given, unmodified.
 */
package com.brirador.cj.adapter.manager;

import com.brirador.cj.base.CJBaseMessageManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.CJZChatManagerImpl;

/**
 * 描述：消息管理者
 */
public class CurrencyMessageManager extends CJBaseMessageManager {

    public CurrencyMessageManager(CJZChatManagerImpl mZChatManagerImpl) {
        super(mZChatManagerImpl);
    }

    @Override
    protected LYTMessage onTypeConversion(LYTMessage message) {
        return message;
    }
}
