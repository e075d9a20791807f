/*
 * Schedules a heartbeat string to be sent over MQTT once a minute. sendHeartbeatMessage posts it
 * to a Handler with a 60-second delay, and HeartbeatHandler sends it and reposts it under
 * BaseProcessor.HEART, so one call starts a repeating loop.
 */
package com.brirador.cj.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.BaseProcessor;
import com.brirador.social.manager.LYTMQTTClient;

public final class HeartbeatMessage {
	
	private final Handler handler;
	
	/**心跳信息*/
	private String message;
	
	public HeartbeatMessage(Handler lytHandler) {
		handler = lytHandler;
	}
	
	/**
	 * 当有心跳消息启动时，先移除以前的消息
	 * 再设置新的心跳消息
	 * */
    synchronized public void sendHeartbeatMessage(int what, String message) {
    	if(null == message || TextUtils.isEmpty(message)) {
    		return;
    	}
    	// Clearing queued HEART messages first keeps a single pending heartbeat; other what codes
    	// are queued without removing anything.
    	if(what == BaseProcessor.HEART) {
            handler.removeMessages(BaseProcessor.HEART);
    	}
    	this.message = message;
        Message heatMsg = handler.obtainMessage(what, message);
        handler.sendMessageDelayed(heatMsg, 1000 * 60);
    }
	
	public static class HeartbeatHandler extends Handler{

		public HeartbeatHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			String message = (String) msg.obj;
			Log.e("HeartbeatMessage", "心跳消息::" + message);
			// A null or empty obj ends the loop, because nothing is rescheduled in that branch.
			if(!TextUtils.isEmpty(message)) {
				LYTMQTTClient.get().sendHeartbeatMessage(message);
				/**安排下一次心跳**/
				this.sendMessageDelayed(this.obtainMessage(BaseProcessor.HEART, message), 1000 * 60);
			} else {
				Log.e("HeartbeatHandler", "心跳异常:: message is null");
			}
		}
	}
}
