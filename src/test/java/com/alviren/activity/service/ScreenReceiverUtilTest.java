package com.alviren.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenReceiverUtilTest {

    /** As MainActivity joins them: screen off opens the one-pixel page, screen on closes it. */
    @Test
    public void screenOffOpensTheOnePixelPageAndScreenOnClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the process-wide instance may hold an earlier test's context
        java.lang.reflect.Field instance = ScreenManager.class.getDeclaredField("mScreenManager");
        // The field is private static, so access must be opened, and null is passed as the target.
        instance.setAccessible(true);
        instance.set(null, null);
        // It is created after the reset, so it holds this test's application and no earlier
        // context.
        final ScreenManager screenManager = ScreenManager.getScreenManagerInstance(app);
        new ScreenReceiverUtil(app).setScreenReceiverListener(new ScreenReceiverUtil.SreenStateListener() {
            @Override
            public void onSreenOn() {
                screenManager.finishActivity();
            }

            @Override
            public void onSreenOff() {
                screenManager.startActivity();
            }

            @Override
            public void onUserPresent() {
            }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Robolectric delivers broadcasts through the main looper, so without idling the receiver
        // would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SinglePixelActivity.class.getName(), started.getComponent().getClassName());
        // The page is built from the very intent that was started, so it sees the same extras.
        SinglePixelActivity onePixel = Robolectric.buildActivity(SinglePixelActivity.class, started).create().get();
        // A window width of 1 pixel is what makes this the one-pixel page.
        assertEquals(1, onePixel.getWindow().getAttributes().width);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen on must finish the same page instance that screen off opened.
        assertTrue(onePixel.isFinishing());
    }
}
