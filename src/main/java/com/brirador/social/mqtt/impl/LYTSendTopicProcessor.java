package com.brirador.social.mqtt.impl;

/**
 * A topic that is only published to: its subscribe callbacks do nothing.
 */
public abstract class LYTSendTopicProcessor extends LYTTopicProcessor {

    public LYTSendTopicProcessor(String topic) {
        super(topic);
    }

    /**
     * These are empty, so publish-only subclasses implement just the publish and receive
     * callbacks.
     */
    @Override
    public void onSubscribe(Throwable error) {
    }

    @Override
    public void onUnsubscribe(Throwable error) {
    }
}
