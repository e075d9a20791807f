package com.dortevo.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZCMDMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.bean.msg.LYTZMessageBody;
import com.brirador.cj.bean.msg.LYTZTextMessageBody;
import com.dortevo.sdk.EventBusBean.NoticeBean;
import com.dortevo.sdk.SdkTestServer;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.util.ContextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private ChatService service;

    @Subscribe
    public void onEvent(NoticeBean notice) {
        events.add(notice.getBuilder().toString());
    }

    @Subscribe
    public void onEvent(ChatMessage msg) {
        events.add(msg);
    }

    @Before
    public void listen() {
        ContextHolder.get().setContext(app);
        RequestParams.init(app, "c1", "a1", "p1");
        RequestParams.setSessionId("s1");
        ChatMsgDao.deleteAll(app);
        ChatSdkHub.getInstance().iniCJClient(app, "a1", "secret", "c1", 0);
        service = Robolectric.buildService(ChatService.class).create().get();
        service.registListener();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        ChatService.unRegistListener();
        RequestParams.clearSessionData();
        // the IM client's processor stays registered with the shared MQTT client; other tests need it gone
        java.lang.reflect.Field processor = com.brirador.cj.BaseClient.class.getDeclaredField("baseProcessor");
        processor.setAccessible(true);
        com.brirador.social.manager.LYTMQTTClient.get().cancelClient((com.brirador.social.mqtt.impl.LYTMQProcessor) processor.get(ChatSdkHub.getInstance()));
    }

    private static LYTMessage message(LYTZMessageBody body, long chatIndex) {
        LYTZMessage m = new LYTZMessage();
        m.setMsgId("m" + chatIndex);
        m.setConversationId("s1");
        m.setChatIndex(chatIndex);
        m.addBody(body);
        return new LYTMessage(m);
    }

    private void await(int count) throws InterruptedException {
        for (int i = 0; i < 500 && events.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void theQueueCommandTellsHowManyWaitAhead() throws Exception {
        String cmd = "{\"itp\":\"-3\",\"wds\":\"[\\\"a\\\",\\\"b\\\",\\\"s1\\\"]\"}";
        ChatService.lytMessageListener.onCmdMessageReceived("s1", message(new LYTZCMDMessageBody(cmd, "queue"), 1));
        assertEquals(2, RequestParams.getWaitIndex());
        assertEquals(1, events.size());
        assertTrue(((String) events.get(0)).contains("2"));
    }

    @Test
    public void aPictureIsUploadedThenSentAndAVoiceMessageIsFetched() throws Exception {
        SdkTestServer server = new SdkTestServer();
        try {
            RequestParams.setSessionId("s1");
            java.io.File picture = new java.io.File(app.getCacheDir(), "p.png");
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(900, 1300, android.graphics.Bitmap.Config.ARGB_8888);
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            ChatMessage sent = com.dortevo.sdk.sdkinfo.SdkRunningClient.getInstance().sendImageMessage(picture.getPath(), 1);
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
            final String[] src = new String[1];
            server.await(() -> {
                List<ChatMessage> rows = ChatMsgDao.query(app, sent.getTopicId(), 0, 10);
                src[0] = rows.isEmpty() ? null : rows.get(0).getSrc();
                return src[0] != null;
            });
            assertTrue(src[0].startsWith("http://127.0.0.1:" + server.server.port() + "/files/"));

            ChatService.requestDownload(app, src[0], false);
            service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
            java.io.File audio = RequestParams.getAudioFile(app, src[0]);
            server.await(audio::exists);
            assertTrue(audio.length() > 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void anAgentsMessageIsStoredAndShown() throws Exception {
        String text = "{\"itp\":0,\"curcs\":5,\"wds\":\"hello visitor\",\"seId\":\"s1\"}";
        ChatService.lytMessageListener.onMessageReceived(message(new LYTZTextMessageBody(text), 7));
        Intent received = shadowOf(app).getNextStartedService();
        service.onStartCommand(received, 0, 1);
        await(1);

        ChatMessage shown = (ChatMessage) events.get(events.size() - 1);
        assertEquals("hello visitor", shown.getWds());
        assertEquals("7", shown.getChatId());
        List<ChatMessage> stored = ChatMsgDao.query(app, RequestParams.getChatConfig().getTopicId(), 0, 10);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).isFromCustomer());
    }
}
