package com.telvenix.shuoshuosousou.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telvenix.shuoshuosousou.R;

/**
 * Glide shortcuts of the app.
 */
public class GlideUtils {

    /**
     * Loads the picture cropped to a circle, with the round placeholder while loading and on error.
     */
    public static void setCirclePicture(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.mipmap.icon_placeholder_head)
                        .error(R.mipmap.icon_placeholder_head))
                .into(imageView);
    }
}
