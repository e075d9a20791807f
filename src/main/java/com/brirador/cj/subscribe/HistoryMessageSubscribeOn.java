/*
 * Loads a page of history messages for one session from the server, converts each record into an
 * LYTMessage, saves each one locally, and hands the converted list to onSuccess. The request
 * carries the session id, the current user id from config, the page size and the starting chat
 * index. Parsing goes through serializationArray with a listener. Request failures and parse
 * failures both go to onValueError. Conversion and saving run inside a Runnable posted to
 * CJBaseManager.handler, and onSuccess is called there only after every message has been saved.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTASession;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.utils.MesgUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryMessageSubscribeOn extends CJMChatManager {
    /**
     * Session whose history is requested. Each message is later saved under the conversation id in
     * its own record, not under this value.
     */
    private final String sessionId;
    /**
     * Chat index the page starts from, sent as the request's index.
     */
    private final long chatIndex;
    /**
     * Number of messages asked for, sent as the request's count.
     */
    private final int count;

    public HistoryMessageSubscribeOn(String sessionId,long chatIndex,int count, SessionManagerImpl sessionManager, SocialConfig config) {
        super(sessionManager, config);
        this.sessionId = sessionId;
        this.chatIndex = chatIndex;
        this.count = count;
    }


    /**
     * Copies each server record field by field into a new LYTZMessage and wraps it in an
     * LYTMessage, keeping input order. An empty input gives an empty list. The body is built from
     * the content string using the type that MesgUtils.getMessageType resolves from the record's
     * message type.
     */
    private List<LYTMessage> getLYTMessage(List<LYTMMessage> lytMMessages){
        List<LYTMessage> lytzMessages = new ArrayList<LYTMessage>();
        for (LYTMMessage messageBean:lytMMessages) {
            LYTZMessage lytzMessage = new LYTZMessage();
            lytzMessage.setConversationId(messageBean.getSessionId());//会话ID
            lytzMessage.setChatType(messageBean.getChatType());//会话类型
            lytzMessage.setOs(messageBean.getOs());//发送来源
            lytzMessage.setIsDestroy(messageBean.getFlag());//消息过期
            lytzMessage.setIsRead(messageBean.getStatus());//消息读取状态
            lytzMessage.setMsgId(messageBean.getMessageId());//消息id
            lytzMessage.setAppkey(messageBean.getAppKey());//业务标识
            lytzMessage.setFromId(messageBean.getSendUserId());//发送用户ID
            lytzMessage.setTo(messageBean.getTargetId());//发送目标用户
            lytzMessage.setMsgTime(messageBean.getSendTime());//发送时间
            lytzMessage.setChatIndex(messageBean.getChatIndex());
            lytzMessage.setAttr(messageBean.getAttr());
            lytzMessage.setLytzMessageBody(LYTMessage.getMessage(MesgUtils.getMessageType(messageBean.getMessageType()),messageBean.getContent()));//消息实体
            LYTMessage lytMessage = new LYTMessage(lytzMessage);
            lytzMessages.add(lytMessage);
        }
        return  lytzMessages;

    }
    @Override
    protected void subscribeActual(LYTListener subscribe) {
        LYTASession lytaSession = new LYTASession();
        lytaSession.setSessionId(sessionId);
        lytaSession.setUserId(mSocialConfig.getUserId());
        lytaSession.setCount(count);
        lytaSession.setIndex(chatIndex);
        getApi().historyMessage(lytaSession).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int what, Headers headers, String info, Throwable t) {
                onValueError(t);
            }
            @Override
            public void doSuccessCallback(Headers headers, String t) {
                serializationArray(t, LYTMMessage.class, new CJBaseManager.OnResponseListener<List<LYTMMessage>>() {
                    @Override
                    public void onResponseError(Throwable t) {
                        onValueError(t);
                    }

                    @Override
                    public void onResponseSuccess(final List<LYTMMessage> t) {
                        // Posting to the handler means conversion, local saves and onSuccess all
                        // run on that handler's thread in this order, so the listener sees the
                        // list only after storage.
                        CJBaseManager.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                final List<LYTMessage> info = getLYTMessage(t);
                                for (LYTMessage bodyInfo : info) {
                                    // This local shadows the sessionId field, so storage uses the
                                    // conversation id of each converted message.
                                    String sessionId = bodyInfo.conversationId();
                                    sessionManager.saveHistoryMessage(sessionId, bodyInfo);
                                }
                                onSuccess(info);
                            }
                        });
                    }
                });
            }
        });
    }
}
