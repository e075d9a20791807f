package com.dortevo.sdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brirador.cj.CJClient;
import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.listener.CJConnectListener;
import com.dortevo.sdk.sdkCallBack.SdkInitCallBack;

/**
 * The chat SDK's IM client: one CJClient for the app, logged in as the visitor's IM account.
 */
public class ChatSdkHub extends CJClient {
    private static ChatSdkHub instance;

    /**
     * Synchronized so two threads asking at once cannot create two clients.
     */
    public static synchronized ChatSdkHub getInstance() {
        if (instance == null) {
            instance = new ChatSdkHub();
        }
        return instance;
    }

    /**
     * Sets the client up with the company's IM keys (CompanyConfig's antAppkey, antAppsecret) and
     * logs the visitor (RequestParams.getUserId) in; callBack reports once the IM connection is up
     * (rooms subscribed before that are dropped) or failed. It runs on the main thread.
     */
    public void login(Context context, String appkey, String appsecret, final SdkInitCallBack callBack) {
        iniCJClient(context, appkey, appsecret, RequestParams.getCompanyCode(), 0);
        final Handler main = new Handler(Looper.getMainLooper());
        final CJConnectListener connection = new CJConnectListener() {
            @Override
            public void onMqttConnectionSuccess() {
                // Removed on the first answer so later reconnects do not call callBack again;
                // callBack hears only once.
                getUserManager().removeCJConnectListener(this);
                callBack.sdkInitSuccess();
            }

            @Override
            public void onMqttConnectionError(Throwable throwable) {
                getUserManager().removeCJConnectListener(this);
                callBack.sdkInitFail();
            }
        };
        // Added before login starts so a connection that comes up at once is not missed.
        getUserManager().addCJConnectListener(connection);
        getUserManager().login(RequestParams.getUserId()).listener(new LYTResponseListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Throwable th) {
                // A login error is passed through the connection listener, so the listener is
                // removed and callBack hears the failure on the main thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        connection.onMqttConnectionError(th);
                    }
                });
            }
        });
    }
}
