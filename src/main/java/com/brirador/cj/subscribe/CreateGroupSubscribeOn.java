/*
 * Creates a group on the server, first uploading its picture when one is set. subscribeActual
 * casts the shared bean to LYTMGroup; a non-empty groupPicture goes through
 * mFileManager.onUploadIcon, and createGroup runs from the upload callback, otherwise it runs
 * directly. createGroup posts the bean. When the reply parses as LYTMGroup, it stores the group
 * through sessionManager and subscribes its topic, then hands the same body to
 * serializationObjects as LYTGroupInfo.
 */
package com.brirador.cj.subscribe;

import android.text.TextUtils;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.manager.CJFileManager;
import com.brirador.cj.impl.SessionManagerImpl;

public class CreateGroupSubscribeOn extends BaseGroupSubscribeOn {


    public CreateGroupSubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        final LYTMGroup lytmGroup = (LYTMGroup) lytBaseBean;
        if (!TextUtils.isEmpty(lytmGroup.groupPicture)){
            mFileManager.onUploadIcon(lytmGroup.groupPicture).listener(new CJFileManager.LYTPicListener() {
                @Override
                public void onUploadError(String errno, Throwable error) {
                    // A failed upload still creates the group, and groupPicture keeps whatever it
                    // held before the upload.
                    createGroup();
                }

                @Override
                public void onUploadSuccess(String errno, String data) {
                    if (!TextUtils.isEmpty(data)){
                        // The returned value replaces groupPicture on the same bean that
                        // createGroup sends, so the request carries the uploaded value rather than
                        // the local one.
                        lytmGroup.groupPicture = data;
                        createGroup();
                    }
                }

                @Override
                public void onRequestProgress(String key, long current, long total) {

                }
            });
        }else {
            createGroup();
        }
    }

    private void createGroup(){
        // This sends lytBaseBean, which is the same object as lytmGroup in subscribeActual, so any
        // groupPicture change from the upload is included.
        getApi(mSocialConfig).createGroup(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int errorCode, Headers headers, String method, Throwable error) {
                onValueError(error);
            }

            @Override
            public void doSuccessCallback(Headers headers, final String body) {
                serializationObjects(body, LYTMGroup.class, new CJBaseManager.OnResponseListener<LYTMGroup>() {
                    @Override
                    public void onResponseError(Throwable lytzError) {
                        onValueError(lytzError);
                    }

                    @Override
                    public void onResponseSuccess(LYTMGroup obj) {

                        // The group is saved and its topic subscribed using the object parsed from
                        // the server's reply, so groupId here comes from the response, not from
                        // the request bean.
                        sessionManager.saveGroupList(getTableName(), obj);
                        sessionManager.subscribeGroupTopic(obj.groupId);
                        serializationObjects(body, LYTGroupInfo.class);
                    }
                });
            }
        });
    }

}
