package com.alviren.activity.utils;

import android.content.Context;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 整个应用共用的一个OkHttpClient
 */
public class OkHttpClientUtil {
    private static OkHttpClient client;

    /**
     * Synchronized so only one client is ever built; ctx is not read, which is why null is
     * accepted.
     */
    public static synchronized OkHttpClient getInstance(Context ctx) {
        if (client == null) {
            // Connect timeout 10 seconds, read and write 20 seconds each.
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** 同 getInstance(ctx)，供不传上下文的旧界面使用 */
    public static OkHttpClient getInstance() {
        // Works only because getInstance ignores ctx.
        return getInstance(null);
    }

    /**
     * 网络请求异常时给用户的提示
     */
    public static String getNetworkLoserHintStr(IOException e) {
        if (e instanceof SocketTimeoutException) {//连接超时
            return "连接超时，请重试";
        }
        return "网络开了小差，请重试";
    }
}
