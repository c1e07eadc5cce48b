/*
 * Renders a grid of selectable tag labels. A selected label gets fixed light text on a background
 * tinted with its own color, and every other label gets fixed grey text on a fixed background. Two
 * shared fields decide the selection: while the tag name is empty the position mTag decides, and
 * once it holds a title, titles are compared instead and each match writes its position back into
 * mTag. A click sets both fields and redraws, so after any click the title path is used. No rows
 * appear until setData supplies a list.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.ContentTagsBean;
import com.telvenix.shuoshuosousou.utils.CommonViewHolder;

import java.util.List;

public class SelectLabelGridViewAdapter extends BaseAdapter {
    private List<ContentTagsBean.DataBean> listStr;
    /**
     * Selected position, first set from the constructor's comtype, then overwritten by clicks and
     * by title matches during getView.
     */
    private int mTag;
    private String tagNmae;//传递过来的标签名

    public int getTag() {
        return mTag;
    }

    public void setmTag(int mTag) {
        this.mTag = mTag;
    }


    public SelectLabelGridViewAdapter(int comtype, String tagNmae) {
        this.mTag = comtype;
        this.tagNmae = tagNmae;
    }

    @Override
    public int getCount() {
        if (listStr == null) {
            return 0;
        } else {
            return listStr.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // With no data the position itself, boxed as an Integer, is returned.
        if (listStr == null) {
            return position;
        }
        return listStr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder commonViewHolder = CommonViewHolder.createCVH(convertView, parent.getContext(), R.layout.item_select_label_tv);
        if (listStr != null) {
            TextView itemSelectLabelTv = commonViewHolder.getTv(R.id.item_SelectLabel_tv);
            ContentTagsBean.DataBean dataBean = listStr.get(position);

            if (TextUtils.isEmpty(tagNmae)) {
                if (position == mTag) {
                    String color = dataBean.getColor();
                    itemSelectLabelTv.setTextColor(Color.parseColor("#ffffff"));
                    setBack(itemSelectLabelTv, color);
                } else {
                    itemSelectLabelTv.setTextColor(Color.parseColor("#535353"));
                    setBack(itemSelectLabelTv, "#ffffff");
                }
            } else {
                // Select the item whose title matches the given tag name
                if (dataBean.getTitle().equals(tagNmae)) {
                    setmTag(position);
                    String color = dataBean.getColor();
                    itemSelectLabelTv.setTextColor(Color.parseColor("#ffffff"));
                    setBack(itemSelectLabelTv, color);
                } else {
                    itemSelectLabelTv.setTextColor(Color.parseColor("#535353"));
                    setBack(itemSelectLabelTv, "#ffffff");
                }
            }
            itemSelectLabelTv.setText(dataBean.getTitle() + "");

            // The click listener reads this tag back, so a recycled view reports the position it
            // was last bound to.
            itemSelectLabelTv.setTag(position);
            itemSelectLabelTv.setOnClickListener(v -> {
                int tag_position = (int) v.getTag();
                mTag = tag_position;
                // Storing the title makes the next getView pass select by name, overriding
                // whatever mTag alone would have chosen.
                tagNmae = dataBean.getTitle();
                notifyDataSetChanged();
            });
        }
        return commonViewHolder.convertView;
    }


    public void setData(List<ContentTagsBean.DataBean> listStr) {
        this.listStr = listStr;
        notifyDataSetChanged();
    }

    /**
     * Color strings go through Color.parseColor, so they must be in a form it accepts, such as
     * "#RRGGBB"; anything else throws IllegalArgumentException. From Lollipop on, the existing
     * background drawable is tinted, which keeps its shape; older versions replace it with a flat
     * color.
     */
    public void setBack(TextView textView, String color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
        } else {
            textView.setBackgroundColor(Color.parseColor(color));
        }
    }
}
