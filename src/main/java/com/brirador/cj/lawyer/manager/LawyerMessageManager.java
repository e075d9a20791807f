/*
 * Message manager whose type conversion returns the same message object, so messages reach the
 * base class logic unconverted.
 */
package com.brirador.cj.lawyer.manager;

import com.brirador.cj.base.CJBaseMessageManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.CJZChatManagerImpl;

public class LawyerMessageManager extends CJBaseMessageManager {

    public LawyerMessageManager(CJZChatManagerImpl implInter) {
        super(implInter);
    }

    @Override
    protected LYTMessage onTypeConversion(LYTMessage messageUtility) {
        return messageUtility;
    }
}
