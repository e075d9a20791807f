package com.alviren.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.alviren.server.DriverServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The suggestion box: the text goes to the suggest service with the phone's make, and the box empties. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private DriverServer server;

    @Before
    public void setUp() throws Exception {
        // The port comes from the driver.port system property, 8080 when it is unset.
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        SignedIn.driver(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void suggestionReachesTheServiceAndTheBoxEmpties() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.et_content);
        content.setText("导航声音太小");
        activity.findViewById(R.id.btn_submit).performClick();
        // The box empties once the submission is through, so the toast and the server's record are
        // checked only after that.
        Await.until(() -> !(content.length() > 0));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.suggestions.size());
        assertEquals("导航声音太小", server.suggestions.get(0).get("content"));
        // The suggestion carries the signed-in driver's username, 1001.
        assertEquals("1001", server.suggestions.get(0).get("username"));
    }
}
