/*
 * Formats Unix timestamps given in seconds and counts the days between dates. dayToNow turns a
 * timestamp's age into a relative Chinese phrase in minutes, hours or days, and falls back to
 * dateFormat, which renders the time in GMT+8 with the caller's pattern. getToday and countDay
 * work with local-time midnights.
 */
package net.eldazo.amwy.tool.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    public static String dayToNow(long timestamp){
        Calendar calendar = Calendar.getInstance();
        // Timestamps are in seconds, so they are scaled to milliseconds before subtracting. For
        // example, 150 seconds ago gives 2 minutes.
        long msec = calendar.getTimeInMillis() - (timestamp * 1000);

        long min = msec / (1000 * 60);
        if (min < 60) {
            return min == 0 ? "刚刚" : (min + "分钟前");
        } else {
            long hour = min / 60;
            if (hour < 24) {
                return hour + "小时前";
            } else {
                // From 24 hours on, whole days are counted. 50 hours gives "2天前", while 80 hours
                // (3 days) or more shows the full date.
                long day = hour / 24;
                if(day < 30){
                    if (day < 3) {
                        return day + "天前";
                    } else {
                        return dateFormat(timestamp,"yyyy-MM-dd HH:mm");
                    }
                }else{
                    return dateFormat(timestamp,"yyyy-MM-dd HH:mm");
                }
            }
        }
    }

    public static String dateFormat(long timestamp, String pattern) {
        SimpleDateFormat formatter = null;
        // Stays null, and is returned as null, if the pattern is invalid, because the exception is
        // only printed.
        String date_time = null;
        try {
            formatter = new SimpleDateFormat(pattern, Locale.CHINA);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Date date = new Date();
            date.setTime(timestamp*1000);
            date_time = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date_time;
    }
    /*获取当天0点时间*/
    public static Date getToday(){
        Date date = new Date();
        // Truncates to whole seconds first so that zeroing the hours, minutes and seconds lands
        // exactly on midnight.
        date.setTime(date.getTime()/1000*1000);
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        return date;
    }

    /**
     * 计算两个时间之间间隔天数,包含开始那一天以及结束那一天
     */
    public static int countDay(String startDate, String endDate) {
        // Stays 0 when either string fails to parse.
        int days = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long sTime = sdf.parse(startDate).getTime();
            long eTime = sdf.parse(endDate).getTime();
            if (sTime == eTime) {
                days = 1;
            }
            else if (sTime > eTime) {
                days = 0;
            }
            else{
                // The count includes both ends: dates two days apart give 172800000 / 86400000 =
                // 2, plus 1, which is 3.
                days = (int) ((eTime - sTime) / 86400000) + 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return days;
    }
}
