/*
 * Abstract chat manager that takes a session manager and a config. When a listener is bound, it
 * stores the listener in the base slots and then hands it to the subclass's subscribeActual.
 */
package com.brirador.cj.cj;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.impl.ChatZManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;

public abstract class CJMChatManager extends CJBaseManager implements ChatZManagerImpl {

    /**
     * Null arguments are skipped, which leaves those base fields unset.
     */
    public CJMChatManager(SessionManagerImpl sessionManager, SocialConfig socialConfig) {
        if (sessionManager != null) setManager(sessionManager);
        if (socialConfig != null) setConfig(socialConfig);
    }


    protected abstract void subscribeActual(LYTListener listener);

    @Override
    public void setManager(SessionManagerImpl sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void setConfig(SocialConfig config) {
        this.mSocialConfig = config;
    }

    @Override
    public boolean build() {
        return false;
    }


    @Override
    public void listener(LYTListener listener) {
        bindListener(listener);
    }

    @Override
    public void bindListener(LYTListener listener) {
        // The slots are filled first, so subscribeActual can already report through the success
        // and error helpers.
        initListener(listener);
        subscribeActual(listener);
    }

}
