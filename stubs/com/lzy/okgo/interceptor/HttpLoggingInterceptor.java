/*
 * Stand-in for OkGo 2.x's logging interceptor (com.lzy.okgo.interceptor.HttpLoggingInterceptor), a
 * small working replacement written from this app's calls: an okhttp3 Interceptor that writes
 * requests and responses to the Android log under its tag. Only text bodies are logged, so a file
 * download is not read into memory.
 */
package com.lzy.okgo.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each okhttp3 call at the level last given to setLevel, which starts at NONE, so it logs
 * nothing until setLevel is called. Only text bodies are logged, and the response body is read
 * through peekBody so the caller can still read it. A call that fails with an IOException is
 * logged and the exception is thrown again.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        /** Nothing. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Lines and headers. */
        HEADERS,
        /** Lines, headers and text bodies. */
        BODY
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String tag;
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = this.level;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level != Level.BASIC;
        boolean logBody = level == Level.BODY;

        Log.d(tag, "--> " + request.method() + " " + request.url());
        if (logHeaders && request.headers().size() > 0) {
            Log.d(tag, request.headers().toString());
        }
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null && isText(requestBody.contentType())) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Log.d(tag, requestBody.contentType() + " " + buffer.readString(charsetOf(requestBody.contentType())));
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(tag, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Log.d(tag, "<-- " + response.code() + " " + response.message() + " " + response.request().url()
                + " (" + tookMs + "ms)");
        if (logHeaders) {
            Log.d(tag, response.headers().toString());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null && isText(responseBody.contentType())) {
            Log.d(tag, response.peekBody(Long.MAX_VALUE).string());
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }

    private static Charset charsetOf(MediaType type) {
        return type.charset(UTF8);
    }
}
