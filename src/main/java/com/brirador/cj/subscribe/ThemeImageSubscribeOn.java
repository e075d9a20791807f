/*
 * Loads the theme image data from the server and parses the body as ThemeImageInfo, sending
 * request failures to onValueError. The request takes no arguments, so no bean is needed.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.ThemeImageInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class ThemeImageSubscribeOn extends BaseGroupSubscribeOn {

    public ThemeImageSubscribeOn(SocialConfig socialConfig, SessionManagerImpl sessionManager) {
        // A null bean is passed because subscribeActual never reads lytBaseBean.
        super(null, socialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().getThemeImages().enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int responseCode, Headers responseHeaders, String responseString, Throwable throwable) {
                // Request failures go to onValueError, not onError.
                onValueError(throwable);
            }

            @Override
            public void doSuccessCallback(Headers responseHeaders, String responseString) {
                serializationObjects(responseString, ThemeImageInfo.class);
            }
        });
    }
}
