package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the trip the driver rates the passenger; the screen closes once the server has it. */
@RunWith(RobolectricTestRunner.class)
public class SiJiPingJiaActivityTest {
    private DriverServer server;
    private DriverServer.Order order;

    @Before
    public void setUp() throws Exception {
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        SignedIn.driver(server);
        order = server.addOrder("1001", "D1", "机场T2", "人民广场", "2026-12-01 08:00:00");
        order.status = "已完成";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chosenRatingReachesTheServerAndTheScreenCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SiJiPingJiaActivity.class).putExtra("order_id", order.orderId);
        SiJiPingJiaActivity activity = Robolectric.buildActivity(SiJiPingJiaActivity.class, intent).setup().get();
        RadioGroup group = (RadioGroup) activity.findViewById(R.id.radioGroup);
        // The first radio button is the rating the server should record as 满意.
        group.check(group.getChildAt(0).getId());
        activity.findViewById(R.id.tijiao_btn).performClick();
        // Same as waiting for isFinishing(), which happens once the server has the rating.
        Await.until(() -> !(!activity.isFinishing()));
        assertEquals("满意", order.evaluation);
        assertTrue(activity.isFinishing());
    }
}
