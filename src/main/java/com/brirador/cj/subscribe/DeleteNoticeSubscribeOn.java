/*
 * Deletes a group notice. The notificationId of the group bean is sent to deleteNotification, and
 * after a successful reply the matching notice is removed from the local table by group id and
 * notice id. The reply body then goes to serializationObjects as LYTResultInfo, while request
 * failures go to onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteNoticeSubscribeOn extends BaseGroupSubscribeOn {
    
    public DeleteNoticeSubscribeOn(LYTMGroup lytmGroup, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytmGroup, mSocialConfig, sessionManager);
    }
    
    @Override public void subscribeActual(LYTListener listener) {

        final LYTMGroup LYTMGroup = (LYTMGroup) lytBaseBean;

        getApi().deleteNotification(LYTMGroup.notificationId).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int errorCode, Headers headers, String method, Throwable error) {
                onError(error);
            }
    
            @Override
            public void doSuccessCallback(Headers headers, String str) {
                // The local delete happens before the reply is parsed, so it stands even if that
                // parse fails.
                sessionManager.deleteNoticeByNoticeId(getTableName(), LYTMGroup.groupId, LYTMGroup.notificationId);
                serializationObjects(str, LYTResultInfo.class);
            }
        });
    }
}
