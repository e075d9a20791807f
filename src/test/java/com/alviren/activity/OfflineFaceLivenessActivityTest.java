package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OfflineFaceLivenessActivityTest {

    /** The host's stand-in camera takes empty pictures: no face, so the liveness check fails (result 0). */
    @Test
    public void aPictureWithoutAFaceReturnsResultZero() {
        Intent intent = new Intent().putExtra("username", "10086").putExtra("order_id", "")
                .putExtra("action_num", "2").putExtra("lng_lat", "113.9,22.5");
        Activity activity = Robolectric.buildActivity(OfflineFaceLivenessActivity.class, intent).setup().get();
        // Gives the check its whole action time on the main looper, so the result is set before
        // the asserts read it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OfflineFaceLivenessActivity.ACTION_TIME));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A default of -1 tells a missing extra apart from result 0.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
    }
}
