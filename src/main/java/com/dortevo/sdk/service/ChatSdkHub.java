package com.dortevo.sdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brirador.cj.CJClient;
import com.brirador.cj.LYTResponseListener;
import com.dortevo.sdk.sdkCallBack.SdkInitCallBack;

/**
 * The chat SDK's IM client: one CJClient for the app, logged in as the visitor's IM account.
 */
public class ChatSdkHub extends CJClient {
    private static ChatSdkHub instance;

    public static synchronized ChatSdkHub getInstance() {
        if (instance == null) {
            instance = new ChatSdkHub();
        }
        return instance;
    }

    /**
     * Sets the client up with the company's IM keys (CompanyConfig's antAppkey, antAppsecret) and
     * logs the visitor (RequestParams.getUserId) in; callBack runs on the main thread.
     */
    public void login(Context context, String appkey, String appsecret, final SdkInitCallBack callBack) {
        iniCJClient(context, appkey, appsecret, RequestParams.getCompanyCode(), 0);
        final Handler main = new Handler(Looper.getMainLooper());
        getUserManager().login(RequestParams.getUserId()).listener(new LYTResponseListener() {
            @Override
            public void onSuccess() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.sdkInitSuccess();
                    }
                });
            }

            @Override
            public void onError(Throwable th) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.sdkInitFail();
                    }
                });
            }
        });
    }
}
