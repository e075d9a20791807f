/*
 * Chat manager adapter that hands its manager and context straight to the base class and leaves
 * message types unchanged, returning each incoming message object as it was given.
 */
package com.brirador.cj.adapter.manager;

import android.content.Context;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.bean.msg.LYTMessage;

/**
 * 描述：聊天管理者
 */
public class CurrencyChatManager extends CJBaseChatManager {

    public CurrencyChatManager(CJZBaseChatManager manager,Context context) {
        super(manager,context);
    }

    /**
     * 描述：子类重写此方法根据情况更改消息类型，此处保持不变
     */
    @Override
    public LYTMessage updateMessageType(LYTMessage lytMessage) {
        return lytMessage;
    }
}
