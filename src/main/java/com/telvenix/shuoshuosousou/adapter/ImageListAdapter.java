/*
 * Shows a list of image address strings, each loaded into the item_bg view of its row.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.velratix.ryim.utils.GlideUtil;

import java.util.List;

public class ImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageListAdapter(@Nullable List<String> data) {
        super(R.layout.item_image, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        // The item string goes to GlideUtil.displayImage unchanged; the adapter does not check it.
        GlideUtil.displayImage((ImageView) helper.getView(R.id.item_bg), item);
    }

}
