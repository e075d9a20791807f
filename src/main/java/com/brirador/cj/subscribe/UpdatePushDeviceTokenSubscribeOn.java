/*
 * Uploads the push configuration to the server and retries once if the first request fails. A
 * second failure goes to onError. Success on either attempt parses the body as LYTResultInfo.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.CJPushConfig;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.cj.manager.CJPushManager;

public class UpdatePushDeviceTokenSubscribeOn extends CJPushManager {
    /**
     * Kept so the same configuration can be sent again on retry.
     */
    private final CJPushConfig cjPushConfig;

    public UpdatePushDeviceTokenSubscribeOn(CJPushConfig cjPushConfig, SocialConfig socialConfig) {
        this.cjPushConfig = cjPushConfig;
        this.mSocialConfig = socialConfig;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().updatePush(cjPushConfig).enqueue(new APICallBack<String>(){

            @Override
            public void doFailureCallback(int responseCode, Headers responseHeaders, String responseString, Throwable throwable) {
                // This is a single immediate retry with no delay. The first failure's code and
                // throwable are discarded, and only the retry's throwable reaches onError.
                getApi().updatePush(cjPushConfig).enqueue(new APICallBack<String>() {
                    @Override
                    public void doFailureCallback(int responseCode, Headers responseHeaders, String responseString, Throwable throwable) {
                        onError(throwable);
                    }

                    @Override
                    public void doSuccessCallback(Headers responseHeaders, String responseString) {
                        serializationObjects(responseString, LYTResultInfo.class);
                    }
                });
            }

            @Override
            public void doSuccessCallback(Headers responseHeaders, String responseString) {
                serializationObjects(responseString, LYTResultInfo.class);
            }
        });
    }
}
