package com.alviren.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.alviren.activity.utils.DesUtil;
import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** The half-month's grades: the driver's orders of the span counted by how they came and ended. */
@RunWith(RobolectricTestRunner.class)
public class ChengJiActivityTest {
    private DriverServer server;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        SignedIn.withLocationService(server);
        // Today at 08:00 puts the orders in the half-month the screen opens on.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 08:00:00";
        server.addOrder("1001", "D1", "机场T2", "人民广场", today).status = "已完成";
        server.addOrder("1001", "D2", "火车站", "体育馆", today).status = "已取消";
        // Added with no driver and then grabbed by 1001, so it counts as grabbed, not assigned.
        DriverServer.Order grabbed = server.addOrder(null, "D3", "会展中心", "机场T1", today);
        grabbed.username = "1001";
        grabbed.grabbed = true;
        grabbed.status = "已完成";
        // An order from 2001 lies outside the shown span and must count nowhere.
        server.addOrder("1001", "D4", "大学城", "市中心", "2001-01-01 08:00:00");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void countsTheSpansOrdersByHowTheyCameAndEnded() throws Exception {
        ChengJiActivity activity = Robolectric.buildActivity(ChengJiActivity.class).setup().get();
        TextView assigned = (TextView) activity.findViewById(R.id.zhipai_tx);
        // Assigned is 2, D1 and D2: the cancelled D2 counts both as assigned and as cancelled.
        Await.until(() -> !(!"2".contentEquals(assigned.getText())));
        assertEquals("2", assigned.getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.qiangdan_tx)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.gaipai_tx)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.quxiao_tx)).getText().toString());
    }

    @Test
    public void halvesSplitTheMonthAtTheSixteenthAndRunToItsLastDay() throws Exception {
        // A second driver with his own session, so the setUp orders of 1001 count nowhere in this
        // test.
        server.addDriver("1002", "secret", "李师傅").sessionId = "session-2";
        Calendar month = Calendar.getInstance();
        String prefix = new SimpleDateFormat("yyyy-MM-").format(month.getTime());
        // The 15th is the last day of the first half; the second half starts on the 16th.
        server.addOrder("1002", "D5", "机场T2", "人民广场", prefix + "15 08:00:00");
        DriverServer.Order lastDay = server.addOrder(null, "D6", "火车站", "体育馆",
                prefix + month.getActualMaximum(Calendar.DAY_OF_MONTH) + " 08:00:00");
        lastDay.username = "1002";
        lastDay.grabbed = true;
        Context app = RuntimeEnvironment.getApplication();
        // The username is stored DesUtil-encoded, as sign-in stores it, with the matching session.
        app.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putString("username", DesUtil.encode(app, "1002"))
                .putString("session_id", "session-2").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_assist_task).performClick(); // the side menu's 协助任务
        ChengJiActivity activity = NextScreen.of(main, ChengJiActivity.class);
        TextView from = (TextView) activity.findViewById(R.id.k_riqi_tx);
        Await.until(() -> from.getText().length() > 0);
        String shown = from.getText().toString();
        // The start date has no zero padding, so only a first half (day 1) ends in "-1"; "-16"
        // does not.
        boolean firstHalf = shown.endsWith("-1");
        // This moves to the other half: xia from the first half, shang from the second.
        activity.findViewById(firstHalf ? R.id.xia_btn : R.id.shang_btn).performClick();
        Await.until(() -> !shown.contentEquals(from.getText()));
        assertHalf(activity, !firstHalf);
        activity.findViewById(firstHalf ? R.id.shang_btn : R.id.xia_btn).performClick();
        // Going back must show the same start date again.
        Await.until(() -> shown.contentEquals(from.getText()));
        assertHalf(activity, firstHalf);
    }

    /** the first half holds only the order assigned for the 15th, the second only the one grabbed for the last day */
    private static void assertHalf(ChengJiActivity activity, boolean first) {
        assertEquals(first ? "1" : "0", ((TextView) activity.findViewById(R.id.zhipai_tx)).getText().toString());
        assertEquals(first ? "0" : "1", ((TextView) activity.findViewById(R.id.qiangdan_tx)).getText().toString());
    }
}
