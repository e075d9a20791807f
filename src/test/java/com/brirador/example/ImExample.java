package com.brirador.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brirador.cj.CJClient;
import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.LYTValueListener;
import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.SessoinListInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.listener.CJConnectListener;
import com.brirador.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * An example of the IM SDK as an app uses it, run under Robolectric against the IM server
 * stand-in (README: IM SDK). Two users of app "demo" log in in turn, as the SDK keeps one
 * connection a process: alice sends bob two messages; bob logs in, receives them and prints his
 * session list with its unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class ImExample {

    @Test
    public void run() throws Exception {
        // Binding port 0 lets the system pick a free port for MQTT. The socket is closed at once
        // so the IM server can bind that port itself.
        int mqttPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        // The HTTP port comes from the host in brirador.api.host, which falls back to 8293 when
        // the property is unset. A host written without a port gives -1 here.
        int httpPort = URI.create(System.getProperty("brirador.api.host", "http://127.0.0.1:8293")).getPort();
        // The server must be started before any client logs in.
        ImServer server = new ImServer(httpPort, mqttPort).start();
        // These must be the same app key and secret that logIn passes to iniCJClient.
        server.addApp("demo", "demo-secret");
        // The finally block stops the server even when a pump times out.
        try {
            CJClient alice = logIn("alice");
            for (String text : new String[] {"Hello Bob", "Lunch at noon?"}) {
                // Sending only queues the message. The pump below waits for the server's receipt
                // before the next text goes out.
                alice.getChatManager().sendMessage(LYTMessage.createTxtSendMessage(text, "bob"));
                // the server's receipt marks it sent, and gives it its place in the conversation
                pump(() -> alice.getChatManager().synLocalMessage(0, 8, "bob", 0, 20, true).stream()
                        .anyMatch(m -> text.equals(((LYTTextMessageBody) m.getBody()).getText())
                                && m.getSendState() == CJBaseChatManager.SendState.SEND_SUCCESS.ordinal()));
                System.out.println("alice sent bob: " + text);
            }
            // Alice logs out before bob logs in, because only one connection exists per process.
            logOut(alice, "alice");

            // The listener adds to this list while pump reads its size here, so it has to be a
            // thread-safe list.
            List<LYTMessage> received = new CopyOnWriteArrayList<>();
            // Bob was offline for both sends, so the two messages may arrive through either
            // listener callback.
            CJClient bob = logIn("bob", received);
            pump(() -> received.size() == 2);
            for (LYTMessage message : received) {
                System.out.println("bob received from " + message.getFrom() + ": " + ((LYTTextMessageBody) message.getBody()).getText());
            }
            AtomicReference<SessoinListInfo> sessions = new AtomicReference<>();
            // The session list is delivered asynchronously through the listener, so sessions stays
            // null until it answers.
            bob.getChatManager().getSessionList().listener(new LYTValueListener<SessoinListInfo>() {
                @Override public void onSuccess(SessoinListInfo value) { sessions.set(value); }
                @Override public void onError(Throwable error) { error.printStackTrace(); }
            });
            pump(() -> sessions.get() != null);
            // getCount is the unread total over all sessions. getMsgCount below is the unread
            // count of one session.
            System.out.println("bob's sessions, " + sessions.get().getCount() + " unread:");
            for (LYTSessoinList session : sessions.get().getLytSessoinLists()) {
                LYTMessage last = session.getLytMessage();
                System.out.println("  with " + last.getFrom() + ", " + session.getMsgCount() + " unread, last: "
                        + ((LYTTextMessageBody) last.getBody()).getText());
            }
            logOut(bob, "bob");
        } finally {
            server.stop();
        }
    }

    /**
     * Logs in as userId and returns once both the login answer and the MQTT connection are in.
     */
    private static CJClient logIn(String userId, List<LYTMessage> received) {
        Application app = RuntimeEnvironment.getApplication();
        CJClient client = new CJClient();
        client.iniCJClient(app, "demo", "demo-secret", "example", 0);
        // The listener is registered before login so that messages delivered as the connection
        // opens are not lost.
        client.getChatManager().addMessageListener(new LYTMessageListener() {
            @Override public void onMessageReceived(LYTMessage message) { received.add(message); }
            @Override public void onChatOffLineMessage(LYTMessage message) { received.add(message); }
        });
        // Login success alone is not enough: messages flow only after the MQTT connection reports
        // success.
        AtomicBoolean done = new AtomicBoolean(), connected = new AtomicBoolean();
        client.getUserManager().addCJConnectListener(new CJConnectListener() {
            @Override public void onMqttConnectionSuccess() { connected.set(true); }
            @Override public void onMqttConnectionError(Throwable error) { error.printStackTrace(); }
        });
        client.getUserManager().login(userId).listener(whenDone(done));
        // If either error callback fires, its flag never sets and pump throws after its time
        // limit.
        pump(() -> done.get() && connected.get());
        System.out.println(userId + " logged in");
        return client;
    }

    /**
     * Used by senders; anything this client receives is collected and then ignored.
     */
    private static CJClient logIn(String userId) {
        return logIn(userId, new CopyOnWriteArrayList<>());
    }

    private static void logOut(CJClient client, String userId) {
        AtomicBoolean done = new AtomicBoolean();
        client.getUserManager().loginOut(userId).listener(whenDone(done));
        pump(done::get);
    }

    /**
     * Sets done only on success. Errors are printed, so a failed call ends as a pump timeout.
     */
    private static LYTResponseListener whenDone(AtomicBoolean done) {
        return new LYTResponseListener() {
            @Override public void onSuccess() { done.set(true); }
            @Override public void onError(Throwable error) { error.printStackTrace(); }
        };
    }

    /** runs the app's main thread, where the SDK answers, until done (at most 15 s) */
    private static void pump(BooleanSupplier done) {
        // Runs at most 150 rounds. Each round advances the main looper 100 ms and sleeps 50 ms of
        // real time so other threads can answer.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the method returns without the timeout check
                // below.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // This check runs once more after the loop, so an answer that arrived during the last
        // round still counts.
        if (!done.getAsBoolean()) throw new IllegalStateException("no answer in time");
    }
}
