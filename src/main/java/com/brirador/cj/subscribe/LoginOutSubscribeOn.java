package com.brirador.cj.subscribe;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.social.manager.LYTMQTTClient;

/**
 * Logs out by cancelling the MQTT client for the current processor.
 */
public class LoginOutSubscribeOn extends CJUserManager {

    private final String userId;

    public LoginOutSubscribeOn(String userId,SocialConfig mSocialConfig, BaseProcessor processor) {
        this.userId = userId;
        this.mSocialConfig = mSocialConfig;
        this.lytmqProcessor = processor;
    }

    @Override
    public void subscribeActual(LYTListener subscribe) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // Stopping the heartbeat happens only after cancelClient succeeds; on failure the
                // heartbeat flag is left unchanged and an error is reported. Either result is
                // reported on the main thread, as the login's logout does.
                boolean result = LYTMQTTClient.get().cancelClient(lytmqProcessor);
                if (result) {
                    if (lytmqProcessor != null) {
                        lytmqProcessor.setHeartbeat(false);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(new Throwable("退出失败"));
                        }
                    });
                }
            }
        });
    }
}
