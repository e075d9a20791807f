/*
 * Publishes a group notice, uploading any attachments first so their download URLs can go into the
 * notice. With no attachments the notice is posted at once. Otherwise every attachment's local
 * file is uploaded, each returned URL is written back onto the attachment with the same local
 * path, and once all uploads have succeeded the attachment list is turned into JSON in the group's
 * attach field and the notice is posted. A successful post is parsed into a notice body and saved
 * locally under the group id before onSuccess is signalled.
 */
package com.brirador.cj.subscribe;

import android.util.Log;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTNotificationAttach;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.cj.manager.CJFileManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class AddNoticesSubscribeOn extends BaseGroupSubscribeOn {
    /**
     * The file manager is needed because notices with attachments upload their files before
     * posting.
     */
    public AddNoticesSubscribeOn(FileManagerImpl fileManagerImpl, LYTBaseBean lytBaseBean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytBaseBean, mSocialConfig, sessionManager);
        mFileManager = fileManagerImpl;
    }

    /**
     * Posts lytBaseBean as the notice; groupId is passed separately only so the local save can key
     * on it.
     */
    private void addNotifications(final String groupId){
        getApi().addnotifications(lytBaseBean).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bean) {
                LYTZNotificationBody body = serializationObjects(bean, LYTZNotificationBody.class);
                // A failed local save is only logged, and the caller still gets onSuccess because
                // the server already holds the notice.
                if(body != null){
                    boolean conta = sessionManager.saveNotice(getTableName(), groupId, body);
                    if(!conta){
                        Log.e(AddNoticesSubscribeOn.class.getSimpleName(), "::添加讨论组公告保存失败");
                    }
                    onSuccess();
                }
            }

            @Override
            public void doFailureCallback(int statusCode, Headers headers, String string, Throwable throwable) {
                onError(throwable);
            }
        });
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        final LYTMGroup lytaNotifications = (LYTMGroup) lytBaseBean;
        // A null list and an empty list both skip uploading.
        if(lytaNotifications.lytNotificationAttaches == null || lytaNotifications.lytNotificationAttaches.size() == 0){
            addNotifications(lytaNotifications.groupId);
        }else{
            final List<LYTNotificationAttach> lytNotificationAttaches = lytaNotifications.lytNotificationAttaches;
            // Collects one URL per successful upload and is shared by all the upload callbacks;
            // its size reaching the attachment count is the signal that every file is done. With
            // three attachments, the notice is posted on the third success, when this list holds
            // three URLs.
            final List<String> downlise = new ArrayList<>();
            for (LYTNotificationAttach lytNotificationAttache : lytNotificationAttaches) {
                // Uploads for all attachments start together, and each callback finds its
                // attachment again by comparing local paths.
                mFileManager.onUploadIcon(lytNotificationAttache.getLocalURL()).listener(new CJFileManager.LYTPicListener() {
                    @Override
                    public void onRequestProgress(String path, long current, long total) {}

                    @Override
                    public void onUploadError(String path, Throwable e) {
                        // A failed upload goes to onError and adds no URL to downlise, so the
                        // count check below never passes and the notice is not posted.
                        onError(e);
                    }

                    @Override
                    public void onUploadSuccess(String path, String downloadUrl) {
                        for (LYTNotificationAttach lytNotificationAttache1 : lytNotificationAttaches) {
                            if (lytNotificationAttache1.getLocalURL().equals(path)) {
                                lytNotificationAttache1.setDownloadURL(downloadUrl);
                                downlise.add(downloadUrl);
                            }
                        }
                        if(downlise.size() == lytNotificationAttaches.size()){
                            try {
                                // If the JSON conversion throws, the stack trace is printed and
                                // the notice is still posted with attach left as it was.
                                lytaNotifications.attach = LYTGsonUtil.toJsonString(lytNotificationAttaches);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            addNotifications(lytaNotifications.groupId);
                        }
                    }
                });
            }
        }
    }
}
