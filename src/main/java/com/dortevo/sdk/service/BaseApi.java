package com.dortevo.sdk.service;

import com.dortevo.sdk.http.HttpCallback;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.GetRoomIdBean;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;

import okhttp3.Headers;

/**
 * Server calls ChatService makes through a ChatCallBack.
 */
public class BaseApi {

    /**
     * Opens the visitor's room. A refused answer fails with the server's code as the message.
     */
    public static void getRoomId(String sessionInfo, final ChatCallBack callBack) {
        RequestApi.getRoomId(RequestParams.getCompanyCode(), RequestParams.getVisitorId(), sessionInfo)
                .enqueue(new HttpCallback<GetRoomIdBean>() {
                    @Override
                    public void onSuccess(Headers headers, GetRoomIdBean resData) {
                        if (resData != null && resData.isSuccess()) {
                            callBack.onCallBackSuccess(resData);
                        } else {
                            // A null body also fails, with a null message; any other refused
                            // answer carries the server's code as the message.
                            callBack.onCallBackFail(new Exception(resData == null ? null : resData.getCode()));
                        }
                    }

                    @Override
                    public void onFailure(int code, Headers headers, String errorMsg, Throwable e) {
                        // A failure without a throwable still reaches callBack, with the numeric
                        // code as the message, e.g. "500".
                        callBack.onCallBackFail(e != null ? e : new Exception(String.valueOf(code)));
                    }
                });
    }
}
