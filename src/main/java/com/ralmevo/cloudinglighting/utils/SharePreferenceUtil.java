package com.ralmevo.cloudinglighting.utils;

import android.content.Context;

/**
 * Int values kept in the named SharedPreferences file.
 */
public class SharePreferenceUtil {

    public static void putSpIntValue(Context context, String spName, String key, int value) {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int getSpIntValue(Context context, String spName, String key, int defValue) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
