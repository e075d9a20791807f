/*
 * Connects the shared MQTT client to two registered observers: a message manager, which gets
 * received messages and send results, and a user manager, which gets connection events and
 * supplies the heartbeat and basic subject. Outgoing data is wrapped with the secret key,
 * serialised and handed to the client, then a heartbeat is triggered. Persisted messages are
 * replayed: ones older than the age limit are reported as failed and deleted, and fresh ones are
 * resent on a resend topic while the client is connected. sendHeartbeatMessage and registerClient
 * read the user manager without a null check, so one must be registered before they run.
 */
package com.brirador.cj.lawyer;

import android.util.Log;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.cj.topic.CJCustomTopicProcessor;
import com.brirador.cj.cj.topic.CJGroupTopicProcessor;
import com.brirador.cj.cj.topic.TopicConfig;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;
import com.brirador.social.manager.LYTMQTTClient;
import com.brirador.social.manager.MqttMessageUtils;
import com.brirador.social.manager.persist.WireMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.util.List;

public class LawyerMQProcessor extends BaseProcessor {


    public LawyerMQProcessor(List<String> topics) {
        super(topics);
    }


    @Override
    public boolean cancelClient(BaseProcessor processor) {
        return LYTMQTTClient.get().cancelClient(processor);
    }

    @Override
    public void doConnected() {
        if (null != userManager) {
            userManager.doConnected();
        }
    }

    @Override
    public void onDeleteMessage(String topic) {
        LYTMQTTClient.get().deleteMessage(topic);
    }

    @Override
    public void onMqttConnectionError(Throwable e) {
        e.printStackTrace();
        Log.e("LawyerMQProcessor", "::连接失败:");
    }

    @Override
    public void onMqttConnectionSuccess() {
        Log.e("CJMQProcessor", "onMqttConnectionSuccess");
        if (null != userManager) {
            userManager.onMqttConnectionSuccess();
        }
        // Subscription and offline-message requests run on a new thread; the user manager is read
        // once there and its steps are skipped if none is registered.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LYTMQTTClient.get().subscribeBasicTopic(LawyerMQProcessor.this);
                // The four steps run in this order on the background thread, so topic subscription
                // comes before heartbeat setup and the offline-message requests.
                UserManagerImpl manager = userManager;
                if (null == manager) {
                    return;
                }
                manager.subscribeKoenTopic();
                manager.setHeartbeatInfo();
                manager.onRequestSingleOfflineMessage();
                manager.onRequestOfflineMessagesBySessoinId();

            }
        }).start();
    }

    @Override
    public void onMqttUnusual() {

    }

    @Override
    public void onNetworkDisconnection() {

    }

    /**
     * Age limit in milliseconds (30 seconds) past which a persisted message is given up instead of
     * resent.
     */
    private static final long TIME = 30000;

    @Override
    public void onPersistenceMessage(String key, String topic, String message) {
        Log.e("CJMQProcessor", "onPersistenceMessage::" + message);
        // Age is now minus the timestamp read from the message: a message stamped 45000 ms ago
        // gives 45000 > 30000, so it is reported failed and its key deleted, while one stamped
        // 10000 ms ago goes on to be resent.
        long time = System.currentTimeMillis();
        long time2 = MqttMessageUtils.getMessageTime(message);
        Log.e("sendMessage", ":s时间::" + (time - time2));
        if ((time - time2) > TIME) {
            onSendErrorMessage(message);
            LYTMQTTClient.get().deleteMessage(key);
        } else {
            // While disconnected a fresh message is neither resent nor deleted, so it stays
            // persisted under its key.
            if (LYTMQTTClient.get().isConnected()) {
                JsonParser jsonParser = new JsonParser();
                // The message must parse as a JSON array; when it has two or more elements, the
                // second must be an array with at least six entries, since the type is read from
                // its index 5.
                JsonArray msgBody = jsonParser.parse(message).getAsJsonArray();
                if (msgBody.size() > 1) {
                    String type = msgBody.get(1).getAsJsonArray().get(5).getAsString();
                    // Type "900000" is resent on the robot resend topic and every other type on
                    // the message resend topic, both with persistence on, so a resend is persisted
                    // again.
                    if ("900000".equals(type)) {
                        sendMessage(TopicConfig.TOPIC_RESEND_ROBOT, message, true);
                    } else {
                        sendMessage(TopicConfig.TOPIC_RESEND_MESSAGE, message, true);
                    }

                }

            }
        }
    }

    @Override
    protected String sendHeartbeatMessage() {
        // Requires a registered user manager, as the field is read without a null check.
        return userManager.sendHeartbeatMessage();
    }

    @Override
    public void onSendErrorMessage(String message) {
        if (messageManager != null) {
            messageManager.onSendErrorMessage(message);
        }
        Log.e("LawyerMQProcessor", "onSendErrorMessage" + message);

    }

    @Override
    public void onSendSuccesMessage(String content, long chatIndex, long msgTime) {
        if (messageManager != null) {
            messageManager.onSendSuccesMessage(content, chatIndex, msgTime);
        }
        Log.e("LawyerMQProcessor", "onSendSuccesMessage" + content);
    }

    @Override
    public void registerSuccess(LYTMQProcessor lytProcessor) {

    }

    @Override
    public void registerError(Throwable throwable) {

    }

    @Override
    public void registerObserver(MessageManagerImpl observer) {
        // The parameter is already typed, so this test fails only for null; passing null keeps the
        // current message manager.
        if (observer instanceof MessageManagerImpl) {
            messageManager = observer;
        }
    }

    @Override
    public void registerUserObserver(UserManagerImpl observer) {
        if (observer instanceof UserManagerImpl) {
            userManager = observer;
        }
    }

    /**
     * Does nothing, so a registered message manager stays in place.
     */
    @Override
    public void removeObserver(MessageManagerImpl observer) {

    }

    @Override
    public void removeUserObserver(UserManagerImpl userLYTObServer) {
        // Clears the user manager for any non-null argument, even one that is not the registered
        // instance.
        if (userLYTObServer instanceof UserManagerImpl) {
            userManager = null;
        }
    }

    @Override
    public void sendMessage(String fingerprint, String datas, boolean withPersistence) {
        // The same first argument goes into the wrapper and to the client, which gets both the raw
        // data and the serialised wrapper; the resend path passes a topic constant here.
        WireMessage wireMessage = new WireMessage(getSecretKey(), datas, fingerprint);
        String sendMssage = LYTGsonUtil.toJsonString(wireMessage);
        LYTMQTTClient.get().sendMessage(fingerprint, datas, sendMssage, withPersistence);
        // Each send, including each resend, also triggers a heartbeat.
        onHeartbeat();
    }

    @Override
    public void onReceiveMessage(String message) {
        Log.e("LawyerMQProcessor", "::CJMQProcessor:" + message);
        if (messageManager != null) {
            messageManager.onReceiveMessage(message);
        }
    }

    @Override
    public void onReceiveMessage(String topic, String message) {
        Log.e("LawyerMQProcessor", "::透传消息:" + message);
        if (messageManager != null) {
            messageManager.onReceiveMessage(topic, message);
        }

    }

    @Override
    public void registerClient(BaseProcessor processor) {
        // Requires a registered user manager, which supplies the basic subject.
        LYTMQTTClient.get().registerClient(processor, userManager.getBasicSubject());
    }

    @Override
    public void subscribeBasicTopic() {


    }

    @Override
    public void subscribeGroupTopic(String topic) {
        // Group and custom subscriptions wrap the topic in their own processor type, while both
        // unsubscribe methods pass the bare topic string.
        CJGroupTopicProcessor groupProcessor = new CJGroupTopicProcessor(topic);
        LYTMQTTClient.get().subscribeTopic(this, groupProcessor);
    }

    @Override
    public void subscribeTopic(String topic) {

    }

    @Override
    public void subscribeCustomTopic(String topic) {
        CJCustomTopicProcessor customTopicProcessor = new CJCustomTopicProcessor(topic);
        LYTMQTTClient.get().subscribeTopic(this, customTopicProcessor);
    }

    @Override
    public void unSubscribeCustomTopic(String topic) {
        LYTMQTTClient.get().unsubscribeTopic(this, topic);

    }

    @Override
    public void unSubscribeRoomAndGroup(String topic) {
        LYTMQTTClient.get().unsubscribeTopic(this, topic);

    }


    @Override
    public void subscribeTopic(LYTTopicProcessor lytTopicProcessor) {
        LYTMQTTClient.get().subscribeTopic(this, lytTopicProcessor);
    }


    @Override
    public void unbundlingSuccess(LYTMQProcessor lytProcessor) {


    }

    @Override
    public void unbundlingError(Throwable throwable) {

    }

}
