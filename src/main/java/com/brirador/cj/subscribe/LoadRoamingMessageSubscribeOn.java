/*
 * Builds a synchronisation request for one session and sends it to the server only when
 * toBackQuery is false; with toBackQuery true nothing is sent. The request holds the starting chat
 * index, the count narrowed to int, the user id from config, the session id, and readModel as its
 * flag.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTSynchronus;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 请求漫游
 */
public class LoadRoamingMessageSubscribeOn extends CJMChatManager {
    private String sessionId;
    private long firstChatIndex,count;
    private boolean toBackQuery;
    private int localIndex = 894554664;
    private int readModel;

    public LoadRoamingMessageSubscribeOn(SessionManagerImpl sessionManager, SocialConfig config, int readModel, String sessionId,long chatIndex, int localIndex, long count, boolean toBackQuery) {
        super(sessionManager,config);
        this.sessionId = sessionId;
        this.firstChatIndex = chatIndex;
        this.count = count;
        this.toBackQuery = toBackQuery;
        this.readModel = readModel;
        this.localIndex = localIndex;
    }

    @Override
    protected void subscribeActual(LYTListener subscribe) {
        if(!toBackQuery){
            LYTSynchronus lytSynchronus = new LYTSynchronus();
            lytSynchronus.chatIndex =firstChatIndex;
            // The int cast keeps only the low 32 bits of the long. For example, a count of
            // 4294967301 (2^32 + 5) becomes 5.
            lytSynchronus.count = (int) count;
            lytSynchronus.userId = mSocialConfig.getUserId();
            lytSynchronus.sessionId = sessionId;
            lytSynchronus.flag = readModel;
            lytSynchronus.isFirst = false;
            // Only a starting index exactly equal to Integer.MAX_VALUE marks the request as the
            // first load. Any other index, including larger long values, leaves isFirst false.
            if(firstChatIndex == Integer.MAX_VALUE){
                lytSynchronus.isFirst = true;
            }
            getApi().synchronusMessage(lytSynchronus).enqueue(new APICallBack<String>() {
                @Override
                public void doFailureCallback(int what, Headers headers, String info, Throwable t) {

                }
                @Override
                public void doSuccessCallback(Headers headers, String info) {

                }
            });
        }
    }
}
