/*
 * Parses a response body with Gson into the subclass's type argument and lets the subclass
 * post-process the result. It then passes the HTTP status code and result, or the error, to
 * abstract hooks.
 */
package com.ralmevo.cloudinglighting.network.callback;

import com.google.gson.stream.JsonReader;
import com.ralmevo.cloudinglighting.utils.Convert;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @description Gson解析类
 */

public abstract class JsonCallback<T> extends AbsCallback<T> {

    public abstract T dataHandle( T t) ;

    public abstract void onSuccess(int state, T t);

    public abstract void onErrorback(Call call, Response response, Exception e);


    @Override
    public T convertSuccess(Response response) throws Exception {
        // The type argument is read from the direct superclass, so a subclass must extend
        // JsonCallback with a concrete type, such as new JsonCallback<User>(){}; otherwise the
        // cast fails.
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        JsonReader jsonReader = new JsonReader(response.body().charStream());
        T t = Convert.fromJson(jsonReader, params[0]);
        response.close();
        return dataHandle(t);
    }

    @Override
    public void onSuccess(T t, Call call, Response response) {
        onSuccess(response.code(), t);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        onErrorback(call,response,e);
    }
}
