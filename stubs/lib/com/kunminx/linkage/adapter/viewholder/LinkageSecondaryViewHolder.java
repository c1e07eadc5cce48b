// Stand-in for linkage-recyclerview LinkageSecondaryViewHolder (com.kunminx.linkage.adapter.viewholder): an item row of the right list.
package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

public class LinkageSecondaryViewHolder extends BaseViewHolder {

    public LinkageSecondaryViewHolder(View itemView) {
        super(itemView);
    }
}
