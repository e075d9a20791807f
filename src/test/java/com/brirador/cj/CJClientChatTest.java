package com.brirador.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.SessoinListInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.listener.CJConnectListener;
import com.brirador.server.ImServer;
import com.brirador.social.manager.FreshMqttClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Two users of the IM SDK against the IM server stand-in: log in, send a text, receive it, list the sessions. */
@RunWith(RobolectricTestRunner.class)
public class CJClientChatTest {
    private ImServer server;

    @Before
    public void startServer() throws Exception {
        int mqttPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        int httpPort = URI.create(System.getProperty("brirador.api.host", "http://127.0.0.1:8293")).getPort();
        server = new ImServer(httpPort, mqttPort).start();
        server.addApp("ak", "secret");
        FreshMqttClient.newProcess();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        FreshMqttClient.newProcess();
    }

    @Test
    public void aTextSentToAnOfflineUserIsAcknowledgedAndReachesTheirStoreAndSessionListWhenTheyLogIn() throws Exception {
        CJClient alice = logIn("alice");
        alice.getChatManager().sendMessage(LYTMessage.createTxtSendMessage("hello bob", "bob"));
        // the server's receipt gives the sent message its place in the session
        waitFor(() -> {
            List<LYTMessage> sent = alice.getChatManager().synLocalMessage(0, 8, "bob", 0, 20, true);
            return sent.size() == 1 && sent.get(0).getChatIndex() == 1
                    && sent.get(0).getSendState() == CJBaseChatManager.SendState.SEND_SUCCESS.ordinal();
        });
        logOut(alice, "alice");

        CJClient bob = logIn("bob");
        waitFor(() -> !bob.getChatManager().synLocalMessage(0, 8, "alice", 0, 20, true).isEmpty());
        LYTMessage received = bob.getChatManager().synLocalMessage(0, 8, "alice", 0, 20, true).get(0);
        assertEquals("alice", received.getFrom());
        assertEquals("hello bob", ((LYTTextMessageBody) received.getBody()).getText());
        assertEquals(1, received.getChatIndex());
        assertEquals(1, bob.getChatManager().getUnreadMessagesCountBySessoinId(received.conversationId()));

        // the server's session list replaces the local session row with the conversation's last message
        AtomicBoolean listed = new AtomicBoolean();
        bob.getChatManager().getSessionList().listener(new LYTValueListener<SessoinListInfo>() {
            @Override public void onSuccess(SessoinListInfo value) { listed.set(true); }
            @Override public void onError(Throwable throwable) { throwable.printStackTrace(); }
        });
        waitFor(listed::get);
        LYTMessage last = bob.getChatManager().getSimpleLocalSession(0, "alice").getLytMessage();
        assertEquals("hello bob", ((LYTTextMessageBody) last.getBody()).getText());
        logOut(bob, "bob");
    }

    private CJClient logIn(String userId) throws InterruptedException {
        CJClient client = new CJClient();
        client.iniCJClient(RuntimeEnvironment.getApplication(), "ak", "secret", "cc", 0);
        AtomicBoolean loggedIn = new AtomicBoolean(), connected = new AtomicBoolean();
        client.getUserManager().addCJConnectListener(new CJConnectListener() {
            @Override public void onMqttConnectionSuccess() { connected.set(true); }
            @Override public void onMqttConnectionError(Throwable throwable) { }
        });
        client.getUserManager().login(userId).listener(listener(loggedIn));
        waitFor(() -> loggedIn.get() && connected.get());
        return client;
    }

    private static void logOut(CJClient client, String userId) throws InterruptedException {
        AtomicBoolean out = new AtomicBoolean();
        client.getUserManager().loginOut(userId).listener(listener(out));
        waitFor(out::get);
    }

    private static LYTResponseListener listener(AtomicBoolean done) {
        return new LYTResponseListener() {
            @Override public void onSuccess() { done.set(true); }
            @Override public void onError(Throwable throwable) { throwable.printStackTrace(); }
        };
    }

    /** runs the main looper (HTTP answers, listeners) and the MQTT thread's delayed connect until done */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
