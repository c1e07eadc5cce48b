/*
 * A grid of label texts with single selection. The selected index is kept in mTag, starts at 0,
 * and changes when a label is clicked. Each click redraws the whole grid, showing the chosen label
 * in orange. getTag gives callers the current index.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.PasteLabelInfo;
import com.telvenix.shuoshuosousou.utils.CommonViewHolder;

import java.util.List;

public class PasteLabelGridViewAdapter extends BaseAdapter implements View.OnClickListener {

    private List<PasteLabelInfo> listStr;
    /**
     * Index of the selected label; it stays 0 until a click, so the first label shows as selected,
     * and setData does not reset it.
     */
    private int mTag;

    public int getTag() {
        return mTag;
    }

    @Override
    public int getCount() {
        if (listStr == null) return 0;
        return listStr.size();
    }

    @Override
    public Object getItem(int position) {
        if (listStr == null) return position;
        return listStr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // CommonViewHolder reuses convertView when one is given, otherwise it inflates the label
        // layout.
        CommonViewHolder cvh = CommonViewHolder.createCVH(convertView, parent.getContext(),
                R.layout.item_paste_label_tv);
        if (listStr != null) {
            TextView textView = cvh.getTv(R.id.item_SelectLabel_tv);
            PasteLabelInfo label = listStr.get(position);
            if (position == mTag) {
                textView.setTextColor(Color.parseColor("#FF6320"));
                textView.setSelected(true);
            } else {
                textView.setTextColor(Color.parseColor("#535353"));
                textView.setSelected(false);
            }
            // Adding an empty string turns any value, null included, into text before it is set.
            textView.setText(label.getDictValue()+"");
            textView.setTag(position);
            textView.setOnClickListener(this);
        }
        return cvh.convertView;
    }

    public void setData(List<PasteLabelInfo> listStr) {
        this.listStr = listStr;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The position tag set during binding becomes the new selection.
        int position = (int) v.getTag();
        mTag = position;
        notifyDataSetChanged();
    }
}
