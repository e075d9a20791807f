/*
 * Fetches the server's current time asynchronously and parses the body as SystemTimeMillis,
 * sending request failures to onValueError. The constructor stores the config in the inherited
 * mSocialConfig field.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.SystemTimeMillis;
import com.brirador.cj.cj.manager.CJUserManager;

public class SystemCurrentTimeSubscribeOn extends CJUserManager {

    public SystemCurrentTimeSubscribeOn(SocialConfig mSocialConfig) {
        this.mSocialConfig = mSocialConfig;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().getSystemCurrentTime().enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int responseCode, Headers responseHeaders, String responseString, Throwable throwable) {
                onValueError(throwable);
            }

            @Override
            public void doSuccessCallback(Headers responseHeaders, String responseString) {
                // The body string is parsed into SystemTimeMillis, the same type the revoke check
                // reads its server time from.
                serializationObjects(responseString, SystemTimeMillis.class);
            }
        });
    }
}
