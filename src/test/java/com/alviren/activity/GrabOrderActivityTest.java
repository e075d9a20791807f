package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Grabbing an order from the pool: listed, confirmed in the dialog, then the driver's. */
@RunWith(RobolectricTestRunner.class)
public class GrabOrderActivityTest {
    private DriverServer server;
    private DriverServer.Order order;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        DriverServer.Driver driver = SignedIn.withLocationService(server);
        driver.profile.put("id_card", "51010519900101123X"); // signed up in full: 我的抢单 asks for no repair
        // No username, so it sits in the pool; the order of 1002 below is already taken and is not
        // listed.
        order = server.addOrder(null, "D9", "机场T2", "人民广场", "2026-12-20 08:00:00");
        order.onCarX = "104.0668";
        order.onCarY = "30.5728";
        order.leaveCarX = "104.0633";
        order.leaveCarY = "30.6598";
        server.addOrder("1002", "D10", "火车站", "体育馆", "2026-12-20 09:00:00");
        RuntimeEnvironment.getApplication().getSharedPreferences("text", Context.MODE_PRIVATE).edit()
                .putString("driver_id", driver.driverId).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gives background requests 100 ms, then runs what they posted to the main looper; the loops
     * below call it up to 50 times, about 5 s.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoOrderDispatchIsOneRowWithItsTripCarAndFare() throws Exception {
        // A second pool order from the same pickup at the same time, also 接机, so the two are
        // dispatched as one row.
        server.addOrder(null, "D9", "机场T2", "春熙路", order.pickTime).travel = "接机";
        order.travel = "接机";
        order.pickType = "舒适型";
        order.motorcycleType = "商务车";
        order.money = "120.00";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_grab_order).performClick();
        GrabOrderActivity activity = NextScreen.of(main, GrabOrderActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.lv_grab_order);
        // Header rows come before the orders, so order rows start at the header count and counts
        // leave out headers and footers.
        int first = list.getHeaderViewsCount();
        Await.until(() -> list.getAdapter().getCount() - first - list.getFooterViewsCount() > 0);
        assertEquals(1, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, list);
        // Ride type, car type and trip joined as pickType/motorcycleType, an em dash, then travel.
        assertEquals("舒适型/商务车\u2014接机", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("120.00元", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        // The pairing flag shows on a row that holds two orders.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_couple_falg).getVisibility());
    }

    @Test
    public void grabbedOrderBecomesTheDrivers() throws Exception {
        GrabOrderActivity activity = Robolectric.buildActivity(GrabOrderActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_grab_order);
        int first = list.getHeaderViewsCount();
        for (int i = 0; i < 50 && list.getAdapter().getCount() - first - list.getFooterViewsCount() == 0; i++) {
            idle();
        }
        assertEquals(1, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, list);
        row.findViewById(R.id.tv_grab_order).performClick();
        AlertDialog confirm = null;
        // Other dialogs can be shown too, so the confirm dialog is found by its message.
        for (int i = 0; i < 50 && confirm == null; i++) {
            idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && "确认抢单？".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                    confirm = (AlertDialog) d;
                }
            }
        }
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The grab is done once the server has given the order to a driver.
        for (int i = 0; i < 50 && order.username == null; i++) {
            idle();
        }
        for (int i = 0; i < 50 && !ShadowToast.showedToast("抢单成功"); i++) {
            idle();
        }
        // Grabbed by the signed-in driver, 1001.
        assertEquals("1001", order.username);
        assertTrue(ShadowToast.showedToast("抢单成功"));
    }
}
