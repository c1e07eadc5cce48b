/*
 * Binds each MyFragmentBean to an item_mine row, setting its title text and its icon from a
 * drawable resource ID; the list given to the constructor may be null.
 */
package com.telvenix.shuoshuosousou.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.MyFragmentBean;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<MyFragmentBean, BaseViewHolder> {
    public MineAdapter(@Nullable List<MyFragmentBean> data) {
        super(R.layout.item_mine, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyFragmentBean item) {
        helper.setText(R.id.item_mine_title, item.getTitle());
        helper.setImageResource(R.id.item_mine_img, item.getIcon());

    }
}
