/*
 * Turns a stored time string into a chat label by comparing it with the start of today. Parsing
 * goes through DateUtils.parse. An unparsable input is returned as it was, and null gives an empty
 * string. Later times, including future ones, take the first branch.
 */
package com.velratix.ryim.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天时间显示：今天 "HH:mm"，昨天 "昨天 HH:mm"，本周 "星期X HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
 */
public class ChatTimeUtil {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private ChatTimeUtil() {
    }

    public static String chatTime(String dateTime) {
        Date date = DateUtils.parse(dateTime);
        if (date == null) {
            return dateTime == null ? "" : dateTime;
        }
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayMillis = 24L * 60 * 60 * 1000;
        long start = today.getTimeInMillis();

        // Windows count back from today's midnight in 24-hour steps. A time at 10:00 three days
        // ago fails the first two tests and passes the six-day one, so it becomes a weekday name
        // followed by 10:00.
        if (date.getTime() >= start) {
            return hm;
        } else if (date.getTime() >= start - dayMillis) {
            return "昨天 " + hm;
        } else if (date.getTime() >= start - 6 * dayMillis) {
            // DAY_OF_WEEK counts from 1 for Sunday, so subtracting 1 indexes WEEK.
            return WEEK[time.get(Calendar.DAY_OF_WEEK) - 1] + " " + hm;
        } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
