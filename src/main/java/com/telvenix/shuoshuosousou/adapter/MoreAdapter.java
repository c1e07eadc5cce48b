/*
 * Binds each MoreBean to an item_more row, showing its name in tv_name and its resource ID as the
 * image in iv_pic; the initial list may be null.
 */
package com.telvenix.shuoshuosousou.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.MoreBean;

import java.util.List;

public class MoreAdapter extends BaseQuickAdapter<MoreBean, BaseViewHolder> {

    public MoreAdapter(@Nullable List<MoreBean> data) {
        super(R.layout.item_more, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MoreBean item) {
        // setText returns the holder, so the image call chains on the same row.
        helper.setText(R.id.tv_name, item.getName())
                .setImageResource(R.id.iv_pic, item.getRes());
    }
}
