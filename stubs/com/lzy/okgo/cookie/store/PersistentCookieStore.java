/*
 * Stand-in for OkGo 2.x's cookie store (com.lzy.okgo.cookie.store.PersistentCookieStore), a small
 * working replacement written from this app's calls: an okhttp3 CookieJar that keeps the cookies
 * servers set in SharedPreferences, so they outlive the process. Needs OkGo.init first.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieJar {
    private final SharedPreferences prefs;

    public PersistentCookieStore() {
        prefs = OkGo.getContext().getSharedPreferences("okgo_cookie", Context.MODE_PRIVATE);
    }

    /** Each cookie is kept as its domain, a line break and its Set-Cookie form. */
    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            String key = cookie.domain() + "|" + cookie.path() + "|" + cookie.name();
            if (cookie.expiresAt() <= now) {
                editor.remove(key);
            } else {
                editor.putString(key, cookie.domain() + "\n" + cookie);
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String stored = String.valueOf(entry.getValue());
            int split = stored.indexOf('\n');
            HttpUrl origin = new HttpUrl.Builder().scheme("http").host(stored.substring(0, split)).build();
            Cookie cookie = Cookie.parse(origin, stored.substring(split + 1));
            if (cookie == null || cookie.expiresAt() <= now) {
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        editor.apply();
        return result;
    }
}
