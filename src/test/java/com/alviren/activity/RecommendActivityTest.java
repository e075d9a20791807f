package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recommending a new driver: the recommendation is kept once, and shows in the record list. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {
    private DriverServer server;
    private DriverServer.Driver driver;

    @Before
    public void setUp() throws Exception {
        // The port comes from the driver.port system property, or 8080 when it is absent.
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        driver = SignedIn.driver(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Lets real time pass for the network round trip, then runs what was posted to the main looper
     * meanwhile.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recommendedPhoneIsKeptOnceAndListed() throws Exception {
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name_ed)).setText("李四");
        ((EditText) activity.findViewById(R.id.haoma_ed)).setText("13900001111");
        activity.findViewById(R.id.tuijian_btn).performClick();
        // At most 50 rounds of about 100 ms, so roughly five seconds. If the toast never shows,
        // the loop just ends and the size assert below reports it.
        for (int i = 0; i < 50 && !ShadowToast.showedToast("推荐成功"); i++) {
            idle();
        }
        // The same phone a second time is refused, so exactly one recommendation stays on the
        // server.
        activity.findViewById(R.id.tuijian_btn).performClick();
        for (int i = 0; i < 50 && !ShadowToast.showedToast("该手机号已被推荐"); i++) {
            idle();
        }
        assertEquals(1, driver.recommended.size());

        activity.findViewById(R.id.tv_recommend_list).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        RecommendListActivity list = Robolectric.buildActivity(RecommendListActivity.class, next).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.lv_recommend_list);
        // Footer rows are not records, so they are subtracted; waits until the list has loaded at
        // least one.
        for (int i = 0; i < 50 && rows.getAdapter().getCount() - rows.getFooterViewsCount() == 0; i++) {
            idle();
        }
        assertEquals(1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
    }
}
