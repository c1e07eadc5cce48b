/*
 * Throttles clicks with one shared timestamp. A call returns true and records the time only when
 * at least the delay has passed since the last accepted call; otherwise it returns false.
 */
package com.velratix.ryim.utils;

public class NoDoubleUtil {
    /**
     * Both overloads share this field, so a call accepted through either one restarts the window
     * for the other. It starts at 0, so the first call returns true.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 230;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        // For example, after a call accepted at 1000 ms, a call at 1200 is refused and the time
        // stays at 1000, while a call at 1230 is accepted.
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }

    public static boolean isFastClick(int time) {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= time) {
            flag = true;
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
