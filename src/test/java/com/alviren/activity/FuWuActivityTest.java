package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Service ratings from More: the passengers' ratings of the driver's finished trips, averaged and ranked. */
@RunWith(RobolectricTestRunner.class)
public class FuWuActivityTest {
    private DriverServer server;

    @Before
    public void setUp() throws Exception {
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        SignedIn.driver(server);
        server.addDriver("1002", "secret", "李师傅");
        // Driver 1001 has two finished trips scored 90 and 80, so each count averages 85; the
        // stars are 5 and 4, one trip each.
        rate(server.addOrder("1001", "D1", "机场T2", "人民广场", "2026-12-01 08:00:00"), 5, 90);
        rate(server.addOrder("1001", "D2", "火车站", "体育馆", "2026-12-02 08:00:00"), 4, 80);
        // Another driver's trip, so it stays out of 1001's averages; its 60 is below 85, so 1001
        // beats every other rated driver, shown as 100%.
        rate(server.addOrder("1002", "D3", "会展中心", "机场T1", "2026-12-02 09:00:00"), 3, 60);
    }

    /** a finished trip the passenger rated with these stars and this score on all four counts */
    private static void rate(DriverServer.Order order, int stars, int score) {
        order.status = "已完成";
        order.rating.put("stars", stars);
        for (String key : new String[] {"shipshape", "honesty", "civilized_service", "safe_driving"}) {
            order.rating.put(key, score);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheDriversAverageScoresStarsAndRanking() throws Exception {
        GengDuoActivity more = Robolectric.buildActivity(GengDuoActivity.class).setup().get();
        more.findViewById(R.id.ll_service_evaluation).performClick();
        // The ratings screen is built from the intent More started, so whatever More puts in it is
        // kept.
        FuWuActivity activity = Robolectric.buildActivity(FuWuActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();
        TextView honesty = (TextView) activity.findViewById(R.id.tx2);
        // Scores arrive from the server after setup; an empty text means they are not in yet.
        Await.until(() -> honesty.getText().length() > 0);
        assertEquals("85分", honesty.getText().toString());
        assertEquals("击败了100%司机", ((TextView) activity.findViewById(R.id.zonghe_tx)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.xingwu_tx)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.xingsi_tx)).getText().toString());
    }
}
