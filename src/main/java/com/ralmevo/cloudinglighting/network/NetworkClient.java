/*
 * Builds one shared OkHttpClient on first use, with a 20 MiB disk cache, full-body logging, 15 s
 * connect and 20 s read timeouts, and an interceptor that answers from the cache when the device
 * is offline. getOkHttpClient initializes lazily, so callers need not call initNetWorkClient
 * first. The interceptor also rewrites Cache-Control on every response, so that stored entries
 * follow the request's directives when online and stale entries are accepted when offline.
 */
package com.ralmevo.cloudinglighting.network;

import com.ralmevo.cloudinglighting.application.MyApp;
import com.ralmevo.cloudinglighting.utils.CommUtils;
import com.ralmevo.cloudinglighting.utils.NetworkUtil;
import com.ralmevo.cloudinglighting.utils.UIUtils;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * NetWorkClient
 */
public class NetworkClient {


    /**
     * 请求交互时的媒体类型
     */
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    /**
     * Null until initNetWorkClient runs; after that the same client is returned to every caller.
     */
    private static OkHttpClient okHttpClient;


    public static void initNetWorkClient() {
        if (okHttpClient == null) {
            final HttpLoggingInterceptor logging = new HttpLoggingInterceptor("NetworkClient");
            //log等级，在loggin内部枚举
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            Cache cache = new Cache(new File(MyApp.getAppContext().getCacheDir().getAbsolutePath(), "http"), DISK_CACHE_SIZE);
            // The same interceptor is registered as both a network and an application interceptor.
            // It therefore runs once in front of the cache, and again for requests that reach the
            // network.
            okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(newWorkInterceptor)
                    .addInterceptor(newWorkInterceptor)
                    .addInterceptor(logging)
                    .cache(cache)
                    .connectTimeout(SESSION_TIME_OUT_SECONDS, TimeUnit.SECONDS)//设置超时
                    .readTimeout(READ_TIME_OUT_SECONDS, TimeUnit.SECONDS)//设置读取超时时间
                    .build();
        }
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            initNetWorkClient();
        }
        return okHttpClient;
    }

    private static final long SESSION_TIME_OUT_SECONDS = 15;
    private static final long READ_TIME_OUT_SECONDS = 20;
    private static final long WRITE_TIME_OUT_SECONDS = 20;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    private static final long DISK_CACHE_SIZE = 20 * 1024 * 1024;//文件大小

    private static Interceptor newWorkInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // When offline, FORCE_CACHE makes OkHttp answer only from the cache; if there is no
            // cached entry, it returns a 504 instead of trying the network.
            if (!NetworkUtil.isNetworkConnected(UIUtils.getContext())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
                CommUtils.log("no network");
            }
            Response originalResponse = chain.proceed(request);
            Response response;
            // Connectivity is checked again after the call, so this branch follows the state at
            // response time.
            if (NetworkUtil.isNetworkConnected(UIUtils.getContext())) {
                String cacheControl = request.cacheControl().toString();
                response = originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", cacheControl)
                        .build();
            } else {
                // When offline, cached entries up to 120 seconds stale are accepted.
                response = originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 120)
                        .build();
            }
            return response;
        }
    };

}
