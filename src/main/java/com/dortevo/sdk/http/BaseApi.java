package com.dortevo.sdk.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the SDK server's services. The server's address is the setting (system property)
 * "dortevo.sdk.baseUrl"; it defaults to this machine. Callbacks run on the main thread.
 */
public class BaseApi {
    public static final String BASE_URL_KEY = "dortevo.sdk.baseUrl";
    private static Retrofit retrofit;
    private static String retrofitUrl;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * Synchronized because the Retrofit, its address and the service cache are shared statics. The
     * address is read on every call, so changing the property takes effect on the next get.
     */
    protected static synchronized <T> T get(Class<T> service) {
        // Retrofit requires a base URL that ends in "/", so a value set here must end with one.
        String url = System.getProperty(BASE_URL_KEY, "http://localhost:8190/");
        if (retrofit == null || !url.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .callbackExecutor(new Executor() {
                        // Bound to the main looper, so every Retrofit callback is posted to the
                        // main thread.
                        private final Handler main = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            main.post(command);
                        }
                    })
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .build();
            retrofitUrl = url;
            // Services made by the old Retrofit still point at the old address, so they are
            // dropped and recreated.
            services.clear();
        }
        Object s = services.get(service);
        if (s == null) {
            s = retrofit.create(service);
            services.put(service, s);
        }
        return service.cast(s);
    }
}
