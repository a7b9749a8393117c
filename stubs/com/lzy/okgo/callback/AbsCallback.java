/*
 * Stand-in for OkGo 2.x's callback (com.lzy.okgo.callback.AbsCallback), a small working replacement
 * written from this app's calls. convertSuccess runs on the worker thread with a 2xx response;
 * onSuccess or onError then runs on the main thread.
 */
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns a 2xx response into T; called on the worker thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /**
     * The request failed: response is null when no answer came, else it is the answer whose status
     * was not 2xx or whose conversion threw e.
     */
    public abstract void onError(Call call, Response response, Exception e);
}
