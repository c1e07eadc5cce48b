package com.telvenix.shuoshuosousou.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide shortcuts of the app.
 */
public class GlideUtils {

    /**
     * Loads the picture as an avatar (MyRequestOptions): cropped to a circle, with the round
     * placeholder while loading and on error.
     */
    public static void setCirclePicture(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(new MyRequestOptions().getRequestOptions(context))
                .into(imageView);
    }
}
