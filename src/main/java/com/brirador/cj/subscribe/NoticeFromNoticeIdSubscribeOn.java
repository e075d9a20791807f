/*
 * Downloads one group notification by the group's noticeId and stores it locally under the group's
 * groupId, in the session table named by getTableName.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class NoticeFromNoticeIdSubscribeOn extends BaseGroupSubscribeOn {

    public NoticeFromNoticeIdSubscribeOn(LYTMGroup lytsGroup, SocialConfig mSocialConfig,
            SessionManagerImpl sessionManager) {
        super(lytsGroup, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // Cast once outside the callback and held as final so the success handler can read
        // groupId.
        final LYTMGroup lytsGroup = (LYTMGroup) lytBaseBean;
        getApi().getNotificationFromNotificationId(lytsGroup.noticeId).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bodyString) {
                LYTZNotificationBody body = serializationObjects(bodyString, LYTZNotificationBody.class);

                // A null result from serializationObjects is skipped, with nothing saved and no
                // callback.
                if (body != null) {
                    sessionManager.saveNotice(getTableName(), lytsGroup.groupId, body);
                }
            }

            @Override
            public void doFailureCallback(int code, Headers headers, String bodyString, Throwable t) {
                onError(t);
            }
        });
    }
}
