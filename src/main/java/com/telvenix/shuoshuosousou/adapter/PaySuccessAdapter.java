/*
 * Lists the items of a paid order, each with its menu cover, its name, the count shown as "x" plus
 * the number, and the price with a yuan sign. The old-price view gets a strike-through, and its
 * text is not set here.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.OrderDetailsInfo;

import java.util.List;

public class PaySuccessAdapter extends BaseQuickAdapter<OrderDetailsInfo.ItemsBean, BaseViewHolder> {

    private Context context;

    public PaySuccessAdapter(Context context, @Nullable List<OrderDetailsInfo.ItemsBean> data) {
        super(R.layout.item_shop, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrderDetailsInfo.ItemsBean bean) {
        ImageView ivImg = holder.getView(R.id.iv_img);
        // Because the flag is OR-ed in, rebinding a recycled row keeps it set and leaves the
        // view's other paint flags intact.
        TextView tv_old_money = holder.getView(R.id.tv_old_money);
        // Adds strike-through to the existing paint flag set.
        tv_old_money.setPaintFlags(tv_old_money.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        Glide.with(context).load(bean.getMenuCover()).into(ivImg);
        holder.setText(R.id.tv_title, bean.getMenuName())
                .setText(R.id.tv_num, "x" + bean.getCount())
                .setText(R.id.tv_money, "¥" + bean.getPrice());
    }
}
