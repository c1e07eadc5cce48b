package com.telvenix.shuoshuosousou.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.HasCommunityBean;
import com.telvenix.shuoshuosousou.constants.Constant;
import com.velratix.ryim.utils.GlideUtil;

import java.util.List;

/**
 * The communities a user has, shown in MyHomeActivity's list dialog: cover on its tag colour and
 * name.
 */
public class HasCommunityAdapter extends BaseQuickAdapter<HasCommunityBean.RowsBean, BaseViewHolder> {

    public HasCommunityAdapter(@Nullable List<HasCommunityBean.RowsBean> data) {
        super(R.layout.item_has_community, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HasCommunityBean.RowsBean item) {
        helper.setText(R.id.tv_name, item.getName());
        ImageView ivPic = helper.getView(R.id.iv_pic);
        GlideUtil.displayImage(ivPic, item.getCover());
        int color = item.getColor();
        // A color of 0 means no tag background. Otherwise it is a 1-based index into
        // COMMUNITY_TAG_BG.
        ivPic.setBackgroundResource(color == 0 ? 0 : Constant.COMMUNITY_TAG_BG[color - 1]);
    }
}
