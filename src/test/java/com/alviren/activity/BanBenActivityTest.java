package com.alviren.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BanBenActivityTest {
    private DriverServer server;

    @Before
    public void startServer() throws Exception {
        // The port comes from the driver.port system property, 8080 otherwise.
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The app is 1.0 (code 1): the check says it is the latest while the server has 1.0, and that there is a new version once it has 1.1. */
    @Test
    public void checkAsksTheServerAndShowsWhetherANewVersionIsOut() throws Exception {
        // Name and code equal the app's own 1.0 and 1, so the check finds nothing newer.
        server.setLatestVersion("1.0", 1);
        BanBenActivity activity = Robolectric.buildActivity(BanBenActivity.class).setup().get();
        assertEquals("当前版本：1.0", ((TextView) activity.findViewById(R.id.dangqian_tx)).getText().toString());
        activity.findViewById(R.id.jiance_btn).performClick();
        TextView zuixin_tx = (TextView) activity.findViewById(R.id.zuixin_tx);
        // Any text is the first answer, since the field starts empty.
        Await.until(() -> !(zuixin_tx.getText().length() == 0));
        assertEquals("已是最新版本", zuixin_tx.getText().toString());

        // Code 2 is above the app's 1.
        server.setLatestVersion("1.1", 2);
        activity.findViewById(R.id.jiance_btn).performClick();
        // This waits for the exact text because the field still shows the first answer; waiting
        // for any text would return at once.
        Await.until(() -> zuixin_tx.getText().toString().equals("有新版本，请更新"));
        assertEquals("有新版本，请更新", zuixin_tx.getText().toString());
    }
}
