/*
 * Fetches a page of voters for one activity in a group and parses the reply as a
 * CJActivityCoterList. The group, activity and paging values come from the CJGroupActivityInfo
 * bean given at construction, and failures go to onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJActivityCoterList;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class ActivityVoterSubscribeOn extends BaseGroupSubscribeOn{
    public ActivityVoterSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        CJGroupActivityInfo groupActivityInfo = (CJGroupActivityInfo) lytBaseBean;
        // Here pageNum comes before pageSize, the reverse of the order used for getActivityList,
        // so keep each call matched to its own parameter order.
        getApi().getActivityVoter(groupActivityInfo.groupId, groupActivityInfo.activityId, groupActivityInfo.pageNum, groupActivityInfo.pageSize).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bean) {
                serializationObjects(bean, CJActivityCoterList.class);
            }

            @Override
            public void doFailureCallback(int statusCode, Headers headers, String string, Throwable throwable) {
                onValueError(throwable);
            }
        });
    }
}
