/*
 * Tells the server that a group notification changed state and, on success, marks it read in the
 * local session table. It finds the entry by the group's groupId and notificationId.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class ModifyNoticeStateSubscribeOn extends BaseGroupSubscribeOn {

    public ModifyNoticeStateSubscribeOn(LYTMGroup lytsGroup, SocialConfig mSocialConfig,
            SessionManagerImpl sessionManager) {
        super(lytsGroup, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().modifyNotificationState(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bodyString) {
                LYTMGroup lytsGroup = (LYTMGroup) lytBaseBean;

                // The local read state changes before the response body is parsed, so it changes
                // on every successful HTTP callback, whatever the body holds.
                sessionManager.updateNoticeReadState(getTableName(), lytsGroup.groupId, lytsGroup.notificationId);

                serializationObjects(bodyString, LYTResultInfo.class);
            }

            @Override
            public void doFailureCallback(int code, Headers headers, String bodyString, Throwable t) {
                // On failure the local read state is untouched and the throwable goes to onError
                // as is.
                onError(t);
            }
        });

    }
}
