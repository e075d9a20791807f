package com.dortevo.sdk.compts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {
    private SdkTestServer server;
    private ActivityController<InfoSubmitActivity> controller;

    @After
    public void close() throws Exception {
        controller.destroy();
        server.stop();
    }

    /** The SDK's entry for a company with an agent online: init, then the chat screen. */
    private InfoSubmitActivity openAgentChat() throws Exception {
        server = new SdkTestServer();
        server.company().serviceTotal = 1;
        assertTrue(server.init());
        controller = Robolectric.buildActivity(InfoSubmitActivity.class).setup();
        InfoSubmitActivity activity = controller.get();
        server.await(() -> activity.findViewById(R.id.btn_more) != null);
        return activity;
    }

    @Test
    public void theCameraOpensOnTheFirstTapAfterTheGrant() throws Exception {
        InfoSubmitActivity activity = openAgentChat();
        activity.findViewById(R.id.btn_more).performClick();
        ((GridView) activity.findViewById(R.id.tool_box)).performItemClick(null, 1, 1);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));

        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent started;
        do {
            started = shadowOf(activity).getNextStartedActivity();
        } while (started != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.getAction()));
        assertNotNull("the camera opens", started);
    }

    /** The microphone: what it recorded is in the output file once the recording stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    @Config(shadows = Microphone.class)
    public void aHeldVoiceMessageIsRecordedSentAndPlayed() throws Exception {
        InfoSubmitActivity activity = openAgentChat();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.btn_voice).performClick();
        View hold = activity.findViewById(R.id.btn_hold_to_talk);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(1100);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        ListView list = (ListView) activity.findViewById(R.id.lv_msg);
        ChatMessage voice = (ChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals(ChatMessage.ITP_AUDIO, voice.getItp());
        server.await(() -> {
            List<ChatMessage> rows = ChatMsgDao.query(activity, voice.getTopicId(), 0, 10);
            return !rows.isEmpty() && rows.get(0).getSendState() == ChatMessage.STATE_SEND_SUCCESS;
        });

        final DataSource[] played = new DataSource[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played[0] = source;
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        row.getChildAt(1).performClick();
        assertTrue(voice.isVoicePlaying());
        assertEquals(DataSource.toDataSource(voice.getLocalFile()), played[0]);
    }

    @Test
    public void theRobotGreetsOffersQuestionsAndTheVisitorsLineWithEmojiIsSent() throws Exception {
        server = new SdkTestServer();
        server.company().robotState = 1;
        server.company().salutatories.add("Welcome!");
        server.company().hotQuestions.add("Where is my order?");
        assertTrue(server.init());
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

        activity.findViewById(R.id.btn_emoji).performClick();
        android.widget.GridView emoji = (android.widget.GridView) activity.findViewById(R.id.gv_emoji);
        emoji.performItemClick(null, 0, 0);
        ((EditText) activity.findViewById(R.id.et_input)).append(" hello");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals(3, list.getAdapter().getCount());
        List<ChatMessage> pending = ChatMsgDao.queryFailureMessageByNoSessionId(activity);
        assertEquals(1, pending.size());
        assertTrue(pending.get(0).getWds().contains("[1f600] hello"));
        assertEquals(ChatService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
