package com.brirador.cj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brirador.cj.listener.CJConnectListener;
import com.brirador.server.ImServer;
import com.brirador.social.manager.FreshMqttClient;

import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The IM tests' users: the IM server stand-in (app "ak", secret "secret") on the SDK's API host,
 * and SDK clients that log in to it, one at a time, as an app does.
 */
final class ImClients {
    private ImClients() {
    }

    /** starts the server on the API host's port and an MQTT port of its own, from a fresh MQTT client */
    static ImServer startServer() throws Exception {
        int mqttPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            mqttPort = socket.getLocalPort();
        }
        int httpPort = URI.create(System.getProperty("brirador.api.host", "http://127.0.0.1:8293")).getPort();
        ImServer server = new ImServer(httpPort, mqttPort).start();
        server.addApp("ak", "secret");
        FreshMqttClient.newProcess();
        return server;
    }

    static void stopServer(ImServer server) throws Exception {
        server.stop();
        FreshMqttClient.newProcess();
    }

    /** a client of app ak (with the init's function: 1 groups, 2 rooms) logged in and connected as userId */
    static CJClient logIn(String userId, int function) throws InterruptedException {
        CJClient client = new CJClient();
        client.iniCJClient(RuntimeEnvironment.getApplication(), "ak", "secret", "cc", function);
        AtomicBoolean loggedIn = new AtomicBoolean(), connected = new AtomicBoolean();
        client.getUserManager().addCJConnectListener(new CJConnectListener() {
            @Override public void onMqttConnectionSuccess() { connected.set(true); }
            @Override public void onMqttConnectionError(Throwable throwable) { }
        });
        client.getUserManager().login(userId).listener(listener(loggedIn));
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
            @Override public void onError(Throwable throwable) { throwable.printStackTrace(); }
        };
    }

    /** runs the main looper (HTTP answers, listeners) and the MQTT thread's delayed connect until done */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
