package com.telvenix.shuoshuosousou.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * View holder for ListView/GridView adapters: inflates the row once, keeps itself as the row's tag
 * and caches the views found by id.
 */
public class CommonViewHolder {

    public final View convertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    private CommonViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row inflated from layoutRes with its holder.
     */
    public static CommonViewHolder createCVH(View convertView, Context context, int layoutRes) {
        if (convertView == null || !(convertView.getTag() instanceof CommonViewHolder)) {
            return new CommonViewHolder(LayoutInflater.from(context).inflate(layoutRes, null, false));
        }
        return (CommonViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            mViews.put(id, view);
        }
        return (T) view;
    }

    public TextView getTv(int id) {
        return getView(id);
    }
}
