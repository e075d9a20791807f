package com.brirador.cj;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.bean.msg.LYTMessage;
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
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Log in, send, log out through CJClient, against an MQTT broker and a token endpoint on this
 * machine: the token endpoint answers with the MQTT credentials encrypted under the token.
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
    public void loginConnectsWithTheDecryptedCredentialsThenMessagesGoOutAndLogoutLetsGo() throws Exception {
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
            server.subscribe("sdk_send", 2, (topic, message) -> sent.add(new String(message.getPayload(), StandardCharsets.UTF_8)));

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

            client.getChatManager().sendMessage(LYTMessage.createTxtSendMessage("hello", "u2"));
            String wire = null;
            for (int i = 0; i < 50 && wire == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                wire = sent.poll(100, TimeUnit.MILLISECONDS);
            }
            assertTrue(wire, wire != null && wire.startsWith("[[\"1001\"],") && wire.contains("\"u1\",\"u2\"") && wire.contains("\"hello\""));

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
