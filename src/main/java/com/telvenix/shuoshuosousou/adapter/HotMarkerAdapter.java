/*
 * Shows a ranked list of hot markers. Each row shows the marker name, a rank badge for the first
 * three positions or a plain number for later ones, a cover image, and a tag background chosen by
 * the item's color value.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.HotMarkerBean;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.velratix.ryim.utils.GlideUtil;

import java.util.List;

public class HotMarkerAdapter extends BaseQuickAdapter<HotMarkerBean, BaseViewHolder> {

    public HotMarkerAdapter( @Nullable List<HotMarkerBean> data) {
        super(R.layout.item_hot_marker, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HotMarkerBean item) {
        helper.setText(R.id.tv_name, item.getMarkName());
        // Text and background are reset first because a recycled row still carries the previous
        // row's badge. For example, a holder moved from position 0 to 5 would otherwise keep the
        // rank-1 drawable.
        helper.setText(R.id.tv_no, "");
        helper.setBackgroundResource(R.id.tv_no, 0);
        // Rank comes from the adapter position, not from the item, so position 4 shows "5".
        switch (helper.getAdapterPosition()) {
            case 0:
                helper.setBackgroundResource(R.id.tv_no, R.drawable.icon_rank_1);
                break;
            case 1:
                helper.setBackgroundResource(R.id.tv_no, R.drawable.icon_rank_2);
                break;
            case 2:
                helper.setBackgroundResource(R.id.tv_no, R.drawable.icon_rank_3);
                break;
            default:
                helper.setText(R.id.tv_no, String.valueOf(helper.getAdapterPosition() + 1));
                break;
        }
        ImageView ivTag = (ImageView) helper.getView(R.id.iv_tag);
        GlideUtil.displayImage(ivTag,item.getCover());
        int color = item.getColor();
        // Color 0 clears the background, and any other value n uses entry n-1 of
        // Constant.COMMUNITY_TAG_BG, so color 1 gives the first entry. Color must therefore be 0
        // or between 1 and the array length.
        ivTag.setBackgroundResource(color == 0 ? 0 : Constant.COMMUNITY_TAG_BG[color - 1]);
    }
}
