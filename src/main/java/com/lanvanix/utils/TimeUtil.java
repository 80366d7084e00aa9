/*
 * Formats times as text: an epoch millisecond value as a date-time string in the default time
 * zone, and a count of seconds in Chinese day, hour, minute and second units.
 */
package com.lanvanix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    public static String format(long ms) {
        Date date = new Date(ms);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Larger units are added only once s reaches them: 90061 gives 1天1小时1分1秒, 3600 gives 1小时0分0秒,
     * and values under 60, negatives included, stay as plain seconds.
     */
    public static String formatSeconds(long s) {
        String info = s + "秒";
        long second = 0;
        long min = 0;
        long hour = 0;
        long day = 0;
        if (s >= 60) {
            second = s % 60;
            min = s / 60;
            info = min + "分" + second + "秒";
            if (min >= 60) {
                min = min % 60;
                hour = s / 3600;
                info = hour + "小时" + min + "分" + second + "秒";
                if (hour >= 24) {
                    hour = hour % 24;
                    day = s / 3600 / 24;
                    info = day + "天" + hour + "小时" + min + "分" + second + "秒";
                }
            }
        }
        return info;
    }
}
