/*
 * Fetches the notices of one group from the server and stores each one locally under that group's
 * id, in the table named by getTableName(). The request is queued asynchronously. A failure goes
 * to onError. A successful body is parsed as an array of notification bodies, and each body is
 * saved in turn.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

public class GroupNoticesSubscribeOn extends BaseGroupSubscribeOn {

    public GroupNoticesSubscribeOn(LYTMGroup lytBaseBean, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytBaseBean, config, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener subscribe) {
        final LYTMGroup lytsGroup = (LYTMGroup) lytBaseBean;
        getApi().getGroupNotifications(lytsGroup.groupId).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int what, Headers headers, String info, Throwable t) {
                onError(t);
            }

            @Override
            public void doSuccessCallback(Headers headers, String t) {
                List<LYTZNotificationBody> groupAnnouncementList = serializationArray(t, LYTZNotificationBody.class);
                // A null or empty parsed list saves nothing. Otherwise every entry is passed to
                // saveNotice in list order, repeats included.
                if (groupAnnouncementList != null && groupAnnouncementList.size() > 0) {
                    for (LYTZNotificationBody lytzNotification : groupAnnouncementList) {
                        sessionManager.saveNotice(getTableName(), lytsGroup.groupId, lytzNotification);
                    }
                }
            }
        });
    }

}
