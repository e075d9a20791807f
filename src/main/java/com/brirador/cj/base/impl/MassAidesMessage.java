/*
 * Delivers messages whose body is a LYTMassAidesMessageBody through onReceiveMessage, after the
 * base class has acknowledged receipt; any other body type is dropped without notice.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMassAidesMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class MassAidesMessage extends HandleMessageImpl {

    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage lytMessage, SocialConfig config, boolean offline) {
        LYTMessageBody messageBody = lytMessage.getBody();
        if (messageBody instanceof LYTMassAidesMessageBody) {
            sessionManager.onReceiveMessage(lytMessage, offline);
        }
    }
}
