/*
 * Lists the user's groups, loading each group's portrait with Glide into a rounded image and
 * showing the group's name. Tapping a row calls AppTools.goChat with the constructor's context,
 * the type value 3, and the group's id and name.
 */
package com.velratix.ryim.ui.activity.group.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.GroupListBean;
import com.velratix.ryim.utils.AppTools;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Describe 我的群聊适配器
 */
public class GroupAdapter extends BaseQuickAdapter<GroupListBean.GroupBean, IBaseViewHolder> {

    private Context context;

    public GroupAdapter(Context context, @Nullable List<GroupListBean.GroupBean> data) {
        super(R.layout.item_group, data);
        this.context = context;
    }

    @Override
    protected void convert(@NotNull IBaseViewHolder helper, GroupListBean.GroupBean bean) {
        // The cast requires the iv_head view in item_group to be a RoundedImageView; any other
        // view type throws ClassCastException on bind.
        RoundedImageView img = (RoundedImageView) helper.getImage(R.id.iv_head);
        Glide.with(getContext()).load(bean.portrait)
                .into(img);
        helper.setText(R.id.tv_name, bean.groupName);
        helper.setOnClickListener(v -> AppTools.goChat(context, 3, bean.id, bean.groupName));
    }
}
