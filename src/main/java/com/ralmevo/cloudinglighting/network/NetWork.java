/*
 * Sends HTTP POST requests through OkGo from one shared instance, either as a JSON body or as form
 * parameters, tagging each with that instance and handing results to the caller's callback.
 */
package com.ralmevo.cloudinglighting.network;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

public class NetWork {
    private static NetWork netWork = new NetWork();

    public static NetWork newInstance() {
        return netWork;
    }

    public void postNewWork(String url, String jsonString, AbsCallback jsonback) {
        OkGo.post(url).tag(this)
                .upJson(jsonString).execute(jsonback);
    }

    public void postNewWorkWithParam(String url, HttpParams param, AbsCallback jsonback) {
        OkGo.post(url).tag(this)
                .params(param).execute(jsonback);
    }

}
