/*
 * Posts a whole CJGroupActivityInfo to the server to add an activity and parses the reply as a
 * generic LYTResultInfo. Unlike the activity lookups, a failed call is reported through onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class AddActivitySubscribeOn extends BaseGroupSubscribeOn{
    public AddActivitySubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        CJGroupActivityInfo activityInfo = (CJGroupActivityInfo) lytBaseBean;
        // The entire bean is sent as the body, so every field the caller set reaches the server
        // unchanged.
        getApi().addActivity(activityInfo).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bean) {
                serializationObjects(bean, LYTResultInfo.class);
            }

            @Override
            public void doFailureCallback(int statusCode, Headers headers, String string, Throwable throwable) {
                onError(throwable);
            }
        });
    }
}
