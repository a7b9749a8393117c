/*
 * Keeps one static attempt count against a limit of two: callers add with addCount, test with
 * lessThanMax and reset with close.
 */
package com.ralmevo.cloudinglighting.utils;

import android.util.Log;

public class ConnectCounter {
    static int  maxCount  = 2;
    static  int  count = 0;

    public static void close() {
        count = 0;
    }

    public static void addCount() {
        count++;
    }

    public static boolean lessThanMax() {
        Log.e("参数", "count" + count + "  maxCount:" + maxCount);
        return count < maxCount;
    }


}
