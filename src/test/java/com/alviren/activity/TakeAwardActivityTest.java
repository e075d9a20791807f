package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.activity.base.ServerListActivity;
import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** The punctuality reward: six punctual arrivals today earn it, it is claimed once, then its record and the day's status list. */
@RunWith(RobolectricTestRunner.class)
public class TakeAwardActivityTest {
    private DriverServer server;

    @Before
    public void setUp() throws Exception {
        // Clears process-wide state first, so the feature guide and FileProvider roots left by
        // earlier tests don't carry over.
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        DriverServer.Driver driver = SignedIn.withLocationService(server);
        // Six punctual orders under today's yyyy-MM-dd key are what earn the reward.
        driver.punctual.put(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 6);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void earnedRewardIsClaimedOnceThenListedInRecordsAndStatus() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_take_award).performClick();
        // MainActivity may open the feature guide as well; NextScreen passes over it.
        TakeAwardActivity activity = NextScreen.of(main, TakeAwardActivity.class);
        TextView claim = (TextView) activity.findViewById(R.id.tv_advance_notice);
        // The claim text arrives from the server, so the test waits for it before clicking.
        Await.until(() -> "领取10元".contentEquals(claim.getText()));
        assertEquals("领取10元", claim.getText().toString());
        claim.performClick();
        Await.until(() -> !"领取10元".contentEquals(claim.getText()));
        assertEquals("明日守时6单可再得10元", claim.getText().toString());

        activity.findViewById(R.id.tv_award_record).performClick();
        // getNextStartedActivity takes one intent per call, so each click is read right after it
        // happens.
        assertEquals("10元", firstRow(TakeAwardRecordActivity.class, shadowOf(activity).getNextStartedActivity()).get("reward_money"));
        activity.findViewById(R.id.tv_accomplish_status).performClick();
        assertEquals("守时6单，已领取", firstRow(TakeAccomplishStatusActivity.class, shadowOf(activity).getNextStartedActivity()).get("status"));
    }

    /** the first row that the list screen, opened by the intent, shows */
    @SuppressWarnings("unchecked")
    private static Map<String, String> firstRow(Class<? extends ServerListActivity> screen, Intent intent) throws InterruptedException {
        // Fails early if the click opened some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ListAdapter rows = ((ListView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.listview)).getAdapter();
        Await.until(() -> rows.getCount() > 0);
        // The cast to Map is checked at runtime, but its String types are not; a different value
        // type would fail only where the value is used.
        return (Map<String, String>) rows.getItem(0);
    }
}
