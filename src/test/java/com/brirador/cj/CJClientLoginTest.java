package com.brirador.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.social.manager.LYTMQTTClient;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import okhttp3.HttpUrl;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Log in, send, have the send acknowledged, receive, log out through CJClient, against an MQTT
 * broker and a token endpoint on this machine; the token endpoint answers with the MQTT
 * credentials encrypted under the token, and the test plays the IM server on the broker.
 */
@RunWith(RobolectricTestRunner.class)
public class CJClientLoginTest {
    private static final String TOKEN = "0123456789abcdef-rest-of-token";

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(TOKEN.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
    public void loginConnectsWithTheDecryptedCredentialsThenMessagesGoBothWaysAndLogoutLetsGo() throws Exception {
        int mqttPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(mqttPort));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        broker.startServer(config);
        String credentials = "{\"token\":\"" + TOKEN + "\",\"host\":\"127.0.0.1\",\"port\":\"" + mqttPort
                + "\",\"clientId\":\"c1\",\"userName\":\"" + encrypt("user") + "\",\"password\":\"" + encrypt("secret") + "\"}";
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", HttpUrl.get(ApiModule.API_HOST).port()), 0);
        api.createContext("/", exchange -> {
            String data = exchange.getRequestURI().getPath().endsWith("/getTokenV3") ? credentials : "[]";
            byte[] body = ("{\"errorCode\":0,\"errorMsg\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        MqttClient server = new MqttClient("tcp://127.0.0.1:" + mqttPort, "server", null);
        BlockingQueue<String> sent = new LinkedBlockingQueue<>();
        try {
            server.connect();
            server.subscribe("sdk_send", 1, (topic, message) -> sent.add(new String(message.getPayload(), StandardCharsets.UTF_8)));

            CJClient client = new CJClient();
            client.iniCJClient(RuntimeEnvironment.getApplication(), "appkey", "appsecret", "c1", 1);
            final boolean[] loggedIn = new boolean[1];
            final Throwable[] error = new Throwable[1];
            client.getUserManager().login("u1").listener(new LYTResponseListener() {
                @Override public void onSuccess() { loggedIn[0] = true; }
                @Override public void onError(Throwable e) { error[0] = e; }
            });
            await(() -> loggedIn[0] && LYTMQTTClient.get().isConnected() || error[0] != null);
            assertNull(error[0]);
            assertTrue(LYTMQTTClient.get().isConnected());

            BlockingQueue<String> heard = new LinkedBlockingQueue<>();
            client.getChatManager().addMessageListener(new LYTMessageListener() {
                @Override public void onMessageReceived(LYTMessage message) { heard.add("received " + ((LYTTextMessageBody) message.getBody()).getText()); }
                @Override public void onMessageChanged(LYTMessage message, int sendState) { heard.add("changed " + message.getMessageId() + " " + sendState); }
            });
            LYTMessage hello = LYTMessage.createTxtSendMessage("hello", "u2");
            client.getChatManager().sendMessage(hello);
            String wire = null;
            for (int i = 0; i < 50 && wire == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                wire = sent.poll(100, TimeUnit.MILLISECONDS);
            }
            assertTrue(wire, wire != null && wire.startsWith("[[\"1001\"],") && wire.contains("\"u1\",\"u2\"") && wire.contains("\"hello\""));

            // the server acknowledges the send, then u2 answers
            String session = LYTClient.createSessionId("u1", "u2");
            server.publish("appkey/u1", ("[[1000],[\"" + hello.getMessageId() + "\",\"" + session + "\",5,1000]]").getBytes(StandardCharsets.UTF_8), 1, false);
            server.publish("appkey/u1", ("[[\"1001\"],[0,0,0,0,\"m9\",\"appkey\",\"u2\",\"u1\",\"" + session
                    + "\",6,2000,\"hi back\",\"\"]]").getBytes(StandardCharsets.UTF_8), 1, false);
            List<String> events = new ArrayList<>();
            String acknowledged = "changed " + hello.getMessageId() + " " + CJBaseChatManager.SendState.SEND_SUCCESS.ordinal();
            for (int i = 0; i < 50 && !(events.contains(acknowledged) && events.contains("received hi back")); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                heard.drainTo(events);
                Thread.sleep(100);
            }
            assertTrue(events.toString(), events.contains(acknowledged));
            assertTrue(events.toString(), events.contains("received hi back"));
            assertEquals(1, client.getChatManager().getUnreadMessagesCountBySessoinId(session));

            final boolean[] loggedOut = new boolean[1];
            client.getUserManager().loginOut("u1").listener(new LYTResponseListener() {
                @Override public void onSuccess() { loggedOut[0] = true; }
                @Override public void onError(Throwable e) { error[0] = e; }
            });
            await(() -> loggedOut[0] || error[0] != null);
            assertTrue(loggedOut[0]);
        } finally {
            if (server.isConnected()) {
                server.disconnect();
            }
            api.stop(0);
            broker.stopServer();
        }
    }
}
