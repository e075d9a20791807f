package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen of a signed-in driver (prefs as DengLuActivity leaves them), behind the start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private DriverServer server;
    private DriverServer.Driver driver;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        driver = SignedIn.withLocationService(server);
        driver.profile.put("phone", "13812345678");
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("text", Context.MODE_PRIVATE);
        // The driver starts off duty, so the first tap on the duty button goes to 出车.
        prefs.edit().putString("work_stauts", "收车").putString("driver_id", driver.driverId).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(String status) throws InterruptedException {
        // The status is read from prefs. The server's record is asserted only after this returns.
        Await.until(() -> !(!status.equals(prefs.getString("work_stauts", ""))));
    }

    @Test
    public void dutyButtonGoesOnDutyThenOff() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.zhuangtai_btn).performClick();
        waitFor("出车");
        assertEquals("出车", driver.workStatus);
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.zhuangtai_btn).performClick();
        waitFor("收车");
        assertEquals("收车", driver.workStatus);
        assertEquals("收车", prefs.getString("work_stauts", ""));
    }

    @Test
    public void signedInOnAnotherDeviceShowsWhyAndGoesBackToSignIn() throws Exception {
        // The server now records a device other than this one for the driver, and the screen
        // answers with the 账号绑定 notice.
        driver.uuid = "another-phone";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog notice = null;
        // This polls for up to 50 × 100 ms = 5 s. It searches every shown dialog by title, since
        // another dialog may be the latest one.
        for (int i = 0; i < 50 && notice == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && "账号绑定".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                    notice = (AlertDialog) d;
                }
            }
        }
        assertEquals("账号已在其他设备登录，请重新登录", String.valueOf(shadowOf(notice).getMessage()));
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DengLuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Answering the notice also clears the stored session id.
        assertEquals("", prefs.getString("session_id", ""));
    }

    @Test
    public void sideMenuLogoutEndsTheSessionAndGoesToSignIn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tuichu_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logging out empties session_id in prefs. The server's session and the stored username
        // are checked after that.
        Await.until(() -> !(!prefs.getString("session_id", "").isEmpty()));
        assertEquals(null, driver.sessionId);
        assertEquals("", prefs.getString("username", ""));
        assertEquals(DengLuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notContactAlertCallsThePassengerThroughAVirtualNumber() throws Exception {
        // The passenger's own phone is never dialled; the number asserted below is the one the
        // server gives out.
        DriverServer.Order order = server.addOrder("1001", "D7", "机场T2", "人民广场", "2026-12-01 08:00:00");
        order.passengerPhone = "13900001111";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // as getui.DemoIntentService hands a push message on
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("TOUCHUAN").putExtra("xiaoxi",
                "{\"type\":\"not_contact\",\"data\":{\"order_id\":\"" + order.orderId + "\",\"title\":\"乘客未联系上\"}}"));
        // Idling delivers the broadcast to the screen's receiver, which then shows the alert.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null
                && Intent.ACTION_DIAL.equals(shadowOf(activity).peekNextStartedActivity().getAction()));
        assertEquals("tel:17000000001", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushedMessageIsReportedSeenWhenTheScreenComesBack() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // as getui.DemoIntentService hands a push message on
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("TOUCHUAN").putExtra("xiaoxi",
                "{\"type\":\"notiMessage\",\"id\":\"m1\",\"data\":{\"message\":\"明早大雾，请提前出发\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The message is reported as seen only when the screen resumes, so a pause and resume are
        // needed.
        controller.pause().resume();
        Await.until(() -> !(!driver.seenMessages.contains("m1")));
        // Exactly one id, m1, is recorded as seen.
        assertEquals(java.util.Collections.singleton("m1"), driver.seenMessages);
    }

    @Test
    public void aGrabWithTheNetworkDownClosesTheWaitAndSaysSo() throws Exception {
        driver.profile.put("id_card", "51010519900101123X"); // signed up in full: 抢单 asks for no repair
        // The order has no driver, which makes it one that can be grabbed.
        server.addOrder(null, "D9", "机场T2", "人民广场", "2026-12-01 08:00:00");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress dialog has to close, and the profile load has to store isComplete "1",
        // before the push arrives.
        Dialog wait = ShadowDialog.getShownDialogs().get(0); // the progress dialog the screen opens with
        Await.until(() -> !(wait.isShowing() || !"1".equals(prefs.getString("isComplete", ""))));
        // as getui.DemoIntentService hands a push message on
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("TOUCHUAN").putExtra("xiaoxi",
                "{\"type\":\"reserveOrder\",\"money\":\"120\",\"data\":[{\"dispatch_id\":\"D9\",\"travel\":\"接机\","
                        + "\"pick_type\":\"预约\",\"motorcycle_type\":\"舒适型\",\"on_car_address\":\"机场T2\","
                        + "\"leave_car_address\":\"人民广场\",\"pick_time\":\"2026-12-01 08:00:00\"}]}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The server stops after the push but before the tap, so the grab request itself fails.
        server.stop();
        activity.findViewById(R.id.qiangdan_btn).performClick();
        // A failed grab must close the wait dialog and not leave it spinning.
        Await.until(() -> !wait.isShowing());
        assertEquals(false, wait.isShowing());
        assertEquals("网络开了小差，请重试", ShadowToast.getTextOfLatestToast());
    }
}
