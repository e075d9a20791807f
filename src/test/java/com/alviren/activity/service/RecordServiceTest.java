package com.alviren.activity.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alviren.activity.utils.FileIo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RecordServiceTest {

    /** Records into the order's folder while the order's record time runs, and stops itself once MainActivity has cleared it. */
    @Test
    public void recordsWhileTheOrderTimeRunsThenStops() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A recordTime of now plus a sumRecordTime of one hour (3 600 000 ms) puts the test inside
        // the order's recording window.
        app.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putString("recordOrderId", "9001")
                .putLong("recordTime", System.currentTimeMillis()).putLong("sumRecordTime", 3600 * 1000L).commit();
        RecordService service = Robolectric.buildService(RecordService.class).create().startCommand(0, 1).get();
        assertTrue(new File(FileIo.getAPPRecordRootPath() + "9001").isDirectory());
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Emptying recordOrderId and zeroing recordTime signals that the order's recording is
        // over.
        app.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putString("recordOrderId", "").putLong("recordTime", 0).commit();
        // A minute of looper time lets the service's periodic check see the cleared values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The stop is not tied to the main looper, so this polls for up to 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(100);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
