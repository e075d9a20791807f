/*
 * Send-side handler for a resend topic. The constructor forwards the topic name to
 * LYTSendTopicProcessor. Only the publish and receive callbacks are overridden, and both are
 * empty; subscribe and unsubscribe stay with the superclass.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTSendTopicProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJMessageResendProcessor  extends LYTSendTopicProcessor {
    public CJMessageResendProcessor(String topicName) {
        super(topicName);
    }

    @Override
    public void onPublishMessage(MqttMessageReq messageReq, Throwable error) {

    }

    @Override
    public void onReceiveMessage(LYTTopicProcessor topicProcessor, String message) {

    }
}
