/*
 * Sends updated group information to the server and, only on success, writes the same group to
 * local storage before parsing the body as LYTResultInfo. On failure onError is called and the
 * local copy is left unchanged.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class UpdateGroupSubscribeOn extends BaseGroupSubscribeOn {

    public UpdateGroupSubscribeOn(LYTMGroup lytMGroup, SocialConfig socialConfig, SessionManagerImpl sessionManager) {
        super(lytMGroup, socialConfig, sessionManager);
    }


    @Override
    public void subscribeActual(LYTListener listener) {
        getApi().updateGroup(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int responseCode, Headers responseHeaders, String responseString, Throwable throwable) {
                onError(throwable);
            }

            @Override
            public void doSuccessCallback(Headers responseHeaders, String responseString) {
                // The cast holds because the constructor accepts only an LYTMGroup.
                LYTMGroup lytMGroup = (LYTMGroup) lytBaseBean;
                // The local row gets the values that were sent, not any returned by the server. It
                // is written before parsing, so it changes even if the body fails to parse.
                sessionManager.updateGroupInfo(getTableName(), lytMGroup);
                serializationObjects(responseString, LYTResultInfo.class);
            }
        });
    }
}
