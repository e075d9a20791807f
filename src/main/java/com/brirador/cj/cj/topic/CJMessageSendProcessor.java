/*
 * Send-side handler for a send topic. The constructor forwards the topic name to
 * LYTSendTopicProcessor. Only the publish and receive callbacks are overridden, both with empty
 * bodies, so subscribe and unsubscribe handling comes from the superclass.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTSendTopicProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJMessageSendProcessor extends LYTSendTopicProcessor {
    private final static String TAG = CJMessageSendProcessor.class.getSimpleName();
    public CJMessageSendProcessor(String topicName) {
        super(topicName);
    }

    @Override
    public void onPublishMessage(MqttMessageReq messageReq, Throwable error) {

    }

    @Override
    public void onReceiveMessage(LYTTopicProcessor topicProcessor, String message) {

    }
}
