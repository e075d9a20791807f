package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.server.DriverServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The signed-in driver's orders of the day: listed, seen, accepted, then opened on the map. */
@RunWith(RobolectricTestRunner.class)
public class MyDingDanActivityTest {
    private DriverServer server;
    private DriverServer.Order order;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        DriverServer.Driver driver = SignedIn.withLocationService(server);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Both orders are today's, but only D7 is this driver's, so the list should hold one row.
        order = server.addOrder("1001", "D7", "机场T2", "人民广场", today + " 18:30:00");
        server.addOrder("1002", "D8", "火车站", "体育馆", today + " 19:00:00");
        RuntimeEnvironment.getApplication().getSharedPreferences("text", Context.MODE_PRIVATE).edit()
                .putString("driver_id", driver.driverId).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each round sleeps 100 ms so the server can answer, then runs the work posted to the main
     * looper.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsOwnOrderThenAcceptingItOpensTheMap() throws Exception {
        MyDingDanActivity activity = Robolectric.buildActivity(MyDingDanActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // This polls for up to about 5 s until the list is loaded and the server has marked the
        // order browsed, which showing the list reports.
        for (int i = 0; i < 50 && (list.getAdapter() == null || !order.browsed); i++) {
            idle(1);
        }
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(order.browsed);

        shadowOf(list).performItemClick(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button accepts the order. The server then records needConfirm "0" and the
        // map opens.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent map = null;
        for (int i = 0; i < 50 && map == null; i++) {
            idle(1);
            map = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("0", order.needConfirm);
        assertEquals(MyDingDanMapActivity2.class.getName(), map.getComponent().getClassName());
        // The map's intent carries the accepted order as the first object of jsonarr.
        assertEquals(order.orderId, new JSONArray(map.getStringExtra("jsonarr")).getJSONObject(0).getString("order_id"));
    }

    @Test
    public void twoOrderStationDispatchShowsBothOrdersInOneRow() throws Exception {
        // A second order under the same dispatch, D7, at the same time shows in the same row, so
        // the count stays at 1.
        DriverServer.Order second = server.addOrder("1001", "D7", "机场T2", "春熙路", order.pickTime);
        order.travel = second.travel = "接站";
        order.motorcycleType = "商务车";
        // pickType is shown after the car type, as "商务车/舒适型". The amount here carries no car type,
        // unlike the history's rows.
        order.pickType = "舒适型";
        order.money = "120.00";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.benci_btn).performClick(); // 本次订单
        MyDingDanActivity activity = NextScreen.of(main, MyDingDanActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("接站", ((TextView) row.findViewById(R.id.travel)).getText().toString());
        assertEquals("商务车/舒适型", ((TextView) row.findViewById(R.id.pick_type)).getText().toString());
        assertEquals("约￥:120.00", ((TextView) row.findViewById(R.id.jiner_tx)).getText().toString());
        // The row shows the first order's destination in zhongdian_tx and the second order's
        // destination in dizhi_1.
        assertEquals("人民广场", ((TextView) row.findViewById(R.id.zhongdian_tx)).getText().toString());
        assertEquals("春熙路", ((TextView) row.findViewById(R.id.dizhi_1)).getText().toString());
    }

    @Test
    public void noFaultReassignmentTakesTheUnacceptedOrderOffTheList() throws Exception {
        MyDingDanActivity activity = Robolectric.buildActivity(MyDingDanActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        for (int i = 0; i < 50 && list.getAdapter() == null; i++) {
            idle(1);
        }
        shadowOf(list).performItemClick(0);
        // The negative button is the no-fault reassignment, which the server records as 已改派.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        for (int i = 0; i < 50 && !"已改派".equals(order.status); i++) {
            idle(1);
        }
        // About 1 s more is allowed, so the list reloads after the status changes before it is
        // counted.
        idle(10);
        assertEquals("已改派", order.status);
        assertEquals(0, list.getAdapter().getCount());
    }
}
