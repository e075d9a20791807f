/*
 * Fetches one page of votings for a group, using the groupId, page and size from the stored bean.
 * The body is parsed as CJVotingList, and every item in it is stamped with the time from the
 * response's Date header. The page is then passed to onSuccess. Request and parse failures go to
 * onValueError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJVotingList;
import com.brirador.cj.bean.msg.LYTZVotingMessageBody;
import com.brirador.cj.impl.SessionManagerImpl;

public class VotingListSubscribeOn extends BaseGroupSubscribeOn {
    public VotingListSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig socialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, socialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        // Cast precondition: the bean must be an LYTZVotingMessageBody. Here it acts as a query
        // holder for groupId, page and size.
        final LYTZVotingMessageBody lytZVotingMessageBody = (LYTZVotingMessageBody) this.lytBaseBean;
        //获取投票列表
        getApi().getVotingList(lytZVotingMessageBody.groupId, lytZVotingMessageBody.page, lytZVotingMessageBody.size).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int responseCode, Headers responseHeaders, String responseString, Throwable throwable) {
                onValueError(throwable);
            }

            @Override
            public void doSuccessCallback(final Headers responseHeaders, String responseString) {
                serializationObjects(responseString, CJVotingList.class, new OnResponseListener<CJVotingList>() {
                    @Override
                    public void onResponseError(Throwable e) {
                        onValueError(e);
                    }

                    @Override
                    public void onResponseSuccess(CJVotingList results) {
                        try {
                            // Stamping runs only for a non-empty list; a null result or empty
                            // content still reaches onSuccess unchanged.
                            if (results != null && results.content != null && results.content.size() > 0) {
                                // OkHttp parses the HTTP Date header into a Date. If the header is
                                // absent, getDate returns null, the dereference throws, the catch
                                // below takes it, and onSuccess is not reached.
                                long headerTime = responseHeaders.getDate("Date").getTime();
                                // Every item gets the same server time in epoch milliseconds,
                                // taken from this one response.
                                for (LYTZVotingMessageBody result : results.content) {
                                    result.setHeaderTime(headerTime);
                                }
                            }
                            onSuccess(results);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
