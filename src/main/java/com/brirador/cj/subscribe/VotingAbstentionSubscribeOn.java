/*
 * Fetches the abstention information for one voting and parses the body as CJVotingsAbstentions.
 * Both request failures go to onValueError. The stored bean must be an LYTZVotingMessageBody
 * carrying the voting id.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJVotingsAbstentions;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class VotingAbstentionSubscribeOn extends BaseGroupSubscribeOn {
    public VotingAbstentionSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig socialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, socialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // Cast precondition: the bean given to the constructor is an LYTZVotingMessageBody. Only
        // votingId is read from it.
        final LYTZVotingMessageBody lytZVotingMessageBody = (LYTZVotingMessageBody) this.lytBaseBean;
        //获取投票弃权信息
        getApi().getVotingAbstention(lytZVotingMessageBody.votingId).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int responseCode, Headers responseHeaders, String responseString, Throwable throwable) {
                onValueError(throwable);
            }

            @Override
            public void doSuccessCallback(Headers responseHeaders, String responseString) {
                // Unlike the list and detail subscribers, no callback is passed here and no Date
                // header time is attached.
                serializationObjects(responseString, CJVotingsAbstentions.class);
            }
        });
    }
}
