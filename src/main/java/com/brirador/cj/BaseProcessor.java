/*
 * Extends the MQTT processor base with a heartbeat sender and a connect step, and declares the
 * subscribe, send and observer-registration operations that concrete processors must supply. Every
 * constructor first runs the superclass constructor and then creates a heartbeat sender backed by
 * its own HandlerThread. initMQTT reads the stored connection info as JSON and opens a TCP
 * connection through the LYTMQTTClient singleton. onHeartbeat asks the subclass for a payload and
 * queues it with message type HEART.
 */
package com.brirador.cj;

import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.api.bean.LYTMqttInfo;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.HeartbeatMessage;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;
import com.brirador.social.manager.LYTMQTTClient;
import com.brirador.social.mqtt.impl.LYTMQProcessor;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.util.List;

/**
 * 主题处理基类，负责 MQTT 连接初始化与心跳包发送。
 */
public abstract class BaseProcessor extends LYTMQProcessor {
	
	public BaseProcessor(List<String> topics) {
		super(topics);
		initHeartbeatHandler();
	}
	public BaseProcessor(List<String> topics, String topic) {
		super(topics, topic);
		initHeartbeatHandler();
	}

	public BaseProcessor(List<String> topics, int qos) {
		super(topics, qos);
		initHeartbeatHandler();
	}
	
	private void initHeartbeatHandler() {
		// The null check means a second call on the same instance does not start another thread.
		if(null == heartbeatMessage) {
			HandlerThread mHandlerThread = new HandlerThread("heartbeatHandler");
			// The thread must be started before getLooper is called, because getLooper returns
			// null for a thread that is not alive.
			mHandlerThread.start();
			HeartbeatMessage.HeartbeatHandler handler = new HeartbeatMessage.HeartbeatHandler(mHandlerThread.getLooper());
			heartbeatMessage = new HeartbeatMessage(handler);
		}
	}
	

	@Override
	public void initMQTT() {
		try {
			// When no connection info is stored (null or empty), no connection is attempted and no
			// error is logged.
			String mqttjsonStory = LYTChatConfigManager.get().getLYTMQTTInfo();
			if(!TextUtils.isEmpty(mqttjsonStory)) {
				LYTMqttInfo mqttinfo = LYTGsonUtil.parseJsonWithGson(mqttjsonStory,LYTMqttInfo.class);
				if(null != mqttinfo) {
					String url  = "tcp://" + mqttinfo.getHost() + ":" + mqttinfo.getPort();
					LYTMQTTClient.get().onMQTTConnect(url, mqttinfo.getClientId(), mqttinfo.getUserName(), mqttinfo.getPassword());
				}
			}
		}catch (Exception e) {
			// Every exception, including malformed JSON, is logged and swallowed here, so the
			// caller cannot tell that the connection was never opened.
			Log.e("BaseProcessor","mqtt 初始化异常");
			e.printStackTrace();
		}
		
	}
	
	public abstract void sendMessage(String topic, String message, boolean isSelf);
	
	public abstract void registerClient(BaseProcessor client);
	
	public abstract boolean cancelClient(BaseProcessor client);

	public abstract void registerObserver(MessageManagerImpl messageManager);

	public abstract void removeObserver(MessageManagerImpl messageManager);
	
	public abstract void registerUserObserver(UserManagerImpl userManager);

	public abstract void removeUserObserver(UserManagerImpl userManager);
	
	/**
	 * 用于订阅聊天类型的topic
	 * @param topic
	 */
	public abstract void subscribeTopic(String topic);
	
	/**
	 * 取消订阅聊天室与群组的topic
	 */
	public abstract void unSubscribeRoomAndGroup(String topic);
	
	/**
	 * 订阅群组topic
	 * @param groupId 群组id
	 */
	public abstract void subscribeGroupTopic(String groupId);
	
	public abstract void subscribeTopic(LYTTopicProcessor topicDispatcher);
	
	/***  订阅自定义topic  */
	public abstract void subscribeCustomTopic(String topic);
	/**
	 * @param topic 需要取消订阅的topic
	 *              取消订阅自定义的topic
	 */
	public abstract void unSubscribeCustomTopic(String topic);
	/**
	 * 订阅基础topic
	 */
	public abstract void subscribeBasicTopic();


	/** 发送心跳包的消息类型 */
	public static int HEART = 9;
	/** 心跳包发送器 */
	protected HeartbeatMessage heartbeatMessage;
	

	protected UserManagerImpl userManager;
	protected MessageManagerImpl messageManager;

	/**
	 * The payload is built first; nothing is sent when it is null or empty or when no heartbeat
	 * sender exists.
	 */
	protected void onHeartbeat() {
		String sendMessage = sendHeartbeatMessage();
		if(null != heartbeatMessage && !TextUtils.isEmpty(sendMessage)) {
			heartbeatMessage.sendHeartbeatMessage(HEART, sendMessage);
		}
	}
	/**
	 * 生成心跳包内容，为空时不发送
	 */
	protected abstract String sendHeartbeatMessage();

}
