package com.brirador.social.mqtt.impl;

import java.util.List;

/**
 * A client of the MQTT layer: it owns the message types (its region) that LYTMQTTClient routes to
 * it, and receives the connection, message and send-result callbacks.
 */
public abstract class LYTMQProcessor {
    /**
     * Set once and returned as the same list, so later changes by the creator show in getRegion.
     */
    private final List<String> region;
    protected String topic;
    /**
     * QoS defaults to 2. Only the qos constructor changes it; the topic constructor keeps 2.
     */
    protected int qos = 2;
    protected String appkey;
    protected String companyCode;
    protected String userId;
    protected String secretKey;
    protected boolean heartbeat;

    public LYTMQProcessor(List<String> region) {
        this.region = region;
    }

    public LYTMQProcessor(List<String> region, String topic) {
        // Every constructor chains here, so no processor exists without its region.
        this(region);
        this.topic = topic;
    }

    /**
     * The qos given here has no effect on LYTTopicProcessor.getQos, which stays 2.
     */
    public LYTMQProcessor(List<String> region, int qos) {
        this(region);
        this.qos = qos;
    }

    /** The message types this processor handles. */
    public List<String> getRegion() {
        return region;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setHeartbeat(boolean heartbeat) {
        this.heartbeat = heartbeat;
    }

    /** Connects with the stored MQTT settings. */
    public abstract void initMQTT();

    public abstract void doConnected();

    public abstract void onMqttConnectionSuccess();

    public abstract void onMqttConnectionError(Throwable error);

    public abstract void onMqttUnusual();

    public abstract void onNetworkDisconnection();

    /** A chat message routed by its type. */
    public abstract void onReceiveMessage(String message);

    /** A CMD message, with the topic it came on. */
    public abstract void onReceiveMessage(String topic, String message);

    /** A stored, unacknowledged message: its key, topic and content. */
    public abstract void onPersistenceMessage(String key, String topic, String message);

    /**
     * The send result carries the message text together with the index and time it was given.
     */
    public abstract void onSendSuccesMessage(String message, long chatIndex, long sendTime);

    public abstract void onSendErrorMessage(String message);

    public abstract void onDeleteMessage(String messageId);

    public abstract void registerSuccess(LYTMQProcessor processor);

    public abstract void registerError(Throwable error);

    public abstract void unbundlingSuccess(LYTMQProcessor processor);

    public abstract void unbundlingError(Throwable error);
}
