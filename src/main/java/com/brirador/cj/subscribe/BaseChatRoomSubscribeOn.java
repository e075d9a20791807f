/*
 * Base for chat-room requests. It keeps the request bean and puts the config and session manager
 * in inherited fields, and bindListener registers the listener and then starts the subclass's
 * request.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.cj.manager.CJChatRoomManeger;
import com.brirador.cj.impl.SessionManagerImpl;

public abstract class BaseChatRoomSubscribeOn extends CJChatRoomManeger {
    protected final LYTBaseBean lytBaseBean;

    public BaseChatRoomSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        this.lytBaseBean = lytBaseBean;
        this.mSocialConfig = mSocialConfig;
        this.sessionManager = sessionManager;
    }

    @Override
    public void bindListener(LYTListener listener) {
        // Order matters: the listener is registered before subscribeActual starts the request, so
        // it is in place before any callback can fire.
        initListener(listener);
        subscribeActual(listener);
    }

    public abstract void subscribeActual(LYTListener listener);
}
