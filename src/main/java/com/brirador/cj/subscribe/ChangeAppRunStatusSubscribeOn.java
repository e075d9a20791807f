/*
 * Reports to the server whether the app is in the background, together with the app version, for
 * the current user. setStus must be called before the request starts. If the first attempt fails,
 * the same status is sent once more. The result of that retry is stored locally as JSON under the
 * user id with a success flag, and a second failure is also reported through onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTChangeAppRunStatus;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.cj.utils.LYTSystemUtils;

public class ChangeAppRunStatusSubscribeOn extends CJUserManager {
    /**
     * Sent as the isBackground value; it stays 0 until setStus is called.
     */
    private int status;

    public ChangeAppRunStatusSubscribeOn(SocialConfig mSocialConfig){
        this.mSocialConfig = mSocialConfig;
    }

    private void saveStatus(LYTChangeAppRunStatus runStatus) {
        String json = LYTGsonUtil.toJsonString(runStatus);
        // The record is keyed by user id, so each user keeps only the latest status record.
        LYTChatConfigManager.get().saveStringKey(runStatus.getUserId(), json);
    }

    public void setStus(int stus) {
        status = stus;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        final LYTChangeAppRunStatus runStatus = new LYTChangeAppRunStatus();
        runStatus.setUserId(mSocialConfig.getUserId());
        runStatus.setIsBackground(status);
        try {
            // If reading the version name throws, the error is printed and the request goes out
            // without a version.
            runStatus.setVersion(LYTSystemUtils.getVersionName(LYTClient.get().getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        getApi().changeAppRunStatus(runStatus).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bean) {
                serializationObjects(bean, String.class);
            }

            @Override
            public void doFailureCallback(int statusCode, Headers headers, String string, Throwable throwable) {
                // One retry reuses the same runStatus object. For example, if the first call fails
                // and this one succeeds, the record is saved with success set to true.
                getApi().changeAppRunStatus(runStatus).enqueue(new APICallBack<String>() {
                    @Override
                    public void doSuccessCallback(Headers headers, String bean) {
                        serializationObjects(bean, String.class);
                        runStatus.setSuccess(true);
                        saveStatus(runStatus);
                    }

                    @Override
                    public void doFailureCallback(int statusCode, Headers headers, String string, Throwable throwable) {
                        runStatus.setSuccess(false);
                        saveStatus(runStatus);
                        onError(throwable);
                    }
                });
            }
        });
    }
}
