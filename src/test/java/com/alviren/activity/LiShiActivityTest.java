package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

/** Order history: the driver's finished trips of the period, not the open or cancelled ones nor another driver's. */
@RunWith(RobolectricTestRunner.class)
public class LiShiActivityTest {
    /** a pick time of this week's, the period the history opens on */
    private static final String NOW = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    /**
     * A fresh server per test, on the port from the system property driver.port, or 8080 when it
     * is unset.
     */
    private DriverServer server;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        SignedIn.withLocationService(server);
        // Of these four only D1 belongs in the list: D2 is cancelled, D3 is still open, and D4 is
        // another driver's.
        server.addOrder("1001", "D1", "机场T2", "人民广场", NOW).status = "已完成";
        server.addOrder("1001", "D2", "火车站", "体育馆", NOW).status = "已取消";
        server.addOrder("1001", "D3", "会展中心", "机场T1", NOW);
        server.addOrder("1002", "D4", "大学城", "市中心", NOW).status = "已完成";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsOnlyTheDriversFinishedTrips() throws Exception {
        LiShiActivity activity = Robolectric.buildActivity(LiShiActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // This waits for the first rows only. The exact count is checked after it, so a cancelled,
        // open or foreign order that arrives late still fails the test.
        Await.until(() -> !(rows(list) == 0));
        assertEquals(1, rows(list));
    }

    @Test
    public void twoOrderStationTripShowsBothOrdersInOneRow() throws Exception {
        // Two orders under one dispatch, D5, count as one trip. Together with D1 that makes the 2
        // rows awaited below.
        DriverServer.Order first = server.addOrder("1001", "D5", "火车东站", "春熙路", NOW);
        DriverServer.Order second = server.addOrder("1001", "D5", "火车东站", "天府广场", NOW);
        first.status = second.status = "已完成";
        first.travel = second.travel = "接站";
        // The car type and royalty are set on the first order only, yet the row shows them: 88.50
        // and 商务车 give "约￥:88.50(商务车)".
        first.motorcycleType = "商务车";
        first.royalty = "88.50";
        LiShiActivity activity = openFromMenu();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        Await.until(() -> rows(list) == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("接站", ((TextView) row.findViewById(R.id.travel)).getText().toString());
        assertEquals("约￥:88.50(商务车)", ((TextView) row.findViewById(R.id.jiner_tx)).getText().toString());
        assertEquals("火车东站", ((TextView) row.findViewById(R.id.dizhi_0)).getText().toString());
        // The row's second address is the second order's destination, not the first order's.
        assertEquals("天府广场", ((TextView) row.findViewById(R.id.dizhi_1)).getText().toString());
    }

    @Test
    public void eachTripOpensItsMapWithItsOwnTrack() throws Exception {
        DriverServer.Order later = server.addOrder("1001", "D5", "春熙路", "机场T2", NOW);
        later.status = "已完成";
        later.routeLine.add(new double[]{30.66, 104.08});
        LiShiActivity activity = openFromMenu();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        Await.until(() -> rows(list) == 2);
        // Each row's map intent carries its own order (jsonarr) and its own track (listdw). D5 was
        // given one point and D1 none, so the expected lengths are 1 and 0.
        for (int row = 0; row < 2; row++) {
            shadowOf(list).performItemClick(row);
            Intent map = shadowOf(activity).getNextStartedActivity();
            String start = new JSONArray(map.getStringExtra("jsonarr")).getJSONObject(0).getString("on_car_address");
            assertEquals(start.equals("春熙路") ? 1 : 0, new JSONArray(map.getStringExtra("listdw")).length());
        }
        shadowOf(activity).clearNextStartedActivities(); // the feature guide, if it came
        shadowOf(list).performItemClick(2); // the load-more footer's row, past the trips
        // The footer starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void thePeriodMenuListsTheTripsOfThePeriodPicked() throws Exception {
        // A finished trip from 2020 lies outside the period the history opens on, so it is listed
        // only under 全部.
        server.addOrder("1001", "D5", "春熙路", "机场T2", "2020-05-01 06:00:00").status = "已完成";
        LiShiActivity activity = openFromMenu();
        ListView list = (ListView) activity.findViewById(R.id.listview);
        Await.until(() -> rows(list) > 0);
        assertEquals(1, rows(list));
        pick(activity, R.id.menu3, "全部");
        Await.until(() -> rows(list) == 2);
        assertEquals(2, rows(list));
    }

    /**
     * The item's label is checked before the click, so a reordered menu fails here instead of
     * quietly picking another period.
     */
    private static void pick(LiShiActivity activity, int item, String label) {
        activity.findViewById(R.id.suoyou_btn).performClick();
        // The menu opens as a popup window, found through the application rather than the
        // activity.
        ViewGroup menuItem = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item);
        assertEquals(label, ((TextView) menuItem.getChildAt(0)).getText().toString());
        menuItem.performClick();
    }

    /** the history, opened from the side menu's 历史 */
    private static LiShiActivity openFromMenu() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.lishi_btn).performClick();
        return NextScreen.of(main, LiShiActivity.class);
    }

    /** the trips listed, less the "load more" footer */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }
}
