/*
 * Requests one page of a group's activities, filtered by activity status, and parses the reply as
 * a CJActivityList. The paging and filter values come from the CJGroupActivityInfo bean passed to
 * the constructor, and a failed call is reported through onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJActivityList;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class ActivityListSubscribeOn extends BaseGroupSubscribeOn{
    public ActivityListSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // Only groupId, pageSize, pageNum and activityStatus are read from the bean; its
        // activityId and userId play no part in this request.
        CJGroupActivityInfo groupActivityInfo = (CJGroupActivityInfo) lytBaseBean;
        getApi().getActivityList(groupActivityInfo.groupId, groupActivityInfo.pageSize, groupActivityInfo.pageNum, groupActivityInfo.activityStatus)
                .enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bean) {
                // The reply is parsed as the list wrapper type, not as the request bean's class.
                serializationObjects(bean, CJActivityList.class);
            }

            @Override
            public void doFailureCallback(int statusCode, Headers headers, String string, Throwable throwable) {
                onValueError(throwable);
            }
        });
    }
}
