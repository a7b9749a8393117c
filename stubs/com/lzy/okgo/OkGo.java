/*
 * Stand-in for OkGo 2.x (com.lzy.okgo), which is not served: a small working replacement of the
 * members this app calls, written from its calls. Requests are handed to okhttp3; callbacks reach
 * the app on the main thread.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private static Application context;

    private long connectTimeout = 60000;
    private long readTimeout = 60000;
    private long writeTimeout = 60000;
    private int retryCount;
    private CookieJar cookieJar = CookieJar.NO_COOKIES;
    private HttpLoggingInterceptor logger;
    private OkHttpClient client;

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** Logs every request and response, bodies included, under the given log tag. */
    public synchronized OkGo debug(String tag) {
        logger = new HttpLoggingInterceptor(tag);
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);
        client = null;
        return this;
    }

    public synchronized OkGo setConnectTimeout(long milliseconds) {
        connectTimeout = milliseconds;
        client = null;
        return this;
    }

    public synchronized OkGo setReadTimeOut(long milliseconds) {
        readTimeout = milliseconds;
        client = null;
        return this;
    }

    public synchronized OkGo setWriteTimeOut(long milliseconds) {
        writeTimeout = milliseconds;
        client = null;
        return this;
    }

    /** NO_CACHE is the only mode: every request goes to the network. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /** The cache time only matters to modes that read a cache, and NO_CACHE reads none. */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /** How many times a request that failed without an answer is sent again. */
    public synchronized OkGo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public synchronized OkGo setCookieStore(PersistentCookieStore cookieStore) {
        cookieJar = cookieStore;
        client = null;
        return this;
    }

    public synchronized int getRetryCount() {
        return retryCount;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                    .cookieJar(cookieJar);
            if (logger != null) {
                builder.addInterceptor(logger);
            }
            client = builder.build();
        }
        return client;
    }
}
