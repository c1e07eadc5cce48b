package com.telvenix.shuoshuosousou.utils;

import android.util.Log;

/**
 * Logs text longer than logcat's line limit in pieces of at most 3000 characters.
 */
public class LongLog {

    private static final int MAX_LENGTH = 3000;

    public static void e(String tag, String msg) {
        if (msg == null) {
            Log.e(tag, "null");
            return;
        }
        if (msg.length() <= MAX_LENGTH) {
            Log.e(tag, msg);
            return;
        }
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.e(tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
    }
}
