/*
 * Deletes a voting by the votingId of an LYTZVotingMessageBody bean. No local data is touched.
 * Request failures go to onError, and a successful body is handed to serializationObjects as
 * LYTResultInfo.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class DeleteVotingSubscribeOn extends BaseGroupSubscribeOn {
    
    public DeleteVotingSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }
    
    @Override public void subscribeActual(LYTListener listener) {
    
        final LYTZVotingMessageBody lytSafeVoting = (LYTZVotingMessageBody) lytBaseBean;
        
        // Only votingId is read from the bean; its groupId and other fields are not sent on this
        // path.
        getApi().deleteVotings(lytSafeVoting.votingId)
                .enqueue(new APICallBack<String>() {
                    @Override
                    public void doFailureCallback(int errorCode, Headers headers, String method, Throwable error) {
                        onError(error);
                    }
    
                    @Override
                    public void doSuccessCallback(Headers headers, String str) {
                        serializationObjects(str, LYTResultInfo.class);
                    }
                });
    }
}
