package com.brirador.cj.impl;

import com.brirador.cj.BaseProcessor;

/**
 * Raw-string callbacks from the transport; content identifies the message that succeeded or failed.
 */
public interface MessageManagerImpl {
	/** 接收新消息 01 **/
	public abstract void onReceiveMessage(String zixun);

	/** 接收新消息 02 **/
	public abstract void onReceiveMessage(String topic, String message);

	/** 消息发送成功 **/
	public abstract void onSendSuccesMessage(String content, long chatIndex, long msgTime);

	/** 消息发送失败 **/
	public abstract void onSendErrorMessage(String content);

	/** 注册主题处理器 **/
	public abstract void registTheme(BaseProcessor baseProcessor);
}
