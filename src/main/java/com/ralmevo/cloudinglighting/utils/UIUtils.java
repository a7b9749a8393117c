/*
 * Resolves the application context and main handler through MyApp, and builds on that context to
 * convert dp to pixels, inflate a layout with no parent and look up strings.
 */
package com.ralmevo.cloudinglighting.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ralmevo.cloudinglighting.application.MyApp;

/**
 * Application-wide UI helpers, all through MyApp.
 */
public class UIUtils {

    public static Context getContext() {
        return MyApp.getAppContext();
    }

    public static Handler getHandler() {
        return MyApp.getHandler();
    }

    public static int dip2px(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5, where plain truncation would give 4.
        return (int) (dip * density + 0.5f);
    }

    public static View inflate(int layoutId) {
        return View.inflate(getContext(), layoutId, null);
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }
}
