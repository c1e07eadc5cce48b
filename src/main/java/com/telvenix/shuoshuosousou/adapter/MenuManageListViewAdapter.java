/*
 * Feeds a ListView with a fixed list of 21 menu labels and highlights one row at a time.
 * changeSelected stores the chosen position and triggers a rebind, and getView then paints that
 * row white with dark text and every other row grey.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.utils.CommonViewHolder;

public class MenuManageListViewAdapter extends BaseAdapter {


    /**
     * Hard-coded labels with repeats; the array length is the row count and each index is a row
     * position.
     */
    String[] mStrings = {"热销", "优惠", "我要吃肉", "热销", "优惠", "我要吃肉", "热销", "优惠", "我要吃肉", "热销", "优惠", "我要吃肉",
            "热销", "优惠", "我要吃肉","精致单人套餐","精致单人套餐","精致单人套餐","精致单人套餐","精致单人套餐","精致单人套餐"};

    /**
     * Rebinds only when the position changes, so tapping the selected row again costs no redraw;
     * the position is not range-checked.
     */
    public void changeSelected(int position) { //刷新方法
        if (position != mSelect) {
            mSelect = position;
            notifyDataSetChanged();
        }
    }

    private int mSelect = 0;   //选中项

    @Override
    public int getCount() {
        return mStrings.length;
    }


    @Override
    public Object getItem(int position) {
        return mStrings[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.createCVH(convertView, parent.getContext(), R.layout.item_menumanage_lv);
        holder.getTv(R.id.item_menuManage_lvTv).setText(mStrings[position]);
        // Both branches set background and text colour, so a recycled row never keeps the
        // highlight of the row it last showed.
        if (mSelect==position) {
            ((LinearLayout)holder.getView(R.id.item_menuManage_lvLL)).setBackgroundColor(Color.parseColor("#ffffff"));
            holder.getTv(R.id.item_menuManage_lvTv).setTextColor(Color.parseColor("#141414"));
        } else {
            ((LinearLayout)holder.getView(R.id.item_menuManage_lvLL)).setBackgroundColor(Color.parseColor("#F1F1F1"));
            holder.getTv(R.id.item_menuManage_lvTv).setTextColor(Color.parseColor("#939393"));

        }

        return holder.convertView;
    }
}
