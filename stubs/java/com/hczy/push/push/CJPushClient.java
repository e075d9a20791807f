/*
 * Stand-in for the push SDK's client (com.hczy.push, not served). No vendor push service (Xiaomi,
 * Meizu) runs on this machine: the settings have nothing to configure, register() yields no device
 * token and no notification arrives, so the listener it keeps is never called.
 */
package com.hczy.push.push;

import android.content.Context;

public class CJPushClient {

    public interface PushListener {
        void onNotificationClicked(Context context);

        void onReceiveMessage(Context context, String msg);

        void onRegister(Context context, RegPlatform platform, String id);
    }

    private static final CJPushClient INSTANCE = new CJPushClient();

    private PushListener listener;

    public static CJPushClient get() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setClickNotificationLaunchApp(boolean launch) {
    }

    public void setXiaomiConfig(String appId, String appKey) {
    }

    public void setMeizuConfig(String appId, String appKey) {
    }

    public void registerListener(PushListener listener, boolean replace) {
        if (replace || this.listener == null) {
            this.listener = listener;
        }
    }

    public void register() {
    }
}
