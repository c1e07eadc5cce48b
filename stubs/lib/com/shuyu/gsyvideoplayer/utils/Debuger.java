// Stand-in for GSYVideoPlayer Debuger: the debug-log switch.
package com.shuyu.gsyvideoplayer.utils;

public final class Debuger {
    private static boolean enabled;

    private Debuger() {
    }

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
