/*
 * Registers a session id for the current user with the server. An LYTASession is built from the id
 * given at construction and the user id from the social config, and the reply is parsed as an
 * array of strings. Unlike the group requests, the session manager and config are passed to the
 * CJMChatManager constructor.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTASession;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

public class AddSessionIdSubscribeOn extends CJMChatManager {

    /**
     * The session id to register, fixed for the life of this request object.
     */
    private final String sId;

    public AddSessionIdSubscribeOn(String sessionId, SessionManagerImpl sessionManager, SocialConfig socialConfig) {
        super(sessionManager, socialConfig);
        sId = sessionId;
    }

    @Override
    protected void subscribeActual(LYTListener listener) {
        final LYTASession aSession = new LYTASession();
        aSession.setSessionId(sId);
        aSession.setUserId(mSocialConfig.getUserId());
        getApi().addSession(aSession).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bean) {
                serializationArray(bean, String.class);
            }

            @Override
            public void doFailureCallback(int statusCode, Headers headers, String string, Throwable throwable) {
                onError(throwable);
            }
        });
    }
}
