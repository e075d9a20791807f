package com.alviren.activity.register;

import com.alviren.activity.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alviren.activity.R;
import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class CultivateActivityTest {
    private DriverServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /** Finishing the training reports it for the signed-up phone and, once the backend accepts it, ends the sign-up flow with 1001. */
    @Test
    public void finishingReportsThePhoneAndEndsTheFlow() throws Exception {
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        // The phone has to be registered already; its empty map is where cultivated is recorded.
        server.register.registered.put("13800000000", new ConcurrentHashMap<>());
        CultivateActivity activity = Robolectric.buildActivity(CultivateActivity.class,
                new Intent().putExtra("UserPhone", "13800000000")).setup().get();
        activity.findViewById(R.id.btn_next).performClick();
        // The screen finishes only after the server's answer.
        Await.until(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // 1001 tells the caller that the sign-up flow has ended.
        assertEquals(1001, shadowOf(activity).getResultCode());
        assertEquals("1", server.register.registered.get("13800000000").get("cultivated"));
    }
}
