/*
 * Routes MQTT traffic between one broker connection and the processors registered with it, through
 * a shared instance returned by get(). init must run before most other methods because it creates
 * the broker wrapper, the registry of processors and their topics, and the network listener.
 * setLYTMqttDefaultFilePersistence must run before any persisting send or any receipt handling,
 * because both use the store it opens. Outgoing messages can be saved by message id before they go
 * to the broker. Incoming messages are parsed on thread pools and sent to a processor chosen by
 * message type, and a receipt removes the saved copy. Connection and error broadcasts go out to
 * the registered processors.
 */
package com.brirador.social.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.social.LYTMqttPersistenceException;
import com.brirador.social.manager.persist.LYTMqttDefaultFilePersistence;
import com.brirador.social.manager.persist.LYTMqttPersistence;
import com.brirador.social.manager.persist.LYTPersistable;
import com.brirador.social.manager.persist.LYTWireMessage;
import com.brirador.social.manager.persist.WireMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.impl.LYTMQTTClientImpl;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import com.brirador.social.mqtt.req.MqttMessageReq;
import com.brirador.social.mqtt.utils.GsonUtils;
import com.brirador.social.msg.LYTReceiptMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MQTT 消息的统一管理，消息的引导，
 * 核心类
 */
public class LYTMQTTClient implements LYTMQTTObserver, LYTMQTTClientImpl {

    /**
     * tcp 连接封装类
     */
    LYTMQTTBroker lytmqttBroker;
    /**
     * mqtt 回调管理类
     */
    private LYTRegioImpl lytRegio;
    /**
     * 持久化文件
     */
    private LYTMqttPersistence persistence;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Created and registered at most once, by registeredbroadcast, with the filter built there.
     */
    private MQTTLocalReceiver localReceiver;
    private IntentFilter intentFilter;

    /**
     * serverUri and clientId are set by the four-argument onMQTTConnect, and networkChangeListener
     * reconnects only when both are non-empty.
     */
    private String serverUri;
    private String clientId;
    private String userName;
    private Context context;
    private LYTNetworkHelper lytNetworkHelper;

    /**
     * 持久化，持久化文件，将信息保存在文件中
     */
    private LYTPersistable lytPersistable;

    /**
     * Read and written only under mLock, inside get().
     */
    private static LYTMQTTClient mInstance;
    private final static Object mLock = new Object();

    /**
     * 处理消息到达
     */
    private static ExecutorService mnewFixedThreadPool = Executors.newFixedThreadPool(10);

    /**
     * 处理消息到达
     */
    private static ExecutorService mnewFixedThreadPool2 = Executors.newFixedThreadPool(6);

    /**
     * Every call takes the lock, so the null check and the creation cannot race: the first caller
     * creates the instance and every later call returns it.
     */
    public static LYTMQTTClient get() {

        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new LYTMQTTClient();
            }

        }
        return mInstance;

    }


    /**
     * 根据消息类型获取对应的客户端
     */
    private LYTMQProcessor getClient(String message) {

        // Returns null when no type can be read from the message or no processor is registered for
        // that type, and callers then skip dispatch.
        LYTMQProcessor client = null;
        String mesageType = MqttMessageUtils.getMesageType(message);
        if (mesageType != null) {
            client = lytRegio.get(mesageType);
        }

        return client;
    }

    private String getMessageId(String message) {

        return MqttMessageUtils.getMessageId(message);
    }


    /**
     * Scans the registered processors in order and returns the first one whose secret key equals
     * key. key must be non-null, because equals is called on it.
     */
    private LYTMQProcessor getProcessor(String key) {
        LYTMQProcessor client = null;

        List<LYTMQProcessor> mqProcessors = lytRegio.getRegionList();
        if (mqProcessors != null) {
            for (LYTMQProcessor lytmqProcessor : mqProcessors) {
                if (key.equals(lytmqProcessor.getSecretKey())) {
                    client = lytmqProcessor;
                    break;
                }
            }
        }
        return client;
    }

    /**
     * 注册广播接收器
     */
    private synchronized void registeredbroadcast() {

        // Looked up on every call with the latest context passed to init.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // The filter is built on the first call and reused after that, so the set of actions
        // cannot change later.
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("MQTTCONNECTIONSUCCESS2");
            intentFilter.addAction("MQTTCONNECTIONERROR");
            intentFilter.addAction("MQTTSERVICRCONNECTIONERROR");
            intentFilter.addAction("NETWORKEERROE");
            intentFilter.addAction("MQTTUNUSUAL");
            intentFilter.addAction("MESSAGERROR");
            intentFilter.addAction("MQTTINITERROR");

        }

        // The receiver is registered once, when it is made; repeated init calls reuse it.
        if (localReceiver == null) {
            localReceiver = new MQTTLocalReceiver();
            localBroadcastManager.registerReceiver(localReceiver, intentFilter);
        }
    }

    /**
     * 删除持久化的消息
     */
    private void remove(String id) {

        // persistence must already exist, so setLYTMqttDefaultFilePersistence has to run first.
        // Store errors are printed and not passed to the caller.
        try {
            persistence.remove(id);
        } catch (MqttPersistenceException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消注册的客户端
     */
    @Override
    public boolean cancelClient(LYTMQProcessor processor) {

        // Starts true, so a processor that was never registered counts as cancelled.
        boolean cancel = true;
        if (lytRegio.containsClient(processor)) {

            // Every topic of the processor is unsubscribed on the broker before its registry entry
            // is dropped.
            Set<LYTTopicProcessor> clientTopic = lytRegio.getClientTopic(processor);

            if (processor != null) {
                for (LYTTopicProcessor lytTopicProcessor : clientTopic) {
                    lytmqttBroker.unsubscribeTopic(lytTopicProcessor);
                }
                cancel = lytRegio.cancelClient(processor);
            }
        }

        return cancel;
    }

    @Override
    public synchronized boolean containsClient(LYTMQProcessor client) {
        // False when init has not run yet or client is null.
        boolean containsClient  = false;
        if (lytRegio != null&&client!=null) {
            containsClient = lytRegio.containsKey(client);
        }
        
        return containsClient;
    }

    /**
     * @desc:删除消息
     */
    @Override
    public void deleteMessage(String id) {
        // Same store call and error handling as the private remove.
        try {
            persistence.remove(id);
        } catch (MqttPersistenceException e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc:断开连接
     */
    @Override
    public void disconnect() {
        // Does nothing before init has created the broker.
        if (lytmqttBroker != null) {
            lytmqttBroker.close();
        }
    }

    /**
     * 解析回执消息成 LYTReceiptMessage 对象
     *
     * @param msgreceipt
     * @return
     */
    protected LYTReceiptMessage getReceiptMessage(JsonArray msgreceipt) {
        //解析消息handle
        JsonArray receiptObj = msgreceipt.get(1).getAsJsonArray();
        // msgreceipt[1] must be an array of messageId, sessionId, chatIndex and sendTime. For
        // example, [[1000],["m1","s1",5,42]] gives messageId m1, sessionId s1, chatIndex 5 and
        // sendTime 42.
        LYTReceiptMessage lytReceiptMessage = new LYTReceiptMessage();
        // Each pass reads the fixed positions 0 to 3. With an empty inner array the body never
        // runs and the fields keep their defaults; with one to three elements, get throws
        // IndexOutOfBoundsException.
        for (int j = 0; j < receiptObj.size(); j++) {
            lytReceiptMessage.setMessageId(receiptObj.get(0).getAsString());
            lytReceiptMessage.setSessionId(receiptObj.get(1).getAsString());
            lytReceiptMessage.setChatIndex(receiptObj.get(2).getAsLong());
            lytReceiptMessage.setSendTime(receiptObj.get(3).getAsLong());
        }
        if (lytReceiptMessage == null) {
            new Exception("lytReceiptMessage 为null");
        }
        return lytReceiptMessage;
    }

    /**
     * @desc:通过topicString获取topic
     */
    public synchronized LYTTopicProcessor getTopic(LYTMQProcessor lytmqProcessor, String topic) {
        // Returns the first topic processor of this processor whose topic string equals topic. It
        // returns null when nothing matches or the processor has no topic set. topic must be
        // non-null.
        LYTTopicProcessor lytTopicProcessor = null;
        Set<LYTTopicProcessor> lytTopicProcessors = lytRegio.getClientTopic(lytmqProcessor);
        if (lytTopicProcessors != null) {
            for (LYTTopicProcessor topicProcessor : lytTopicProcessors) {
                if (topic.equals(topicProcessor.getTopic())) {
                    lytTopicProcessor = topicProcessor;
                    break;
                }
            }

        }
        return lytTopicProcessor;
    }

    /**
     * @desc:初始化MQTT连接
     */
    @Override
    public synchronized LYTMQTTClientImpl init(Context context) {

        // Each part is created only when it is missing, so repeated calls keep the same broker,
        // registry and network helper, while context is replaced on every call.
        this.context = context;
        if (lytmqttBroker == null) {
            lytmqttBroker = new LYTMQTTBroker(context);
        }
        if (lytRegio == null) {
            lytRegio = new LYTRegio();
        }
        if (lytPersistable == null) {
            lytPersistable = new LYTWireMessage();
        }
        // Runs on every call, so this instance is registered with the broker again each time init
        // is called.
        lytmqttBroker.reqisterClient(this);
        if (lytNetworkHelper == null) {
            lytNetworkHelper = new LYTNetworkHelper();
            lytNetworkHelper.setNetworkChangeListener(networkChangeListener);
        }
        // Registration with the new context happens on every call, while the listener is attached
        // only once.
        lytNetworkHelper.reqister(context);
        registeredbroadcast();
        return this;
    }

    @Override
    public boolean isAndroidClientWithNull() {
        return true;
    }

    @Override
    public boolean isConnected() {
        // Needs init to have run, because the broker is used here without a null check.
        return lytmqttBroker.isConnected();
    }

    @Override
    public synchronized boolean isOptionsIsNull() {
        return optionsIsNull();
    }

    /**
     * 始终返回 true
     *
     * @param topic
     * @param appkey
     * @return
     */
    @Override
    public boolean isSubscribeTopic(String topic, String appkey) {

        lytRegio.containsKeyTopic(topic, appkey);
        return true;
    }

    /**
     * Handles connectivity changes from LYTNetworkHelper. When the network comes back it redials
     * only after connection settings were supplied, and when the network is lost it tells each
     * registered processor.
     */
    LYTNetworkHelper.NetworkChangeListener networkChangeListener = new LYTNetworkHelper.NetworkChangeListener() {

        @Override
        public void doConnected() {
            // Before the four-argument onMQTTConnect has run, both fields are null, so a
            // network-up event makes no connection attempt.
            if (!TextUtils.isEmpty(serverUri) && !TextUtils.isEmpty(clientId)) {

                onMQTTConnect();
            }

        }

        @Override
        public void doDisconnected() {
            List<LYTMQProcessor> mqProcessors = lytRegio.getRegionList();
            if (mqProcessors != null) {
                for (LYTMQProcessor lytmqProcessor : mqProcessors) {
                    lytmqProcessor.onNetworkDisconnection();
                }
            }

        }
    };

    /**
     * @desc:初始化MQTT广播服务连接
     */
    public void onMQTTConnect() {
        // Uses whatever settings were last given to the broker, so it only reconnects with
        // existing configuration.
        if (lytmqttBroker != null) {
            lytmqttBroker.onMQTTConnect();
        }

    }

    /**
     * @desc:初始化MQTT连接
     */
    @Override
    public void onMQTTConnect(
            String serverUri, String clientId,
            String userName, String password) {
        // The stored values are what allow networkChangeListener to redial later.
        this.serverUri = serverUri;
        this.clientId = clientId;
        this.userName = userName;
        if (lytmqttBroker != null) {

            // The current time in milliseconds is appended to the client id, so each connect call
            // uses a different id. For example, clientId "app" at time 1234 becomes "app1234".
            lytmqttBroker.setMqttConnectConfig(serverUri, clientId +
                            System.currentTimeMillis(),
                    userName, password);
            onMQTTConnect();
        } else {
            Log.e("LYTMQTTClient", "mqtt连接: lytmqttBroker is null");
        }

    }

    @Override
    public void onPersistenceMessage(String msgKey, String message) {
    }

    /**
     * @desc:接收信息
     */
    @Override
    public void onReceiveMessage(String topic, final String message) {
        // Arrivals from processMessageArrived run on the ten-thread pool, so several postMessage
        // calls may run at once and finish out of order.
        mnewFixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                postMessage(topic, message, null, true);
            }
        });

    }

    /**
     * @desc:接收订阅主题的消息
     */
    @Override
    public void onReceiveTopicMessage(String topic, final String message) {
        // Topic messages use the separate six-thread pool, so they do not compete for threads with
        // general arrivals.
        mnewFixedThreadPool2.execute(new Runnable() {
            @Override
            public void run() {
                postMessage(topic, message, null, true);
            }
        });


    }

    @Override
    public boolean optionsIsNull() {
        // Reports true before init, so a missing broker counts as having no options.
        return lytmqttBroker == null ? true : lytmqttBroker.optionsIsNull();
    }

    @Override
    public void postDelayed(String message) {
    }

    /**
     * 统一处理消息，按消息类型分发给相应的客户端
     */
    public void postMessage(String topic, String msg, String messageId, Boolean isSuccess) {

        // Only true is handled. Both receive paths pass true and a null messageId.
        if (isSuccess) {

            JsonParser parser = new JsonParser();
            // msg must be a JSON array. Malformed text or other JSON throws, and the exception
            // ends the pool task.
            JsonArray msgJsonArray = parser.parse(msg).getAsJsonArray();

            if (msgJsonArray.size() >= 1) {

                //判断是不是回执消息
                if (msgJsonArray.get(0).isJsonArray()) {
                    // Reached only when the first element is itself an array. Gson's getAsInt on a
                    // JsonArray succeeds only for one element, so the type is expected in a form
                    // such as [1000].
                    int messageType = msgJsonArray.get(0).getAsInt();
                    /*1、从总回调中区分出是回执消息，将回执消息分发给相应的回调*/
                    LYTMQProcessor client;
                    // For a receipt, the saved copy is found by the receipt's message id and
                    // routed by the type of its saved content. It is then removed from the store
                    // before the processor is told that sending succeeded.
                    if (messageType == 1000) {

                        /**1、解析消息*/
                        LYTReceiptMessage lytReceiptMessage = getReceiptMessage(msgJsonArray);

                        try {

                            String mesageKey = lytReceiptMessage.getMessageId();
                            // Receipts whose id has no saved copy are ignored.
                            String persistenceMessage = persistence.get(mesageKey);
                            if (!TextUtils.isEmpty(persistenceMessage)) {
                                // The stored value is read as WireMessage JSON, the form written
                                // by the sendMessage overload that takes a processor.
                                WireMessage wireMessage = GsonUtils.parseJsonWithGson(persistenceMessage, WireMessage.class);
                                String messageContent = wireMessage.getContent();
                                client = getClient(messageContent);
                                // Removed even when no processor matches the saved content.
                                persistence.remove(mesageKey);
                                if (client != null) {
                                    client.onSendSuccesMessage(messageContent, lytReceiptMessage.getChatIndex(), lytReceiptMessage.getSendTime());
                                }
                            }

                        } catch (MqttPersistenceException e) {
                            e.printStackTrace();
                        }

                    } else if (messageType == 1998) {//注册消息


                        //获取主题相关的mqtt 客户端
                        client = getClient(msg);

                        if (client != null) {

                            client.onReceiveMessage(topic, msg);
                        }


                    } else {//正常消息
                        client = getClient(msg);
                        if (client != null) {
                            //接收到各个主题的主题消息，分发给各个客户端
                            client.onReceiveMessage(msg);
                        }
                    }
                } else {
                    // Any message whose first element is not an array is routed by type alone,
                    // without its topic.
                    LYTMQProcessor client = getClient(msg);
                    if (client != null) {
                        //接收到各个主题的主题消息，分发给各个客户端
                        client.onReceiveMessage(msg);

                    }
                }

            }
        }
    }

    /**
     * @desc:处理信息
     */
    @Override
    public void processMessageArrived(String topic, String message) {
        // Goes through the ten-thread pool path, not the topic pool.
        onReceiveMessage(topic, message);
    }

    /**
     * @desc:注册对应的客户端到数组中
     */
    @Override
    public boolean registerClient(LYTMQProcessor mqtClient, Set<LYTTopicProcessor> mSubscribeTopics) {
        // Returns false and changes nothing when the processor is already registered, so a second
        // registration cannot replace its topics.
        boolean registerSuccess = false;
        if (lytRegio.containsClient(mqtClient) == false) {
            //将主题加入到信息topic相对应
            registerSuccess = lytRegio.putClientInfo(mqtClient, mSubscribeTopics);
        }
        return registerSuccess;
    }

    /**
     * @desc:发送CMD消息
     */
    @Override
    public void sendCMDMessage(String handleId, String message, boolean isPersistence) {
        ///粗略的判断其中的内容
        if (!TextUtils.isEmpty(handleId) && !TextUtils.isEmpty(message)) {

            // handleId is used as the topic of the outgoing request.
            MqttMessageReq mqttMessageReq = new MqttMessageReq(handleId, message);
            lytmqttBroker.sendMessage(mqttMessageReq);
        }
    }

    /**
     * @desc:发送心跳包
     */
    public void sendHeartbeatMessage(String message) {
        if (message != null) {
            // The heartbeat always goes to the fixed topic "sdk_user". Only null is skipped, so an
            // empty string is still sent.
            MqttMessageReq mqttMessageReq = new MqttMessageReq("sdk_user", message);
            lytmqttBroker.sendMessage(mqttMessageReq);
        }

    }

    /**
     * @desc:发送消息
     * 如果需要持久化，先以消息id为key保存消息
     */
    @Override
    public void sendMessage(String topic, final String message, LYTMQProcessor lytmqProcessor, boolean isPersistence) {
        // A null or empty topic or message makes the call do nothing, and nothing is stored.
        if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(message)) {
            if (isPersistence) {
                String messageId = null;
                try {
                    messageId = getMessageId(message);
                    if (messageId == null || TextUtils.isEmpty(messageId)) {
                        new LYTMqttPersistenceException(38449);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                // The saved record keeps the processor's secret key, the message and the topic, so
                // a later receipt or MESSAGERROR broadcast can route it back. lytmqProcessor must
                // be non-null here.
                WireMessage wireMessage = new WireMessage(lytmqProcessor.getSecretKey(), message, topic);
                String wireMessageJson = GsonUtils.toJsonString(wireMessage);
                try {
                    // The message is saved before it is sent, so the copy exists even if a receipt
                    // comes back at once.
                    persistence.put(messageId,
                            wireMessageJson.getBytes());
                } catch (MqttPersistenceException e) {
                    e.printStackTrace();
                }
            }

            // The message is sent even when saving failed, because store errors are only printed.
            MqttMessageReq mqttMessageReq = new MqttMessageReq(topic, message);
            lytmqttBroker.sendMessage(mqttMessageReq);
        }

    }

    @Override
    public void sendMessage(String topic, final String message, String messageId, boolean Persistence) {

        // Same guard as the other overloads: a null or empty topic or message skips both the store
        // and the send.
        if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(message)) {
            if (Persistence) {
                String mesageKey = null;
                try {
                    mesageKey = getMessageId(message);
                    if (mesageKey == null || TextUtils.isEmpty(mesageKey)) {
                        new LYTMqttPersistenceException(38449);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                try {
                    // Saves the bytes of messageId, not the message, under the id read from the
                    // message, and only when that key is absent, so a resend keeps the first
                    // entry. messageId must be non-null when Persistence is true.
                    if (!persistence.containsKey(mesageKey)) {
                        persistence.put(mesageKey,
                                messageId.getBytes());
                    }
                } catch (MqttPersistenceException e) {
                    e.printStackTrace();
                }
            }

            MqttMessageReq mqttMessageReq = new MqttMessageReq(topic, message);
            lytmqttBroker.sendMessage(mqttMessageReq);
        }

    }

    /**
     * @desc:发送消息
     * 如果需要持久化，先以消息id为key保存消息
     */
    @Override
    public void sendMessage(String topic, final String message, boolean isPersistence) {

        // A null or empty topic or message skips both the store and the send.
        if (!TextUtils.isEmpty(topic) && !TextUtils.isEmpty(message)) {

            if (isPersistence) {
                String mesageKey = null;
                try {
                    mesageKey = getMessageId(message);
                    if (mesageKey == null || TextUtils.isEmpty(mesageKey)) {
                        new LYTMqttPersistenceException(38449);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                try {
                    // This overload saves the raw message bytes rather than a WireMessage record,
                    // and overwrites any existing entry with the same key.
                    persistence.put(mesageKey,
                            message.getBytes());
                } catch (MqttPersistenceException e) {
                    e.printStackTrace();
                }
            }

            MqttMessageReq mqttMessageReq = new MqttMessageReq(topic, message);
            lytmqttBroker.sendMessage(mqttMessageReq);
        }

    }

    /**
     * @desc:设置文件保存路径
     */
    @Override
    public LYTMQTTClientImpl setLYTMqttDefaultFilePersistence(String file) {

        // Only the first call creates the store. Later calls keep it and ignore file.
        if (persistence == null) {
            persistence = new LYTMqttDefaultFilePersistence(file);
            //初始化默认文件文件保存路径
            persistence.init(context);
            try {
                // The store is prepared with the context from init before it is opened, so init
                // should run first. Open errors are printed and not reported.
                persistence.open("C", "MQ");
            } catch (MqttPersistenceException e) {
                e.printStackTrace();
            }
        }

        return this;
    }

    /**
     * @desc:订阅基本主题
     */
    @Override
    public synchronized void subscribeBasicTopic(LYTMQProcessor lytmqProcessor) {
        // Subscribes every topic already stored for the processor, because registerClient only
        // records the topics and does not subscribe them.
        Set<LYTTopicProcessor> lytTopicProcessors = lytRegio.getClientTopic(lytmqProcessor);

        if (lytTopicProcessors != null) {
            for (LYTTopicProcessor lytTopicProcessor : lytTopicProcessors) {
                lytmqttBroker.subscribeTopic(lytTopicProcessor);
            }
        } else {
            Log.e("lytmqProcessors", "LYTTopicProcessor is null");
        }

    }

    /**
     * @desc:订阅基本主题
     */
    @Override
    public synchronized void subscribeBasicTopic(Set<LYTTopicProcessor> lytTopicProcessors) {

        Log.e(" lytmqProcessors2", "订阅基本主题");
        if (lytTopicProcessors != null) {
            for (LYTTopicProcessor lytTopicProcessor : lytTopicProcessors) {
                lytmqttBroker.subscribeTopic(lytTopicProcessor);
            }
        } else {
            Log.e(" lytmqProcessors2", "LYTTopicProcessor is null");
        }
    }

    /**
     * @desc:订阅主题
     */
    @Override
    public synchronized void subscribeTopic(LYTMQProcessor lytmqProcessor, LYTTopicProcessor lytTopicProcessor) {
        // A processor with no topic set gets a new set, which putClientInfo then stores.
        Set<LYTTopicProcessor> clientTopic = lytRegio.getClientTopic(lytmqProcessor);

        if (clientTopic == null) {
            clientTopic = new HashSet<>();
        }
        List<String> topicStringList = new ArrayList<>();
        for (LYTTopicProcessor topicProcessor : clientTopic) {
            topicStringList.add(topicProcessor.getTopic());
        }

        // Duplicates are judged by topic string, so a second LYTTopicProcessor for the same topic
        // is not added to the set. It is still passed to the broker below.
        if (!topicStringList.contains(lytTopicProcessor.getTopic())) {
            clientTopic.add(lytTopicProcessor);
        }
        lytRegio.putClientInfo(lytmqProcessor, clientTopic);
        lytmqttBroker.subscribeTopic(lytTopicProcessor);
    }

    @Override
    public boolean unsubscribeAllTopic(String topic) {

        return true;
    }

    /**
     * @desc:退订主题
     */
    @Override
    public synchronized void unsubscribeTopic(LYTMQProcessor lytmqProcessor, LYTTopicProcessor lytTopicProcessor) {

        // The set from the registry is changed in place and then stored again.
        Set<LYTTopicProcessor> clientTopic = lytRegio.getClientTopic(lytmqProcessor);

        if (clientTopic != null) {
            // A topic processor that is not in the set leaves the broker subscriptions as they
            // are.
            if (clientTopic.contains(lytTopicProcessor)) {

                clientTopic.remove(lytTopicProcessor);
                lytmqttBroker.unsubscribeTopic(lytTopicProcessor);
            }
            lytRegio.putClientInfo(lytmqProcessor, clientTopic);
        }

    }

    @Override
    public void unsubscribeTopic(LYTMQProcessor lytmqProcessor, String topic) {
        // topicProcessor is null when no registered topic has this string.
        LYTTopicProcessor topicProcessor = getTopic(lytmqProcessor, topic);
        unsubscribeTopic(lytmqProcessor, topicProcessor);
    }

    /**
     * Turns each local broadcast action listed in registeredbroadcast into callbacks on the
     * registered processors. It runs only after init has created the registry.
     */
    private class MQTTLocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {

                Log.e(" LYTMQTTClient", "action::" + action);
                // On a successful connection the network listener is attached again, then every
                // processor is told.
                if (action.equals("MQTTCONNECTIONSUCCESS2")) {
                    if (lytNetworkHelper != null) {
                        lytNetworkHelper.setNetworkChangeListener(networkChangeListener);
                    }
                    List<LYTMQProcessor> mqProcessors = lytRegio.getRegionList();
                    Log.e(" LYTMQTTClient", "LYTMQTTClient::" + mqProcessors.size() + ":hashCode:" + hashCode());
                    for (LYTMQProcessor mqProcessor : mqProcessors) {
                        Log.e(" LYTMQTTClient", "LYTMQTTClient::" + mqProcessor.getAppkey() + ":onMqttConnectionSuccess::");
                        mqProcessor.onMqttConnectionSuccess();
                    }

                } else if ("MQTTINITERROR".equals(action)) {

                    // Only the first registered processor is asked to initialize again, and only
                    // if at least one exists.
                    List<LYTMQProcessor> mqProcessors = lytRegio.getRegionList();
                    if (mqProcessors != null && mqProcessors.size() > 0) {
                        mqProcessors.get(0).initMQTT();
                    }

                } else if (action.equals("MQTTCONNECTIONERROR")) {
                    List<LYTMQProcessor> mqProcessors = lytRegio.getRegionList();
                    for (LYTMQProcessor mqProcessor : mqProcessors) {
                        // Client-side and server-side connection errors reach processors the same
                        // way and differ only in the code passed.
                        mqProcessor.onMqttConnectionError(new LYTMqttPersistenceException(38456));
                    }
                } else if (action.equals("MQTTUNUSUAL")) {
                    List<LYTMQProcessor> mqProcessors = lytRegio.getRegionList();
                    for (LYTMQProcessor mqProcessor : mqProcessors) {
                        mqProcessor.onMqttUnusual();
                    }
                } else if (action.equals("MQTTSERVICRCONNECTIONERROR")) {
                    List<LYTMQProcessor> mqProcessors = lytRegio.getRegionList();
                    for (LYTMQProcessor mqProcessor : mqProcessors) {
                        mqProcessor.onMqttConnectionError(new LYTMqttPersistenceException(38457));
                    }
                } else if (action.equals("NETWORKEERROE")) {
                    List<LYTMQProcessor> mqProcessors = lytRegio.getRegionList();
                    for (LYTMQProcessor mqProcessor : mqProcessors) {
                        mqProcessor.onNetworkDisconnection();
                    }
                } else if (action.equals("MESSAGERROR")) {

                    // The MESSAGERROR extra must hold WireMessage JSON. Its key, the secret key
                    // saved by sendMessage, picks the processor through getProcessor.
                    String messageRROR = intent.getStringExtra("MESSAGERROR");
                    String messageKey = intent.getStringExtra("MESSAGEKEY");
                    WireMessage wireMessage = GsonUtils.parseJsonWithGson(messageRROR, WireMessage.class);

                    LYTMQProcessor processor = getProcessor(wireMessage.getKey());

                    if (processor != null) {
                        //消息key，主题，消息内容
                        processor.onPersistenceMessage(messageKey, wireMessage.getTopic(), wireMessage.getContent());
                    }
                }
            }
        }
    }


}
