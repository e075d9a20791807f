/*
 * Fetches the details of one voting by id and parses the body as LYTZVotingMessageBody. The time
 * from the response's Date header is attached to it before onSuccess. Request and parse failures
 * go to onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class VotingsSubscribeOn extends BaseGroupSubscribeOn {
    public VotingsSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig socialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, socialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // Cast precondition: the bean must be an LYTZVotingMessageBody. Only votingId is read from
        // it.
        final LYTZVotingMessageBody lytZVotingMessageBody = (LYTZVotingMessageBody) this.lytBaseBean;
        //获取投票详情
        getApi().getVotings(lytZVotingMessageBody.votingId).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int responseCode, Headers responseHeaders, String responseString, Throwable throwable) {
                onValueError(throwable);
            }

            @Override
            public void doSuccessCallback(final Headers responseHeaders, String responseString) {
                serializationObjects(responseString, LYTZVotingMessageBody.class, new OnResponseListener<LYTZVotingMessageBody>() {
                    @Override
                    public void onResponseError(Throwable e) {
                        onValueError(e);
                    }

                    @Override
                    public void onResponseSuccess(LYTZVotingMessageBody lytCVotingsBody) {
                        // A null result skips stamping but is still passed to onSuccess.
                        if (lytCVotingsBody != null) {
                            // No try block surrounds this line. If the Date header is missing,
                            // getDate returns null and the dereference throws out of the callback
                            // before onSuccess.
                            lytCVotingsBody.setHeaderTime(responseHeaders.getDate("Date").getTime());
                        }
                        onSuccess(lytCVotingsBody);
                    }
                });
            }
        });
    }
}
