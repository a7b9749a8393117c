/*
 * Receives a request's outcome: the parsed value, or the failure's call, response and exception.
 */
package com.ralmevo.cloudinglighting.network.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求接口返回
 */

public interface OnHttpCallBack<T> {
    void onSuccessful(T t);

    void onFaild(Call call, Response response, Exception e);
}
