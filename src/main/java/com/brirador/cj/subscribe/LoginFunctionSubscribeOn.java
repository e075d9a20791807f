/*
 * Runs a post-login step chosen by mSocialConfig.function on the LYTClient executor. Only value 1
 * has a case: it reads the cached group list and passes the list of group ids to onSuccess. Any
 * other value does nothing.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class LoginFunctionSubscribeOn extends CJUserManager {

    /**
     * The setters fill mSocialConfig and sessionManager, which subscribeActual reads when it runs.
     */
    public LoginFunctionSubscribeOn(SocialConfig config, SessionManagerImpl sessionManager) {
        setConfig(config);
        setManager(sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener subscribe) {
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                switch (mSocialConfig.function) {
                    case 1:
                        final List<LYTGroupInfo> groupInfos = sessionManager.LocalGroupList(getTableName());
                        List<String> saveGroup = new ArrayList<>();
                        saveGroup.clear();
                        // A null group list produces no onSuccess call, and an empty list gives an
                        // empty id list. onSuccess is called on the executor thread, not posted to
                        // a handler.
                        if(groupInfos!=null){
                            for (LYTGroupInfo lytGroupInfo:groupInfos) {
                                saveGroup.add(lytGroupInfo.getGroupId());
                            }
                            onSuccess(saveGroup);
                        }

                        break;
                }
            }
        });
    }
}
