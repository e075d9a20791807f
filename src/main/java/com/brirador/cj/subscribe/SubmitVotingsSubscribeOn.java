/*
 * Submits a vote by sending the stored bean to the votings API under its voting id. Failures go to
 * onError, and a successful body is parsed as LYTResultInfo. The bean passed in must be a
 * CJSubmintVoting, or the cast in subscribeActual throws ClassCastException.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.bean.group.CJSubmintVoting;
import com.brirador.cj.impl.SessionManagerImpl;

public class SubmitVotingsSubscribeOn extends BaseGroupSubscribeOn {

    public SubmitVotingsSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig socialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, socialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // Cast is needed only to read votingId; the request body is the uncast bean itself.
        final CJSubmintVoting lytBaseBean = (CJSubmintVoting) this.lytBaseBean;
        getApi().submitVotings(lytBaseBean.votingId, this.lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int responseCode, Headers responseHeaders, String responseString, Throwable throwable) {
                // Failures go to onError here, whereas the value-fetching subscribers in this
                // package use onValueError.
                onError(throwable);
            }

            @Override
            public void doSuccessCallback(Headers responseHeaders, String responseString) {
                serializationObjects(responseString, LYTResultInfo.class);
            }
        });
    }
}
