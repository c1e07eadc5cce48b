/*
 * Fills each item_adv_value row with an entry's price, name and creation time.
 */
package com.telvenix.shuoshuosousou.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.AdvValueBean;
import com.telvenix.shuoshuosousou.utils.AppTools;

import java.util.List;

public class AdvValueAdapter extends BaseQuickAdapter<AdvValueBean, BaseViewHolder> {

    public AdvValueAdapter(@Nullable List<AdvValueBean> data) {
        super(R.layout.item_adv_value, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AdvValueBean item) {
        // The price goes through AppTools.addComma before display, while the name and creation
        // time are shown exactly as received.
        helper.setText(R.id.tv_price, AppTools.addComma(item.getPrice()));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_time, item.getCreateTime());

    }
}
