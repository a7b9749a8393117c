package com.ralmevo.cloudinglighting.utils;

import android.util.Base64;

/**
 * Standard Base64 text for DesUtil's cipher bytes.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
