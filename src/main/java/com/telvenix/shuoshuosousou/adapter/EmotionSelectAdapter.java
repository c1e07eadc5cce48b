package com.telvenix.shuoshuosousou.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.EmotionSelectBean;

import java.util.List;

/**
 * The moods of EmotionSelectActivity. The rows share the given height equally, so the whole list
 * fills the screen below the title; each row is painted with the background the activity assigned
 * (bg).
 */
public class EmotionSelectAdapter extends BaseQuickAdapter<EmotionSelectBean, BaseViewHolder> {

    private int height;

    public EmotionSelectAdapter(@Nullable List<EmotionSelectBean> data, int height) {
        super(R.layout.item_emotion_select, data);
        this.height = height;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EmotionSelectBean item) {
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.height = height / getData().size();
        helper.itemView.setLayoutParams(layoutParams);
        helper.itemView.setBackgroundResource(item.getBg());
        helper.setText(R.id.tv_emotion, item.getEmotion());
    }
}
