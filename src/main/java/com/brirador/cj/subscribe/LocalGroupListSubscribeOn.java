/*
 * Reads the cached group list from the local table on the LYTClient executor, then posts a
 * Runnable to CJBaseManager.handler that passes the list to onSuccess. The database read runs on
 * the executor and the listener call runs on the handler's thread. The bean given to the
 * constructor is only forwarded to the base class.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

/**
 * 默认界面加载本地缓存
 */
public class LocalGroupListSubscribeOn extends BaseGroupSubscribeOn {
    public LocalGroupListSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig config, SessionManagerImpl sessionManager) {
        super(lytBaseBean, config, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener subscribe) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // Whatever LocalGroupList returns, null included, reaches onSuccess unchanged.
                final List<LYTGroupInfo> groupInfos = sessionManager.LocalGroupList(getTableName());
                CJBaseManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(groupInfos);
                    }
                });

            }
        });
    }

}
