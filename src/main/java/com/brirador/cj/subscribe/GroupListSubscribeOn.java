/*
 * Loads the group list when mSocialConfig.token is non-empty, running the blocking request on
 * singleThreadExecutor rather than on the calling thread. The body is parsed twice: first as
 * LYTMGroup, to save each group and subscribe its topic through sessionManager, then again as
 * LYTGroupInfo. HTTP status errors, I/O errors and parse errors all reach onValueError. These
 * errors and the final parse are posted to CJBaseManager.handler.
 */
package com.brirador.cj.subscribe;

import android.text.TextUtils;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import retrofit2.Response;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.io.IOException;
import java.util.List;

public class GroupListSubscribeOn extends BaseGroupSubscribeOn {


    public GroupListSubscribeOn(LYTMGroup lytmGroup, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytmGroup, mSocialConfig, sessionManager);
    }


    @Override
    public void subscribeActual(LYTListener listener) {

        LYTMGroup lytmGroup = (LYTMGroup) lytBaseBean;
        // TextUtils.isEmpty treats null as empty, so with a null or empty token nothing is queued
        // and no callback of any kind fires.
        if (!TextUtils.isEmpty(mSocialConfig.token)) {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // execute blocks the executor thread until the reply arrives or an
                        // IOException is thrown.
                        Response<String> result = getApi().groupList().execute();
                        // A non-successful HTTP response is reported through the error callback.
                        if (result.isSuccessful()) {
                            final String body = result.body();
                            serializationArray(body, LYTMGroup.class, new CJBaseManager.OnResponseListener<List<LYTMGroup>>() {
                                @Override
                                public void onResponseError(final Throwable lytzError) {
                                    CJBaseManager.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            onValueError(lytzError);
                                        }
                                    });
                                }

                                @Override
                                public void onResponseSuccess(List<LYTMGroup> obj) {
                                    // An empty or null list skips storage but still posts the
                                    // LYTGroupInfo parse. The save loop runs on whatever thread
                                    // serializationArray calls back on, not on the handler.
                                    if (obj != null && obj.size() > 0){
                                        for (LYTMGroup group : obj) {
                                            sessionManager.saveGroupList(getTableName(), group);
                                            sessionManager.subscribeGroupTopic(group.groupId);
                                        }
                                    }
                                    CJBaseManager.handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            serializationArray(body, LYTGroupInfo.class);
                                        }
                                    });
                                }
                            });
                        } else {
                            // The status code is wrapped in an IOException so this case reaches
                            // onValueError like a transport failure; for example, a 404 reply
                            // gives the message HTTP 404.
                            final IOException httpError = new IOException("HTTP " + result.code());
                            CJBaseManager.handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onValueError(httpError);
                                }
                            });
                        }
                    } catch (final IOException e) {
                        // This error is posted to the handler, like the parse errors above.
                        CJBaseManager.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onValueError(e);
                            }
                        });
                        // The trace is printed on the executor thread right away, while the posted
                        // onValueError runs later on the handler.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
