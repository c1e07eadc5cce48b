package com.telvenix.shuoshuosousou.utils;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;
import com.telvenix.shuoshuosousou.R;

/**
 * Glide options for avatars: cropped to a circle, with the round placeholder while loading and on
 * error.
 */
public class MyRequestOptions {

    public RequestOptions getRequestOptions(Context context) {
        return new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.icon_placeholder_head)
                .error(R.mipmap.icon_placeholder_head);
    }
}
