/*
 * Shows group members as avatar, name and role badge, optionally followed by two tiles for adding
 * and removing members. When isAddDelete is true, setData appends two null placeholders, and
 * onBindViewHolder turns the second-to-last one into the add tile and the last one into the remove
 * tile. getItemCount caps the rows at 15 unless setShowAll(true) was called. Both tiles open
 * GroupSelectUserActivity with the group id taken from the first entry.
 */
package com.velratix.ryim.ui.activity.group.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.UserBean;
import com.velratix.ryim.ui.activity.group.GroupSelectUserActivity;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe 群用户适配器
 */
public class GroupUserAdapter extends RecyclerView.Adapter<IBaseViewHolder> {

    private List<UserBean> data;
    private Context context;
    private boolean showAll = false;
    private boolean isAddDelete = false;

    public GroupUserAdapter(Context context, List<UserBean> data) {
        // A null list becomes an empty one, so setData and getItemCount can call clear() and
        // size() without a null check.
        this.data = data != null ? data : new ArrayList<>();
        this.context = context;
    }

    public void setData(List<UserBean> data, boolean isAddDelete) {
        this.isAddDelete = isAddDelete;
        if (data != null) {
            // This refills the list held since construction rather than keeping the caller's list,
            // so a non-null list passed to the constructor is cleared and refilled here.
            this.data.clear();
            this.data.addAll(data);
        }
        if (isAddDelete) {
            // These two nulls stand for the add and remove tiles, and onBindViewHolder recognises
            // them by their positions at the end of the list.
            this.data.add(null);
            this.data.add(null);
        }
        notifyDataSetChanged();
    }


    public void setShowAll(boolean isShowAll) {
        this.showAll = isShowAll;
    }

    @Override
    public int getItemCount() {
        int count;
        if (showAll) {
            count = data.size();
        } else {
            // For example, 20 entries with showAll false give 15 rows, while 8 entries give 8
            // rows.
            count = data.size() < 15 ? data.size() : 15;
        }
        return count;
    }

    @NonNull
    @Override
    public IBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_user, parent, false);
        return new IBaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull IBaseViewHolder holder, int position) {
        final UserBean bean = data.get(position);
        //添加删除
        if (isAddDelete) {
            if (holder.getLayoutPosition() == getItemCount() - 1) {
                holder.setGone(R.id.tv_title, true);
                holder.setText(R.id.tv_name, "");
                holder.setImgR(R.id.iv_head, R.mipmap.ic_subtract);
                // The group id comes from entry 0, so that entry must be a real member and not a
                // placeholder.
                holder.setOnClickListener(v -> addDeleteClick(false, data.get(0).gid));
            } else if (holder.getLayoutPosition() == getItemCount() - 2) {
                holder.setGone(R.id.tv_title, true);
                holder.setText(R.id.tv_name, "");
                holder.setImgR(R.id.iv_head, R.mipmap.ic_add_m);
                holder.setOnClickListener(v -> addDeleteClick(true, data.get(0).gid));
            } else {
                setItemData(holder, bean);
            }
        } else {
            setItemData(holder, bean);
        }
    }


    private void setItemData(IBaseViewHolder holder, UserBean bean) {
        holder.setText(R.id.tv_name, bean.showName());
        holder.setImgR(R.id.iv_head, bean.portrait);
        // The badge is hidden when isAdmin is 0. It shows the admin label on a green background
        // when isAdmin is 1, and the owner label on an orange background for any other value.
        holder.setGone(R.id.tv_title, bean.isAdmin == 0);
        holder.setText(R.id.tv_title, bean.isAdmin == 1 ? "管理员" : "群主");
        TextView tl = holder.getText(R.id.tv_title);
        //代码实现背景和圆角
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(bean.isAdmin == 1 ? "#5BEA65" : "#F6BE45"));
        gd.setCornerRadius(6);
        tl.setBackground(gd);
        holder.setOnClickListener(v -> AppTools.goQueryUser(context, bean.uid, bean.gid));
    }


    /**
     * The name extra carries the same title strings that SelectUserAdapter and FilterHelper switch
     * on.
     */
    private void addDeleteClick(boolean isAdd, String gid) {
        Intent intent = new Intent(context, GroupSelectUserActivity.class);
        intent.putExtra("name", isAdd ? "选择联系人" : "删除成员");
        intent.putExtra("groupId", gid);
        // For delete, the current members (without the two trailing button entries) are passed as JSON. For add, the extra is null.
        intent.putExtra("selectUser", isAdd ? null : GsonUtil.gsonString(data.subList(0, data.size() - 2)));
        context.startActivity(intent);
    }
}
