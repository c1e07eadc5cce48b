/*
 * Static logging calls keyed by a tag in the style of android.util.Log, plus a helper that joins
 * several objects into one message string.
 */
package com.velratix.ryim.utils;

public class Logs {
    public static void v(String TAG, String msg) {
    }

    public static void i(String TAG, Object... objects) {
    }

    public static void i(String TAG, String msg) {
    }

    public static void d(String TAG, String msg) {
    }

    public static void e(String TAG, String msg) {
    }

    public static void e(String msg) {
    }

    public static void w(String TAG, String msg) {
    }

    /**
     * Concatenates the toString of each non-null element with no separator. A null or empty array
     * gives "", and ("a", null, 3) gives "a3".
     */
    private static String getLogMessage(Object... objects) {
        String message = "";
        if (objects != null && objects.length > 0) {
            StringBuilder builder = new StringBuilder();
            for (Object obj : objects) {
                if (objects != null && obj != null) {
                    builder.append(obj.toString());
                }
            }
            message = builder.toString();
        }
        return message;
    }
}
