package com.brirador.social.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.brirador.social.manager.persist.WireMessage;
import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LYTMQTTClientTest {

    /** Records what the MQTT layer hands a processor. */
    static class Recorder extends LYTMQProcessor {
        String received;
        String sent;
        int unusual;

        Recorder(List<String> region) {
            super(region);
        }

        @Override public void onReceiveMessage(String message) { received = message; }
        @Override public void onSendSuccesMessage(String message, long chatIndex, long sendTime) { sent = message + "/" + chatIndex + "/" + sendTime; }
        @Override public void initMQTT() { }
        @Override public void doConnected() { }
        @Override public void onMqttConnectionSuccess() { }
        @Override public void onMqttConnectionError(Throwable error) { }
        @Override public void onMqttUnusual() { unusual++; }
        @Override public void onNetworkDisconnection() { }
        @Override public void onReceiveMessage(String topic, String message) { }
        @Override public void onPersistenceMessage(String key, String topic, String message) { }
        @Override public void onSendErrorMessage(String message) { }
        @Override public void onDeleteMessage(String messageId) { }
        @Override public void registerSuccess(LYTMQProcessor processor) { }
        @Override public void registerError(Throwable error) { }
        @Override public void unbundlingSuccess(LYTMQProcessor processor) { }
        @Override public void unbundlingError(Throwable error) { }
    }

    @Test
    public void messagesGoToTheProcessorOfTheirTypeAndAReceiptConfirmsAStoredSendOnce() {
        Context context = RuntimeEnvironment.getApplication();
        LYTMQTTClient client = LYTMQTTClient.get();
        client.init(context).setLYTMqttDefaultFilePersistence(new File(context.getFilesDir(), "mqtt_message").getAbsolutePath());
        Recorder chat = new Recorder(List.of("1001", "1002"));
        chat.setSecretKey("k1");
        Recorder other = new Recorder(List.of("3800"));
        other.setSecretKey("k2");
        client.registerClient(chat, new HashSet<>());
        client.registerClient(other, new HashSet<>());

        String message = "[[1001],[0,2,0,0,\"m1\",\"app\",\"u1\",\"u2\",\"s1\",0,123,\"hi\",\"\"]]";
        client.postMessage("app/u2", message, null, true);
        assertEquals(message, chat.received);
        assertNull(other.received);

        // sent while offline: kept under its message id until the server's receipt comes
        client.sendMessage("sdk_send", message, GsonUtils.toJsonString(new WireMessage("k1", message, "sdk_send")), true);
        String receipt = "[[1000],[\"m1\",\"s1\",7,456]]";
        client.postMessage("app/u1", receipt, null, true);
        assertEquals(message + "/7/456", chat.sent);

        chat.sent = null;
        client.postMessage("app/u1", receipt, null, true);
        assertNull(chat.sent);
        client.cancelClient(chat);
        client.cancelClient(other);
    }

    @Test
    public void aSecondInitStillHandsEachBroadcastToAProcessorOnce() throws Exception {
        FreshMqttClient.newProcess();
        Context context = RuntimeEnvironment.getApplication();
        LYTMQTTClient client = LYTMQTTClient.get();
        client.init(context);
        client.init(context);
        Recorder chat = new Recorder(List.of("1001"));
        client.registerClient(chat, new HashSet<>());
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("MQTTUNUSUAL"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chat.unusual);
        client.cancelClient(chat);
        FreshMqttClient.newProcess();
    }
}
