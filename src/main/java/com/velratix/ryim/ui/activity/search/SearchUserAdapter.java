/*
 * Lists user search results with the item_search row. The click listener on each row hands the
 * user's uid to AppTools.goQueryUser.
 */
package com.velratix.ryim.ui.activity.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.utils.AppTools;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SearchUserAdapter extends BaseQuickAdapter<UserBean, IBaseViewHolder> {
    public SearchUserAdapter(@Nullable List<UserBean> data) {
        super(R.layout.item_search, data);
    }

    @Override
    protected void convert(@NotNull IBaseViewHolder holder, UserBean item) {
        holder.setImg(R.id.iv_head, item.portrait);
        holder.setText(R.id.tv_name, item.loginName);
        // setGone gets true whenever isFrends is not 2, so the button's visibility depends on that
        // value.
        holder.setGone(R.id.tv_btn, item.isFrends != 2);
        holder.setOnClickListener(v -> {
            // The third argument to goQueryUser is passed as null.
            AppTools.goQueryUser(getContext(), item.uid, null);
        });
    }
}
