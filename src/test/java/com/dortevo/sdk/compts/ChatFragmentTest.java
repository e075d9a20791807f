package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.SdkTestServer;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.service.RequestParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The chat screen as a host opens it: SdkRunningClient.init, then InfoSubmitActivity, with both stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    private SdkTestServer server;
    private ActivityController<InfoSubmitActivity> controller;

    /**
     * Destroys the activity first; the finally block stops the server even if destroy throws.
     */
    @After
    public void close() throws Exception {
        try {
            // Stays null when a test fails before any activity was built.
            if (controller != null) {
                controller.destroy();
            }
        } finally {
            server.stop();
        }
    }

    private InfoSubmitActivity open() {
        // Cleared before init so that, if init fails, close does not destroy an activity a test
        // already destroyed.
        controller = null;
        assertTrue(server.init());
        return openAgain();
    }

    /** The host's button opens customer service (the SDK already started). */
    private InfoSubmitActivity openAgain() {
        controller = Robolectric.buildActivity(InfoSubmitActivity.class).setup();
        InfoSubmitActivity activity = controller.get();
        // The chat list is looked up only after the SDK's start finishes, so the test waits for it
        // rather than reading it straight after setup.
        server.await(() -> activity.findViewById(R.id.lv_msg) != null);
        return activity;
    }

    /** The SDK's entry for a company with an agent online. */
    private InfoSubmitActivity openAgentChat() throws Exception {
        server = new SdkTestServer();
        server.company().agents.put("2001", "Alice");
        return open();
    }

    /**
     * Appends rather than sets, so an emoji picked before stays ahead of the typed words.
     */
    private static void say(InfoSubmitActivity activity, String line) {
        ((EditText) activity.findViewById(R.id.et_input)).append(line);
        activity.findViewById(R.id.btn_send).performClick();
    }

    /** The texts the chat list shows. */
    private static String shown(InfoSubmitActivity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_msg);
        StringBuilder texts = new StringBuilder();
        // One line per message, so contains() can check any message in the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.append(((ChatMessage) list.getAdapter().getItem(i)).getWds()).append('\n');
        }
        return texts.toString();
    }

    @Test
    public void theRobotGreetsOffersQuestionsAndAnswersTheOneAsked() throws Exception {
        server = new SdkTestServer();
        server.company().robotState = 1;
        server.company().salutatories.add("Welcome!");
        server.company().questions.put("Where is my order?", "On its way.");
        server.company().noAnswer = "Sorry, I don't know.";
        InfoSubmitActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lv_msg);
        // The welcome and the question list arrive in no fixed order, so they are told apart by
        // type below.
        server.await(() -> list.getAdapter().getCount() == 2);
        ChatMessage first = (ChatMessage) list.getAdapter().getItem(0);
        ChatMessage second = (ChatMessage) list.getAdapter().getItem(1);
        ChatMessage hot = first.getItp() == ChatMessage.ITP_KNOWLEDGE_SELECTABLE ? first : second;
        ChatMessage welcome = hot == first ? second : first;
        assertEquals(ChatMessage.ITP_KNOWLEDGE_SELECTABLE, hot.getItp());
        assertTrue(hot.getWds().contains("Where is my order?"));
        assertEquals("Welcome!", welcome.getWds());

        // Picks the first emoji; its code goes into the input field ahead of what say adds.
        activity.findViewById(R.id.btn_emoji).performClick();
        ((GridView) activity.findViewById(R.id.gv_emoji)).performItemClick(null, 0, 0);
        // With the emoji code in front and in lower case, this does not match the stored question,
        // so the robot answers with noAnswer.
        say(activity, " where is my order?");
        // The message is kept in the local store before it has a session id, with the emoji code
        // already in its text.
        List<ChatMessage> pending = ChatMsgDao.queryFailureMessageByNoSessionId(activity);
        assertTrue(pending.get(0).getWds().contains("[1f600] where is my order?"));
        server.await(() -> shown(activity).contains("Sorry, I don't know."));

        // The exact question text gets the answer stored for it.
        say(activity, "Where is my order?");
        server.await(() -> shown(activity).contains("On its way."));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_to_customer).getVisibility());
    }

    @Test
    public void reopeningARunningChatShowsItsLines() throws Exception {
        server = new SdkTestServer();
        server.company().robotState = 1;
        server.company().noAnswer = "Sorry, I don't know.";
        InfoSubmitActivity activity = open();
        say(activity, "hello there");
        server.await(() -> shown(activity).contains("Sorry, I don't know."));
        // Back finishes the activity; it is destroyed before customer service opens again.
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();

        // open() runs init again; the earlier lines must come back with the new screen.
        InfoSubmitActivity again = open();
        server.await(() -> shown(again).contains("hello there") && shown(again).contains("Sorry, I don't know."));
    }

    /** The notice naming the agent who serves. */
    private static String servedBy(InfoSubmitActivity activity, String agent) {
        return activity.getString(R.string.qysn_chat_with_customer) + agent + activity.getString(R.string.qysn_sdk_speak);
    }

    private static boolean aliceServes(InfoSubmitActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_notific)).getText().toString().equals(servedBy(activity, "Alice"));
    }

    @Test
    public void twoVisitorsAndOneAgent_theSecondWaitsItsTurn() throws Exception {
        InfoSubmitActivity first = openAgentChat();
        say(first, "hi");
        TextView notice = (TextView) first.findViewById(R.id.tv_notific);
        server.await(() -> notice.getText().toString().equals(servedBy(first, "Alice")));
        String firstSession = RequestParams.getSessionId();
        // Alice speaks in the first visitor's room: itp 0 with curcs naming her and seId naming
        // the session.
        server.im.sendToRoom("ak", firstSession, "2001", "{\"itp\":0,\"curcs\":2001,\"wds\":\"How can I help?\",\"seId\":\"" + firstSession + "\"}");
        server.await(() -> shown(first).contains("How can I help?"));
        // Only the screen goes away; the first session stays open, so Alice is still busy.
        controller.destroy();

        server.anotherVisitor();
        InfoSubmitActivity second = open();
        say(second, "hello");
        TextView waiting = (TextView) second.findViewById(R.id.tv_notific);
        // Once the queue count reads 0, a second passes so any notice that would replace the wait
        // notice has had time to arrive.
        server.await(() -> SdkRunningClient.getInstance().getWaitNumber() == 0);
        Thread.sleep(1000);
        server.await(() -> true);
        assertEquals(second.getString(R.string.qysn_sdk_session_wait_process), waiting.getText().toString());

        // Ending the first session frees Alice, so the waiting visitor is served next.
        server.server.endSession(firstSession);
        server.await(() -> waiting.getText().toString().equals(servedBy(second, "Alice")));
    }

    @Test
    public void anAgentsAnswerWithASingleHashShowsAsPlainText() throws Exception {
        InfoSubmitActivity activity = openAgentChat();
        say(activity, "how do I reach billing?");
        server.await(() -> aliceServes(activity));
        String session = RequestParams.getSessionId();
        // The answer is JSON inside the wds string, so its quotes are escaped one level deeper
        // than the outer message's.
        String answer = "{\\\"content\\\":\\\"Press # then 1\\\",\\\"related\\\":[]}";
        server.im.sendToRoom("ak", session, "2001", "{\"itp\":11,\"curcs\":2001,\"wds\":\"" + answer + "\",\"seId\":\"" + session + "\"}");
        server.await(() -> shown(activity).contains("Press # then 1"));

        ListView list = (ListView) activity.findViewById(R.id.lv_msg);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.getAdapter().getView(i, null, list).findViewsWithText(found, "Press # then 1", View.FIND_VIEWS_WITH_TEXT);
        }
        // Across all rows, exactly one view holds the whole text, '#' included.
        assertEquals(1, found.size());
    }

    /** The visitor ends the agent's chat with the end dialog's button, then opens customer service again. */
    private InfoSubmitActivity endThenOpenAgain(InfoSubmitActivity activity, int button) {
        // Opens the end dialog.
        activity.findViewById(R.id.tv_right).performClick();
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, activity.getString(button), View.FIND_VIEWS_WITH_TEXT);
        found.get(found.size() - 1).performClick(); // the button, after a title that may read the same
        server.await(activity::isFinishing);
        controller.destroy();
        // No init here: the SDK is still started, as when the host's button opens customer service
        // again.
        return openAgain();
    }

    @Test
    public void afterTheVisitorsEndCustomerServiceOpenedAgainStartsANewSession() throws Exception {
        InfoSubmitActivity first = openAgentChat();
        say(first, "hi");
        server.await(() -> aliceServes(first));
        String ended = RequestParams.getSessionId();

        InfoSubmitActivity second = endThenOpenAgain(first, R.string.qysn_sdk_evalute_and_end);
        say(second, "hello again");
        server.await(() -> aliceServes(second));
        assertNotEquals(ended, RequestParams.getSessionId());

        // The company switches to the robot before the next end, so the screen opened after it
        // must follow the robot setting.
        server.company().robotState = 1;
        server.company().noAnswer = "Sorry, I don't know.";
        InfoSubmitActivity robot = endThenOpenAgain(second, R.string.qysn_sdk_end_session);
        say(robot, "anyone there?");
        server.await(() -> shown(robot).contains("Sorry, I don't know."));
    }

    @Test
    public void theAgentsEndShowsTheNoticeAndNoEmptyBubble() throws Exception {
        InfoSubmitActivity activity = openAgentChat();
        say(activity, "hi");
        server.await(() -> aliceServes(activity));
        // This time the agent's side ends the session, not the visitor.
        server.server.endSession(RequestParams.getSessionId());
        server.await(() -> shown(activity).contains(activity.getString(R.string.qysn_sdk_session_recreated)));
        ListView list = (ListView) activity.findViewById(R.id.lv_msg);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Rows that are not view groups have no bubble and are skipped; child 1 of a row is
            // the bubble.
            if (row instanceof ViewGroup) {
                ViewGroup bubble = (ViewGroup) ((ViewGroup) row).getChildAt(1);
                int parts = 0;
                for (int j = 0; j < bubble.getChildCount(); j++) {
                    parts += bubble.getChildAt(j).getVisibility() == View.VISIBLE ? 1 : 0;
                }
                // A bubble with no visible part would be the empty one.
                assertEquals("each bubble shows one part", 1, parts);
            }
        }
    }

    @Test
    public void theCameraOpensOnTheFirstTapAfterTheGrant() throws Exception {
        InfoSubmitActivity activity = openAgentChat();
        // The tool at position 1 must request the camera permission.
        activity.findViewById(R.id.btn_more).performClick();
        ((GridView) activity.findViewById(R.id.tool_box)).performItemClick(null, 1, 1);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));

        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        // An all-zero result array reports every permission as PERMISSION_GRANTED, which is 0.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent started;
        // Skips any other activity started earlier until the capture intent; ends with null if
        // none was started.
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction()));
        assertNotNull("the camera opens", started);
    }

    /** The microphone: what it recorded is in the output file once the recording stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Writes the output file on stop, so the recorded message has a file to send and play.
         */
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // Nine bytes that begin with the AMR header.
                out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
            } catch (IOException e) {
                // stop() cannot throw IOException, so a failed write fails the test instead.
                throw new AssertionError(e);
            }
        }
    }

    @Test
    @Config(shadows = Microphone.class)
    public void aHeldVoiceMessageIsRecordedSentAndPlayed() throws Exception {
        InfoSubmitActivity activity = openAgentChat();
        // Granted before the press, so holding starts a recording rather than a permission
        // request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.btn_voice).performClick();
        View hold = activity.findViewById(R.id.btn_hold_to_talk);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The press lasts over a second of real time between the down and up events.
        Thread.sleep(1100);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        ListView list = (ListView) activity.findViewById(R.id.lv_msg);
        // The voice message just recorded is the last row.
        int last = list.getAdapter().getCount() - 1;
        ChatMessage voice = (ChatMessage) list.getAdapter().getItem(last);
        assertEquals(ChatMessage.ITP_AUDIO, voice.getItp());
        server.await(() -> {
            List<ChatMessage> rows = ChatMsgDao.query(activity, voice.getTopicId(), 0, 10);
            return !rows.isEmpty() && rows.get(0).getSendState() == ChatMessage.STATE_SEND_SUCCESS;
        });

        final DataSource[] played = new DataSource[1];
        // Records the source the player is given; MediaInfo gives a 2000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0] = source;
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        ((ViewGroup) list.getAdapter().getView(last, null, list)).getChildAt(1).performClick();
        assertTrue(voice.isVoicePlaying());
        // The player is given the message's local file.
        assertEquals(DataSource.toDataSource(voice.getLocalFile()), played[0]);
    }
}
