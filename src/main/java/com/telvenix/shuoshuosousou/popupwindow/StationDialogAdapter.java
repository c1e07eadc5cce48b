/*
 * Binds each station entry to an item_marker_list row by writing its name into tv_marker. The list
 * it shows is replaced through BaseQuickAdapter's data methods, such as setNewData, which
 * StationDialog calls while searching.
 */
package com.telvenix.shuoshuosousou.popupwindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.MarkerListBean;

import java.util.List;

public class StationDialogAdapter extends BaseQuickAdapter<MarkerListBean.DataBean, BaseViewHolder> {
    public StationDialogAdapter(@Nullable List<MarkerListBean.DataBean> data) {
        super(R.layout.item_marker_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MarkerListBean.DataBean item) {
        helper.setText(R.id.tv_marker, item.getName());
    }
}
