/*
 * Removes members from a group. The group bean, carrying deleteUserIds, is sent through
 * updateGroup, and once the server accepts it, each listed user is deleted from that group's local
 * member table. The body is then handed to serializationObjects as LYTResultInfo.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteMembersGroupSetSubscribeOn extends BaseGroupSubscribeOn {


    public DeleteMembersGroupSetSubscribeOn(LYTMGroup lytmGroup, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytmGroup, mSocialConfig, sessionManager);
    }


    @Override
    public void subscribeActual(LYTListener listener) {

        getApi().updateGroup(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int errorCode, Headers headers, String method, Throwable error) {
                onError(error);
            }

            @Override
            public void doSuccessCallback(Headers headers, String body) {
                LYTMGroup lytmGroup = (LYTMGroup)lytBaseBean;
                // Local rows are dropped only after the server call succeeds, with one deleteInm
                // call per id, so a failed request leaves the local member list unchanged.
                for (String deleteId : lytmGroup.deleteUserIds) {
                    sessionManager.deleteInm(getTableName(), lytmGroup.groupId, deleteId);
                }
                serializationObjects(body, LYTResultInfo.class);
            }
        });

    }
}
