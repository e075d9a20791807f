/*
 * Reads one page of locally stored messages for a session on the LYTClient executor and posts the
 * list to onSuccess on CJBaseManager.handler. The plain table name is also passed as the last
 * argument.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

public class LocalLawyerMessageSubscribeOn extends CJMChatManager {
    private final String sessionId;
    private final long firstChatIndex;
    private final long count;
    private final boolean toBackQuery;

    public LocalLawyerMessageSubscribeOn(SessionManagerImpl sessionManager, SocialConfig config, String sessionId, long firstChatIndex, long count, boolean toBackQuery) {
        super(sessionManager, config);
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
                // The first argument joins the table name and the session id; with table "t" and
                // session "s" it is "ts". firstChatIndex, count and toBackQuery are passed through
                // unchanged.
                final List lytMessageList = sessionManager.localLawyerMessage(getTableName()+sessionId,firstChatIndex,count,toBackQuery,getTableName());
                CJBaseManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(lytMessageList);
                    }
                });
            }
        });
    }
}
