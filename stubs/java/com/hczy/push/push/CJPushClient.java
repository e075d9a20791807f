/*
 * Stand-in for the push SDK's client (com.hczy.push, not served). No vendor push service (Xiaomi,
 * Meizu) runs on this machine; this one plays it: register() gives the device a token, as the
 * vendor whose settings were given would (Xiaomi first), handing it to the registered listener's
 * onRegister on the main thread. The token is made once and kept, as a device's is. No
 * notification arrives.
 */
package com.hczy.push.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CJPushClient {

    public interface PushListener {
        void onNotificationClicked(Context context);

        void onReceiveMessage(Context context, String msg);

        void onRegister(Context context, RegPlatform platform, String id);
    }

    private static final CJPushClient INSTANCE = new CJPushClient();

    private PushListener listener;
    private Context context;
    private RegPlatform platform;
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static CJPushClient get() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setClickNotificationLaunchApp(boolean launch) {
    }

    public void setXiaomiConfig(String appId, String appKey) {
        platform = RegPlatform.Xiaomi;
    }

    public void setMeizuConfig(String appId, String appKey) {
        if (platform == null) {
            platform = RegPlatform.Meizu;
        }
    }

    public void registerListener(PushListener listener, boolean replace) {
        if (replace || this.listener == null) {
            this.listener = listener;
        }
    }

    public void register() {
        final PushListener to = listener;
        final RegPlatform from = platform;
        if (to != null && from != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    to.onRegister(context, from, token);
                }
            });
        }
    }
}
