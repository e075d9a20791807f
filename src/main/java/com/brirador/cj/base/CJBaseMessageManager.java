/*
 * Receives raw message strings and forwards them to the CJZChatManagerImpl given at construction.
 * Incoming JSON arrays go to the online or offline handler depending on the shape of their first
 * element. Send results are parsed into LYTMessage, passed through the subclass's
 * onTypeConversion, and then reported. registTheme registers this object as an observer on the
 * given processor.
 */
package com.brirador.cj.base;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.CJZChatManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/**
 * 消息接收到处理逻辑实现类
 *
 */
public abstract class CJBaseMessageManager implements MessageManagerImpl {
    /**
     * CJZChatManagerImpl
     */
    private CJZChatManagerImpl cjzChatManager;

    /**
     * 构造函数实例化ZChatManager
     * @param cjzChatManager ZChatManager
     */
    public CJBaseMessageManager(CJZChatManagerImpl cjzChatManager) {
        this.cjzChatManager = cjzChatManager;
    }

    /**
     * 消息到达调用接口<br/>
     *
     * @param content 消息体字符串
     */
    @Override
    public void onReceiveMessage(String content) {
        JsonParser parser = new JsonParser();
        // Invalid JSON makes the parser throw, and a top-level value that isn't an array makes
        // getAsJsonArray throw IllegalStateException.
        JsonArray rootArray = parser.parse(content).getAsJsonArray();
        // An empty array is dropped without any callback.
        if(rootArray.size() >= 1){
            // Example: in [[...],[...]] the first element is an array, so it goes online; [{...}]
            // goes offline. The whole original string is forwarded either way.
            if(rootArray.get(0).isJsonArray()){
                cjzChatManager.onLineReceiveMessage(content);
            }else{
                cjzChatManager.onOffLineReceiveMessage(content);
            }
        }
    }

    /**
     * 消息到达调用接口<br/>
     *
     * @param topic 消息的主题
     * @param content 消息体字符串
     */
    @Override
    public void onReceiveMessage(String topic, String content){
        // Topic-based messages skip the JSON inspection and are passed straight through.
        cjzChatManager.onReceiveMessage(topic, content);
    }

    /**
     * 消息发送失败调用接口<br/>
     *
     * @param content 消息体字符串
     */
    @Override
    public void onSendErrorMessage(String content) {
        // onTypeConversion receives whatever getLYTMessage returns, with no null check on this
        // path.
        LYTMessage lytMessage = onTypeConversion(MessageUtils.getLYTMessage(content));
        cjzChatManager.onSendErrorMessage(lytMessage);
    }

    /**
     * 消息发送成功调用接口<br/>
     *
     * @param content   消息体字符串
     * @param chatIndex 消息位置
     * @param msgTime   消息时间
     */
    @Override
    public void onSendSuccesMessage(String content, long chatIndex, long msgTime) {
        LYTMessage lytMessage = MessageUtils.getLYTMessage(content);
        // When getLYTMessage returns null, nothing is reported.
        if (lytMessage != null) {
            // Index and time are set before conversion, so both onTypeConversion and the manager
            // see the values passed in.
            lytMessage.getLytObject().setChatIndex(chatIndex);
            lytMessage.getLytObject().setMsgTime(msgTime);
            lytMessage = onTypeConversion(lytMessage);
            cjzChatManager.onSendSuccesMessage(lytMessage);
        }
    }

    /**
     * 消息内容识别，业务相关
     *
     */
    protected abstract LYTMessage onTypeConversion(LYTMessage lytMessage);

    /**
     * 注册观察的主题
     *
     * @param lytmqProcessor BaseProcessor
     */
    @Override
    public void registTheme(BaseProcessor lytmqProcessor) {
        // Fails fast with a named exception instead of failing inside registerObserver.
        if(lytmqProcessor == null){
            throw  new NullPointerException("lytmqProcessor is null");
        }
        lytmqProcessor.registerObserver(this);
    }
}
