/*
 * Deletes a group activity on the server using the activityId and userId of the
 * CJGroupActivityInfo bean. The reply is parsed as CJGroupActivityInfo, but onSuccess is called
 * with no value. Request failures and parse failures both go to onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteActivitySubscribeOn extends BaseGroupSubscribeOn {
    
    public DeleteActivitySubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }
    
    @Override public void subscribeActual(LYTListener listener) {
    
        final CJGroupActivityInfo lytSafeActivity = (CJGroupActivityInfo) lytBaseBean;
        
        // Both ids are read from the bean. No local table is changed on this path, so only the
        // server state changes.
        getApi().deleteActivity(lytSafeActivity.activityId, lytSafeActivity.userId)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doFailureCallback(int errorCode, Headers headers, String method, Throwable error) {
                        onError(error);
                    }
    
                    @Override
                    public void doSuccessCallback(Headers headers, String str) {
                        serializationObjects(str, CJGroupActivityInfo.class, new CJBaseManager.OnResponseListener<CJGroupActivityInfo>() {
                            @Override
                            public void onResponseError(Throwable lytzError) {
                                onError(lytzError);
                            }
    
                            @Override
                            public void onResponseSuccess(CJGroupActivityInfo obj) {
                                // The parsed object is discarded; a successful parse alone is what
                                // leads to onSuccess.
                                onSuccess();
                            }
                        });
                    }
                });
    }
}
