/*
 * Sizes an image message bubble from the bitmap's aspect ratio and returns the result in pixels as
 * an ImageSize.
 */
package com.velratix.ryim.view.chatinput;

import android.graphics.Bitmap;

import com.velratix.ryim.utils.SizeUtils;

/**
 * 按原图比例算出聊天气泡中图片的大小：长边不超过 150dp，短边不小于 60dp
 */
public class BitmapUtil {
    private static final int MAX_DP = 150;
    private static final int MIN_DP = 60;

    private BitmapUtil() {
    }

    public static ImageSize getImageSize(Bitmap bitmap) {
        int max = SizeUtils.dp2px(MAX_DP);
        int min = SizeUtils.dp2px(MIN_DP);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A bitmap with no width or height gets a square of the minimum size.
        if (width <= 0 || height <= 0) {
            return new ImageSize(min, min);
        }
        float ratio = (float) width / height;
        int w, h;
        // The longer side is fixed at 150dp and the shorter side is scaled by the ratio, but never
        // below 60dp. Example at 3 px per dp: max 450, min 180. A 4000×1000 bitmap has ratio 4, so
        // h = round(450 / 4) = 113, which is raised to 180, giving 450×180.
        if (width >= height) {
            w = max;
            h = Math.max(min, Math.round(max / ratio));
        } else {
            h = max;
            w = Math.max(min, Math.round(max * ratio));
        }
        return new ImageSize(w, h);
    }
}
