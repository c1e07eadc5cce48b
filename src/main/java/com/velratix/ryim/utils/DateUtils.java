/*
 * Parses time strings by trying PATTERNS in order, and the helpers build on that parser.
 * dateToLong and getIntervalMinutes turn an unparsable value into 0, and getNowDateFormat formats
 * the current time with any pattern given.
 */
package com.velratix.ryim.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，时间字符串为 "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"
 */
public class DateUtils {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private DateUtils() {
    }

    public static String getNowDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 时间字符串转毫秒，无法解析时返回 0
     */
    public static long dateToLong(String date) {
        Date d = parse(date);
        return d == null ? 0 : d.getTime();
    }

    /**
     * 两个时间相差的分钟数 (end - start)，有一个无法解析时返回 0
     */
    public static long getIntervalMinutes(String end, String start) {
        Date e = parse(end);
        Date s = parse(start);
        if (e == null || s == null) {
            return 0;
        }
        // Division truncates toward zero: 90 seconds give 1 minute, and minus 90 seconds give -1.
        return (e.getTime() - s.getTime()) / (60 * 1000);
    }

    public static Date parse(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        // The longest pattern comes first. A string with hours and minutes but no seconds fails
        // the first pattern and matches the second, and a date alone falls through to the third.
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling
                // them over.
                format.setLenient(false);
                return format.parse(date.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
