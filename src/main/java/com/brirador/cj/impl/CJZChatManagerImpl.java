/*
 * Declares message-dispatch callbacks: inbound payloads by topic, online and offline batches as
 * strings, send success or failure, and file responses. It also declares outgoing commands,
 * offline pulls and read notices keyed by session id.
 */
package com.brirador.cj.impl;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZMessage;

import java.util.List;

/**
 *
 * 消息分发处理
 */

public interface CJZChatManagerImpl {


    /**
     * 点对点消息
     * @param payload
     */
    void onReceiveMessage(String topic, String payload);

    /**
     * 接收离线消息
     * @param callback
     */
    void onOffLineReceiveMessage(String callback);

    void onLineReceiveMessage(String callback);

    void onSendSuccesMessage(LYTMessage message);

    void onSendErrorMessage(LYTMessage message);

    void onResponseFile(LYTMessage message, String value);

    void onResponseErrorFile(LYTMessage message, Throwable throwable);

    /**
     *  发送透传消息
     * @param message
     */
    void sendCMDMessage(LYTMessage message);

    /**
     * 发送离线消息
     * @param id
     */
    void sendOfflineMessage(String id);

    void sendReadMaxMessage(String sessoinId);

    void sendRead(String sessoinId);

    /**
     * Takes a batch of LYTZMessage and returns a boolean, with the same signature as
     * ChatManagerImpl.handleRemoteMessages.
     */
    boolean handleRemoteMessages(List<LYTZMessage> mListMessage);
}
