package com.alviren.activity.gaodedaohang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GPSNaviActivityTest {

    @After
    public void clearPosition() {
        // The position is a system property, so it is cleared to keep it out of other tests.
        System.clearProperty("amap.location");
    }

    @Test
    public void navigatesFromStartToEndAndClosesOnArrival() {
        // The simulated position starts at the route's start, QJ/QW.
        System.setProperty("amap.location", "22.5400,113.9300");
        Intent intent = new Intent().putExtra("QJ", "22.5400").putExtra("QW", "113.9300")
                .putExtra("ZJ", "22.5600").putExtra("ZW", "113.9500");
        GPSNaviActivity activity = Robolectric.buildActivity(GPSNaviActivity.class, intent).setup().get();
        // After two seconds at the start, navigation is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(activity.isFinishing());
        // Moving the position to the end, ZJ/ZW, has to close the screen.
        System.setProperty("amap.location", "22.5600,113.9500");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }
}
