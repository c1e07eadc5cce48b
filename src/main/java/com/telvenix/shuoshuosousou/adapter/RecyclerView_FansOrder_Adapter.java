/*
 * Fills each fan order row with the receipt name, phone, address, merchant name, submit time, head
 * count and table number; the caller chooses the row layout.
 */
package com.telvenix.shuoshuosousou.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.FansOrderBean;

import java.util.List;

public class RecyclerView_FansOrder_Adapter extends BaseQuickAdapter<FansOrderBean.DataBean.RowsBean, BaseViewHolder> {
    public RecyclerView_FansOrder_Adapter(int layoutResId, @Nullable List<FansOrderBean.DataBean.RowsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FansOrderBean.DataBean.RowsBean item) {
        helper.setText(R.id.item_orderList_name, item.getReceiptName());
        // Adding an empty string turns the phone and the head count into text, so setText does not
        // take them as string resource ids.
        helper.setText(R.id.item_orderList_phone, item.getReceiptTel() + "");
        helper.setText(R.id.item_orderList_address, item.getReceiptAddress());
        helper.setText(R.id.tv_merchantName, item.getMerchantName());
        // The resource text is appended after the creation time.
        helper.setText(R.id.item_orderList_time, item.getCreateTime() + getContext().getResources().getString(R.string.txt_91));//提交时间
        helper.setText(R.id.haveNumber_tv, item.getPeopleCount() + "");
        helper.setText(R.id.diningtableNumber_tv, item.getTableNumber());

    }
}
