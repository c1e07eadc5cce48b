package com.telvenix.shuoshuosousou.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.EmotionManageBean;
import com.telvenix.shuoshuosousou.constants.Constant;

import java.util.List;

/**
 * The mood chart of EmotionManageActivity: one section per mood, in mood order, each as tall as
 * the share the activity worked out (setHeight, 0 for a mood with no records, which hides it).
 * Tapping iv_emotion opens a section and shows how often the mood was chosen in the period.
 */
public class EmotionManageAdapter extends BaseQuickAdapter<EmotionManageBean, BaseViewHolder> {

    /**
     * Bars indexed by adapter position, in the same mood order as Constant.EMOTION_TAG_LIST.
     */
    private int[] bars = new int[]{R.drawable.emotion_tag_0, R.drawable.emotion_tag_1, R.drawable.emotion_tag_2, R.drawable.emotion_tag_3, R.drawable.emotion_tag_4, R.drawable.emotion_tag_5, R.drawable.emotion_tag_6};
    /**
     * Period names for type 1 日 2 周 3 月 4 年.
     */
    private int[] periods = new int[]{R.string.Today, R.string.This_Week, R.string.This_Month, R.string.This_Year};

    private int type;

    /**
     * height is not needed here: the activity sets each section's height on its item (setHeight).
     */
    public EmotionManageAdapter(@Nullable List<EmotionManageBean> data, int height, int type) {
        super(R.layout.item_emotion_manage, data);
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, EmotionManageBean item) {
        int position = helper.getAdapterPosition();
        ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
        layoutParams.height = item.getHeight();
        helper.itemView.setLayoutParams(layoutParams);

        helper.setImageResource(R.id.iv_emotion, Constant.COMMUNITY_TAG_BG[position])
                .setBackgroundResource(R.id.v_bar, bars[position]);

        int total = 0;
        for (int i = 0; i < item.getDetailList().size(); i++) {
            total = total + item.getDetailList().get(i).getCount();
        }
        helper.setText(R.id.tv_count, getContext().getString(Constant.EMOTION_TAG_LIST[position]) + " "
                + getContext().getString(periods[type - 1]) + total + "次")
                .setGone(R.id.tv_count, !item.isOpen());
    }
}
