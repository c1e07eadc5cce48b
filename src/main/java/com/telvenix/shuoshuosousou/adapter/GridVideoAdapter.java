package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

/**
 * Video grid of the publish video screen: GridImageAdapter's grid (add cell below selectMax,
 * delete corner on the caller's list) showing a frame of each chosen video with its duration.
 */
public class GridVideoAdapter extends GridImageAdapter {

    public GridVideoAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        super(context, mOnAddPicClickListener);
        setSelectMax(1);
    }

    @Override
    protected void bindMedia(ViewHolder viewHolder, LocalMedia media) {
        // The duration is in milliseconds, shown as mm:ss.
        viewHolder.tv_duration.setVisibility(View.VISIBLE);
        viewHolder.tv_duration.setText(DateUtils.formatDurationTime(media.getDuration()));
        loadImage(viewHolder, media, DiskCacheStrategy.RESOURCE);
    }
}
