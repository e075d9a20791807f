/*
 * Sends custom and own-type message bodies to handleCustomMessage instead of onReceiveMessage;
 * HandleMessageImpl has already sent the receive acknowledgement, and any other body type is
 * dropped.
 */
package com.brirador.cj.base.impl;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTCustomMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTOwnMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class CustomMessage extends HandleMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage lytMessage, SocialConfig config, boolean offline) {
        LYTMessageBody messageBody = lytMessage.getBody();
        if (messageBody instanceof LYTCustomMessageBody || messageBody instanceof LYTOwnMessageBody)
            sessionManager.handleCustomMessage(lytMessage, offline);
    }
}
