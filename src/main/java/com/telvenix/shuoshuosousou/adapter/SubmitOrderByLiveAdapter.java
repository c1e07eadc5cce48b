/*
 * Fills a list view with one order row per LiveGoodsBean, using the same item_submit_order layout
 * and holder pattern as the plain order list. It reads the count, menu name, price and cover from
 * each bean. setData replaces the list and asks for a redraw; with no list set, getCount is zero.
 * The holder is created once per inflated view and recovered from the view's tag on reuse.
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
import com.telvenix.shuoshuosousou.bean.LiveGoodsBean;

import java.math.BigDecimal;
import java.util.List;

public class SubmitOrderByLiveAdapter extends BaseAdapter {

    /**
     * The activity inflates rows and scopes the Glide image requests.
     */
    Activity mActivity;
    private List<LiveGoodsBean> mOrderingDaoBeanList;

    public SubmitOrderByLiveAdapter(Activity activity) {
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
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private ViewHolder mViewHolder;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            // No parent is given, so the root layout_* attributes of the row are not applied.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_submit_order, null, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Guards only against a missing list; position still has to be below the list's size,
        // which getCount ensures.
        if (mOrderingDaoBeanList != null) {


            LiveGoodsBean orderingDaoBean = mOrderingDaoBeanList.get(position);
            // The bean's count is used as the order quantity, for example 2 shows as "x2".
            int orderNum = orderingDaoBean.getCount();
            String title = orderingDaoBean.getMenuName();
            double price = orderingDaoBean.getPrice();

            String imgUrl = orderingDaoBean.getCover();

            Glide.with(mActivity).load(imgUrl).into(mViewHolder.mIv_prodct);

            mViewHolder.mTv_prodct_title.setText(title);
            mViewHolder.mTv_prodct_num.setText("x" + orderNum);
            // Shows the exact decimal product of price and count. For example, 8.0 × 2 shows
            // "¥16.0".
            mViewHolder.mTv_prodct_price.setText("¥" + BigDecimal.valueOf(price)
                    .multiply(BigDecimal.valueOf(orderNum)).toPlainString());

        }

        return convertView;
    }

    /**
     * Stores the given reference directly and rebinds every visible row.
     */
    public void setData(List<LiveGoodsBean> orderingDaoBeanList) {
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
