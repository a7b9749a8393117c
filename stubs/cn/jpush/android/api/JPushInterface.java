/*
 * Stand-in for the JPush push service's entry point (cn.jpush.android.api.JPushInterface), which is
 * not served: a plain stand-in written from this app's calls. No push service is reached; the calls
 * are only logged.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static final String TAG = "JPushInterface";

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void init(Context context) {
        Log.d(TAG, "init " + context.getPackageName() + " (stand-in: no push service)");
    }
}
