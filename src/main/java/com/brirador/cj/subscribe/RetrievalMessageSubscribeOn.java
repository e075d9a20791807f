/*
 * Searches the stored messages of one session for a content string and hands the matches to the
 * listener through the handler. subscribeActual submits the lookup to LYTClient's executor and
 * then blocks on the future, so the calling thread waits for the query to finish. The table
 * searched is getTableName() followed by the session id. If the query is interrupted or throws,
 * the list stays empty and onSuccess still receives it, so the listener is never given an error.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 在本地检索会话中的消息
 *
 */


public class RetrievalMessageSubscribeOn extends CJMChatManager {
    /**
     * Appended to getTableName() to form the table that is searched.
     */
    private final String sessoinId;
    private final String content;

    public RetrievalMessageSubscribeOn(SessionManagerImpl sessionManager, SocialConfig socialConfig, String sessoinId, String content) {
        super(sessionManager, socialConfig);
        this.sessoinId=sessoinId;
        this.content=content;
    }

    @Override
    protected void subscribeActual(final LYTListener listener) {
        // Declared final so the anonymous Runnable below can capture it and deliver it after the
        // lookup.
        final List<LYTMessage> lytMessageList=new ArrayList<>();
        final Future<Object> future=LYTClient.get().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return sessionManager.retrievalMessage(getTableName()+sessoinId,content);
            }
        });
        try {
            // get() blocks the calling thread until the background query returns or fails.
            Object obj=future.get();
            lytMessageList.clear();
            if(obj!=null){
                // The raw Object is cast to a collection of LYTMessage; a null result leaves the
                // list empty.
                lytMessageList.addAll((Collection<? extends LYTMessage>) obj);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        // Reached on both success and failure, so the listener gets an empty list in place of an
        // error.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(lytMessageList);
            }
        });
    }
}
