package com.telvenix.shuoshuosousou.utils;

import com.velratix.ryim.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time helpers of the app (not blankj's TimeUtils). The period starts used as list filters are
 * millisecond timestamps as text, like generateTimestamp(), so a filter sends
 * startTime = period start and endTime = now.
 */
public class TimeUtils {

    /** Start of the "within 3 days" filter: now minus 3 days. */
    public static String getDayTime() {
        return before(Calendar.DAY_OF_YEAR, 3);
    }

    /** Start of the "within a week" filter: now minus 7 days. */
    public static String getWeekTime() {
        return before(Calendar.DAY_OF_YEAR, 7);
    }

    /** Start of the "within a month" filter: now minus one month. */
    public static String getMonthTime() {
        return before(Calendar.MONTH, 1);
    }

    private static String before(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, -amount);
        return String.valueOf(calendar.getTimeInMillis());
    }

    /** Now, as a millisecond timestamp in text. */
    public static String generateTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static long getCurrentMsec() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds of a date text ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd") or of
     * a millisecond timestamp text. Text that fits none gives 0.
     */
    public static long timeToMsec(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Re-formats a date text (or a millisecond timestamp text) with the given pattern, e.g.
     * "2024-05-01 10:20:30" with "yyyy-MM-dd" gives "2024-05-01". Text that cannot be read comes
     * back unchanged, null as "".
     */
    public static String formatTime(String time, String pattern) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date parse(String time) {
        if (time != null && time.trim().matches("\\d{10,}")) {
            return new Date(Long.parseLong(time.trim()));
        }
        return DateUtils.parse(time);
    }
}
