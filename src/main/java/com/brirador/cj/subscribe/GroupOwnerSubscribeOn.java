/*
 * Sends a group-owner change request for the wrapped group. When the server answers successfully,
 * it writes the group's newOwnerId into the local table row for that group. Failures go to
 * onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class GroupOwnerSubscribeOn extends BaseGroupSubscribeOn {

    public GroupOwnerSubscribeOn(LYTMGroup lytBaseBean, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytBaseBean, config, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener subscribe) {
        final LYTMGroup lytsGroup = (LYTMGroup) lytBaseBean;
        // The whole bean is sent, so groupId and newOwnerId must already be set on it before
        // subscription.
        getApi().groupOwner(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int what, Headers headers, String info, Throwable t) {
                onError(t);
            }

            @Override
            public void doSuccessCallback(Headers headers, String t) {
                // The local owner is written before the body is parsed. The parsed LYTResultInfo
                // is not kept.
                sessionManager.updateGroupOwner(getTableName(),lytsGroup.groupId,lytsGroup.newOwnerId);
                serializationObjects(t, LYTResultInfo.class);


            }
        });
    }

}
