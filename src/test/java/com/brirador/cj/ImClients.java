package com.brirador.cj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.listener.CJConnectListener;
import com.brirador.server.ImServer;
import com.brirador.social.manager.FreshMqttClient;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The IM tests' users: the IM server stand-in (app "ak", secret "secret") on the SDK's API host,
 * and SDK clients that log in to it, one at a time, as an app does.
 */
final class ImClients {
    /**
     * Only static helpers; never instantiated.
     */
    private ImClients() {
    }

    /**
     * The server on the API host's port and an MQTT port of its own, started before each test from
     * a fresh MQTT client and stopped after it.
     */
    static final class Server extends ExternalResource {
        /**
         * Package-private so tests can read server state directly, as the push test does.
         */
        ImServer server;

        @Override
        protected void before() throws Exception {
            // Port 0 lets the OS pick a free port; the socket is closed so ImServer can bind that
            // port.
            int mqttPort;
            try (ServerSocket socket = new ServerSocket(0)) {
                mqttPort = socket.getLocalPort();
            }
            // The same property and default as ApiModule's host, so the SDK's HTTP calls reach
            // this server.
            int httpPort = URI.create(System.getProperty("brirador.api.host", "http://127.0.0.1:8293")).getPort();
            server = new ImServer(httpPort, mqttPort).start();
            // Must match the appkey and secret passed to iniCJClient in logIn.
            server.addApp("ak", "secret");
            // Called both before and after a test, so no test sees MQTT client state left by
            // another.
            FreshMqttClient.newProcess();
        }

        @Override
        protected void after() {
            server.stop();
            try {
                FreshMqttClient.newProcess();
            } catch (Exception e) {
                // after() cannot throw checked exceptions, so the failure is wrapped.
                throw new IllegalStateException(e);
            }
        }
    }

    /** a client of app ak (with the init's function: 1 groups, 2 rooms) logged in and connected as userId */
    static CJClient logIn(String userId, int function) throws InterruptedException {
        CJClient client = new CJClient();
        // "cc" is the company code, which ends up in request paths as v1/cc/ak.
        client.iniCJClient(RuntimeEnvironment.getApplication(), "ak", "secret", "cc", function);
        AtomicBoolean loggedIn = new AtomicBoolean(), connected = new AtomicBoolean();
        // Registered before login so the connection success cannot be missed.
        client.getUserManager().addCJConnectListener(new CJConnectListener() {
            @Override public void onMqttConnectionSuccess() { connected.set(true); }
            // Errors are ignored here; the waitFor timeout fails the test instead.
            @Override public void onMqttConnectionError(Throwable throwable) { }
        });
        client.getUserManager().login(userId).listener(listener(loggedIn));
        // Both the HTTP login answer and the MQTT connection are needed before messages can flow.
        waitFor(() -> loggedIn.get() && connected.get());
        return client;
    }

    static void logOut(CJClient client, String userId) throws InterruptedException {
        AtomicBoolean out = new AtomicBoolean();
        client.getUserManager().loginOut(userId).listener(listener(out));
        waitFor(out::get);
    }

    static LYTResponseListener listener(AtomicBoolean done) {
        return new LYTResponseListener() {
            @Override public void onSuccess() { done.set(true); }
            // An error is only printed; the waiting caller then fails by timeout.
            @Override public void onError(Throwable throwable) { throwable.printStackTrace(); }
        };
    }

    /** the first message the client keeps with chatId (a user, or a group or room by chatType), once there is one */
    static LYTMessage firstMessage(CJClient client, int chatType, String chatId) throws InterruptedException {
        // The first call only tests for presence; the list is fetched again to return its head.
        waitFor(() -> !client.getChatManager().synLocalMessage(chatType, 8, chatId, 0, 20, true).isEmpty());
        return client.getChatManager().synLocalMessage(chatType, 8, chatId, 0, 20, true).get(0);
    }

    /** waits until the server's receipt marks the client's first message with chatId sent */
    static void awaitSent(CJClient client, int chatType, String chatId) throws InterruptedException {
        waitFor(() -> {
            List<LYTMessage> sent = client.getChatManager().synLocalMessage(chatType, 8, chatId, 0, 20, true);
            return !sent.isEmpty() && sent.get(0).getSendState() == CJBaseChatManager.SendState.SEND_SUCCESS.ordinal();
        });
    }

    /**
     * What a request's listener hears, handed to request: the value, or true for a done request
     * that answers none; an error fails the test.
     */
    @SuppressWarnings("unchecked")
    static <T> T ask(Consumer<Answer<T>> request) throws InterruptedException {
        // The request must register answer as its listener, or ask times out.
        Answer<T> answer = new Answer<>();
        request.accept(answer);
        waitFor(() -> answer.heard.get() != null);
        // Rethrown as AssertionError so the test fails with the request's cause.
        if (answer.heard.get() instanceof Throwable) throw new AssertionError((Throwable) answer.heard.get());
        return (T) answer.heard.get();
    }

    static final class Answer<T> implements LYTValueListener<T>, LYTResponseListener {
        private final AtomicReference<Object> heard = new AtomicReference<>();

        /**
         * Null in heard means "nothing heard yet", so a null value is stored as TRUE to end the
         * wait.
         */
        @Override public void onSuccess(T value) { heard.set(value == null ? Boolean.TRUE : value); }
        @Override public void onSuccess() { heard.set(Boolean.TRUE); }
        @Override public void onError(Throwable error) { heard.set(error); }
    }

    /** runs the main looper (HTTP answers, listeners) and the MQTT thread's delayed connect until done */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 100 ms looper time plus 50 ms real sleep: about 15 s real time and
        // 30 s looper time before failing.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // idleFor only advances the main looper; the real sleep gives other threads, such as
            // MQTT, time to run.
            Thread.sleep(50);
        }
        // A final check, so a timeout fails the test instead of returning silently.
        assertTrue(done.getAsBoolean());
    }
}
