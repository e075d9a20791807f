/*
 * Creates a voting in a group. The bean is cast to LYTZVotingMessageBody; its groupId picks the
 * group in the createVotings request, and the whole bean is the payload. A reply parsed as
 * LYTZVotingMessageBody yields the new voting's id, which is reported as a string through
 * onSuccess. Transport failures and parse failures both go to onValueError.
 */
package com.brirador.cj.subscribe;

import android.util.Log;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.SessionManagerImpl;

/**
 * 创建投票
 */

public class CreateVotingsSubscribeOn extends BaseGroupSubscribeOn {
    
    public CreateVotingsSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }
    
    @Override
    public void subscribeActual(LYTListener listener) {
    
        final LYTZVotingMessageBody votingMessageBody = (LYTZVotingMessageBody) this.lytBaseBean;
        
        // Logs the full outgoing body as JSON at error level under the tag main, before the
        // request is queued.
        Log.e("main", "::" + LYTGsonUtil.toJsonString(votingMessageBody));
        
        getApi().createVotings(votingMessageBody.groupId, this.lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int errorCode, Headers headers, String method, Throwable error) {
                onValueError(error);
            }
    
            @Override
            public void doSuccessCallback(Headers headers, String str) {
                serializationObjects(str, LYTZVotingMessageBody.class, new CJBaseManager.OnResponseListener<LYTZVotingMessageBody>() {
                    @Override
                    public void onResponseError(Throwable lytzError) {
                        onValueError(lytzError);
                    }
    
                    @Override
                    public void onResponseSuccess(LYTZVotingMessageBody obj) {
                        // Any exception thrown while reporting the id is printed and goes no
                        // further, so it does not reach onValueError; for an id of 42 the listener
                        // receives the string "42".
                        try {
                            onSuccess(String.valueOf(obj.id));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
