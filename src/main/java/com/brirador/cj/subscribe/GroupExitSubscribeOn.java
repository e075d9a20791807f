/*
 * Leaves a group. The bean goes to groupExit, and on success the group's subscription is dropped
 * and its group row and session are deleted locally. The body is then handed to
 * serializationObjects as LYTResultInfo, while request failures go to onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class GroupExitSubscribeOn extends BaseGroupSubscribeOn {


    public GroupExitSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }


    @Override
    public void subscribeActual(LYTListener listener) {

        final LYTMGroup LYTMGroup = (LYTMGroup) lytBaseBean;

        getApi().groupExit(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int errorCode, Headers headers, String method, Throwable error) {
                onError(error);
            }

            @Override
            public void doSuccessCallback(Headers headers, String body) {
                // The group id, as when dissolving a group: the user manager makes it the topic.
                sessionManager.unSubscribeRoomAndGroup(LYTMGroup.groupId);
                // The empty if only sequences the two deletes. Because && short-circuits, the
                // session is deleted only when deleting the group row returns true; either way,
                // the result is parsed next.
                if (sessionManager.deleteGroupByGroupId(getTableName(), LYTMGroup.groupId)
                        && sessionManager.deleteSessionById(getTableName(), LYTMGroup.groupId)){
                }
                serializationObjects(body, LYTResultInfo.class);
            }
        });
    }
}
