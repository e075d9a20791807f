package com.alviren.activity.utils;

import android.content.Context;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 以JSON为请求体发送POST
 */
public class OkhttpSendJson {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 同步发送，返回响应内容
     */
    public static String post(Context ctx, String url, String json) throws IOException {
        // Runs the call synchronously, so this must not be called on the main thread.
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        // Try-with-resources closes the response. The body is returned for any HTTP status; only
        // transport failures throw IOException.
        try (Response response = OkHttpClientUtil.getInstance(ctx).newCall(request).execute()) {
            return response.body().string();
        }
    }
}
