// Stand-in for linkage-recyclerview LinkagePrimaryViewHolder (com.kunminx.linkage.adapter.viewholder): a row of the left list of groups.
package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

public class LinkagePrimaryViewHolder extends BaseViewHolder {

    public View mGroupTitle;
    public View mLayout;

    public LinkagePrimaryViewHolder(View itemView, int groupTitleViewId, int rootViewId) {
        super(itemView);
        mGroupTitle = itemView.findViewById(groupTitleViewId);
        mLayout = itemView.findViewById(rootViewId);
        if (mLayout == null) mLayout = itemView;
    }
}
