/*
 * Updates a group on the server to add members and then records each added user locally through
 * the session manager before parsing the LYTResultInfo reply. The constructor accepts only an
 * LYTMGroup, so the cast inside the success callback cannot fail.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class AddMemebersGroupSetSubscribeOn extends BaseGroupSubscribeOn{
    public AddMemebersGroupSetSubscribeOn(LYTMGroup lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().updateGroup(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bean) {
                LYTMGroup mGroup = (LYTMGroup) lytBaseBean;
                // Local rows are written only after the server accepts the update, one per user
                // id, each with an empty string and 0 as the last two values. userIds must not be
                // null here.
                for (String userId : mGroup.userIds) {
                    sessionManager.saveInm(getTableName(), userId, mGroup.groupId, "", 0);
                }
                serializationObjects(bean, LYTResultInfo.class);
            }

            @Override
            public void doFailureCallback(int statusCode, Headers headers, String string, Throwable throwable) {
                onError(throwable);
            }
        });
    }
}
