/*
 * Small time helpers: a greeting chosen by the current half of the day, parsing a date string into
 * epoch milliseconds with a default pattern, and formatting a count of seconds as mm:ss or
 * HH:mm:ss.
 */
package com.ralmevo.cloudinglighting.utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtils {
	public static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static String getAM_PM(){

		long time= System.currentTimeMillis();
		Calendar mCalendar= Calendar.getInstance();
		mCalendar.setTimeInMillis(time);

		int apm=mCalendar.get(Calendar.AM_PM);
		
		return apm==Calendar.PM?"下午好!":apm==Calendar.AM?"上午好!":"你好!"; 
		
	} 

   
     public static long convert2long(String time, String format) throws ParseException {
         long checkTime = 0;
         // Returns 0 when StringUtils.isEmpty reports the time as empty; an empty format falls
         // back to TIME_FORMAT.
         if (!StringUtils.isEmpty(time)) {
             if (StringUtils.isEmpty(format))
                 format = TIME_FORMAT;
             // Uses the default locale and time zone, and text that does not match the pattern
             // throws ParseException to the caller.
             SimpleDateFormat sf = new SimpleDateFormat(format);
             checkTime = sf.parse(time).getTime();
         }
         return checkTime;
     }
     
 	public static String secondFormat(int second){
 		// For 3725 seconds, hours is 1, the remainder is 125, minutes is 2 and seconds is 5,
 		// giving "01:02:05"; 125 seconds gives "02:05". The "00" pattern sets only a minimum, so
 		// 100 hours prints as "100".
 		int temp = second%3600;
 		int hours = second/3600;
 		int minutes = temp/60;
 		int seconds = temp%60;
 		StringBuilder builder = new StringBuilder();
 		DecimalFormat df1 = new DecimalFormat("00");
 		
 		if (hours == 0) {
 			builder.append(df1.format(minutes)).append(":").append(df1.format(seconds));
		}else{
			builder.append(df1.format(hours)).append(":").append(df1.format(minutes)).append(":").append(df1.format(seconds));
		}
 		return builder.toString();
 	}
}
