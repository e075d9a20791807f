/*
 * Builds the network layer. When the class loads, the static base and file addresses are
 * re-pointed at API_HOST. provideDataStoreRepository then wires an OkHttpClient with 30-second
 * timeouts and a logging network interceptor into a Retrofit instance rooted at API_BASE_URL, and
 * hands the resulting APIService to a new DataStoreRepository. API_BASE_URL is shared static
 * state: setAPI replaces it, and only repositories built afterwards pick up the new value.
 */
package com.brirador.cj.api.modules;

import android.util.Log;

import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APIService;
import com.brirador.cj.api.DataStoreRepository;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ApiModule {
    /**
     * ApiModule被实例化后保存在这里
     */
    private static ApiModule instance = null;

    /**
     * 1000 * 30 = 30000, read as milliseconds by provideOkHttpClient, so each timeout is 30
     * seconds.
     */
    public static final long HTTP_CONNECT_TIMEOUT = 1000 * 30;
    public static final long HTTP_WRITE_TIMEOUT = 1000 * 30;
    public static final long HTTP_READ_TIMEOUT = 1000 * 30;

    /**
     * Only the path of each address below survives, because the static block replaces its scheme,
     * host and port with those of API_HOST.
     */
    public static String API_BASE_URL_REST = "http://www.service.example/getway/";

    /**
     * 此地址为测试环境api地址
     */
    public static String API_BASE_TEST_REST = "http://192.168.12.244:8293/antapi/";
    public static String API_BASE_REST48 = "http://192.168.12.48/antapi/";

    /**
     * The leading space does no harm because onApiHost trims before parsing.
     */
    public static String API_BASE_URL36 = " http://192.168.12.36/antapi/";
    public static String API_BASE_URL = " http://192.168.10.227:8293/antapi/";
    public static String API_BASE_URL2 = "http://192.168.10.128:8293/antapi/";

    public static String FILE_MD52 = "http://ftp.files.example/platform/file/v1/file/file";
    public static String UPLOAD2 = "http://ftp.files.example/platform/file/v1/file/upload";

    public static String FILE_MD5_50 = "http://192.168.12.50/platform/file/v1/file/file";
    public static String UPLOAD_50 = "http://192.168.12.50/platform/file/v1/file/upload";

    public static String FILE_MD5 = "http://192.168.10.227:8088/hhlyupload/v1/file/file";
    public static String UPLOAD = "http://192.168.10.227:8088/hhlyupload/v1/file/upload";

    public static String API_BASE_URL147 = "http://192.168.10.147:8293/antapi/";
    public static String API_BASE_URL148 = "http://www.service.example/antapi/";
    public static String API_BASE_URL148S = "https://www.service.example/antapi/";
    public static String API_BASE_URLPRE = "http://pre.service.example/antapi/";

    /**
     * These are relative paths and the static block leaves them untouched.
     */
    public static String FILE_URL_MD5 = "/v1/file/file";
    public static String FILE_UPLOAD = "/v1/file/upload";

    /**
     * The address (scheme://host:port) that every API and file address above is pointed at: the
     * system property brirador.api.host, else this machine.
     */
    public static final String API_HOST = System.getProperty("brirador.api.host", "http://127.0.0.1:8293");

    static {
        // API_HOST is declared above this block, so it is already set when this runs. An API_HOST
        // or address that can't be parsed throws here, and the class fails to load.
        API_BASE_URL_REST = onApiHost(API_BASE_URL_REST);
        API_BASE_TEST_REST = onApiHost(API_BASE_TEST_REST);
        API_BASE_REST48 = onApiHost(API_BASE_REST48);
        API_BASE_URL36 = onApiHost(API_BASE_URL36);
        API_BASE_URL = onApiHost(API_BASE_URL);
        API_BASE_URL2 = onApiHost(API_BASE_URL2);
        FILE_MD52 = onApiHost(FILE_MD52);
        UPLOAD2 = onApiHost(UPLOAD2);
        FILE_MD5_50 = onApiHost(FILE_MD5_50);
        UPLOAD_50 = onApiHost(UPLOAD_50);
        FILE_MD5 = onApiHost(FILE_MD5);
        UPLOAD = onApiHost(UPLOAD);
        API_BASE_URL147 = onApiHost(API_BASE_URL147);
        API_BASE_URL148 = onApiHost(API_BASE_URL148);
        API_BASE_URL148S = onApiHost(API_BASE_URL148S);
        API_BASE_URLPRE = onApiHost(API_BASE_URLPRE);
    }

    /**
     * The url with its scheme, host and port taken from API_HOST; its path stays.
     */
    public static String onApiHost(String url) {
        // HttpUrl.get throws IllegalArgumentException for a string it can't parse as an http or
        // https URL.
        HttpUrl host = HttpUrl.get(API_HOST);
        // Example: with the default API_HOST, an https address on the default port with path
        // /antapi/ comes out as http on API_HOST's host and port 8293, with /antapi/ kept.
        return HttpUrl.get(url.trim()).newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build().toString();
    }

    /**
     * 获取APIService
     *
     * @param retrofit Retrofit
     * @return APIService
     */
    private APIService provideLoginService(Retrofit retrofit) {
        // Retrofit generates the APIService implementation from the interface's annotations.
        return retrofit.create(APIService.class);
    }


    /**
     * 获取Okhttp对象
     *
     * @return OkHttpClient
     */
    private OkHttpClient provideOkHttpClient() {
        // Each call builds a separate client, so repositories share no client.
        return new OkHttpClient.Builder()
                .connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(HTTP_WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(HTTP_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(new HostSelectionInterceptor())
                .build();
    }

    /**
     * 获取Retrofit实例对象
     *
     * @param okHttpClient OkHttpClient
     * @return Retrofit
     */
    private Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        // API_BASE_URL is read at this moment, so later setAPI calls don't reach this Retrofit.
        // Retrofit rejects a base URL whose path lacks a trailing slash. StringConverterFactory is
        // added first, so Retrofit offers each type to it before Gson.
        return new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build();
    }


    /**
     * 获取数据仓库并注入SocialConfig
     *
     * @param socialConfig SocialConfig
     * @return DataStoreRepository
     */
    public DataStoreRepository provideDataStoreRepository(SocialConfig socialConfig) {
        // A fresh client and Retrofit are built on every call, so each repository uses the
        // API_BASE_URL current at that moment.
        Retrofit retrofit = provideRetrofit(provideOkHttpClient());
        DataStoreRepository dataStoreRepository = new DataStoreRepository(provideLoginService(retrofit));
        dataStoreRepository.setSocialConfig(socialConfig);
        return dataStoreRepository;
    }

    public void setAPI(String type) {
        // The value replaces API_BASE_URL exactly as given, with no onApiHost rewrite and no
        // trimming.
        API_BASE_URL = type;
    }

    /**
     * 获取ApiModule对象
     *
     * @return ApiModule
     */
    public static ApiModule getInstance() {
        // The shared module is created on the first call while the field is null, and later calls
        // return that same object.
        if (instance == null) {
            instance = new ApiModule();
        }
        return instance;
    }

    /**
     * 主机地址拦截器
     */
    public final static class HostSelectionInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Logs each request at error level and passes it on unchanged. As a network
            // interceptor it runs only for requests that go to the network.
            Log.e("HostSelection", ">>>>>>>" + chain.request());
            return chain.proceed(chain.request());
        }
    }

    private SocialConfig getDataConfig(SocialConfig config) {
        // Logs the runtime class of config; a null config throws NullPointerException at getClass
        // before get is reached.
        Log.e("SocialConfig", ":::" + config.getClass().getName());
        return config.get();
    }
}
