// Stand-in for linkage-recyclerview LinkageSecondaryHeaderViewHolder (com.kunminx.linkage.adapter.viewholder): a group header row of the right list.
package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

public class LinkageSecondaryHeaderViewHolder extends BaseViewHolder {

    public LinkageSecondaryHeaderViewHolder(View itemView) {
        super(itemView);
    }
}
