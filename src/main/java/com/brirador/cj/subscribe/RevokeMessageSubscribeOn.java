/*
 * Decides whether one message may be revoked and reports the outcome through
 * sessionManager.onRevokeMessage with a code. build() submits a background task that loads the
 * message's state from the session table, then asks the server for its current time and compares
 * it with the message time. Code 0 is used for a failed send, for a message older than the window,
 * and for an IOException. Code 1 is used inside the window, and code 3 for an unsuccessful
 * response or an unparsable body. build() returns super.build() without waiting for the task, and
 * subscribeActual is empty, so onRevokeMessage is the only output.
 */
package com.brirador.cj.subscribe;

import android.util.Log;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import retrofit2.Response;
import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.SystemTimeMillis;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.io.IOException;
import java.util.concurrent.Callable;

public class RevokeMessageSubscribeOn extends CJMChatManager {
    private final String sessoinId;
    private final String messageId;
    /**
     * Revoke window in milliseconds: 1000 * 60 * 2 = 120,000, which is two minutes.
     */
    private long time = 1000 * 60 * 2;

    public RevokeMessageSubscribeOn(final SessionManagerImpl sessionManager, SocialConfig socialConfig, final String sessoinId, final String messageId) {
        super(sessionManager, socialConfig);
        this.sessoinId = sessoinId;
        this.messageId = messageId;
    }

    @Override
    public boolean build() {
        //首先查询本地数据库中的消息状态
        LYTClient.get().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Reads from the table named getTableName() plus the session id.
                LYTMessage lytMessage = sessionManager.getMessageState(getTableName() + sessoinId, messageId);
                if(null == lytMessage) {
                    // No message was found, so the task only logs and onRevokeMessage is never
                    // called.
                    Log.e("RevokeMessageSubscribeOn", ":::拿取撤回消息为null");
                    return false;
                }
                // A message whose send failed is passed with code 0 here, and the server time
                // check below is skipped for it.
                if (lytMessage.getSendState() == CJBaseChatManager.SendState.SEND_ERROR.ordinal()) {
                    sessionManager.onRevokeMessage(lytMessage, 0);
                    return false;
                }
                try {
                    // execute() is synchronous, which is acceptable here because the task already
                    // runs on the executor's thread.
                    Response<String> response = getApi().getSystemCurrentTime().execute();
                    if (response.isSuccessful()) {
                        SystemTimeMillis obj = serializationObjects(response.body(), SystemTimeMillis.class);
                        if (obj == null) {
                            sessionManager.onRevokeMessage(lytMessage, 3);
                            return false;
                        }
                        // The comparison is strict. With a server time of 1,000,000 and a message
                        // time of 850,000, the age is 150,000 > 120,000, giving code 0. An age of
                        // exactly 120,000 still gives code 1.
                        if (obj.getSystemCurrentTime() - lytMessage.getMsgTime() > time) {
                            sessionManager.onRevokeMessage(lytMessage, 0);
                        } else {
                            sessionManager.onRevokeMessage(lytMessage, 1);
                        }
                    } else {
                        sessionManager.onRevokeMessage(lytMessage, 3);
                    }
                } catch (IOException e) {
                    sessionManager.onRevokeMessage(lytMessage, 0);
                    e.printStackTrace();
                }


                // The future is not kept, so this return value is never read.
                return false;
            }
        });
        return super.build();
    }

    @Override
    protected void subscribeActual(LYTListener listener) {

    }
}
