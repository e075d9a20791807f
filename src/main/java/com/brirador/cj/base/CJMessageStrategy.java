package com.brirador.cj.base;

import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.impl.CJZChatManagerImpl;

/**
 * 消息处理策略
 *
 */
public interface CJMessageStrategy {
    /**
     * 注册处理消息的实例会话
     *
     * @param cjzChatManager CJZChatManagerImpl
     */
    public void registerSession(CJZChatManagerImpl cjzChatManager);

    /**
     * 消息到达调用接口<br/>
     *
     * @param content 消息内容
     */
    public void onReceiveMessage(String content);

    /**
     * 消息发送失败调用接口<br/>
     *
     * @param lytMessage 发送失败的消息
     */
    public void onSendErrorMessage(LYTMessage lytMessage);

    /**
     * 消息发送成功调用接口<br/>
     *
     * @param lytMessage 发送成功的消息
     */
    public void onSendSuccesMessage(LYTMessage lytMessage);
}
