package com.telvenix.shuoshuosousou.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;

import java.util.List;

/**
 * Page indicator of one guide page: one dot per page, the entry that is true is the current page
 * and is drawn highlighted.
 */
public class GuidePositionAdapter extends BaseQuickAdapter<Boolean, BaseViewHolder> {

    public GuidePositionAdapter(@Nullable List<Boolean> data) {
        super(R.layout.item_guide_position, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Boolean item) {
        helper.setImageResource(R.id.iv_position, item ? R.drawable.shape_guide_dot_checked : R.drawable.shape_guide_dot);
    }
}
