package com.alviren.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alviren.activity.utils.DesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MapDingWeiServiceTest {

    /**
     * Clears the position so that later tests in the same JVM do not get this fix.
     */
    @After
    public void clearPosition() {
        System.clearProperty("amap.location");
        System.clearProperty("amap.location.address");
    }

    /** Each fix is stored where the order screens read it (jingdu = longitude, weidu = latitude, dili) and its time is told to the binder's listener. */
    @Test
    public void storesEachFixAndTellsTheBoundListener() {
        // The format is "latitude,longitude". The asserts below show 22.5431 landing in weidu and
        // 114.0579 in jingdu.
        System.setProperty("amap.location", "22.5431,114.0579");
        System.setProperty("amap.location.address", "深圳市福田区");
        ServiceController<MapDingWeiService> controller = Robolectric.buildService(MapDingWeiService.class).create();
        final String[] time = new String[1];
        ((MapDingWeiService.LocationBinder) controller.get().onBind(new Intent())).setOnTimeChangeListener(new MapDingWeiService.OnTimeChangeListener() {
            @Override
            public void showTime(String t) {
                time[0] = t;
            }
        });
        // Two seconds of main-looper time let at least one location callback run before the
        // preferences are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MapDingWeiService service = controller.get();
        SharedPreferences sp = service.getSharedPreferences("text", Context.MODE_PRIVATE);
        // The stored values are DES-encoded, so they are decoded before comparing.
        assertEquals("114.0579", DesUtil.decode(service, sp.getString("jingdu", "")));
        assertEquals("22.5431", DesUtil.decode(service, sp.getString("weidu", "")));
        assertEquals("深圳市福田区", DesUtil.decode(service, sp.getString("dili", "")));
        assertNotNull(time[0]);
        controller.destroy();
    }
}
