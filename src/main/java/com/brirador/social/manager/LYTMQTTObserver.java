/*
 * Callback contract for incoming MQTT traffic, which keeps general arrivals apart from messages
 * received on subscribed topics and passes each with its topic.
 */
package com.brirador.social.manager;

import com.brirador.social.observer.LYTObserver;

public interface LYTMQTTObserver extends LYTObserver {

    /**
     * 回调信息
     *
     * @param message
     */
    void onReceiveMessage(String topic, String message);

    /**
     * 订阅topic收到的服务器消息
     *
     * @param message
     */
    void onReceiveTopicMessage(String topic, String message);
}
