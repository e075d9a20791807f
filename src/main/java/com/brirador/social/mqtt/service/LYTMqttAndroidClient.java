package com.brirador.social.mqtt.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * The app's MQTT client, run in the app's process over Paho's MqttAsyncClient. Paho fixes a
 * client's id when it is made, so the client is made on first use and made anew after
 * setClientId changes the id. Its calls and callbacks run on Paho's threads, in the process of
 * the given context.
 */
public class LYTMqttAndroidClient {
    private final String serverUri;
    private final MqttClientPersistence persistence;
    private String clientId;
    private MqttCallback callback;
    private MqttAsyncClient client;

    /**
     * The client is not made here. The first call that needs it creates it with the id and
     * persistence stored now.
     */
    public LYTMqttAndroidClient(Context context, String serverUri, String clientId, MqttClientPersistence persistence) {
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.persistence = persistence;
    }

    public synchronized void setClientId(String clientId) {
        // clientId must not be null. An equal id keeps the current client and its connection.
        if (!clientId.equals(this.clientId)) {
            // The old client is closed first because its id cannot change. The next call then
            // makes a client with the new id.
            close();
            this.clientId = clientId;
        }
    }

    public synchronized void setCallback(MqttCallback callback) {
        // The callback is stored so a client made later receives it, and is also applied now to a
        // live client.
        this.callback = callback;
        if (client != null) {
            client.setCallback(callback);
        }
    }

    /**
     * Synchronized so two threads cannot each create a client for the same id.
     */
    private synchronized MqttAsyncClient client() throws MqttException {
        if (client == null) {
            client = new MqttAsyncClient(serverUri, clientId, persistence);
            if (callback != null) {
                client.setCallback(callback);
            }
        }
        return client;
    }

    public IMqttToken connect(MqttConnectOptions options) throws MqttException {
        return client().connect(options);
    }

    /**
     * Does not create a client. Before first use, or after close, it reports false.
     */
    public synchronized boolean isConnected() {
        return client != null && client.isConnected();
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message) throws MqttException {
        return client().publish(topic, message);
    }

    public IMqttToken subscribe(String topic, int qos, Object userContext, IMqttActionListener listener) throws MqttException {
        return client().subscribe(topic, qos, userContext, listener);
    }

    public IMqttToken unsubscribe(String topic, Object userContext, IMqttActionListener listener) throws MqttException {
        return client().unsubscribe(topic, userContext, listener);
    }

    public synchronized void setBufferOpts(DisconnectedBufferOptions options) {
        // Applies only to an existing client. A client made afterwards, or after close, starts
        // without these options.
        if (client != null) {
            client.setBufferOpts(options);
        }
    }

    /** Drops the connection and releases the client; the next call makes a new one. */
    public synchronized void close() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                // Quiesce time 0 and up to 1000 ms for the disconnect, so close never waits on
                // in-flight work.
                client.disconnectForcibly(0, 1000);
            }
            // Forced close, so pending work does not keep the client from closing.
            client.close(true);
        } catch (MqttException e) {
            e.printStackTrace();
        }
        // Cleared even when closing threw, so the next call always makes a fresh client.
        client = null;
    }
}
