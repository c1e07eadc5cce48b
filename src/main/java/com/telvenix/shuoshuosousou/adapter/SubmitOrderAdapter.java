/*
 * Fills a list view with one order row per OrderingDaoBean, showing the product image, title,
 * quantity and line total. setData swaps in a new list and triggers a redraw, and getCount reports
 * zero until then, so no row is bound before data arrives. getView inflates item_submit_order only
 * when it gets no recycled view and keeps that view's ViewHolder in its tag, so a reused row finds
 * its child views without searching the layout again.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.OrderingDaoBean;

import java.math.BigDecimal;
import java.util.List;

public class SubmitOrderAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and as the Glide context, which ties image requests to this activity's
     * lifecycle.
     */
    Activity mActivity;
    private List<OrderingDaoBean> mOrderingDaoBeanList;

    public SubmitOrderAdapter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mOrderingDaoBeanList == null ? 0 : mOrderingDaoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the holder of the row currently being bound; every getView call overwrites it, so it
     * means nothing outside that call.
     */
    private ViewHolder mViewHolder;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            // Inflated without a parent, so the layout_* attributes on the root of
            // item_submit_order are not resolved against the list.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_submit_order, null, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            // A recycled row already carries the holder made when it was inflated, pointing at the
            // same four child views.
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        if (mOrderingDaoBeanList != null) {


            // The list view passes positions below getCount, which is this list's size.
            OrderingDaoBean orderingDaoBean = mOrderingDaoBeanList.get(position);
            int orderNum = orderingDaoBean.getOrderNum();
            String title = orderingDaoBean.getTitle();
            double price = orderingDaoBean.getPrice();

            String imgUrl = orderingDaoBean.getImgUrl();

            Glide.with(mActivity).load(imgUrl).into(mViewHolder.mIv_prodct);

            mViewHolder.mTv_prodct_title.setText(title);
            // The quantity gets a leading x, so 3 shows as "x3".
            mViewHolder.mTv_prodct_num.setText("x" + orderNum);
            // The line total is unit price times quantity, multiplied in decimal so the amount
            // shows as written. For example, 12.5 × 3 shows "¥37.5".
            mViewHolder.mTv_prodct_price.setText("¥" + BigDecimal.valueOf(price)
                    .multiply(BigDecimal.valueOf(orderNum)).toPlainString());

        }

        return convertView;
    }

    /**
     * Keeps the caller's list itself rather than a copy; passing null makes getCount return zero
     * and empties the list.
     */
    public void setData(List<OrderingDaoBean> orderingDaoBeanList) {
        mOrderingDaoBeanList = orderingDaoBeanList;
        notifyDataSetChanged();
    }


    class ViewHolder {
        private final ImageView mIv_prodct;
        private final TextView mTv_prodct_title;
        private final TextView mTv_prodct_num;
        private final TextView mTv_prodct_price;

        public ViewHolder(View view) {
            mIv_prodct = view.findViewById(R.id.iv_prodct);
            mTv_prodct_title = view.findViewById(R.id.tv_prodct_title);
            mTv_prodct_num = view.findViewById(R.id.tv_prodct_num);
            mTv_prodct_price = view.findViewById(R.id.tv_prodct_price);
        }
    }
}
