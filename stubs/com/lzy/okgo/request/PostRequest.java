/*
 * Stand-in for OkGo 2.x's POST request (com.lzy.okgo.request.PostRequest), a small working
 * replacement written from this app's calls. The request goes out through OkGo's okhttp3 client.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PostRequest {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private final String url;
    private Object tag;
    private RequestBody body;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Sends json as the body, with Content-Type application/json. */
    public PostRequest upJson(String json) {
        body = RequestBody.create(MEDIA_TYPE_JSON, json);
        return this;
    }

    /** Sends the parameters as an application/x-www-form-urlencoded form. */
    public PostRequest params(HttpParams params) {
        // Each call replaces the whole body, so a later params or upJson call drops the earlier
        // one, and calling params twice keeps only the second set. OkGo's own params instead adds
        // the new parameters to the ones the request already holds.
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        body = form.build();
        return this;
    }

    /**
     * Sends the request in the background. A failure without an answer is retried up to OkGo's
     * retry count; a 2xx answer goes through convertSuccess, anything else to onError.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        // Unlike OkGo, this stub never calls onBefore or onAfter on the callback. Only
        // convertSuccess, onSuccess and onError are ever reached.
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .post(body != null ? body : new FormBody.Builder().build())
                .build();
        final OkGo okGo = OkGo.getInstance();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        okGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && retried < okGo.getRetryCount()) {
                    retried++;
                    call.clone().enqueue(this);
                    return;
                }
                postError(call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // In this stub every non-2xx code goes to onError. OkGo 2.x treats only 404
                    // and codes of 500 or more as failures and hands the other codes to
                    // convertSuccess.
                    if (!response.isSuccessful()) {
                        postError(call, response, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    final T result;
                    try {
                        result = callback.convertSuccess(response);
                    } catch (Exception e) {
                        postError(call, response, e);
                        return;
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result, call, response);
                        }
                    });
                } finally {
                    response.close();
                }
            }

            private void postError(final Call call, final Response response, final Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, response, e);
                    }
                });
            }
        });
    }
}
