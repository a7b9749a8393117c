package com.ralmevo.cloudinglighting.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class TencentUtil {

    /**
     * The bitmap as PNG bytes (the share thumbnail); recycles it afterwards when needRecycle.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
