package com.alviren.activity.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import com.alviren.activity.interfaces.QueryDistanceListener;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AMapTrackUtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * -1 marks that no success has arrived yet, since a real distance is never negative.
     */
    private double metres = -1;
    private Integer errorCode;

    private final QueryDistanceListener listener = new QueryDistanceListener() {
        @Override
        public void onQuerySucceed(double distance) {
            metres = distance;
        }

        @Override
        public void onQueryLoser(int code, String error) {
            errorCode = code;
        }
    };

    /**
     * These are stored DES-encoded because the util decodes these keys from the "text"
     * preferences.
     */
    private void signIn(String driverName, String username) {
        ctx.getSharedPreferences("text", 0).edit()
                .putString("driver_name", DesUtil.encode(ctx, driverName))
                .putString("username", DesUtil.encode(ctx, username)).commit();
    }

    @After
    public void tearDown() {
        // The util is a process-wide singleton. Stopping it and idling here keeps a running trace
        // out of the next test.
        AMapTrackUtil.getInstance().stopTrace();
        ShadowLooper.idleMainLooper();
        System.clearProperty("amap.location");
    }

    @Test
    public void mileageIsTheDistanceDrivenSinceTheTrackStarted() {
        signIn("王师傅", "1001");
        // Starting one second back puts the first fix inside the queried span.
        long start = System.currentTimeMillis() - 1000;
        System.setProperty("amap.location", "30.0,104.0");
        AMapTrackUtil.getInstance().initStartTrace(ctx);
        ShadowLooper.idleMainLooper();
        // This moves the position 0.01° north. Five seconds of looper time let a fix at the new
        // point be taken.
        System.setProperty("amap.location", "30.01,104.0");
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        AMapTrackUtil.getInstance().queryDistance(ctx, start, null, listener);
        ShadowLooper.idleMainLooper();

        float[] expected = new float[1];
        // The expected distance comes from the same Android formula, about 1.1 km for 0.01° of
        // latitude. The assert allows 1 m of difference.
        Location.distanceBetween(30.0, 104.0, 30.01, 104.0, expected);
        assertEquals(expected[0], metres, 1);
        assertTrue(metres > 1000);
    }

    @Test
    public void mileageOfADriverWithoutTerminalIsAFailure() {
        signIn("李师傅", "2002");
        AMapTrackUtil.getInstance().queryDistance(ctx, 0, null, listener);
        ShadowLooper.idleMainLooper();

        // metres still at -1 shows that onQuerySucceed was never called. The failure is reported
        // with code 0.
        assertEquals(-1, metres, 0);
        assertEquals(Integer.valueOf(0), errorCode);
    }
}
