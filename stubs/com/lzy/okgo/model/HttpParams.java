/*
 * Stand-in for OkGo 2.x's request parameters (com.lzy.okgo.model.HttpParams), a small working
 * replacement written from this app's calls. PostRequest.params sends them as a form.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpParams {
    /** Parameters in the order they were put; putting a key again replaces its value. */
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }
}
