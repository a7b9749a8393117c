package com.ralmevo.cloudinglighting.utils;

import java.math.BigDecimal;

public class DecimalUtil {

    /**
     * The product of two decimal numbers given as text, rounded half up to scale places.
     */
    public static String multiplyWithScale(String v1, String v2, int scale) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
