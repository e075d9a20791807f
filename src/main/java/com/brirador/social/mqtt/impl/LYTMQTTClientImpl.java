package com.brirador.social.mqtt.impl;

import android.content.Context;

import java.util.Set;

/**
 * The MQTT layer as its processors and the broker see it; LYTMQTTClient implements it.
 */
public interface LYTMQTTClientImpl {

    /**
     * Returns itself, so init and setLYTMqttDefaultFilePersistence can be chained.
     */
    LYTMQTTClientImpl init(Context context);

    LYTMQTTClientImpl setLYTMqttDefaultFilePersistence(String file);

    void onMQTTConnect(String serverUri, String clientId, String userName, String password);

    void disconnect();

    boolean isConnected();

    boolean isAndroidClientWithNull();

    boolean isOptionsIsNull();

    boolean optionsIsNull();

    boolean registerClient(LYTMQProcessor client, Set<LYTTopicProcessor> topics);

    boolean cancelClient(LYTMQProcessor client);

    boolean containsClient(LYTMQProcessor client);

    boolean isSubscribeTopic(String topic, String appkey);

    void subscribeBasicTopic(LYTMQProcessor client);

    void subscribeBasicTopic(Set<LYTTopicProcessor> topics);

    void subscribeTopic(LYTMQProcessor client, LYTTopicProcessor topic);

    void unsubscribeTopic(LYTMQProcessor client, LYTTopicProcessor topic);

    void unsubscribeTopic(LYTMQProcessor client, String topic);

    boolean unsubscribeAllTopic(String topic);

    /**
     * The send overloads differ only in what accompanies the text: a processor, a message id, or
     * nothing. Each one takes isPersistence.
     */
    void sendMessage(String topic, String message, LYTMQProcessor client, boolean isPersistence);

    void sendMessage(String topic, String message, String messageId, boolean isPersistence);

    void sendMessage(String topic, String message, boolean isPersistence);

    void sendCMDMessage(String handleId, String message, boolean isPersistence);

    void deleteMessage(String id);

    void postDelayed(String message);

    void onPersistenceMessage(String msgKey, String message);

    /** A message from the broker. */
    void processMessageArrived(String topic, String message);
}
