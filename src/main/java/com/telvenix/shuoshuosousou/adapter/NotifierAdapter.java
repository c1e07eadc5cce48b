/*
 * Lists fans with an avatar, a nickname and a checkbox, and toggles a fan's selected flag when the
 * check area of that row is clicked. setData replaces the list and refreshes the view. getRows
 * returns that same list, so callers read the selections from the beans themselves. Each checkbox
 * is redrawn from its bean on every bind and holds no state of its own.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.FansListBean;

import java.util.ArrayList;
import java.util.List;

public class NotifierAdapter extends BaseAdapter implements View.OnClickListener {

    List<FansListBean.DataBean.RowsBean> rows;
    Activity mActivity;
    /**
     * Holds the holder of the row being bound; getView reassigns it on every call and uses it only
     * within that call.
     */
    private ViewHolder mViewHolder;

    public NotifierAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return rows == null ? 0 : rows.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows carry their holder in the view tag, so the findViewById lookups run once
        // per inflated row.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_notifier, null, false);
            mViewHolder = new ViewHolder(view);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        if (rows != null) {
            FansListBean.DataBean.RowsBean rowsBean = rows.get(position);
            Glide.with(mActivity).load(rowsBean.getAvatar()).into(mViewHolder.iv_header);
            mViewHolder.tvCity.setText(rowsBean.getNickName());
            // The row position is stored as a tag so the one shared click listener knows which
            // bean to toggle.
            mViewHolder.mLl_check.setTag(position);
            mViewHolder.mLl_check.setOnClickListener(this);
            mViewHolder.mCb_fans.setChecked(rowsBean.getSelected());
        }
        return view;
    }

    public List<FansListBean.DataBean.RowsBean> getRows() {
        // Returns a new empty list when no data was set; otherwise it returns the adapter's own
        // list, not a copy.
        return rows == null ? new ArrayList<>() : rows;
    }

    public void setData(List<FansListBean.DataBean.RowsBean> data) {
        rows = data;
        notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        // Flips the clicked bean's selected flag and redraws all rows, so the checkbox picks up
        // the new value on the next bind.
        int position = (int) v.getTag();
        FansListBean.DataBean.RowsBean bean = rows.get(position);
        bean.setSelected(!bean.getSelected());
        rows.set(position, bean);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        private final LinearLayout mLl_check;
        private final CheckBox mCb_fans;
        private final TextView tvCity;
        private final RoundedImageView iv_header;

        public ViewHolder(View view) {
            mLl_check = view.findViewById(R.id.ll_check);
            mCb_fans = view.findViewById(R.id.cb_fans);
            tvCity = view.findViewById(R.id.tvCity);
            iv_header = view.findViewById(R.id.iv_header);
        }
    }
}
