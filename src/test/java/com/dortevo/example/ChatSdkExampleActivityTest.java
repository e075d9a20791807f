package com.dortevo.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestServer;
import com.dortevo.sdk.compts.InfoSubmitActivity;
import com.dortevo.sdk.model.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat SDK's example host under Robolectric with the two stand-ins, whose company is the
 * example's (c1, app a1) with an agent online and a welcome text: the host inits the SDK, its
 * button opens customer service, and what that screen shows is printed. scripts/chat-example.sh
 * runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSdkExampleActivityTest {

    @Test
    public void theHostOpensCustomerService() throws Exception {
        // Building the server resets the MQTT client, starts both servers and points the SDK at
        // company c1, app a1.
        SdkTestServer server = new SdkTestServer();
        ActivityController<InfoSubmitActivity> chat = null;
        try {
            // The company is filled in before the host activity starts, because the host's SDK
            // init reads it from the server.
            server.company().name = "Example Co";
            server.company().notice = "We answer within a minute.";
            server.company().salutatories.add("Hello! How can we help?");
            server.company().agents.put("1001", "Alice");
            // setup runs create, start and resume, so the host starts its SDK init here.
            ChatSdkExampleActivity host = Robolectric.buildActivity(ChatSdkExampleActivity.class).setup().get();
            ArrayList<View> buttons = new ArrayList<>();
            // The button is found by its label, so this test depends on the text "Customer
            // service".
            host.getWindow().getDecorView().findViewsWithText(buttons, "Customer service", View.FIND_VIEWS_WITH_TEXT);
            Button open = (Button) buttons.get(0);
            // The click waits for the button to be enabled. Meanwhile await runs the main looper
            // and any services the SDK started.
            server.await(open::isEnabled);
            open.performClick();

            // Robolectric only records a started activity, so the chat screen is built from that
            // recorded intent, extras included.
            chat = Robolectric.buildActivity(InfoSubmitActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            InfoSubmitActivity screen = chat.get();
            // The list view or its rows can be missing until the welcome text arrives, so both are
            // checked.
            server.await(() -> screen.findViewById(R.id.lv_msg) != null && ((ListView) screen.findViewById(R.id.lv_msg)).getAdapter().getCount() > 0);
            List<String> shown = new ArrayList<>();
            shown.add(((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
            shown.add(((TextView) screen.findViewById(R.id.tv_notific)).getText().toString());
            ListView list = (ListView) screen.findViewById(R.id.lv_msg);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                shown.add(((ChatMessage) list.getAdapter().getItem(i)).getWds());
            }
            System.out.println("Customer service shows: " + String.join(" | ", shown));
            assertEquals("Example Co", shown.get(0));
            assertTrue(shown.contains("Hello! How can we help?"));
        } finally {
            // chat is still null if the test failed before the screen was built.
            if (chat != null) {
                chat.destroy();
            }
            // stop logs the visitor out and stops both servers, even on failure.
            server.stop();
        }
    }
}
