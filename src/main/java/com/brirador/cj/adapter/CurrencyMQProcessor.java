/*
 * Connects the LYTMQTTClient singleton to the registered user manager and message manager.
 * Connection events go to the user manager; incoming messages and send results go to the message
 * manager, and those forwards are skipped when no manager is registered. On a successful
 * connection, it starts the heartbeat, then runs basic and user topic subscription as a task on
 * LYTClient's executor. Persisted outgoing messages are resent or reported as failed depending on
 * their age. registerClient and sendHeartbeatMessage use userManager with no null check, so
 * registerUserObserver must run before either of them.
 */
package com.brirador.cj.adapter;

import android.util.Log;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTClient;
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

public class CurrencyMQProcessor extends BaseProcessor {

    /**
     * Age limit in milliseconds for resending a persisted message: 30000 ms, which is 30 seconds.
     */
    private static final long TIME = 30000;

    public CurrencyMQProcessor(List<String> topicList) {
        super(topicList);
    }

    @Override
    public boolean cancelClient(BaseProcessor currencyMQProcessor) {
        return LYTMQTTClient.get().cancelClient(currencyMQProcessor);
    }

    @Override
    public void doConnected() {
        if (userManager != null)
            userManager.doConnected();
    }

    @Override
    public void onDeleteMessage(String messageArrivedConvert) {
        LYTMQTTClient.get().deleteMessage(messageArrivedConvert);
    }

    @Override
    public void onMqttConnectionError(Throwable cause) {
        cause.printStackTrace();
        Log.e("LawyerMQProcessor", "::连接失败:");
    }

    @Override
    public void onMqttConnectionSuccess() {
        Log.e("CJMQProcessor", "onMqttConnectionSuccess");
        // The heartbeat starts only when a user manager is registered.
        if (userManager != null) {
            userManager.onMqttConnectionSuccess();
            onHeartbeat();
        }
        // The user manager is read once in the task, and its steps are skipped if none is
        // registered.
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // Basic topics are subscribed even when no user manager is registered.
                LYTMQTTClient.get().subscribeBasicTopic(CurrencyMQProcessor.this);
                UserManagerImpl manager = userManager;
                if (null == manager) {
                    return;
                }
                manager.subscribeKoenTopic();
                manager.setHeartbeatInfo();
            }
        });
    }

    @Override
    public void onMqttUnusual() {

    }

    @Override
    public void onNetworkDisconnection() {

    }

    @Override
    public void onPersistenceMessage(String key, String topic, String messageJson) {
        Log.e("CJMQProcessor", "onPersistenceMessage::" + messageJson);
        long messageTime = System.currentTimeMillis();
        // Age is now minus the time carried in the message JSON: a message stamped 100000 and
        // checked at 140000 is 40000 ms old, which exceeds 30000, so it is reported as failed and
        // its stored copy is deleted by key.
        long time = MqttMessageUtils.getMessageTime(messageJson);
        Log.e("sendMessage", ":s时间::" + (messageTime - time));

        // Messages older than TIME are reported as failed instead of resent
        if (messageTime - time > TIME) {
            onSendErrorMessage(messageJson);
            LYTMQTTClient.get().deleteMessage(key);
        } else {
            // When the client is not connected, a young message is neither resent nor deleted
            // here.
            if (LYTMQTTClient.get().isConnected()) {
                // The message must be a JSON array; Gson throws if it is malformed or not an
                // array, and arrays of fewer than two elements are skipped.
                JsonArray asJsonArray = new JsonParser()
                        .parse(messageJson).getAsJsonArray();
                if (asJsonArray.size() > 1) {
                    // Element 1 must itself be an array with at least six entries; its entry at
                    // index 5 chooses the resend topic.
                    String s = asJsonArray.get(1).getAsJsonArray().get(5).
                            getAsString();
                    // "900000" routes to the robot resend topic and any other value to the message
                    // resend topic; both sends pass true for isservice.
                    if ("900000".equals(s)) {
                        sendMessage(TopicConfig.TOPIC_RESEND_ROBOT, messageJson, true);
                    } else {
                        sendMessage(TopicConfig.TOPIC_RESEND_MESSAGE, messageJson, true);
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveMessage(String message) {
        Log.e("CurrencyMQProcessor", "::CJMQProcessor:" + message);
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
    public void onSendErrorMessage(String messageJson) {
        if (messageManager != null) {
            messageManager.onSendErrorMessage(messageJson);
        }
        Log.e("LawyerMQProcessor", "onSendErrorMessage" + messageJson);
    }

    @Override
    public void onSendSuccesMessage(String content, long chatIndex, long msgTime) {
        if (messageManager != null) {
            messageManager.onSendSuccesMessage(content, chatIndex, msgTime);
        }
        Log.e("LawyerMQProcessor", "onSendSuccesMessage" + content);
    }

    @Override
    public void registerClient(BaseProcessor currencyMQProcessor) {
        // Calls userManager without a null check, so it throws NullPointerException if no user
        // manager has been registered.
        LYTMQTTClient.get().registerClient(currencyMQProcessor, userManager.getBasicSubject());
    }

    @Override
    public void registerError(Throwable lytExceptiont) {

    }

    @Override
    public void registerObserver(MessageManagerImpl messageManager) {
        // The instanceof check is true for any non-null argument and false for null, so passing
        // null leaves the current message manager in place.
        if (messageManager instanceof MessageManagerImpl) {
            this.messageManager = messageManager;
        }
    }

    @Override
    public void registerSuccess(LYTMQProcessor currencyMQProcessor) {

    }

    @Override
    public void registerUserObserver(UserManagerImpl userManager) {
        if (userManager instanceof UserManagerImpl) {
            this.userManager = userManager;
        }
    }

    @Override
    public void removeObserver(MessageManagerImpl messageManager) {

    }

    @Override
    public void removeUserObserver(UserManagerImpl userManagerImpl) {
        // Any non-null argument clears the user manager, even one that was never registered.
        if (userManagerImpl instanceof UserManagerImpl) {
            this.userManager = null;
        }
    }

    @Override
    protected String sendHeartbeatMessage() {
        // Throws NullPointerException when no user manager is registered.
        return userManager.sendHeartbeatMessage();
    }

    @Override
    public void sendMessage(String topic, String messageArrivedConvert, boolean isservice) {
        // Wraps the payload, the secret key and the topic in a WireMessage serialized to JSON, and
        // passes it together with the raw payload; onHeartbeat then runs after every send.
        String s = LYTGsonUtil.toJsonString(new WireMessage(getSecretKey(), messageArrivedConvert, topic));
        LYTMQTTClient.get().sendMessage(topic, messageArrivedConvert, s, isservice);
        onHeartbeat();
    }

    @Override
    public void subscribeBasicTopic() {

    }

    @Override
    public void subscribeCustomTopic(String topic) {
        // Custom and group subscriptions differ only in the topic processor type that wraps the
        // topic.
        CJCustomTopicProcessor cjCustomTopicProcessor = new CJCustomTopicProcessor(topic);
        LYTMQTTClient.get().subscribeTopic(CurrencyMQProcessor.this, cjCustomTopicProcessor);
    }

    @Override
    public void subscribeGroupTopic(String topic) {
        CJGroupTopicProcessor cjGroupTopicProcessor = new CJGroupTopicProcessor(topic);
        LYTMQTTClient.get().subscribeTopic(CurrencyMQProcessor.this, cjGroupTopicProcessor);
    }

    @Override
    public void subscribeTopic(LYTTopicProcessor currencyTopicProcessor) {
        LYTMQTTClient.get().subscribeTopic(CurrencyMQProcessor.this, currencyTopicProcessor);
    }

    @Override
    public void subscribeTopic(String s) {

    }

    @Override
    public void unSubscribeCustomTopic(String topic) {
        // Performs the same unsubscribe call as unSubscribeRoomAndGroup.
        LYTMQTTClient.get().unsubscribeTopic(this, topic);
    }

    @Override
    public void unSubscribeRoomAndGroup(String topic) {
        LYTMQTTClient.get().unsubscribeTopic(this, topic);
    }

    @Override
    public void unbundlingError(Throwable lytExceptiont) {

    }

    @Override
    public void unbundlingSuccess(LYTMQProcessor currencyMQProcessor) {

    }
}
