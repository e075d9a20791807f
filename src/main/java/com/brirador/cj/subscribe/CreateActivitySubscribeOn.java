/*
 * Creates a group activity, uploading a local picture first when one is given. With a localPath
 * the file is uploaded and its download URL becomes the activity's picture before the create
 * request is sent; otherwise the request goes out directly. A successful reply is parsed as a
 * CJGroupActivityInfo, and its activityId is reported through onSuccess as a Long and copied back
 * onto the caller's bean.
 */
package com.brirador.cj.subscribe;

import android.text.TextUtils;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.group.CJGroupActivityInfo;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.manager.CJFileManager;
import com.brirador.cj.impl.SessionManagerImpl;

public class CreateActivitySubscribeOn extends BaseGroupSubscribeOn{
    public CreateActivitySubscribeOn(LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
    }

    /**
     * The parameter is the same object as lytBaseBean, so the posted body includes any picture URL
     * set during upload.
     */
    private void createActivity(final CJGroupActivityInfo cjGroupActivityInfo){
        getApi().createActivity(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bean) {
                serializationObjects(bean, CJGroupActivityInfo.class, new CJBaseManager.OnResponseListener<CJGroupActivityInfo>() {
                    @Override
                    public void onResponseSuccess(CJGroupActivityInfo cjGroupActivityInfo1) {
                        // activityId must be a numeric string; Long.valueOf throws
                        // NumberFormatException for a null or non-numeric id.
                        onSuccess(Long.valueOf(cjGroupActivityInfo1.activityId));
                        // Writing the id back lets the caller read the new activity's id from the
                        // bean it passed in.
                        cjGroupActivityInfo.activityId = cjGroupActivityInfo1.activityId;
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        onValueError(throwable);
                    }
                });
            }
            @Override
            public void doFailureCallback(int statusCode, Headers headers, String string, Throwable throwable) {
                onValueError(throwable);
            }
        });
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        final CJGroupActivityInfo cjGroupActivityInfo = (CJGroupActivityInfo) lytBaseBean;
        // TextUtils.isEmpty treats both null and an empty path as no picture.
        if(!TextUtils.isEmpty(cjGroupActivityInfo.localPath)) {
            mFileManager.onUploadIcon(cjGroupActivityInfo.localPath).listener(new CJFileManager.LYTPicListener() {
                @Override
                public void onRequestProgress(String path, long current, long total) {}

                @Override
                public void onUploadError(String path, Throwable e) {
                    // A failed upload goes to onValueError and the activity is not created.
                    onValueError(e);
                }

                @Override
                public void onUploadSuccess(String path, String downloadUrl) {
                    // The activity is created only when the upload returns a non-empty download
                    // URL.
                    if(!TextUtils.isEmpty(downloadUrl)) {
                        cjGroupActivityInfo.picture = downloadUrl;
                        createActivity(cjGroupActivityInfo);
                    }
                }
            });
        }else{
            createActivity(cjGroupActivityInfo);
        }
    }
}
