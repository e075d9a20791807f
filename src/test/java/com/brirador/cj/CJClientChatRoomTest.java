package com.brirador.cj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.listener.CJChatRoomListener;
import com.brirador.social.manager.FreshMqttClient;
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
import java.util.List;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A chat room's add-member push (type 2203) reaches the app's chat room listener through
 * CJSessionManager.onAddMemberFromChatRoom. The test plays the server: a token endpoint on the
 * SDK's API host and an MQTT broker on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CJClientChatRoomTest {
    private static final String TOKEN = "0123456789abcdef-rest-of-token";

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(TOKEN.substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    @Test
    public void newMembersOfAChatRoomReachTheChatRoomListener() throws Exception {
        // the SDK keeps one MQTT client a process: start from a fresh one
        FreshMqttClient.newProcess();
        int mqttPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(mqttPort));
        config.setProperty("websocket_port", "disabled");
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
        BlockingQueue<String> offlineRequests = new LinkedBlockingQueue<>();
        try {
            server.connect();
            server.subscribe("sdk_user", 1, (topic, message) -> offlineRequests.add(new String(message.getPayload(), StandardCharsets.UTF_8)));
            CJClient client = new CJClient();
            client.iniCJClient(RuntimeEnvironment.getApplication(), "appkey", "appsecret", "c1", 1);
            final boolean[] loggedIn = new boolean[1];
            client.getUserManager().login("u1").listener(new LYTResponseListener() {
                @Override public void onSuccess() { loggedIn[0] = true; }
                @Override public void onError(Throwable e) { }
            });
            BlockingQueue<String> heard = new LinkedBlockingQueue<>();
            client.getChatRoomManeger().addChatRoomlListener(new CJChatRoomListener() {
                @Override public void onAddMembersToChatRoom(String roomId, List<LYTChatMember> members) { heard.add(roomId + " " + members.get(0).userId); }
            });
            // once connected the SDK subscribes its topics, then asks for its offline messages
            String offlineRequest = null;
            for (int i = 0; i < 150 && !(loggedIn[0] && offlineRequest != null); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                offlineRequest = offlineRequest != null ? offlineRequest : offlineRequests.poll(100, TimeUnit.MILLISECONDS);
            }
            assertTrue(loggedIn[0] && offlineRequest != null);

            server.publish("appkey/u1", "[[\"2203\"],[\"room1\",\"3\",\"{\\\"members\\\":[{\\\"userId\\\":\\\"u9\\\"}]}\"]]"
                    .getBytes(StandardCharsets.UTF_8), 1, false);
            String joined = null;
            for (int i = 0; i < 100 && joined == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                joined = heard.poll(100, TimeUnit.MILLISECONDS);
            }
            assertEquals("room1 u9", joined);

            final boolean[] loggedOut = new boolean[1];
            client.getUserManager().loginOut("u1").listener(new LYTResponseListener() {
                @Override public void onSuccess() { loggedOut[0] = true; }
                @Override public void onError(Throwable e) { }
            });
            for (int i = 0; i < 100 && !loggedOut[0]; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            assertTrue(loggedOut[0]);
        } finally {
            if (server.isConnected()) {
                server.disconnect();
            }
            api.stop(0);
            broker.stopServer();
            FreshMqttClient.newProcess();
        }
    }
}
