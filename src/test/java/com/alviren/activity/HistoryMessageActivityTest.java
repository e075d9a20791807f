package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.activity.service.MapDingWeiService;
import com.alviren.activity.utils.DesUtil;
import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The side menu's 消息记录 lists the messages the server pushed to the driver. */
@RunWith(RobolectricTestRunner.class)
public class HistoryMessageActivityTest {
    private DriverServer server;

    @Before
    public void setUp() throws Exception {
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        DriverServer.Driver driver = server.addDriver("1001", "secret", "张师傅");
        driver.sessionId = "session-1";
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putString("username", DesUtil.encode(app, "1001"))
                .putString("session_id", "session-1").putString("driver_id", driver.driverId).commit();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MapDingWeiService.class),
                Robolectric.buildService(MapDingWeiService.class).create().get().onBind(null));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheMessagesPushedToTheDriver() throws Exception {
        server.pushMessage("1001", "明天早班");
        server.pushMessage("1001", "明早大雾，请提前出发");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_history_message).performClick();
        HistoryMessageActivity activity = Robolectric.buildActivity(HistoryMessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        Await.until(() -> listView.getAdapter().getCount() > 0);
        assertEquals(2, listView.getAdapter().getCount());
        TextView newest = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(android.R.id.text1);
        assertEquals("明早大雾，请提前出发", newest.getText().toString());
    }
}
