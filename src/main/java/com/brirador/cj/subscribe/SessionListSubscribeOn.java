package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.SessoinListInfo;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

public class SessionListSubscribeOn extends CJMChatManager {
    public SessionListSubscribeOn(SessionManagerImpl sessionManager, SocialConfig socialConfig) {
        super(sessionManager, socialConfig);
    }

    /**
     * Must run on the handler's thread, since onSuccess is called directly here.
     */
    private void getLocalSessoinList() {
        List<LYTSessoinList> lytSessoinListList = sessionManager.getLocalSessionList(getTableName());
        long msgCount = 0;
        if (lytSessoinListList != null && lytSessoinListList.size() > 0) {
            for (LYTSessoinList sessoinList : lytSessoinListList) {
                // Only sessions with disturb 0 or 1 add to the unread total; any other value is
                // left out of the count.
                if (sessoinList.getDisturb() == 1 || sessoinList.getDisturb() == 0) {
                    msgCount += sessoinList.getMsgCount();
                }
            }
        }
        // Built even when the local list is null or empty; the count is then 0.
        SessoinListInfo sessoinListInfo = new SessoinListInfo();
        sessoinListInfo.setCount(msgCount);
        sessoinListInfo.setLytSessoinLists(lytSessoinListList);
        onSuccess(sessoinListInfo);
    }


    @Override
    protected void subscribeActual(LYTListener listener) {
        getApi().getSessionList().enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int responseCode, Headers responseHeaders, String responseString, Throwable throwable) {
                onValueError(throwable);
            }

            @Override
            public void doSuccessCallback(Headers responseHeaders, String responseString) {
                serializationArray(responseString, LYTMMessage.class, new OnResponseListener<List<LYTMMessage>>() {
                    @Override
                    public void onResponseError(Throwable e) {
                        onValueError(e);
                    }

                    @Override
                    public void onResponseSuccess(List<LYTMMessage> messageList) {
                        // An empty or null server list still reloads the local sessions, so the
                        // caller gets the stored state.
                        if (messageList != null && messageList.size() > 0) {
                            // When saving returns 0 or less, nothing is posted and the listener
                            // gets neither success nor error.
                            if (sessionManager.saveLawyerMessage(messageList) > 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getLocalSessoinList();
                                    }
                                });
                            }
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getLocalSessoinList();
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
