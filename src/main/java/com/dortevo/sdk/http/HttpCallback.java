package com.dortevo.sdk.http;

import okhttp3.Headers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback split into success (2xx) and failure (other status or no answer, code -1),
 * then onFinish either way.
 */
public abstract class HttpCallback<T> implements Callback<T> {

    /**
     * resData can be null when a 2xx answer has no body.
     */
    public abstract void onSuccess(Headers headers, T resData);

    public abstract void onFailure(int code, Headers headers, String errorMsg, Throwable e);

    public void onFinish() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            if (response.isSuccessful()) {
                onSuccess(response.headers(), response.body());
            } else {
                // errorMsg is the HTTP reason phrase, which may be empty.
                onFailure(response.code(), response.headers(), response.message(), null);
            }
        } finally {
            // In finally, so onFinish runs even when onSuccess or onFailure throws; the exception
            // still propagates.
            onFinish();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        try {
            // No response exists here, so headers are always null.
            onFailure(-1, null, t.getMessage(), t);
        } finally {
            onFinish();
        }
    }
}
