package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.server.DriverServer;
import com.amap.api.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A finished order from the history opens on its map (its planned route without a track); from there a toll is claimed with its receipt, and an appeal sent with a parking fee. */
@RunWith(RobolectricTestRunner.class)
public class LiShiMapActivityTest {
    private DriverServer server;
    private DriverServer.Order order;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        DriverServer.Driver driver = SignedIn.withLocationService(server);
        driver.guidesSeen.addAll(java.util.Arrays.asList("0", "3")); // the main screen's and the history's feature guides, seen before
        // The pick time is now, which keeps the order inside the history's opening period.
        order = server.addOrder("1001", "D1", "机场T2", "人民广场", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        order.status = "已完成";
        order.travel = "接机";
        order.planeTime = "2026-12-01 07:30:00";
        // Both ends have coordinates, but there is no routeLine, so the map has only the planned
        // route to draw.
        order.onCarX = "104.0668";
        order.onCarY = "30.5728";
        order.leaveCarX = "104.0633";
        order.leaveCarY = "30.6598";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** the history's finished order (side menu's 历史), opened on its map, with the route drawn */
    private LiShiMapActivity openMap() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lishi_btn).performClick();
        LiShiActivity history = NextScreen.of(main, LiShiActivity.class);
        ListView list = (ListView) history.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter().getCount() > list.getFooterViewsCount());
        shadowOf(list).performItemClick(0);
        // Robolectric records the intent the history started but does not open it, so the map is
        // built from that intent here.
        LiShiMapActivity map = Robolectric.buildActivity(LiShiMapActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        MapView mapView = (MapView) map.findViewById(R.id.map);
        // A polyline on the map is the only sign that the route has been drawn.
        Await.until(() -> !mapView.getMap().getPolylines().isEmpty());
        assertFalse(mapView.getMap().getPolylines().isEmpty());
        return map;
    }

    /** the fee screen the intent opens: a receipt photographed and uploaded, the amount submitted; gives the screen once it closes */
    private static LuQiaoFeiActivity claimFee(Intent intent, String amount) throws Exception {
        LuQiaoFeiActivity fee = Robolectric.buildActivity(LuQiaoFeiActivity.class, intent).setup().get();
        fee.findViewById(R.id.paizhao_btn).performClick();
        // The camera intent is kept so a result can be handed back against it.
        Intent camera = shadowOf(fee).getNextStartedActivityForResult().intent;
        // The screen is expected to have made the photo's file in DCIM/Album before it calls the
        // camera. shots[0] is that file.
        File[] shots = new File(Environment.getExternalStorageDirectory(), "DCIM/Album").listFiles();
        try (FileOutputStream out = new FileOutputStream(shots[0])) {
            // A real 40×30 JPEG is written, so the receipt can be decoded and uploaded.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null, so the screen has to take the photo from the file it prepared.
        shadowOf(fee).receiveResult(camera, Activity.RESULT_OK, null);
        fee.findViewById(R.id.shanchuan_btn).performClick();
        // The amount is entered only after the upload reports 上传成功.
        Await.until(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) fee.findViewById(R.id.gs_tx)).setText(amount);
        fee.findViewById(R.id.tijiao_btn).performClick();
        // The screen finishes once the claim is accepted. Its result is then read from it.
        Await.until(fee::isFinishing);
        return fee;
    }

    @Test
    public void aStationTripWithoutATrackShowsItsPlannedRoute() throws Exception {
        order.travel = "接站";
        openMap();
    }

    @Test
    public void tollIsClaimedWithItsReceiptOncePerTrip() throws Exception {
        LiShiMapActivity map = openMap();
        map.findViewById(R.id.iv_put_toll).performClick();
        Await.until(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent feeScreen = shadowOf(map).getNextStartedActivity();
        LuQiaoFeiActivity fee = claimFee(feeScreen, "25");
        // Robolectric does not route results between screens, so the fee screen's result is handed
        // to the map by hand.
        shadowOf(map).receiveResult(feeScreen, shadowOf(fee).getResultCode(), shadowOf(fee).getResultIntent());
        // The 25 entered is shown with two decimals and 元: "25.00元".
        assertEquals("25.00元", ((TextView) map.findViewById(R.id.luqiaofei_tx)).getText().toString());

        // A second claim on the same trip is refused with a toast, and no fee screen opens.
        map.findViewById(R.id.iv_put_toll).performClick();
        Await.until(() -> "该行程已申请过路桥费，如有异议请申诉".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该行程已申请过路桥费，如有异议请申诉", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appealWithAParkingFeeAndItsReceiptIsSent() throws Exception {
        LiShiMapActivity map = openMap();
        ReportSubmitActivity submit = feeAppeal(map);
        GridView options = (GridView) submit.findViewById(R.id.gv_report);
        // Position 1 of the options grid is 停车费.
        options.performItemClick(null, 1, 1); // 停车费
        // the screen's own 提交 (the options' cells carry the same id)
        ViewGroup form = (ViewGroup) options.getParent();
        // The submit button is found as the second view after the grid in its parent. A change to
        // that layout breaks this line.
        form.getChildAt(form.indexOfChild(options) + 2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        // The first dialog confirms the report; the second asks whether to upload a toll fee,
        // answered 是.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 上传路桥费：是
        // Idling runs the posted work that starts the fee screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent feeScreen = shadowOf(submit).getNextStartedActivity();
        LuQiaoFeiActivity fee = claimFee(feeScreen, "12");
        shadowOf(submit).receiveResult(feeScreen, shadowOf(fee).getResultCode(), shadowOf(fee).getResultIntent());
        assertEquals("已提交报备：费用异常（停车费）", ((TextView) submit.findViewById(R.id.tv_hint_one)).getText().toString());
    }

    @Test
    public void aSecondAppealStillCarriesThePlaneTime() throws Exception {
        LiShiMapActivity map = openMap();
        ReportApplyActivity apply = appealTypesShown(map);
        // Cancelling out of the choice leaves the apply screen open for a second try.
        shadowOf(apply).receiveResult(shadowOf(apply).getNextStartedActivity(), Activity.RESULT_CANCELED, null); // back from the choice
        apply.findViewById(R.id.tv_yes).performClick(); // the appeal types are known by now
        // The plane time set on the order still goes along on the second attempt.
        assertEquals(order.planeTime, shadowOf(apply).getNextStartedActivity().getStringExtra("plane_time"));
    }

    @Test
    public void aVolumeKeyLeavesTheMapAndTheAppealOpen() throws Exception {
        LiShiMapActivity map = openMap();
        // A volume key must neither finish the map here nor the submit screen below.
        map.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(map.isFinishing());

        ReportSubmitActivity submit = feeAppeal(map);
        submit.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(submit.isFinishing());
    }

    /** the map's 申诉, then 是 on the appeal screen, which opens the appeal types once it has them */
    private static ReportApplyActivity appealTypesShown(LiShiMapActivity map) throws InterruptedException {
        map.findViewById(R.id.tv_appeals).performClick();
        ReportApplyActivity apply = Robolectric.buildActivity(ReportApplyActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        apply.findViewById(R.id.tv_yes).performClick();
        // The types come from the server, so the choice screen starts only after they arrive.
        Await.until(() -> shadowOf(apply).peekNextStartedActivity() != null);
        return apply;
    }

    /** an appeal of the type 费用异常, on its submit screen */
    private static ReportSubmitActivity feeAppeal(LiShiMapActivity map) throws InterruptedException {
        ReportApplyActivity apply = appealTypesShown(map);
        ReportChoiceActivity choice = Robolectric.buildActivity(ReportChoiceActivity.class, shadowOf(apply).getNextStartedActivity()).setup().get();
        shadowOf((ListView) choice.findViewById(R.id.lv_choice)).performItemClick(0); // 费用异常
        return Robolectric.buildActivity(ReportSubmitActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();
    }
}
