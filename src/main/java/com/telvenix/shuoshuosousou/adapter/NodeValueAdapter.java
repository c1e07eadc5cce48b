/*
 * Fills one row per node value record with the nickname, the creation time as given, and the
 * amount after AppTools.formatNumber.
 */
package com.telvenix.shuoshuosousou.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.NodeValueBean;
import com.telvenix.shuoshuosousou.utils.AppTools;

import java.util.List;

public class NodeValueAdapter extends BaseQuickAdapter<NodeValueBean, BaseViewHolder> {

    public NodeValueAdapter(@Nullable List<NodeValueBean> data) {
        super(R.layout.item_node_value, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NodeValueBean bean) {
        helper.setText(R.id.tv_name, bean.getNickName());
        helper.setText(R.id.tv_time, bean.getCreateTime());
        // Formatting is left to AppTools; this line only puts the yuan sign in front of its
        // result.
        helper.setText(R.id.tv_money, "￥" + AppTools.formatNumber(bean.getAmount()));
    }
}
