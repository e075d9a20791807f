package com.brirador.social.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirador.social.mqtt.impl.LYTMQTTClientImpl;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

import io.moquette.broker.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The broker connection over the Android-side client, against a real MQTT broker on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LYTMQTTBrokerTest {
    private Server server;
    private int port;

    @Before
    public void startBroker() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        server = new Server();
        server.startServer(config);
    }

    @After
    public void stopBroker() {
        server.stopServer();
    }

    @Test
    public void connectsSubscribesAndReceivesWhatItPublishes() throws Exception {
        BlockingQueue<String> arrived = new ArrayBlockingQueue<>(4);
        LYTMQTTClientImpl client = (LYTMQTTClientImpl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{LYTMQTTClientImpl.class}, (proxy, method, args) -> {
                    if (method.getName().equals("processMessageArrived")) {
                        arrived.add(args[0] + " " + args[1]);
                    }
                    return null;
                });
        LYTMQTTBroker broker = new LYTMQTTBroker(RuntimeEnvironment.getApplication());
        broker.reqisterClient(client);
        broker.setMqttConnectConfig("tcp://127.0.0.1:" + port, "client1", "user", "password");
        broker.onMQTTConnect();
        // the broker's thread runs its delayed connect on the Android clock, which the test moves
        for (int i = 0; i < 100 && !broker.isConnected(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(broker.isConnected());

        broker.subscribeTopic(new LYTTopicProcessor("appkey/u1") {
            @Override public void onSubscribe(Throwable error) { }
            @Override public void onUnsubscribe(Throwable error) { }
            @Override public void onPublishMessage(MqttMessageReq messageReq, Throwable error) { }
            @Override public void onReceiveMessage(LYTTopicProcessor topicProcessor, String message) { }
        });
        Thread.sleep(500);
        broker.sendMessage(new MqttMessageReq("appkey/u1", "[[1001],[\"hi\"]]"));
        assertEquals("appkey/u1 [[1001],[\"hi\"]]", arrived.poll(10, TimeUnit.SECONDS));
    }
}
