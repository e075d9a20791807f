/*
 * Adapts Retrofit's Callback to two abstract hooks. A transport failure reaches doFailureCallback
 * with status 0 and null headers and message. An HTTP error passes its code and headers, plus an
 * LYTCError built from the code and error body.
 */
package com.brirador.cj.api;

import android.util.Log;

import com.brirador.cj.api.bean.LYTCError;
import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 重写了CallBack的封装类，用于快速完成数据调用与数据返回等基础数据操作使用
 */
public abstract class APICallBack<T> implements Callback<T> {

    public abstract void doSuccessCallback(Headers headers, T t);

    public abstract void doFailureCallback(int status, Headers headers, String message, Throwable t);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        // Status 0 separates failures with no HTTP response from real status codes.
        doFailureCallback(0, null, null, t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful is true only for codes 200 through 299.
        if (response.isSuccessful()) {
            // The body is logged before the callback; a successful response with an empty
            // body is logged as null.
            Log.d("APICallBack", ":::" + response.body());
            doSuccessCallback(response.headers(), response.body());
        } else {
            LYTCError lytcError = new LYTCError(response.code(), response.errorBody().toString());
            Log.d("APICallBack", "::::错误码::" + response.code());
            // The message argument is null, so callers read error details from the LYTCError.
            doFailureCallback(response.code(), response.headers(), null, lytcError);
        }
    }
}
