/*
 * Binds emotion tags into item_tag rows, of which one can be checked at a time. The label is a
 * string resource picked by the tag's color value. The background comes from one of two parallel
 * seven-entry drawable arrays, indexed by row position, and the checked array is used for the row
 * matching checkPosition. setCheckPosition stores the choice and rebinds every row, so the
 * previous pick returns to its unchecked look.
 */
package com.telvenix.shuoshuosousou.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.EmotionTagBean;
import com.telvenix.shuoshuosousou.constants.Constant;

import java.util.List;

public class TagAdapter extends BaseQuickAdapter<EmotionTagBean, BaseViewHolder> {

    /**
     * The value -1 means no tag is checked, since it never equals an adapter position.
     */
    private int checkPosition = -1;

    /**
     * Index i here and in checkedId give the same row's unchecked and checked looks; convert uses
     * the row's adapter position as i.
     */
    private int[] unCheckId = {R.drawable.shape_tag_bg_1, R.drawable.shape_tag_bg_2, R.drawable.shape_tag_bg_3, R.drawable.shape_tag_bg_4, R.drawable.shape_tag_bg_5, R.drawable.shape_tag_bg_6, R.drawable.shape_tag_bg_7};
    private int[] checkedId = {R.drawable.shape_tag_bg_checked_1, R.drawable.shape_tag_bg_checked_2, R.drawable.shape_tag_bg_checked_3, R.drawable.shape_tag_bg_checked_4, R.drawable.shape_tag_bg_checked_5, R.drawable.shape_tag_bg_checked_6, R.drawable.shape_tag_bg_checked_7};

    public TagAdapter(@Nullable List<EmotionTagBean> data) {
        super(R.layout.item_tag, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EmotionTagBean item) {
        // color is 1-based, so a tag with color 1 reads EMOTION_TAG_LIST[0].
        helper.setText(R.id.tv_tag, getContext().getResources().getString(Constant.EMOTION_TAG_LIST[item.getColor() - 1]));
        helper.setImageResource(R.id.iv_background, checkPosition == helper.getAdapterPosition() ? checkedId[helper.getAdapterPosition()] : unCheckId[helper.getAdapterPosition()]);
        // The unchecked overlay is hidden when isClick is 0 and shown for any other value.
        helper.setGone(R.id.iv_uncheck_bg, item.getIsClick() == 0);
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int position) {
        this.checkPosition = position;
        notifyDataSetChanged();
    }
}
