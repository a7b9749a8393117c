package com.ralmevo.cloudinglighting.utils;

import java.text.ParseException;

public class DateUtil {

    /**
     * Server time text in TimeUtils.TIME_FORMAT ("yyyy-MM-dd HH:mm:ss") to milliseconds; empty or
     * unreadable text gives 0.
     */
    public static long timeTolong(String time) {
        try {
            return TimeUtils.convert2long(time, TimeUtils.TIME_FORMAT);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
