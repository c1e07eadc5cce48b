/*
 * Binds emotion tag beans to item_community_tag rows, filling in each row's name and picture by
 * its position.
 */
package com.telvenix.shuoshuosousou.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.EmotionSelectBean;

import java.util.List;

public class CommunityTagAdapter extends BaseQuickAdapter<EmotionSelectBean,BaseViewHolder> {

    /**
     * Seven pictures, matched by index to the seven labels in names.
     */
    private int[] imgs = new int[]{R.drawable.emotion_tag_0,R.drawable.emotion_tag_1,R.drawable.emotion_tag_2,R.drawable.emotion_tag_3,R.drawable.emotion_tag_4,R.drawable.emotion_tag_5,R.drawable.emotion_tag_6};
    private int[] names = new int[]{R.string.tag_0,R.string.tag_1,R.string.tag_2,R.string.tag_3,R.string.tag_4,R.string.tag_5,R.string.tag_6};

    public CommunityTagAdapter(@Nullable List<EmotionSelectBean> data) {
        super(R.layout.item_community_tag, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EmotionSelectBean item) {
        // Only the position is read, not the bean: position 3 gets tag_3 and emotion_tag_3, so the
        // list must hold at most seven items in this order.
        helper.setText(R.id.tv_name,getContext().getString(names[helper.getAdapterPosition()]))
                .setImageResource(R.id.iv_pic,imgs[helper.getAdapterPosition()]);
    }
}
