/*
 * Reads a page of a session's local chat history on the LYTClient executor and posts the result to
 * onSuccess on CJBaseManager.handler. When localIndex is 1 or less, the database is skipped and an
 * empty list is delivered. The table queried is getTableName() followed by the session id.
 */
package com.brirador.cj.subscribe;

import android.util.Log;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取本地聊天记录
 */
public class LocalMessageSubscribeOn extends CJMChatManager {
    private String sessionId;
    private long firstChatIndex,count;
    private boolean toBackQuery;
    /**
     * Value kept by the constructor that takes no localIndex. Because it is greater than 1,
     * objects built that way always take the query branch.
     */
    private int localIndex = 894554664;
    private int readModel;

    public LocalMessageSubscribeOn(SessionManagerImpl sessionManager, SocialConfig config, int readModel, String sessionId,long firstChatIndex, int localIndex, long count, boolean toBackQuery) {
        super(sessionManager, config);
        this.readModel = readModel;
        this.sessionId = sessionId;
        this.firstChatIndex = firstChatIndex;
        this.count = count;
        this.toBackQuery = toBackQuery;
        this.localIndex = localIndex;
    }

    /**
     * Leaves localIndex at its field initializer, so requests built here always reach the database
     * query.
     */
    public LocalMessageSubscribeOn(SessionManagerImpl sessionManager, SocialConfig config, int readModel, String sessionId,long firstChatIndex, long count, boolean toBackQuery) {
        super(sessionManager, config);
        this.readModel = readModel;
        this.sessionId = sessionId;
        this.firstChatIndex = firstChatIndex;
        this.count = count;
        this.toBackQuery = toBackQuery;
    }


    @Override
    protected void subscribeActual(LYTListener subscribe) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // For example, localIndex 0 or 1 delivers an empty list, while 2 runs the query.
                if(localIndex>1){
                    // readModel 0 or 1 is forwarded to the five-argument localMessage. Any other
                    // value, such as 2, uses the four-argument overload without a read mode.
                    final List<LYTMessage> lytMessageList = readModel == 0||readModel == 1 ?sessionManager.localMessage(readModel,getTableName()+sessionId,firstChatIndex,count,toBackQuery) :sessionManager.localMessage(getTableName()+sessionId,firstChatIndex,count,toBackQuery);
                    Log.e("LocalMessageSubscribeOn","::11111111111111:");
                    CJBaseManager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess((List) lytMessageList);
                        }
                    });
                }else{
                    Log.e("LocalMessageSubscribeOn","::222222222222:");
                    // A new empty list is delivered rather than null, so listeners always get a
                    // list on this branch.
                    final List<LYTMessage> lytMessageList = new ArrayList<>();
                    CJBaseManager.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess((List) lytMessageList);
                        }
                    });
                }

            }
        });
    }
}
