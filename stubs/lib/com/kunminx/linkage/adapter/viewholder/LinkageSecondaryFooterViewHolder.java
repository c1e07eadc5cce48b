// Stand-in for linkage-recyclerview LinkageSecondaryFooterViewHolder (com.kunminx.linkage.adapter.viewholder): the footer row of the right list.
package com.kunminx.linkage.adapter.viewholder;

import android.view.View;

public class LinkageSecondaryFooterViewHolder extends BaseViewHolder {

    public LinkageSecondaryFooterViewHolder(View itemView) {
        super(itemView);
    }
}
