/*
 * Connects a push SDK client to the app's own listeners and backend. register() builds one SDK
 * listener, wires it into the CJPushClient singleton and starts registration. That listener passes
 * click, message and registration events on to every CJPushiListener in cjPushiListeners. When the
 * SDK reports a device token, onRegister starts an upload through updatePushDeviceToken and
 * reports its success or failure back through the same listener list. The Meizu and Xiaomi setters
 * pass vendor credentials to the same CJPushClient singleton and return this manager so calls can
 * be chained.
 */
package com.brirador.cj.cj.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.hczy.push.push.CJPushClient;
import com.hczy.push.push.RegPlatform;
import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.CJPushConfig;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.utils.LYTSystemUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.listener.CJPushiListener;
import com.brirador.cj.subscribe.UpdatePushDeviceTokenSubscribeOn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CJPushManager extends CJBaseManager implements CJPushManagerImpl {
    private UpdatePushDeviceTokenSubscribeOn updatePushDeviceTokenSubscribeOn;
    private CJPushClient.PushListener pushListener;
    /**
     * Copy-on-write, so the for-each loops over it below iterate a snapshot and changing the list
     * during a dispatch does not disturb them.
     */
    public List<CJPushiListener> cjPushiListeners = new CopyOnWriteArrayList<CJPushiListener>();

    @Override
    public void addCJpushListener(CJPushiListener cjPushiListener) {
        // Duplicates are ignored: contains() compares with equals, so a listener already present
        // is not added again and is not notified twice.
        if (!cjPushiListeners.contains(cjPushiListener)) {
            cjPushiListeners.add(cjPushiListener);
        }
    }

    @Override
    public void bindListener(LYTListener lytListener) {
        initListener(lytListener);
        subscribeActual(lytListener);
    }

    @Override
    public CJPushManager initListener() {
        // The listener is built only on the first call, and later calls return the same instance.
        // If register() runs twice, the SDK gets that one instance again rather than a second
        // listener.
        if (pushListener == null) {
            pushListener = new CJPushClient.PushListener() {

                @Override
                public void onNotificationClicked(Context context) {
                    Log.d("LYTZPushManeger", "PushSdk onNotificationClicked=");
                    for (CJPushiListener cjPushiListener : cjPushiListeners) {
                        cjPushiListener.onNotificationClicked(context);
                    }
                }

                @Override
                public void onReceiveMessage(Context context, String msg) {
                    Log.d("LYTZPushManeger", "PushSdk content=" + msg);
                    for (CJPushiListener cjPushiListener : cjPushiListeners) {
                        cjPushiListener.onReceiveMessage(msg);
                    }
                }

                @Override
                public void onRegister(Context context, RegPlatform platform, String id) {
                    android.util.Log.d("PushSdk reg:", ",token=" + id);
                    // A null token skips the upload entirely, so no CJPushiListener hears about
                    // this registration. platform.getValue() becomes the manufacture field of the
                    // upload.
                    if (id != null) {
                        updatePushDeviceToken(id, platform.getValue())
                                .listener(new LYTResponseListener() {
                                    // A failed upload goes to every listener's onRegisterErroe
                                    // with the throwable that caused it.
                                    @Override
                                    public void onError(Throwable e) {
                                        Log.d("PushSdk reg:", ",注册失败");
                                        for (CJPushiListener cjPushiListener : cjPushiListeners) {
                                            cjPushiListener.onRegisterErroe(e);
                                        }
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Log.d("PushSdk reg:", ",注册成功=");
                                        for (CJPushiListener cjPushiListener : cjPushiListeners) {
                                            cjPushiListener.onRegister();
                                        }
                                    }
                                });
                    }
                }
            };
        }
        return this;
    }

    @Override
    public void listener(LYTListener lytListener) {
        bindListener(lytListener);
    }

    @Override
    public void register(Context context) {
        // initListener() must run first so that pushListener is non-null when it is passed to
        // registerListener. init(context) comes before registerListener and register() on the same
        // singleton.
        initListener();
        CJPushClient.get().setClickNotificationLaunchApp(true);
        CJPushClient.get().init(context);
        CJPushClient.get().registerListener(pushListener, true);
        CJPushClient.get().register();
    }

    @Override
    public void removeCJPushListener(CJPushiListener cjPushiListener) {
        // Removes the first equal entry found by indexOf. A listener that is not in the list is a
        // no-op.
        if (cjPushiListeners.contains(cjPushiListener)) {
            int index = cjPushiListeners.indexOf(cjPushiListener);
            cjPushiListeners.remove(index);
        }
    }

    @Override
    public void setConfig(SocialConfig config) {
        mSocialConfig = config;
    }

    @Override
    public void setManager(SessionManagerImpl manager) {
        sessionManager = manager;
    }

    @Override
    public CJPushManager setMeizuConfig(String appId, String appKey) {
        // If either value is empty, the client is left untouched and launching the app on a
        // notification click is not switched on here. register() still switches it on later.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return this;
        }
        CJPushClient.get().setMeizuConfig(appId, appKey);
        CJPushClient.get().setClickNotificationLaunchApp(true);
        return this;
    }

    @Override
    public CJPushManager setXiaomiConfig(String appId, String appKey) {
        // Unlike the Meizu setter, a successful call here does not change the notification-click
        // setting.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return this;
        }
        CJPushClient.get().setXiaomiConfig(appId, appKey);
        return this;
    }

    public void subscribeActual(LYTListener lytListener) {
    }

    @Override
    public CJPushManager updatePushDeviceToken(String deviceToken, String manufacture) {
        CJPushManager manager = this;
        if (!TextUtils.isEmpty(deviceToken) && !TextUtils.isEmpty(manufacture)) {
            CJPushConfig cjPushConfig = new CJPushConfig();
            cjPushConfig.deviceToken = deviceToken;
            cjPushConfig.userId = getUseId();
            cjPushConfig.os = 3;
            cjPushConfig.manufacture = manufacture;
            // The version code is turned into a string by concatenation, so a code of 42 is stored
            // as "42".
            String code = "" + LYTSystemUtils.getVersionCode(LYTClient.get().getContext());
            cjPushConfig.version = code;
            cjPushConfig.mobileId = LYTClient.get().getDeviceId();
            manager = updatePushDeviceTokenSubscribeOn == null
                    ? new UpdatePushDeviceTokenSubscribeOn(cjPushConfig, mSocialConfig) : updatePushDeviceTokenSubscribeOn;
        }
        return manager;
    }
}
