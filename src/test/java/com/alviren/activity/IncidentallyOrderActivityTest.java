package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.activity.fragment.JiShiFragment;
import com.alviren.activity.fragment.YuYuefragment;
import com.alviren.activity.utils.DesUtil;
import com.alviren.server.DriverServer;

import org.json.JSONArray;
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

/** The order-mode screen (MainActivity's mode button): the instant and the reserved mode, and the reserved mode's address search. */
@RunWith(RobolectricTestRunner.class)
public class IncidentallyOrderActivityTest {
    private DriverServer server;
    private DriverServer.Driver driver;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        driver = SignedIn.withLocationService(server);
        driver.profile.put("register_city", "成都");
        Context app = RuntimeEnvironment.getApplication();
        // The city goes into preferences DES-encoded by DesUtil; address search keeps to this
        // city, so the 绵阳 place in the search test is not listed.
        app.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putString("register_city", DesUtil.encode(app, "成都")).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The mode button's page offers the real-time and the booked mode, the second tab turning to the second. */
    @Test
    public void offersTheRealTimeAndTheBookedOrderMode() {
        IncidentallyOrderActivity activity = Robolectric.buildActivity(IncidentallyOrderActivity.class, fromModeButton()).setup().get();
        ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Two pages: instant at 0, reserved at 1.
        assertEquals(2, viewPager.getAdapter().getCount());
        activity.findViewById(R.id.yuyue_btn).performClick();
        assertEquals(1, viewPager.getCurrentItem());
    }

    @Test
    public void instantModeIsSavedWithThePickedTimes() throws Exception {
        IncidentallyOrderActivity activity = Robolectric.buildActivity(IncidentallyOrderActivity.class, fromModeButton()).setup().get();
        View page = page(activity, JiShiFragment.class);
        page.findViewById(R.id.ok_btn).performClick();
        // Saving with no times picked is refused at once.
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        pickTime(page.findViewById(R.id.kshijian_btn), 8, 30);
        pickTime(page.findViewById(R.id.jshijian_btn), 12, 0);
        page.findViewById(R.id.ok_btn).performClick();
        // The server records the saved mode on the driver; null until the request is through.
        Await.until(() -> driver.orderModel != null);
        // model_type is 1 for the instant mode and 2 for the reserved one.
        assertEquals("1", driver.orderModel.get("model_type"));
        // The picked 8:30 and 12:00 are sent zero-padded as HH:mm, one period per JSON object.
        assertEquals("[{\"start_time\":\"08:30\",\"end_time\":\"12:00\"}]", driver.orderModel.get("setTime"));
    }

    @Test
    public void reservedModeSecondPeriodClearedAt0000IsLeftOut() throws Exception {
        IncidentallyOrderActivity activity = Robolectric.buildActivity(IncidentallyOrderActivity.class, fromModeButton()).setup().get();
        activity.findViewById(R.id.yuyue_btn).performClick();
        View page = page(activity, YuYuefragment.class);
        // The hour list's position is the hour, so these pick 08:00 to 12:00 for the first period.
        pickHour(page.findViewById(R.id.kshijian_btn), 8);
        pickHour(page.findViewById(R.id.jshijian_btn), 12);
        // The second period's start is set to 14, then back to 0, which clears it.
        pickHour(page.findViewById(R.id.two_kshijian_btn), 14);
        pickHour(page.findViewById(R.id.two_kshijian_btn), 0);
        page.findViewById(R.id.ok_btn).performClick();
        Await.until(() -> driver.orderModel != null);
        assertEquals("2", driver.orderModel.get("model_type"));
        // Only the first period is sent once the second is cleared.
        assertEquals(1, new JSONArray(driver.orderModel.get("setTime")).length());
        assertEquals("08:00", new JSONArray(driver.orderModel.get("setTime")).getJSONObject(0).getString("start_time"));
    }

    @Test
    public void addressSearchListsTheCitysPlacesForANameAndTheReservedModeIsSavedWithTheChosenOne() throws Exception {
        // addPlace takes latitude, then longitude.
        server.addPlace("成都", "天府广场", 30.6574, 104.0659);
        server.addPlace("成都", "天府软件园", 30.5434, 104.0686);
        server.addPlace("绵阳", "天府路", 31.4675, 104.6796);
        // The controller is kept so the mode screen can be paused and resumed after the search;
        // the chosen place shows on resume.
        ActivityController<IncidentallyOrderActivity> controller = Robolectric.buildActivity(IncidentallyOrderActivity.class, fromModeButton()).setup();
        controller.get().findViewById(R.id.yuyue_btn).performClick();
        View page = page(controller.get(), YuYuefragment.class);
        page.findViewById(R.id.dizhi_btn).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        DiZhiJianSuoActivity search = Robolectric.buildActivity(DiZhiJianSuoActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.shuru_ed)).setText("天府");
        search.findViewById(R.id.sousuo_btn).performClick();
        ListView places = (ListView) search.findViewById(R.id.listview);
        Await.until(() -> places.getAdapter() != null);
        // Both 成都 places match 天府; the 绵阳 one lies outside the registered city.
        assertEquals(2, places.getAdapter().getCount());
        // Results come in the order added, so row 1 is 天府软件园.
        shadowOf(places).performItemClick(1);
        assertEquals(true, search.isFinishing());
        controller.pause().resume();
        assertEquals("天府软件园", ((TextView) page.findViewById(R.id.weizhi_tx)).getText().toString());
        pickHour(page.findViewById(R.id.kshijian_btn), 8);
        pickHour(page.findViewById(R.id.jshijian_btn), 12);
        page.findViewById(R.id.ok_btn).performClick();
        Await.until(() -> driver.orderModel != null);
        // address_x is the longitude and address_y the latitude of 天府软件园: 104.0686 and 30.5434.
        assertEquals("104.0686", driver.orderModel.get("address_x"));
        assertEquals("30.5434", driver.orderModel.get("address_y"));
    }

    @Test
    public void aShownPlaceCanStillBeChosenWhileASecondSearchIsUnderway() throws Exception {
        server.addPlace("成都", "天府广场", 30.6574, 104.0659);
        server.addPlace("成都", "天府软件园", 30.5434, 104.0686);
        ActivityController<IncidentallyOrderActivity> controller = Robolectric.buildActivity(IncidentallyOrderActivity.class, fromModeButton()).setup();
        controller.get().findViewById(R.id.yuyue_btn).performClick();
        View page = page(controller.get(), YuYuefragment.class);
        page.findViewById(R.id.dizhi_btn).performClick();
        DiZhiJianSuoActivity search = Robolectric.buildActivity(DiZhiJianSuoActivity.class, shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        EditText name = (EditText) search.findViewById(R.id.shuru_ed);
        name.setText("天府");
        search.findViewById(R.id.sousuo_btn).performClick();
        ListView places = (ListView) search.findViewById(R.id.listview);
        Await.until(() -> places.getAdapter() != null);
        // The second search is not awaited, so the click lands on the first results while it may
        // still run.
        name.setText("天府广场");
        search.findViewById(R.id.sousuo_btn).performClick();
        shadowOf(places).performItemClick(1);
        assertEquals(true, search.isFinishing());
        controller.pause().resume();
        // The pick from the shown list wins, not the pending search.
        assertEquals("天府软件园", ((TextView) page.findViewById(R.id.weizhi_tx)).getText().toString());
    }

    /** what MainActivity's mode button (模式) starts */
    private static Intent fromModeButton() {
        // Built from a real MainActivity so the intent carries whatever the mode button puts in
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.moshi_btn).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** the view of the order-mode page that the fragment shows */
    private static View page(IncidentallyOrderActivity activity, Class<? extends Fragment> type) {
        // Null when no fragment of that type is attached.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** opens the time picker from its button and sets a time */
    private static void pickTime(View button, int hour, int minute) {
        button.performClick();
        // Runs pending main-looper work so the picker is shown before it is read as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button delivers the time to the page as a user's pick would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** opens the hour list from its button and picks an hour */
    private static void pickHour(View button, int hour) {
        button.performClick();
        AlertDialog hours = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) hours.findViewById(R.id.lv_hour);
        // The position in the hour list equals the hour.
        shadowOf(list).performItemClick(hour);
    }
}
