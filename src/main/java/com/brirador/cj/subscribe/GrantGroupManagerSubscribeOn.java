/*
 * Changes a member's role in a group. The bean is sent to grantGroupManager, and on success the
 * local group record is updated according to roleLevel. The body then goes to serializationObjects
 * as LYTResultInfo. In every case, newOwnerId names the member whose role changes.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class GrantGroupManagerSubscribeOn extends BaseGroupSubscribeOn {


    public GrantGroupManagerSubscribeOn(LYTMGroup lytmGroup, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytmGroup, mSocialConfig, sessionManager);
    }


    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().grantGroupManager(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int errorCode, Headers headers, String method, Throwable error) {
                onError(error);
            }

            @Override
            public void doSuccessCallback(Headers headers, String body) {
                LYTMGroup lytmGroup = (LYTMGroup) lytBaseBean;
                // roleLevel 1 transfers ownership to newOwnerId, 0 removes that user from the
                // admins, and 2 adds them as an admin. Any other value, such as 3, changes nothing
                // locally, but the result is still parsed.
                if (lytmGroup.roleLevel == 1) {
                    sessionManager.updateGroupOwner(getTableName(), lytmGroup.groupId, lytmGroup.newOwnerId);
                }else if (lytmGroup.roleLevel == 0) {
                    sessionManager.removeAdminFromGroup(getTableName(), lytmGroup.groupId, lytmGroup.newOwnerId);
                }else if (lytmGroup.roleLevel == 2) {
                    sessionManager.addAdminFromGroup(getTableName(), lytmGroup.groupId, lytmGroup.newOwnerId);
                }
                serializationObjects(body, LYTResultInfo.class);
            }
        });
    }
}
