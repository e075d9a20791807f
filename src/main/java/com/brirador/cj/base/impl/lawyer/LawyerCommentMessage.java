/*
 * Forwards every incoming LYTMessage, untouched, to the session manager's onReceiveMessage with
 * the caller's online flag.
 */
package com.brirador.cj.base.impl.lawyer;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.impl.HandleMessageImpl;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.SessionManagerImpl;

public class LawyerCommentMessage extends HandleMessageImpl {
    @Override
    protected void handleMessage(SessionManagerImpl sessionManager, LYTMessage lytMessage, SocialConfig config, boolean isOnline) {
        // Config is ignored, so settings in SocialConfig have no effect on this handler.
        sessionManager.onReceiveMessage(lytMessage, isOnline);
    }
}
