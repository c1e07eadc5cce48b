package com.telvenix.shuoshuosousou.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid of the picture pickers. GridLayoutManager measures all its items when the RecyclerView is
 * wrap_content, so a grid inside a scrolling page shows every row.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
