package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alviren.activity.service.RecordService;
import com.alviren.activity.utils.FileIo;
import com.alviren.server.DriverServer;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

/** The trip on the map: each slide of the button moves the order on at the server, from setting off to the end; then the account shows the pay. */
@RunWith(RobolectricTestRunner.class)
public class MyDingDanMapActivity2Test {
    private DriverServer server;
    private DriverServer.Order order;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        DriverServer.Driver driver = SignedIn.driver(server);
        driver.workStatus = "出车";
        driver.guidesSeen.add("2"); // the order list's feature guide, seen before
        order = server.addOrder("1001", "D7", "机场T2", "人民广场",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 23:59:59");
        // This royalty is the 88.50 the account shows once the trip has ended.
        order.royalty = "88.50";
        order.onCarX = "104.0668";
        order.onCarY = "30.5728";
        order.leaveCarX = "104.0633";
        order.leaveCarY = "30.6598";
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putString("driver_id", driver.driverId)
                .putString("work_stauts", "出车").commit();
        // Every permission the map, recording and camera ask for is granted up front, so no
        // request dialog is shown.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The location client's fix comes from these properties: latitude 30.5730, longitude
        // 104.0670, and the address text. The shared position later reports that longitude as
        // "104.067".
        System.setProperty("amap.location", "30.5730,104.0670");
        System.setProperty("amap.location.address", "双流机场T2航站楼");
    }

    @After
    public void tearDown() throws InterruptedException {
        // the answers still on their way reach this test's screen, not the next test's
        Thread.sleep(500);
        // Idling lets answers that arrive during the sleep run on this screen.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // The properties are cleared so a later test gets no fix it did not set.
        System.clearProperty("amap.location");
        System.clearProperty("amap.location.address");
    }

    /** drags the slide button from its start to the far end, as a finger does */
    private static void slide(View slider) {
        // The drag runs from x = 1 to the full width at mid-height, with down, move and up 500 ms
        // apart.
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, slider.getWidth(), y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, slider.getWidth(), y, 0));
    }

    private void slideUntil(View slider, String status) throws InterruptedException {
        // a few seconds on the map: the location client gets its next fix
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        slide(slider);
        // Each slide only counts once the server holds the next status.
        Await.until(() -> !(!status.equals(order.status)));
        assertEquals(status, order.status);
    }

    /** the order list opens the map with the accepted order's dispatch */
    private MyDingDanMapActivity2 openFromTheList() throws InterruptedException {
        return mapFromTheList().get();
    }

    private ActivityController<MyDingDanMapActivity2> mapFromTheList() throws InterruptedException {
        // With needConfirm "0" the tap in the list opens the map directly, with no accept dialog.
        order.needConfirm = "0";
        MyDingDanActivity list = Robolectric.buildActivity(MyDingDanActivity.class).setup().get();
        ListView orders = (ListView) list.findViewById(R.id.listview);
        Await.until(() -> !(orders.getAdapter() == null));
        shadowOf(orders).performItemClick(0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(MyDingDanMapActivity2.class, intent).setup();
    }

    @Test
    public void slidesTakeTheOrderFromSettingOffToTheEndAndPayTheDriver() throws Exception {
        // External storage is mounted so the recording folder can be written.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        MyDingDanMapActivity2 activity = openFromTheList();
        View slider = activity.findViewById(R.id.slider);
        slideUntil(slider, "已出发");
        slideUntil(slider, "待完成");
        slideUntil(slider, "进行中");
        // the trip's log went to the server at the start
        Await.until(() -> !order.logs.isEmpty());
        // The first log's name starts with "1001-", then the order id, then "-".
        assertTrue(order.logs.get(0).startsWith("1001-" + order.orderId + "-"));
        // and its recording started: a segment the microphone left in the order's folder goes to the server
        File segment = new File(FileIo.getAPPRecordRootPath() + order.orderId, "1700000000000.amr");
        segment.getParentFile().mkdirs();
        // "#!AMR\n" is the AMR file header, so the file is taken for a recorded segment.
        Files.write(segment.toPath(), "#!AMR\n".getBytes());
        Intent recording;
        // Started services are taken one by one until RecordService. The location services started
        // before it are skipped.
        do { // the services the app started, the location services first
            recording = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!recording.getComponent().getClassName().equals(RecordService.class.getName()));
        // Robolectric does not run services the app starts, so the service is built and started
        // here from the recorded intent.
        RecordService service = Robolectric.buildService(RecordService.class, recording).create().startCommand(0, 1).get();
        // while the microphone records the trip's next segment there, for the time the trip takes
        MediaRecorder microphone = ReflectionHelpers.getField(service, "mediaRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(microphone).getState());
        assertEquals(segment.getParent(), new File(shadowOf(microphone).getOutputPath()).getParent());
        // The upload is judged by the segment leaving the folder. The server's records are checked
        // after that.
        Await.until(() -> !segment.exists());
        assertEquals(List.of(segment.getName()), order.records);
        assertFalse(segment.exists());
        slideUntil(slider, "已完成");

        // the driver's share is in the account
        ZhangHuActivity account = Robolectric.buildActivity(ZhangHuActivity.class).setup().get();
        TextView balance = (TextView) account.findViewById(R.id.yuer_tx);
        ListView records = (ListView) account.findViewById(R.id.listview);
        // This polls for about 5 s until the balance reads 88.50 and one record is listed beyond
        // the footer.
        for (int i = 0; i < 50 && (!"88.50".contentEquals(balance.getText()) || records.getAdapter() == null
                || records.getAdapter().getCount() - records.getFooterViewsCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("88.50", balance.getText().toString());
        assertEquals(1, records.getAdapter().getCount() - records.getFooterViewsCount());
    }

    @Test
    public void urgentReportFromTheMenuIsKeptAndItsHandlingShown() throws Exception {
        MyDingDanMapActivity2 activity = openFromTheList();
        // The menu's second button asks for the urgent report's text.
        activity.onTwoButtunClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("乘客身体不适");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View reportButton = activity.findViewById(R.id.ll_urgent_report);
        // The urgent-report button is shown only once the report has been accepted.
        Await.until(() -> !(reportButton.getVisibility() != View.VISIBLE));
        assertEquals("乘客身体不适", order.report);
        reportButton.performClick();
        Await.until(() -> !(!"已收到报备：乘客身体不适".equals(shownText())));
        assertEquals("已收到报备：乘客身体不适", shownText());
    }

    @Test
    public void reassignmentFromTheMenuWarnsOfTheMonthsCountThenHandsTheOrderOn() throws Exception {
        // An earlier reassignment this month makes the warning's count 1. The limit of 3 comes
        // with the server's message.
        DriverServer.Order earlier = server.addOrder("1001", "D5", "火车站", "体育馆",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 06:00:00");
        earlier.status = "已改派";
        MyDingDanMapActivity2 activity = openFromTheList();
        activity.onOneButtunClick();
        warningThenFirstReason("请注意！您已经操作“改派”订单1次，本月可操作次数为3次，超过将进行扣罚", "已改派");
    }

    @Test
    public void cancelFromTheMenuWarnsOfTheMonthsCancelsThenCancelsTheOrder() throws Exception {
        // An earlier cancellation this month makes the warning's count 1.
        server.addOrder("1001", "D5", "火车站", "体育馆", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 06:00:00")
                .status = "已取消";
        MyDingDanMapActivity2 activity = openFromTheList();
        activity.onThreeButtunClick();
        // A cancel first asks for confirmation. The warning comes only after that.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        warningThenFirstReason("请注意！您本月已经操作“取消”订单1次，取消订单将计入考核，确定取消？", "已取消");
    }

    /** check_false_times' warning (系统提示) shows the message; past it the first reason is given and the order ends as endsAs */
    private void warningThenFirstReason(String message, String endsAs) throws InterruptedException {
        AlertDialog warning = null;
        // This polls for up to 5 s until the latest dialog is titled 系统提示.
        for (int i = 0; i < 50 && warning == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            warning = latest != null && "系统提示".equals(String.valueOf(shadowOf(latest).getTitle())) ? latest : null;
        }
        assertEquals(message, String.valueOf(shadowOf(warning).getMessage()));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup group = (RadioGroup) reasons.findViewById(R.id.radioGroup1);
        // The first reason in the group is chosen; ok_btn then sends it.
        group.check(group.getChildAt(0).getId());
        reasons.findViewById(R.id.ok_btn).performClick();
        Await.until(() -> endsAs.equals(order.status));
        assertEquals(endsAs, order.status);
    }

    @Test
    public void twoOrderDropOffRouteRunsThroughTheSecondPickUp() throws Exception {
        // The second pickup lies between the first pickup and the shared destination, so a 送机
        // route is expected to pass through it.
        DriverServer.Order second = server.addOrder("1001", "D7", "春熙路", "人民广场", order.pickTime);
        second.onCarX = "104.0800";
        second.onCarY = "30.6570";
        order.travel = second.travel = "送机";
        AMap map = ((MapView) openFromTheList().findViewById(R.id.map)).getMap();
        Await.until(() -> !map.getPolylines().isEmpty());
        List<LatLng> route = map.getPolylines().get(0).getPoints();
        // The route starts at the first order's pickup latitude, 30.5728, and ends at its drop-off
        // longitude, 104.0633.
        assertEquals(30.5728, route.get(0).latitude, 1e-9);
        // The second pickup must appear in the route exactly as parsed, since this compares with
        // ==.
        assertTrue(route.stream().anyMatch(p -> p.latitude == 30.6570 && p.longitude == 104.08));
        assertEquals(104.0633, route.get(route.size() - 1).longitude, 1e-9);
    }

    @Test
    public void tappingThePositionsInfoWindowSharesItWithThePassenger() throws Exception {
        MyDingDanMapActivity2 activity = openFromTheList();
        ViewGroup map = (ViewGroup) activity.findViewById(R.id.map);
        // Three seconds let the location fix arrive, which puts the position's info window on the
        // map as its first child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        map.getChildAt(0).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否将位置分享给乘客", String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> order.sharedPosition != null);
        assertEquals("104.067", order.sharedPosition.get("last_address_x"));
        assertEquals("双流机场T2航站楼", order.sharedPosition.get("last_address"));
    }

    @Test
    public void phoneButtonCallsThePassengerThroughAVirtualNumber() throws Exception {
        order.passengerPhone = "13900001111";
        MyDingDanMapActivity2 activity = openFromTheList();
        activity.findViewById(R.id.tonghua_btn).performClick();
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The passenger's own number is not dialled; the call goes to the server's number.
        assertEquals("tel:17000000001", call.getDataString());
    }

    @Test
    public void slidingWithMockLocationsAllowedReportsTheDevice() throws Exception {
        // With mock locations allowed, the first slide reports the device once.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        View slider = openFromTheList().findViewById(R.id.slider);
        slideUntil(slider, "已出发");
        Await.until(() -> !order.mockLocationDevices.isEmpty());
        assertEquals(1, order.mockLocationDevices.size());
    }

    @Test
    public void backFromNavigationReportsItsTime() throws Exception {
        MyDingDanMapActivity2 activity = openFromTheList();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.findViewById(R.id.mDb06llNaviBtn).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        // Returning from navigation with RESULT_OK reports one navigation to the server.
        shadowOf(activity).receiveResult(navigation, android.app.Activity.RESULT_OK, null);
        Await.until(() -> !order.navigations.isEmpty());
        assertEquals(1, order.navigations.size());
    }

    @Test
    public void wechatCodeOrderStartsOnceThePassengerHasScanned() throws Exception {
        // With ifWechatCode "0", the third slide shows the code (wv_show) instead of starting the
        // trip, and the status stays 待完成.
        order.ifWechatCode = "0";
        MyDingDanMapActivity2 activity = openFromTheList();
        View slider = activity.findViewById(R.id.slider);
        slideUntil(slider, "已出发");
        slideUntil(slider, "待完成");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        slide(slider);
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.wv_show) != null);
        AlertDialog code = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("待完成", order.status);
        // the screen's own check, as the code is shown, finds it not scanned yet
        Thread.sleep(500);
        // The scan is recorded only after the screen's first check. The status then moves on only
        // through the positive button's check.
        order.codeScanned = true;
        code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until(() -> "进行中".equals(order.status));
        assertEquals("进行中", order.status);
    }

    @Test
    public void aCodeScannedAfterTheMapIsClosedStartsNoTrip() throws Exception {
        order.ifWechatCode = "0";
        ActivityController<MyDingDanMapActivity2> map = mapFromTheList();
        View slider = map.get().findViewById(R.id.slider);
        slideUntil(slider, "已出发");
        slideUntil(slider, "待完成");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        slide(slider);
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.wv_show) != null);
        // The map is torn down while the code is still showing, before the scan is recorded.
        map.pause().stop().destroy();
        order.codeScanned = true;
        // the screen checked the code as it showed it; a check still running would come 10 s later
        Thread.sleep(11000);
        // After idling and one more second, a check left running on the closed screen would have
        // moved the status on by now.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        assertEquals("待完成", order.status);
    }

    /** the text of the handling dialog's content, if it is up */
    private static String shownText() {
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog is up or the dialog has no tv_content, so the polling above
        // can keep waiting.
        TextView content = shown == null ? null : (TextView) shown.findViewById(R.id.tv_content);
        return content == null ? null : content.getText().toString();
    }
}
