/*
 * Shows scene cards whose image is the bean's cover, loaded through GlideUtil. Each label comes
 * from a fixed table of six string resources, chosen by the row's position.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.SceneBean;
import com.velratix.ryim.utils.GlideUtil;

import java.util.List;

public class SceneAdapter extends BaseQuickAdapter<SceneBean, BaseViewHolder> {

    private int[] names = new int[]{R.string.scene_0, R.string.scene_1, R.string.scene_2, R.string.scene_3,
            R.string.scene_4, R.string.scene_5};

    public SceneAdapter(@Nullable List<SceneBean> data) {
        super(R.layout.item_scene, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SceneBean bean) {
        // The name is picked by adapter position, not from the bean, so only positions 0 to 5 have
        // a label; a longer list would index past the table.
        helper.setText(R.id.tv_name, getContext().getString(names[helper.getAdapterPosition()]));
        GlideUtil.displayImage((ImageView) helper.getView(R.id.iv_pic), bean.getCover());
    }
}
