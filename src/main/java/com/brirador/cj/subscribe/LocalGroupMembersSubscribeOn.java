/*
 * Loads the cached members of one group from the local table and posts them to onSuccess through
 * handler. The query is submitted to the LYTClient executor. subscribeActual then waits on
 * future.get(), so the calling thread waits until the query ends.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 本地成员显示
 */
public class LocalGroupMembersSubscribeOn extends BaseGroupSubscribeOn {
    private final String groupId;

    public LocalGroupMembersSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig config, SessionManagerImpl sessionManager, String groupId) {
        super(lytBaseBean, config, sessionManager);
        this.groupId = groupId;
    }

    @Override
    public void subscribeActual(LYTListener subscribe) {
        // Filled from the query result. It stays empty if the query returns null, is interrupted,
        // or throws, so onSuccess always receives a non-null list.
        final List lytGroupMembers = new ArrayList<>();
        Future future = LYTClient.get().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return sessionManager.localGroupMembers(getTableName(),groupId);
            }
        });

        try {
            // Waits for the Callable to finish. An exception thrown inside it arrives here wrapped
            // in ExecutionException.
            Object memberInfos = future.get();

            if(memberInfos!=null){
                // The result is cast to Collection, so localGroupMembers must return a collection.
                // A ClassCastException here is not caught by the handlers below.
                lytGroupMembers.addAll((Collection) memberInfos);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        handler.post(new Runnable(){
            @Override
            public void run() {
                onSuccess(lytGroupMembers);
            }
        });
    }

}
