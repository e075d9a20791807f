package com.brirador.social.mqtt.impl;

import com.brirador.social.mqtt.req.MqttMessageReq;

/**
 * One MQTT topic and its callbacks; the broker subscribes it at QoS 2.
 */
public abstract class LYTTopicProcessor {
    private final String topic;

    public LYTTopicProcessor(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Returns 2 regardless of any processor's qos. A subclass overrides this to subscribe at
     * another level.
     */
    public int getQos() {
        return 2;
    }

    public abstract void onSubscribe(Throwable error);

    public abstract void onUnsubscribe(Throwable error);

    public abstract void onPublishMessage(MqttMessageReq messageReq, Throwable error);

    public abstract void onReceiveMessage(LYTTopicProcessor topicProcessor, String message);
}
