/*
 * Runs one MQTT connection for an Android app. setMqttConnectConfig builds the connect options
 * and, given credentials, a client with file persistence; connect attempts then run on a private
 * HandlerThread. sendMessage, subscribeTopic, unsubscribeTopic and onConnect post Handler messages
 * that mCallback executes on that thread, where the blocking waitForCompletion calls happen.
 * Outcomes and errors go out as LocalBroadcastManager intents, and arrived payloads are decoded to
 * strings and passed to the registered client object. The client, options, handler and retry
 * counter are shared between callers, the worker thread and Paho's callback thread.
 */
package com.brirador.social.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.social.mqtt.impl.LYTMQTTClientImpl;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import com.brirador.social.mqtt.req.MqttMessageReq;
import com.brirador.social.mqtt.service.LYTMqttAndroidClient;

import java.io.EOFException;
import java.io.File;
import java.util.Random;

public final  class LYTMQTTBroker {
    private static final String TAG = LYTMQTTBroker.class.getName();
    private boolean connected;
    private String clientId;
    private String userName;
    private String password;
    private boolean isConnect;
    /**
     * Counts failed connect attempts. It is only ever incremented, so once it reaches 80 the
     * failure path stops scheduling retries for the life of this broker.
     */
    private int connectCount;
    /**
     * Directory under the app's files dir that holds the Paho file persistence; set by
     * initMqttClient.
     */
    File mqttDir;
    int count = 0;

    private String serverUri;
    private MqttConnectOptions mqttConnectOptions;
    private LocalBroadcastManager localBroadcastManager;
    private LYTMqttAndroidClient mqttAndroidClient;
    /**
     * Optional hook that is invoked before each connection-success broadcast.
     */
    private LYTMQTTImpl lytmqttImpl;
    private HandlerThread mHandlerThread;
    /**
     * Bound to mHandlerThread's looper; every queued request runs through mCallback on that
     * thread.
     */
    private Handler mHandler;
    /**
     * Receiver of every arrived message, set through reqisterClient.
     */
    private LYTMQTTClientImpl lytmqttClient;
    private Context mContext;
    public interface LYTMQTTImpl {

        public void onTest();

    }
    /**
     * The broadcast manager must exist before any send* method runs, and the worker thread is
     * started here so that early requests already have a looper.
     */
    public LYTMQTTBroker(Context context) {
        mContext = context;
        registeredbroadcast(context);
        getThread();
    }
    /**
     * Creates the worker thread and its Handler when there is none or the previous thread has
     * died. Messages still queued on the old handler are removed before it is replaced, so they
     * are discarded rather than carried over. Because the method is synchronized, concurrent
     * callers cannot start two threads. The 10 is passed to HandlerThread as the thread priority.
     */
    private synchronized void getThread(){
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            Log.e(" lytmqProcessors2", "mHandlerThread is null");
            mHandlerThread = new HandlerThread("mqtt connect thread", 10);
            mHandlerThread.start();
            if(mHandler != null){
                mHandler.removeCallbacksAndMessages(null);
            }
            mHandler = null;
            if (mHandler == null) {
                Log.e(" lytmqProcessors2", "mHandler is null");
                mHandler = new Handler(mHandlerThread.getLooper(), mCallback);
            }
            Log.e(" lytmqProcessors2", "getThread()");
        }
    }
    private void registeredbroadcast(Context mContext) {
        localBroadcastManager = LocalBroadcastManager
                .getInstance(mContext);

    }

    public void close() {
    }

    /**
     * 连接mqtt服务，失败时延迟重试
     *
     * @param paramBoolean 是否为clientId追加随机后缀
     */
    public void connect(boolean paramBoolean) {

        // There is no early return: a missing network only sends the NETWORKEERROE broadcast, and
        // the connect attempt below still runs.
        if(!LYTNetworkHelper.isNetworkAvailable(mContext)){
            Log.e(TAG,"网络失败");
            sendNetworkeError();
        }

        // Both fields are set only through setMqttConnectConfig and initMqttClient. Calling
        // connect before configuration therefore just broadcasts MQTTINITERROR.
        if (mqttAndroidClient == null || mqttConnectOptions == null) {
            Log.e(TAG, "mqttAndroidClient or mqttConnectOptions is null");
            sendMqttConfigIsNull();
        } else {
            if (paramBoolean) {
                // Appends three distinct random digits, for example "abc" becomes "abc407".
                // connectionLost requests this after an EOFException, so the reconnect uses a
                // fresh id.
                mqttAndroidClient.setClientId(clientId + getRandom(3));
            }
            try {
                // Blocks the calling thread, normally the worker thread, for up to 25000 ms while
                // waiting for the connect token.
                mqttAndroidClient.connect(mqttConnectOptions).waitForCompletion(25000);

            } catch (MqttException e) {
                e.printStackTrace();
                sendMqttConnectionErrorBroadcast();
                // On failure the retry is delayed 50 ms here, then a further 500 ms by onConnect's
                // delayed message. The retry always passes false, so a failed attempt keeps the
                // current client id instead of drawing a new suffix.
                try {
                    Thread.sleep(50);
                    connectCount++;
                    if (connectCount < 80)
                        onConnect(false);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                System.out
                        .print("MqttException:SocketTimeoutException");
            }
        }
    }

    /**
     * 生成i位互不重复的随机数字，用于clientId后缀防止重复连接
     */
    public String getRandom(int i) {
        // At most 10 digits are allowed because they must be distinct and only 0 to 9 exist; with
        // more, the redraw loop below could never finish.
        if (i < 1 || i > 10) {
            throw new IllegalArgumentException("cannot random " + i
                    + " bit number");
        }
        Random ran = new Random();
        if (i == 1) {
            return String.valueOf(ran.nextInt(10));
        }
        // Bit k of bitField marks digit k as used, and a digit already marked is drawn again.
        // Example for i = 2: draws 4, 4, 7 give bitField 16, then 144 (the second 4 is rejected),
        // and the result "47".
        int bitField = 0;
        char[] chs = new char[i];
        for (int j = 0; j < i; j++) {
            while (true) {
                int k = ran.nextInt(10);
                if ((bitField & (1 << k)) == 0) {
                    bitField |= 1 << k;
                    chs[j] = (char) (k + '0');
                    break;
                }
            }
        }
        return new String(chs);
    }

    public void initMqttClient() {

        // The previous client is closed before its field is overwritten, since nothing else keeps
        // a reference to it afterwards.
        if (mqttAndroidClient != null) {
            mqttAndroidClient.close();
        }
        mqttDir = new File(mContext.getFilesDir(), "/mqtt_cache/");
        if (!mqttDir.exists())
            mqttDir.mkdirs();
        // With an empty clientId no new client is built, and the field keeps whatever it held
        // before.
        if (!TextUtils.isEmpty(clientId)) {
            mqttAndroidClient = new LYTMqttAndroidClient(mContext,
                    serverUri, clientId,
                    new MqttDefaultFilePersistence(mqttDir.getAbsolutePath()));
            // Connection, arrival and delivery events for this client go to mqttCallback.
            mqttAndroidClient.setCallback(mqttCallback);
        }
    }


    public boolean isConnected() {
        // Also requires the options, so a client that exists without configured options reports
        // not connected.
        return mqttAndroidClient != null && mqttAndroidClient.isConnected() && mqttConnectOptions != null;
    }

    /**
     * Schedules a connect attempt 500 ms later on the worker thread instead of connecting inline.
     * This makes it usable from Paho's callback thread and from connect's own failure path. The
     * flag travels as a boxed Boolean, which mCallback checks before use.
     */
    public void onConnect(boolean paramBoolean) {
        getThread();
        if(mHandler != null){
            Message msg = mHandler.obtainMessage(MQTT_CONNECT_TIMER,paramBoolean);
            mHandler.sendMessageDelayed(msg, 500);
        }
    }

    public void onMQTTConnect() {
        onConnect(false);
    }

    public boolean optionsIsNull() {
        return mqttAndroidClient == null || mqttConnectOptions == null;
    }


    /**
     * 发送mqtt消息
     */
    public void publishMessage(MqttMessageReq mqttMessage) {
        if (mqttMessage != null && mqttMessage.getTopic() != null
                && mqttMessage.getContent() != null) {
        }

        // Runs on the caller's thread and publishes at QoS 2, waiting with no timeout. It throws
        // RuntimeException when not connected, and a null request or null content raises
        // NullPointerException here. Content is encoded with the platform default charset.
        if (isConnected()) {
            MqttMessage message = new MqttMessage();
            message.setQos(2);
            message.setPayload(mqttMessage.getContent().getBytes());
            try {
                mqttAndroidClient.publish(mqttMessage.getTopic(), message).waitForCompletion();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        } else {
            throw new RuntimeException("mqtt is not connected");
        }
    }

    /**
     * Executes queued requests on the worker thread. Each case checks the object's type before
     * casting, so a message with a null or wrong-typed obj is ignored. Returning true marks every
     * message as handled.
     */
    private Handler.Callback mCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message arg0) {
            switch (arg0.what) {

                case MQTT_PUBLISH: {
                    if (arg0.obj instanceof MqttMessageReq) {
                        MqttMessageReq mqttMessage = (MqttMessageReq)
                                arg0.obj;
                        try {
                            // Any exception, including the not-connected RuntimeException, is
                            // printed and the request dropped; nothing re-queues a failed publish.
                            publishMessage(mqttMessage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case MQTT_SUBSCRIBE:

                    // A subscribe queued while disconnected is dropped, and nothing here repeats
                    // it after a reconnect.
                    if (arg0.obj instanceof LYTTopicProcessor && isConnected()) {
                        Log.e(TAG, "2222222222222222222");
                        LYTTopicProcessor mqProcessor = (LYTTopicProcessor) arg0.obj;
                        subscribe(mqProcessor);
                    }
                    break;

                case MQTT_UNSUBSCRIBE:

                    // Unlike subscribe, unsubscribe is attempted even when disconnected; the check
                    // only logs.
                    if (arg0.obj instanceof LYTTopicProcessor) {
                        if(!isConnected()){
                            Log.e(TAG, "33333333333333333333");
                        }
                        LYTTopicProcessor mqProcessor = (LYTTopicProcessor) arg0.obj;
                        try {
                            unsubscribe(mqProcessor);
                        } catch (MqttException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MQTT_CONNECT_TIMER: {
                    // The connection is checked again when the timer fires, since automatic
                    // reconnect or an earlier attempt may already have connected.
                    if (arg0.obj instanceof Boolean) {//定时重连
                        boolean paramBoolean = (boolean) arg0.obj;

                        try {
                            if (!isConnected()) {
                                    Log.e(TAG, "重连");
                                    // On failure, connect posts another timer message, which forms
                                    // the retry loop bounded by connectCount.
                                    connect(paramBoolean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
            return true;
        }
    };

    /**
     * Message "what" codes that route requests to the cases in mCallback.
     */
    private static final int MQTT_PUBLISH = 1;
    private static final int MQTT_SUBSCRIBE = 2;
    private static final int MQTT_UNSUBSCRIBE = 3;
    private static final int MQTT_CONNECT_TIMER = 4;

    private void sendNetworkeError(){
        Intent intent = new Intent("NETWORKEERROE");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Registers the single receiver of arrived messages; a later call replaces it.
     */
    public void reqisterClient(LYTMQTTClientImpl lytContactsManagerImpl) {
        lytmqttClient = lytContactsManagerImpl;
    }

    /**
     * Queues a publish on the worker thread. Unlike a direct publishMessage call, failures are
     * only printed there and never reach the caller.
     */
    public void sendMessage(MqttMessageReq paramMqttMessageReq) {
        getThread();
        if(mHandler != null){
            mHandler.obtainMessage(MQTT_PUBLISH, paramMqttMessageReq)
                    .sendToTarget();
        }
    }

    private void sendMqttConfigIsNull() {
        Intent intent = new Intent("MQTTINITERROR");
        localBroadcastManager.sendBroadcast(intent);
    }

    public void sendMqttConnectionErrorBroadcast() {
        Intent intent = new Intent("MQTTCONNECTIONERROR");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Called from connectComplete on both the first connect and each reconnect.
     */
    public void sendMqttConnectionSuccessBroadcast() {
        if (lytmqttImpl != null)
            lytmqttImpl.onTest();
        Log.e("LYTMQTTBroker ", "lytmqProcessor:::sendMqttConnectionSuccessBroadcast::");
        Intent intent = new Intent("MQTTCONNECTIONSUCCESS2");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 发送mqtt服务连接error
     */
    public void sendMqttServiceConnectionErrorBroadcast() {
        Intent intent = new Intent("MQTTSERVICRCONNECTIONERROR");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 发送mqtt异常
     */
    public void sendMqttUnusualBroadcast() {
        Intent intent = new Intent("MQTTUNUSUAL");
        localBroadcastManager.sendBroadcast(intent);
    }

    public void setLYTMQTTImpl(LYTMQTTImpl lytmqttImpl) {
        this.lytmqttImpl = lytmqttImpl;

    }

    /**
     * mqtt推送配置
     */
    public LYTMQTTBroker setMqttConnectConfig(String serverUri, String clientId, String username, String password) {
        // Options are rebuilt on every call, so earlier settings are discarded. The client is
        // rebuilt only when both username and password are non-empty. Otherwise options exist but
        // the client keeps its previous value, and connect either uses that client or broadcasts
        // MQTTINITERROR. Returns this for chaining.
        mqttConnectOptions = new MqttConnectOptions();
        mqttConnectOptions.setAutomaticReconnect(true);//是否自动重新连接
        mqttConnectOptions.setCleanSession(true);// 客户端崩溃信息不保存
        mqttConnectOptions.setConnectionTimeout(30);//连接超时
        mqttConnectOptions.setKeepAliveInterval(15);//心跳检测间隔15秒

        this.serverUri = serverUri;
        this.clientId = clientId;
        this.userName = username;
        this.password = password;
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)
                && mqttConnectOptions != null) {
            mqttConnectOptions.setUserName(username);
            mqttConnectOptions.setPassword(password.toCharArray());
            initMqttClient();
        }
        return this;
    }

    /**
     * Subscribes directly on the caller's thread with no connection check, and a null client
     * raises NullPointerException. The processor supplies the topic and QoS, and both outcomes are
     * forwarded to the optional listener.
     */
    public void subscribe(final LYTTopicProcessor lytTopicProcessor, final IMqttActionListener iMqttActionListener) throws MqttException {
        mqttAndroidClient.subscribe(lytTopicProcessor.getTopic(),
                lytTopicProcessor.getQos(),
                lytTopicProcessor, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                            if(iMqttActionListener != null){
                                iMqttActionListener.onSuccess(asyncActionToken);
                            }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        if(iMqttActionListener != null){
                            iMqttActionListener.onFailure(asyncActionToken,exception);
                        }
                    }
                });

    }

    /**
     * Used by the MQTT_SUBSCRIBE case. The outcome is only logged and MqttException is printed, so
     * subscribeTopic callers get no result.
     */
    private void subscribe(final LYTTopicProcessor lytTopicProcessor) {
        try {
            if (mqttAndroidClient == null) {
                Log.i(TAG, "订阅主题成功 mqttAndroidClient IS NULL");
            } else {
                Log.i(TAG, "订阅主题");
                mqttAndroidClient.subscribe(lytTopicProcessor.getTopic(),
                        lytTopicProcessor.getQos(),
                        lytTopicProcessor, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                Log.i(TAG, "订阅主题成功" + lytTopicProcessor.getTopic());
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken,
                                                  Throwable exception) {
                                Log.i(TAG, "订阅主题失败" + lytTopicProcessor.getTopic());
                            }
                        });


            }

        } catch (MqttException e) {
            e.printStackTrace();
        }
    }


    /**
     * Event sink installed on every client built by initMqttClient.
     */
    private MqttCallback mqttCallback = new MqttCallbackExtended() {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            try {
                // Buffers up to 100 messages in memory while disconnected. Because deleteOldest is
                // false, Paho refuses new publishes on a full buffer instead of evicting old ones.
                // This is reapplied on every connect, first or repeated.
                DisconnectedBufferOptions bufferOptions = new DisconnectedBufferOptions();
                bufferOptions.setBufferEnabled(true);
                bufferOptions.setBufferSize(100);
                bufferOptions.setPersistBuffer(false);
                bufferOptions.setDeleteOldestMessages(false);
                if (mqttAndroidClient != null && bufferOptions != null) {
                    mqttAndroidClient.setBufferOpts(bufferOptions);
                }
                if (reconnect) {
                    sendMqttConnectionSuccessBroadcast();
                    Log.d(TAG, "Reconnected to : " + serverURI);
                } else {
                    Log.d(TAG, "Connected to: " + serverURI);
                    sendMqttConnectionSuccessBroadcast();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            sendMqttConnectionErrorBroadcast();
            // An EOFException requests a fresh random client id on the next attempt; any other
            // cause reuses the current one. This retry runs alongside Paho's automatic reconnect,
            // and the timer case skips connecting if that has already succeeded.
            if (cause instanceof EOFException) {
                onConnect(true);
            } else {
                onConnect(false);
            }
            Log.e(TAG, "lost:" + cause);
             if (cause != null) {
                cause.printStackTrace();
             }
        }

        @Override
        public void messageArrived(String topic, MqttMessage message)
                throws Exception {
            try {
                // The payload is decoded with the platform default charset. Exceptions from the
                // receiver are printed here, so they never propagate back into Paho.
                processMessageArrived(topic, new String(message.getPayload()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.e(TAG, "deliveryComplete:" + token.getUserContext());
        }

    };

    /**
     * 解除主题订阅
     */
    public void unsubscribe(final LYTTopicProcessor lytTopicProcessor) throws MqttException {
        // Public, and also run on the worker thread by MQTT_UNSUBSCRIBE. A null client only logs,
        // and the outcome is logged rather than reported.
        if (mqttAndroidClient == null) {
            Log.i(TAG, "注销主题成功 mqttAndroidClient IS NULL");
        } else {
            mqttAndroidClient.unsubscribe(lytTopicProcessor.getTopic(), lytTopicProcessor,
                    new IMqttActionListener() {

                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            Log.i(TAG, "注销主题成功" + lytTopicProcessor.getTopic());
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken,
                                              Throwable exception) {
                            Log.i(TAG, "注销主题失败" + lytTopicProcessor.getTopic());
                        }
                    });
        }
    }

    /**
     * Same as the other unsubscribe, but the outcome is forwarded to the optional listener. With a
     * null client it does nothing, and the listener is never called.
     */
    public void unsubscribe(final LYTTopicProcessor lytTopicProcessor,final IMqttActionListener iMqttActionListener) throws MqttException {
        if (mqttAndroidClient != null) {
            mqttAndroidClient.unsubscribe(lytTopicProcessor.getTopic(), lytTopicProcessor,
                    new IMqttActionListener() {

                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            if(iMqttActionListener != null){
                                iMqttActionListener.onSuccess(asyncActionToken);
                            }
                                Log.i(TAG, "注销主题成功" + lytTopicProcessor.getTopic());
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken,
                                              Throwable exception) {
                            if(iMqttActionListener != null){
                                iMqttActionListener.onFailure(asyncActionToken,exception);
                            }
                            Log.i(TAG, "注销主题失败" + lytTopicProcessor.getTopic());
                        }
                    });
        }
    }

    /**
     * Queues the subscription only when a client exists; the handler case additionally requires a
     * live connection.
     */
    public void subscribeTopic(LYTTopicProcessor processor) {
        Log.e(" lytmqProcessors2", "subscribeTopic");
        if (mqttAndroidClient == null) {
            Log.e(" lytmqProcessors2", "mqttAndroidClient is null");
        } else {
            if(mHandler != null){
                mHandler.obtainMessage(MQTT_SUBSCRIBE, processor).sendToTarget();
            }
        }
    }

    /**
     * Queues the unsubscription after restarting the worker thread if needed. Nothing happens when
     * no client exists.
     */
    public void unsubscribeTopic(LYTTopicProcessor processor) {
        if (mqttAndroidClient == null) {

        } else {

            getThread();
            if(mHandler != null){
                mHandler.obtainMessage(MQTT_UNSUBSCRIBE, processor).sendToTarget();
            }
        }
    }

    /**
     * Logs the full body of each message, then hands it to the registered client. Messages that
     * arrive before reqisterClient are dropped.
     */
    private void processMessageArrived(String topic, String body) {
        Log.e("processMessageArrived", "接收消息主题::" + topic + "::<<<接收消息>>>>:::" + body);
        if (lytmqttClient != null) {
            lytmqttClient.processMessageArrived(topic, body);
        }
    }

}
