package com.telvenix.shuoshuosousou.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.LiveGoodsBean;
import com.velratix.ryim.utils.GlideUtil;

import java.util.List;

/**
 * Binds a goods row of the live room. The chosen count is shown beside the add-to-cart button
 * only once it is above 0; the caller raises it and rebinds. layout_add_cart and btn_order are
 * the child click views.
 */
public class GoodsAdapter extends BaseQuickAdapter<LiveGoodsBean, BaseViewHolder> {
    public GoodsAdapter(@Nullable List<LiveGoodsBean> data) {
        super(R.layout.item_live_goods, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveGoodsBean item) {
        // The price is appended to the currency sign exactly as the bean returns it.
        helper.setText(R.id.tv_name, item.getMenuName())
                .setText(R.id.tv_price, "￥" + item.getPrice())
                .setText(R.id.tv_count, String.valueOf(item.getCount()))
                .setGone(R.id.tv_count, item.getCount() == 0);
        ImageView imageView = helper.getView(R.id.iv_pic);
        GlideUtil.displayImage(imageView, item.getCover());
    }

}
