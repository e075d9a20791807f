/*
 * A CJMChatManager whose subscription step does nothing: the constructor only forwards its
 * arguments, and subscribeActual ignores the listener.
 */
package com.brirador.cj.base;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

public class LocalBaseGroupSubscribeOn extends CJMChatManager {
    public LocalBaseGroupSubscribeOn(SessionManagerImpl sessionManager, SocialConfig socialConfig) {
        super(sessionManager, socialConfig);
    }

    @Override
    protected void subscribeActual(LYTListener lytListener) {

    }
}
