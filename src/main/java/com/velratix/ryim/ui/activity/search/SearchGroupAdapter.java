/*
 * Lists group search results with the item_search row, which shows the portrait, group name and a
 * "加入" button. The click listener on each row opens GroupInfoActivity for that group.
 */
package com.velratix.ryim.ui.activity.search;

import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.GroupListBean;
import com.velratix.ryim.ui.activity.info.GroupInfoActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SearchGroupAdapter extends BaseQuickAdapter<GroupListBean.GroupBean, IBaseViewHolder> {
    public SearchGroupAdapter(@Nullable List<GroupListBean.GroupBean> data) {
        super(R.layout.item_search, data);
    }

    @Override
    protected void convert(@NotNull IBaseViewHolder holder, GroupListBean.GroupBean item) {
        holder.setText(R.id.tv_btn, "加入");
        holder.setImg(R.id.iv_head, item.portrait);
        holder.setText(R.id.tv_name, item.groupName);
        // setGone gets true when isJoin is 0, so the button's visibility depends on the item's
        // isJoin value.
        holder.setGone(R.id.tv_btn, item.isJoin == 0);

        holder.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), GroupInfoActivity.class);
            // The group's gid travels as the "groupId" extra.
            intent.putExtra("groupId", item.gid);
            getContext().startActivity(intent);
        });
    }
}
