package com.alviren.activity.getui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DemoIntentServiceTest {

    /** As QiDongActivity sets push up: the client id is kept as cid and a message goes on as broadcast TOUCHUAN with extra xiaoxi. */
    @Test
    public void keepsTheClientIdAndHandsAMessageOnAsTouchuan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Initializing starts the push service; its intent is then taken from the started
        // services.
        PushManager.getInstance().initialize(app, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(app, DemoIntentService.class);
        String message = "{\"type\":\"notiMessage\",\"data\":\"明天早班\"}";
        // The message travels as the payload extra on that same service intent.
        Intent push = shadowOf(app).getNextStartedService().putExtra(PushService.EXTRA_PAYLOAD, message);
        Robolectric.buildService(DemoPushService.class, push).create().startCommand(0, 1);
        // DemoPushService hands the message on to DemoIntentService, started next.
        Robolectric.buildIntentService(DemoIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        Intent touchuan = null;
        // The broadcast can arrive off the main thread, so this polls up to 50 times, 100 ms
        // apart, about 5 seconds.
        for (int i = 0; i < 50 && touchuan == null; i++) {
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            for (Intent intent : broadcasts) {
                if ("TOUCHUAN".equals(intent.getAction())) {
                    touchuan = intent;
                }
            }
            Thread.sleep(100);
        }
        assertEquals(message, touchuan.getStringExtra("xiaoxi"));
        // The client id is stored as cid in the preferences file "text".
        assertEquals(PushManager.getInstance().getClientid(app),
                app.getSharedPreferences("text", Context.MODE_PRIVATE).getString("cid", ""));
    }
}
