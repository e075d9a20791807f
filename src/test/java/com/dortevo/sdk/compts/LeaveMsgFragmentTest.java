package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LeaveMsgFragmentTest {
    private SdkTestServer server;
    private ActivityController<InfoSubmitActivity> controller;

    @After
    public void close() throws Exception {
        controller.destroy();
        server.stop();
    }

    @Test
    public void withoutAgentsTheVisitorLeavesAMessageAsTheSettingsAsk() throws Exception {
        server = new SdkTestServer();
        // With these "0" values the email field still shows and is required, and the phone field
        // is gone, as asserted below.
        server.company().leaveSetting.put("is_display_email", "0");
        server.company().leaveSetting.put("is_required_email", "0");
        server.company().leaveSetting.put("cue_content", "No agent is online.");
        server.visitor();

        controller = Robolectric.buildActivity(InfoSubmitActivity.class).setup();
        final InfoSubmitActivity activity = controller.get();
        server.await(() -> activity.findViewById(R.id.rootLayout) != null
                && activity.findViewById(R.id.rootLayout).getVisibility() == View.VISIBLE);
        EditText content = (EditText) activity.findViewById(R.id.leave_msg_content);
        EditText email = (EditText) activity.findViewById(R.id.leave_msg_email);
        assertEquals(View.VISIBLE, email.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.leave_msg_phone).getVisibility());

        // An empty content is reported first; the email is checked only once content is given.
        activity.findViewById(R.id.leaveSubmit).performClick();
        assertEquals(activity.getString(R.string.qysn_msg_content_not_null), content.getError().toString());

        content.setText("Please call me back");
        activity.findViewById(R.id.leaveSubmit).performClick();
        assertEquals(activity.getString(R.string.qysn_email_not_null), email.getError().toString());

        email.setText("li@example.com");
        activity.findViewById(R.id.leaveSubmit).performClick();
        // The message reaches the server before the activity finishes.
        server.await(() -> !server.company().leaveMessages.isEmpty());
        assertEquals("Please call me back", server.company().leaveMessages.get(0).getString("content"));
        server.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
