package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestServer;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.service.ChatService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    private SdkTestServer server;
    private ActivityController<InfoSubmitActivity> controller;

    @After
    public void close() {
        controller.destroy();
        server.stop();
    }

    @Test
    public void theRobotGreetsOffersQuestionsAndTheVisitorsLineIsSent() throws Exception {
        server = new SdkTestServer();
        server.company().robotState = 1;
        server.company().salutatories.add("Welcome!");
        server.company().hotQuestions.add("Where is my order?");
        server.visitor();
        ChatMsgDao.deleteAll(org.robolectric.RuntimeEnvironment.getApplication());

        controller = Robolectric.buildActivity(InfoSubmitActivity.class).setup();
        final InfoSubmitActivity activity = controller.get();
        server.await(() -> activity.findViewById(R.id.lv_msg) != null
                && ((ListView) activity.findViewById(R.id.lv_msg)).getAdapter().getCount() == 2);
        ListView list = (ListView) activity.findViewById(R.id.lv_msg);
        ChatMessage first = (ChatMessage) list.getAdapter().getItem(0);
        ChatMessage second = (ChatMessage) list.getAdapter().getItem(1);
        ChatMessage hot = first.getItp() == ChatMessage.ITP_KNOWLEDGE_SELECTABLE ? first : second;
        ChatMessage welcome = hot == first ? second : first;
        assertEquals(ChatMessage.ITP_KNOWLEDGE_SELECTABLE, hot.getItp());
        assertTrue(hot.getWds().contains("Where is my order?"));
        assertEquals("Welcome!", welcome.getWds());

        ((EditText) activity.findViewById(R.id.et_input)).setText("hello");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(3, list.getAdapter().getCount());
        List<ChatMessage> pending = ChatMsgDao.queryFailureMessageByNoSessionId(activity);
        assertEquals(1, pending.size());
        assertTrue(pending.get(0).getWds().contains("hello"));
        assertEquals(ChatService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
