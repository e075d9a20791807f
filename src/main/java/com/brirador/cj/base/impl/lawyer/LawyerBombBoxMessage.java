/*
 * Passes each received LYTMessage unchanged to SessionManagerImpl.onReceiveMessage together with
 * the online flag.
 */
package com.brirador.cj.base.impl.lawyer;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleMessageImpl;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.SessionManagerImpl;

public class LawyerBombBoxMessage extends HandleMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage lytMessage, SocialConfig config, boolean isOnline) {
        // The SocialConfig argument is not read here; isOnline is forwarded exactly as received.
        sessionManager.onReceiveMessage(lytMessage, isOnline);
    }
}
