/** Stand-in for the maker's common library (com.ellerix.commonbase): date arithmetic and formatting (Unix times in seconds). */
package com.ellerix.commonbase;

import cn.hutool.core.date.DateUtil;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

public class DateTools {

    public static long unixTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /** A device time as Unix seconds: yyyyMMddHHmmss or milliseconds are converted, seconds kept. */
    public static Long getUnixTime(Long time) {
        if (time == null) {
            return null;
        }
        int digits = String.valueOf(time).length();
        if (digits == 14) {
            return DateUtil.parse(String.valueOf(time), "yyyyMMddHHmmss").getTime() / 1000;
        }
        return digits == 13 ? time / 1000 : time;
    }

    public static String getFormat(Date date) {
        return getFormat("yyyy-MM-dd HH:mm:ss", date);
    }

    public static String getFormat(String pattern, Date date) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** Date text (yyyy-MM-dd or yyyy-MM-dd HH:mm:ss) to a date. */
    public static Date getParse(String text) {
        return DateUtil.parse(text);
    }

    /** The start of the day before the given date. */
    public static Date getUpDate(Date date) {
        return DateUtil.beginOfDay(DateUtil.offsetDay(date, -1));
    }

    /** Calendar days from the first date to the second. */
    public static int differentDays(Date from, Date to) {
        return (int) ChronoUnit.DAYS.between(from.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(),
                to.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }

    /** A duration in seconds as text, e.g. 1天2小时3分钟. */
    public static String secondTotime(int seconds) {
        if (seconds < 60) {
            return Math.max(seconds, 0) + "秒";
        }
        int d = seconds / 86400, h = seconds % 86400 / 3600, m = seconds % 3600 / 60;
        return (d > 0 ? d + "天" : "") + (d > 0 || h > 0 ? h + "小时" : "") + m + "分钟";
    }

    /** Unix seconds as yyyy-MM-dd. */
    public static String secondTostringDate3(int seconds) {
        return getFormat("yyyy-MM-dd", new Date(seconds * 1000L));
    }

    /** Date-time text to Unix seconds. */
    public static long timeStr2seconds(String text) {
        return DateUtil.parse(text).getTime() / 1000;
    }

    /** Day of week, 0 Sunday to 6 Saturday. */
    public static String getWeek() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** Day of month. */
    public static String getDay() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }
}
