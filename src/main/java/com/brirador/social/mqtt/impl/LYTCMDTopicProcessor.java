package com.brirador.social.mqtt.impl;

/**
 * A topic that carries CMD (custom command) messages.
 */
public abstract class LYTCMDTopicProcessor extends LYTTopicProcessor {

    /**
     * Only the topic is fixed here; concrete subclasses supply every callback.
     */
    public LYTCMDTopicProcessor(String topic) {
        super(topic);
    }
}
