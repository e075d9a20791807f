/*
 * Fetches the members of a group by groupId and stores each one locally under that group, with its
 * user id, position and role level. Request failures go to onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

public class GroupMemberSubscribeOn extends BaseGroupSubscribeOn {


    public GroupMemberSubscribeOn(LYTMGroup lytmGroup, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytmGroup, mSocialConfig, sessionManager);
    }


    @Override
    public void subscribeActual(LYTListener listener) {
        final LYTMGroup lytmGroup = (LYTMGroup) lytBaseBean;
        getApi().groupMembers(lytmGroup.groupId).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int errorCode, Headers headers, String method, Throwable error) {
                onValueError(error);
            }

            @Override
            public void doSuccessCallback(Headers headers, String body) {

                // Here the return value of serializationArray is used directly, without a response
                // listener.
                List<LYTGroupMember> groupList = serializationArray(body, LYTGroupMember.class);
                // A null or empty list stores nothing. Existing rows for members missing from the
                // reply are not removed, since only saveInm is called.
                if (groupList != null && groupList.size() > 0) {
                    for (LYTGroupMember member : groupList) {
                        sessionManager.saveInm(getTableName(), member.getUserId(), lytmGroup.groupId,
                                member.getPosition(), member.getRoleLevel());
                    }
                }
            }
        });
    }
}
