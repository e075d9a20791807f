/*
 * Base for group requests, with the same shape as the chat-room base. It stores the bean, social
 * config and session manager, and bindListener registers the listener before calling the
 * subclass's subscribeActual.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.cj.manager.CJGroupManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseGroupSubscribeOn extends CJGroupManager {
    protected final LYTBaseBean lytBaseBean;
    /**
     * Static, so one single-thread executor is shared by every instance of every subclass.
     */
    protected static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public BaseGroupSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        this.lytBaseBean = lytBaseBean;
        this.mSocialConfig = mSocialConfig;
        this.sessionManager = sessionManager;
    }

    @Override
    public void bindListener(LYTListener listener) {
        initListener(listener);
        subscribeActual(listener);
    }

    /**
     * Subclasses cast lytBaseBean to the bean type they expect and start their network call here.
     */
    public abstract void subscribeActual(LYTListener listener);
}
