/*
 * Dissolves a group on the server by groupId, then clears it locally. The subscription is dropped
 * first, then the group row and the session stored under the same id are deleted. Finally the body
 * is handed to serializationObjects as LYTResultInfo, while request failures go to onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class DissolveGroupSetSubscribeOn extends BaseGroupSubscribeOn {


    public DissolveGroupSetSubscribeOn(LYTMGroup lytmGroup, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytmGroup, mSocialConfig, sessionManager);
    }


    @Override
    public void subscribeActual(LYTListener listener) {

        final LYTMGroup lytsGroup = (LYTMGroup) lytBaseBean;

        getApi().dissolveDiscussionGroup(lytsGroup.groupId).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int errorCode, Headers headers, String method, Throwable error) {
                onError(error);
            }

            @Override
            public void doSuccessCallback(Headers headers, String body) {
                // All three local steps run only after the server succeeds, and each uses the
                // group id, which also serves as the session id.
                sessionManager.unSubscribeRoomAndGroup(lytsGroup.groupId);
                sessionManager.deleteGroupByGroupId(getTableName(), lytsGroup.groupId);
                sessionManager.deleteSessionById(getTableName(), lytsGroup.groupId);
                serializationObjects(body, LYTResultInfo.class);
            }
        });

    }
}
