// Stand-in for GSYVideoPlayer GSYVideoType: the global show (scaling) type and render type.
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {
    public static final int TEXTURE = 0;

    private static int showType;
    private static int renderType = TEXTURE;

    private GSYVideoType() {
    }

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }

    public static int getRenderType() {
        return renderType;
    }
}
