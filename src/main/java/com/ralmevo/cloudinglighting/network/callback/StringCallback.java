/*
 * Reads a whole response body as text and hands it to parseData. It then forwards the status code
 * and result, or the error, to abstract hooks.
 */
package com.ralmevo.cloudinglighting.network.callback;

import com.lzy.okgo.callback.AbsCallback;

import java.io.BufferedReader;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback<T> extends AbsCallback<T> {


    public abstract void onSuccess(int state, T t);

    public abstract void onErrorback(Call call, Response response, Exception e);

    public abstract T parseData(String data);

    @Override
    public T convertSuccess(Response response) throws Exception {
        BufferedReader tBufferedReader = new BufferedReader(response.body().charStream());
        StringBuffer tStringBuffer = new StringBuffer();
        String sTempOneLine = new String("");
        // readLine drops line terminators, so lines are joined with nothing between them: a body
        // with line a then line b reaches parseData as ab.
        while ((sTempOneLine = tBufferedReader.readLine()) != null) {
            tStringBuffer.append(sTempOneLine);
        }
        return parseData(tStringBuffer.toString());
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        onSuccess(response.code(), t);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        onErrorback(call, response, e);
    }
}
