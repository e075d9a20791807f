package com.brirador.social.mqtt.req;

/**
 * One message to publish: its topic and its text.
 */
public class MqttMessageReq {
    /**
     * Both fields are final, so a request cannot change once built.
     */
    private final String topic;
    private final String content;

    public MqttMessageReq(String topic, String content) {
        this.topic = topic;
        this.content = content;
    }

    public String getTopic() {
        return topic;
    }

    public String getContent() {
        return content;
    }
}
