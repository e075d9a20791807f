package com.brirador.social.manager;

import android.content.BroadcastReceiver;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;

import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.service.LYTMqttAndroidClient;

import java.lang.reflect.Field;

/**
 * The IM SDK keeps one MQTT client a process, and tests share this JVM. A test that logs in
 * starts from, and leaves, a fresh one: the client it drops keeps no processor, no receiver of
 * the connection broadcasts (the support library's LocalBroadcastManager outlives a test, so a
 * dropped client would still hear the next test's connection and hand its old processors on to
 * the new client) and no connection of its own.
 */
public final class FreshMqttClient {
    private FreshMqttClient() {
    }

    /**
     * Tears down in this order: processors, then the broadcast receiver, then the broker thread
     * and connection. The singleton is cleared last. Each check on null allows for a client that
     * never got that far.
     */
    public static void newProcess() throws Exception {
        // The fields are read by reflection, so these names must match the fields declared on
        // LYTMQTTClient.
        LYTMQTTClient old = (LYTMQTTClient) field(LYTMQTTClient.class, "mInstance").get(null);
        if (old != null) {
            LYTRegioImpl processors = (LYTRegioImpl) field(LYTMQTTClient.class, "lytRegio").get(old);
            if (processors != null) {
                for (LYTMQProcessor processor : processors.getRegionList()) {
                    processors.cancelClient(processor);
                }
            }
            BroadcastReceiver receiver = (BroadcastReceiver) field(LYTMQTTClient.class, "localReceiver").get(old);
            LocalBroadcastManager broadcasts = (LocalBroadcastManager) field(LYTMQTTClient.class, "localBroadcastManager").get(old);
            if (receiver != null && broadcasts != null) {
                broadcasts.unregisterReceiver(receiver);
            }
            LYTMQTTBroker broker = old.lytmqttBroker;
            if (broker != null) {
                ((HandlerThread) field(LYTMQTTBroker.class, "mHandlerThread").get(broker)).quit();
                LYTMqttAndroidClient connection = (LYTMqttAndroidClient) field(LYTMQTTBroker.class, "mqttAndroidClient").get(broker);
                if (connection != null) {
                    connection.close();
                }
            }
        }
        // The field is cleared even when there was no old client, so a test never reaches the
        // dropped instance.
        field(LYTMQTTClient.class, "mInstance").set(null, null);
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, not inherited ones. A
     * renamed field throws NoSuchFieldException.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
