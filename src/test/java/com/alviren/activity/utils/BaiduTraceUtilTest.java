package com.alviren.activity.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.trace.Trace;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaiduTraceUtilTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void startedTraceGathersPointsWithCarTypeAndWorkStatus() throws Exception {
        // The car type and work state are read from these preferences when points are taken.
        ctx.getSharedPreferences("text", 0).edit()
                .putString("motorcycle_type", "舒适").putString("workState", "1").commit();
        System.setProperty("amap.location", "30.0,104.0");
        try {
            BaiduTraceUtil util = BaiduTraceUtil.getInstance();
            util.stopTrace(); // a trace that an earlier test's MainActivity started
            util.initStartTrace(ctx);
            // mTrace is private, so it is read by reflection to see the gathered points.
            Field field = BaiduTraceUtil.class.getDeclaredField("mTrace");
            field.setAccessible(true);
            Trace trace = (Trace) field.get(util);
            // Idling lets the first location callback add its point.
            ShadowLooper.idleMainLooper();

            assertEquals(1, trace.getPoints().size());
            Map<String, String> attributes = trace.getPointAttributes().get(0);
            // The car type "舒适" is sent as code "2", while workState "1" goes on unchanged as
            // work_status.
            assertEquals("2", attributes.get("motorcycle_type"));
            assertEquals("1", attributes.get("work_status"));
            util.stopTrace();
        } finally {
            // Cleared in finally so that a failed assert does not leave the position set for other
            // tests.
            System.clearProperty("amap.location");
        }
    }
}
