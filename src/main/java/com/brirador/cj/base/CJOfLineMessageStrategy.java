/*
 * Offline-message strategy that only records the manager given to registerSession. All three
 * callbacks have empty bodies, so messages routed here trigger no action.
 */
package com.brirador.cj.base;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.CJZChatManagerImpl;

/**
 * 离线消息处理策略
 *
 */
public class CJOfLineMessageStrategy implements CJMessageStrategy {
    /**
     * CJZChatManagerImpl
     */
    private CJZChatManagerImpl cjzChatManager;

    /**
     * 注册处理消息的实例会话
     *
     * @param cjzChatManager CJZChatManagerImpl
     */
    @Override
    public void registerSession(CJZChatManagerImpl cjzChatManager) {
        // This check is true for any non-null argument, so passing null keeps the previously
        // stored manager.
        if(cjzChatManager instanceof CJZChatManagerImpl){
            this.cjzChatManager = cjzChatManager;
        }
    }

    /**
     * 消息到达调用接口<br/>
     *
     * @param content 消息内容
     */
    @Override
    public void onReceiveMessage(String content) {
    }

    /**
     * 消息发送失败调用接口<br/>
     *
     * @param lytMessage 发送失败的消息
     */
    @Override
    public void onSendErrorMessage(LYTMessage lytMessage) {
    }

    /**
     * 消息发送成功调用接口<br/>
     *
     * @param lytMessage 发送成功的消息
     */
    @Override
    public void onSendSuccesMessage(LYTMessage lytMessage) {
    }
}
