/*
 * Binds community manager entries to item_community_manager rows with a nickname, a follower
 * count, a management-type label, a start-to-end time range, a tag icon, an experience marker and
 * a circular avatar loaded through GlideUtils.
 */
package com.telvenix.shuoshuosousou.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.bean.CommunityManagerBean;
import com.telvenix.shuoshuosousou.utils.GlideUtils;

import java.util.List;

public class CommunityManagerAdapter extends BaseQuickAdapter<CommunityManagerBean, BaseViewHolder> {

    public CommunityManagerAdapter(@Nullable List<CommunityManagerBean> data) {
        super(R.layout.item_community_manager, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommunityManagerBean item) {
        helper.setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_fans_num, item.getFansCount() + getContext().getString(R.string.followed))
                .setText(R.id.tv_group_master_type, "（" + (item.getManageType() == 1 ? getContext().getString(R.string.vip_type) : getContext().getString(R.string.svip_type)) + "）")
                .setText(R.id.tv_time, item.getStartTime() + "-" + item.getEndTime())
                .setImageResource(R.id.iv_tag, item.getUserManageType() == 1 ? R.drawable.icon_community_tag_v : R.drawable.icon_community_tag_o)
                .setVisible(R.id.tv_group_master_experience, item.getIsExperience() == 1 ? true : false);
        ImageView imageView = helper.getView(R.id.iv_pic);
        GlideUtils.setCirclePicture(getContext(), item.getAvatar(), imageView);
    }
}
