package com.ralmevo.cloudinglighting.utils;

import android.content.Context;
import android.util.Log;

public class CommUtils {
    private static final String TAG = "CommUtils";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
