/*
 * Renders application records into item_apply_record rows: a Glide-loaded cover, the name, the
 * creation date, a colored tag, a management-type label and a review-state label. The item's color
 * number picks one entry at the same index from three parallel arrays, giving the tag text, the
 * tag background and the image-area background, so those arrays must stay in step.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.ApplyRecordBean;
import com.telvenix.shuoshuosousou.constants.Constant;

import java.util.List;

public class ApplyRecordAdapter extends BaseQuickAdapter<ApplyRecordBean.RowsBean, BaseViewHolder> {
    private Context context;
    /**
     * Holds the tag backgrounds in color order. With seven entries, colors 1 to 7 map to indexes 0
     * to 6, so a color above 7 would index past the end of this array.
     */
    private int[] colorRes = {R.drawable.icon_tag_1, R.drawable.icon_tag_2, R.drawable.icon_tag_3, R.drawable.icon_tag_4, R.drawable.icon_tag_5, R.drawable.icon_tag_6, R.drawable.icon_tag_7};

    public ApplyRecordAdapter(Context context, @Nullable List<ApplyRecordBean.RowsBean> data) {
        super(R.layout.item_apply_record, data);
        this.context = context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ApplyRecordBean.RowsBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        TextView tv_manage_type = helper.getView(R.id.tv_manage_type);
        TextView tv_state = helper.getView(R.id.tv_state);

        // Glide is given the Context passed to the constructor, not the adapter's getContext().
        Glide.with(context).load(item.getCover()).into(ivImg);
        helper.setText(R.id.tv_name, item.getMarkName());
        helper.setText(R.id.tv_time, item.getCreateDate());
        // Colors 0 and 1 both resolve to index 0. Color 3, for example, resolves to index 2, which
        // selects the third tag string, icon_tag_3 and the third community background.
        helper.setText(R.id.tv_tag, getContext().getString(Constant.EMOTION_TAG_LIST[item.getColor() == 0 ? 0 : item.getColor() - 1]));
        helper.setBackgroundResource(R.id.tv_tag, colorRes[item.getColor() == 0 ? 0 : item.getColor() - 1]);
        helper.setBackgroundResource(R.id.rl_img, Constant.COMMUNITY_TAG_BG[item.getColor() == 0 ? 0 : item.getColor() - 1]);

        // Management type 1 shows the VIP label and 2 shows the SVIP label. Any other value hides
        // the label.
        switch (item.getManageType()) {
            case 1:
                tv_manage_type.setText(getContext().getString(R.string.vip_type));
                tv_manage_type.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_manage_type.setText(getContext().getString(R.string.svip_type));
                tv_manage_type.setVisibility(View.VISIBLE);
                break;
            default:
                tv_manage_type.setVisibility(View.GONE);
                break;
        }
        // Results 0, 1 and 2 each set their own text and color. Any other result leaves the
        // label's text and color as they were.
        switch (item.getResult()) {
            case 0:
                tv_state.setText(R.string.Applying);
                tv_state.setTextColor(getContext().getResources().getColor(R.color.apply_state_0));
                break;
            case 1:
                tv_state.setText(R.string.Passed);
                tv_state.setTextColor(getContext().getResources().getColor(R.color.apply_state_1));
                break;
            case 2:
                tv_state.setText(R.string.in_apply);
                tv_state.setTextColor(getContext().getResources().getColor(R.color.apply_state_2));
                break;
            default:

                break;
        }
    }
}
