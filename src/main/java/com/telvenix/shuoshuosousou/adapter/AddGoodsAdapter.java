/*
 * Binds each goods entry to an item_add_goods row, showing its name, its price with a yen sign,
 * its cover image and a toggle button whose text and background follow the item's selection flag.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.GoodsBean;
import com.velratix.ryim.utils.GlideUtil;

import java.util.List;

public class AddGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    public AddGoodsAdapter(@Nullable List<GoodsBean> data) {
        super(R.layout.item_add_goods, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodsBean item) {
        helper.setText(R.id.tv_name, item.getMenuName())
                .setText(R.id.tv_price, "￥" + (item.getPrice()))
                .setText(R.id.btn_add, item.isSelect() ? getContext().getString(R.string.Cancel) : getContext().getString(R.string.Add))
                .setBackgroundResource(R.id.btn_add, item.isSelect() ? R.drawable.shape_cancel : R.drawable.shape_add);
        ImageView imageView = helper.getView(R.id.iv_pic);
        GlideUtil.displayImage(imageView, item.getCover());
    }

}
