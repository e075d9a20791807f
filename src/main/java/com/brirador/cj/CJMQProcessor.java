/*
 * Connects the shared MQTT client, reached through LYTMQTTClient.get(), to whichever user manager
 * and message manager are registered. Connection events go to the user manager, and incoming
 * messages and send results go to the message manager. Subscriptions, unsubscriptions and sends
 * are all delegated to the client singleton, with this processor passed as the owner. The
 * inherited userManager and messageManager fields are set and cleared by the register and remove
 * methods. registerClient, subscribeBasicTopic and sendHeartbeatMessage use userManager without a
 * null check, so a user observer must be registered before they run.
 */
package com.brirador.cj;

import android.util.Log;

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
import java.util.Set;

public class CJMQProcessor extends BaseProcessor {


    private static final String ANT = "/ant/";

    /**
     * Age limit for resending persisted messages: 1000 * 30 = 30,000 ms, which is 30 seconds.
     */
    private static final long TIME = 1000 * 30L;

    public CJMQProcessor(List<String> topics) {
        super(topics);

    }

    public CJMQProcessor(List<String> topics, String flag) {
        super(topics, flag);

    }


    @Override
    public boolean cancelClient(BaseProcessor mqProcessor) {
        return LYTMQTTClient.get().cancelClient(mqProcessor);
    }

    @Override
    public void doConnected() {
        if (userManager != null) {//通知用户模块重连成功
            userManager.doConnected();
        }
    }

    @Override
    public void onDeleteMessage(String idList) {

        LYTMQTTClient.get().deleteMessage(idList);
    }

    @Override
    public void onMqttConnectionError(Throwable tr) {
        if (userManager != null) {//通知用户模块连接失败
            userManager.onMqttConnectionError(tr);
        }
        Log.e("CJMQProcessor", "onMqttConnectionError");

    }

    @Override
    public void onMqttConnectionSuccess() {
        // userManager may be null; the subscription steps below are skipped when no user manager
        // is registered.
        Log.e("LawyerMQProcessor", "onMqttConnectionSuccess");
        // Order on connect: notify the user manager, restart the heartbeat if the inherited flag
        // is on, then subscribe the basic topics, then the user's own channel, then request
        // single-chat and per-session offline messages.
        if (userManager != null) {//通知用户模块连接成功
            userManager.onMqttConnectionSuccess();
            if (heartbeat) {
                onHeartbeat();//通知心跳消息
            }
        }

        if (userManager == null) {
            return;
        }

        // The set is read here only for logging; the subscription call below fetches it from the
        // user manager again.
        Set<LYTTopicProcessor> lytTopicProcessor = userManager.getBasicSubject();

        Log.e("LYTTopicProcessor", "lytTopicProcessor::" + lytTopicProcessor.size());
        for (LYTTopicProcessor lytTopicProcessor1 : lytTopicProcessor) {
            Log.e("LYTTopicProcessor", "lytTopicProcessor::" + lytTopicProcessor1.getTopic());
        }
        LYTMQTTClient.get().subscribeBasicTopic(userManager.getBasicSubject());//订阅基础主题
        userManager.subscribeKoenTopic();//订阅自己的单独通道
        userManager.onRequestSingleOfflineMessage();
        userManager.onRequestOfflineMessagesBySessoinId();
    }

    @Override
    public void onMqttUnusual() {

        Log.e("CJMQProcessor", "onMqttUnusual");
    }

    @Override
    public void onNetworkDisconnection() {

        Log.e("CJMQProcessor", "onNetworkDisconnection");
    }

    @Override
    public void onPersistenceMessage(String key, String topic, String message) {

        Log.e("CJMQProcessor", "onPersistenceMessage::" + message);
        long currentTime = System.currentTimeMillis();

        // Example: with the message stamped 45,000 ms before now, 45,000 > 30,000, so it is
        // reported through onSendErrorMessage instead of being resent.
        long collectTime = MqttMessageUtils.getMessageTime(message);

        Log.e("sendMessage", ":s时间::" + (currentTime - collectTime));
        if (currentTime - collectTime > TIME) {
            onSendErrorMessage(message);
        } else {
            // While disconnected, a message still within the time limit is neither resent nor
            // reported as an error, so it is simply dropped here.
            if (LYTMQTTClient.get().isConnected()) {
                JsonParser jp = new JsonParser();  //创建json解析器
                // The message must be a JSON array whose element 1 is itself an array with at
                // least six entries. Otherwise Gson throws, for example IllegalStateException for
                // a non-array or IndexOutOfBoundsException for a short array.
                JsonArray array = jp.parse(message).getAsJsonArray();

                // An array with zero or one element is skipped without any resend or error
                // callback.
                if (array.size() > 1) {
                    JsonArray o = array.get(1).getAsJsonArray();

                    // Entry 5 of the inner array picks the resend topic; the whole original
                    // message goes out as the tag with isOffline set to true.
                    if ("900000".equals(o.get(5).getAsString())) {//如果是机器人通道则走robot_resend通道，否则走sdk_resend通道
                        sendMessage(TopicConfig.TOPIC_RESEND_ROBOT, message, true);
                    } else {
                        sendMessage(TopicConfig.TOPIC_RESEND_MESSAGE, message, true);
                    }
                }
            }
        }
    }

    @Override
    public void onReceiveMessage(String res) {
        Log.e("CJMQProcessor", "::CJMQProcessor:" + res);
        if (messageManager != null) {
            messageManager.onReceiveMessage(res);
        }

    }

    @Override
    public void onReceiveMessage(String topic, String res) {
        Log.e("CJMQProcessor", "::透传消息:" + res);
        if (messageManager != null) {
            messageManager.onReceiveMessage(topic, res);
        }
    }

    @Override
    public void onSendErrorMessage(String content) {
        if (messageManager != null) {
            messageManager.onSendErrorMessage(content);
        }
        Log.e("CJMQProcessor", "onSendErrorMessage" + content);

    }

    @Override
    public void onSendSuccesMessage(String content, long chatIndex, long msgTime) {
        if (messageManager != null) {
            messageManager.onSendSuccesMessage(content, chatIndex, msgTime);
        }
        Log.e("CJMQProcessor", "onSendSuccesMessage" + content);

    }

    @Override
    public void registerClient(BaseProcessor mqProcessor) {

        // Requires a registered user manager, because its basic topic set is passed along with the
        // client registration.
        LYTMQTTClient.get().registerClient(mqProcessor, userManager.getBasicSubject());
    }

    @Override
    public void registerError(Throwable throwable) {

        Log.e("CJMQProcessor", "registerError");
    }

    @Override
    public void registerObserver(MessageManagerImpl messageObserverImpl) {
        // The parameter is already typed MessageManagerImpl, so this check only rejects null;
        // passing null leaves the current manager in place.
        if (messageObserverImpl instanceof MessageManagerImpl) {
            this.messageManager = messageObserverImpl;
        }
    }

    @Override
    public void registerSuccess(LYTMQProcessor mqClient) {
        Log.e("CJMQProcessor", "registerSuccess");
        if (userManager != null) {
        }

    }

    @Override
    public void registerUserObserver(UserManagerImpl mqUserMessage) {
        if (mqUserMessage instanceof UserManagerImpl) {
            this.userManager = mqUserMessage;
        }

    }

    @Override
    public void removeObserver(MessageManagerImpl messageObserverImpl) {
        // Clears the field whichever non-null instance is passed, even if it is not the one that
        // was registered.
        if (messageObserverImpl instanceof MessageManagerImpl) {
            this.messageManager = null;
        }

    }

    @Override
    public void removeUserObserver(UserManagerImpl mqUserMessage) {
        // Same rule as removeObserver: any non-null argument clears the registered user manager.
        if (mqUserMessage instanceof UserManagerImpl) {
            this.userManager = null;
        }

    }

    @Override
    protected String sendHeartbeatMessage() {
        // The heartbeat payload is built by the user manager, so this needs one to be registered.
        return userManager.sendHeartbeatMessage();
    }

    @Override
    public void sendMessage(String topic, String tag, boolean isOffline) {
        // The tag is wrapped with the inherited secret key and the topic, then serialised. The
        // client receives both the raw tag and the JSON, and isOffline is passed through
        // unchanged.
        String json = LYTGsonUtil.toJsonString(new WireMessage(getSecretKey(), tag, topic));
        LYTMQTTClient.get().sendMessage(topic, tag, json, isOffline);
        // Every send also triggers the heartbeat when the inherited flag is set.
        if (heartbeat) {//发送消息同时促发心跳机制
            onHeartbeat();
        }
    }

    @Override
    public void subscribeBasicTopic() {
        LYTMQTTClient.get().subscribeBasicTopic(userManager.getBasicSubject());
    }

    @Override
    public void subscribeCustomTopic(String flag) {

        // A new topic processor is created on each call and subscribed with this processor as its
        // owner.
        CJCustomTopicProcessor lytRoomTopicProcessor = new CJCustomTopicProcessor(flag);
        LYTMQTTClient.get().subscribeTopic(this, lytRoomTopicProcessor);
    }

    @Override
    public void subscribeGroupTopic(String flag) {
        CJGroupTopicProcessor lYTGroupTopicProcessor = new CJGroupTopicProcessor(flag);
        LYTMQTTClient.get().subscribeTopic(this, lYTGroupTopicProcessor);
    }


    @Override
    public void subscribeTopic(LYTTopicProcessor topicProcessor) {
        LYTMQTTClient.get().subscribeTopic(this, topicProcessor);

    }

    @Override
    public void subscribeTopic(String topic) {

    }


    @Override
    public void unSubscribeCustomTopic(String clientNum) {
        // Unsubscribes by the plain string it is given, with no processor object built.
        LYTMQTTClient.get().unsubscribeTopic(this, clientNum);
    }

    @Override
    public void unSubscribeRoomAndGroup(String topic) {
        LYTMQTTClient.get().unsubscribeTopic(this, topic);
    }

    @Override
    public void unbundlingError(Throwable throwable) {
        Log.e("CJMQProcessor", "unbundlingError");
    }

    @Override
    public void unbundlingSuccess(LYTMQProcessor mqClient) {
        Log.e("CJMQProcessor", "unbundlingSuccess");
    }


}
