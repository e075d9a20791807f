/*
 * Handler for one leave topic. The constructor forwards the topic name to LYTTopicProcessor. The
 * overridden subscribe, unsubscribe, publish and receive callbacks are all empty, so nothing
 * happens on these events.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJLeaveTopicProcessor extends LYTTopicProcessor {
    public CJLeaveTopicProcessor(String topicName) {
        super(topicName);
    }

    @Override
    public void onSubscribe(Throwable error) {

    }

    @Override
    public void onUnsubscribe(Throwable error) {

    }

    @Override
    public void onPublishMessage(MqttMessageReq messageReq, Throwable error) {

    }

    @Override
    public void onReceiveMessage(LYTTopicProcessor topicProcessor, String message) {

    }
}
