/*
 * Fetches one group activity's details from the server and parses the reply as a
 * CJGroupActivityInfo. The request reads groupId, activityId and userId from the bean given at
 * construction, so that bean must be a CJGroupActivityInfo or the cast in subscribeActual throws
 * ClassCastException.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class ActivityInfoSubscribeOn extends BaseGroupSubscribeOn{
    public ActivityInfoSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        CJGroupActivityInfo groupActivityInfo = (CJGroupActivityInfo) lytBaseBean;
        getApi().getActivityInfo(groupActivityInfo.groupId, groupActivityInfo.activityId, groupActivityInfo.userId)
                .enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bean) {
                // The raw reply string is handed to the inherited parser with the same class as
                // the request bean.
                serializationObjects(bean, CJGroupActivityInfo.class);
            }

            @Override
            public void doFailureCallback(int statusCode, Headers headers, String string, Throwable throwable) {
                // Failures go to onValueError, as in the other activity lookups in this package.
                onValueError(throwable);
            }
        });
    }
}
