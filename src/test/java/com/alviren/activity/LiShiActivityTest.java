package com.alviren.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import com.alviren.activity.utils.DesUtil;
import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order history: the driver's finished trips, not the open or cancelled ones nor another driver's. */
@RunWith(RobolectricTestRunner.class)
public class LiShiActivityTest {
    private DriverServer server;

    @Before
    public void setUp() throws Exception {
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        server.addDriver("1001", "secret", "张师傅").sessionId = "session-1";
        server.addOrder("1001", "D1", "机场T2", "人民广场", "2026-12-01 08:00:00").status = "已完成";
        server.addOrder("1001", "D2", "火车站", "体育馆", "2026-12-02 09:00:00").status = "已取消";
        server.addOrder("1001", "D3", "会展中心", "机场T1", "2026-12-03 10:00:00");
        server.addOrder("1002", "D4", "大学城", "市中心", "2026-12-01 11:00:00").status = "已完成";
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putString("username", DesUtil.encode(app, "1001"))
                .putString("session_id", "session-1").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsOnlyTheDriversFinishedTrips() throws Exception {
        LiShiActivity activity = Robolectric.buildActivity(LiShiActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        Await.until(() -> !(rows(list) == 0));
        assertEquals(1, rows(list));
    }

    /** the trips listed, less the "load more" footer */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }
}
