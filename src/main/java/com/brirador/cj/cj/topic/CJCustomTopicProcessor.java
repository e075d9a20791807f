/*
 * Handler for one command topic. The constructor passes the topic name to LYTCMDTopicProcessor.
 * The subscribe, unsubscribe, publish and receive callbacks it overrides all have empty bodies, so
 * this class adds no action on those events.
 */
package com.brirador.cj.cj.topic;

import com.brirador.social.mqtt.impl.LYTCMDTopicProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import com.brirador.social.mqtt.req.MqttMessageReq;

public class CJCustomTopicProcessor extends LYTCMDTopicProcessor {
    public CJCustomTopicProcessor(String topicName) {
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
