package com.ralmevo.cloudinglighting.utils;

import android.content.Context;

public class DensityUtil {

    /**
     * Pixels to dip, rounded to the nearest whole dip.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
