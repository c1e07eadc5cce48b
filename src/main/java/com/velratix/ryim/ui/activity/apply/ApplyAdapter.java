/*
 * Binds request rows for one tab: the avatar, an optional remark, and a name line. The name line
 * is the applicant's name for contacts (state 0), or "<nickName> 申请加入 <groupName>" for groups
 * (state 1). Item type 1 marks a pending row using item_no_friend, and type 2 a handled row using
 * item_yes_friend; the fragment assigns these types. Handled rows show the outcome text, and
 * pending rows set their divider from isShowLine.
 */
package com.velratix.ryim.ui.activity.apply;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.ApplyBean;
import com.velratix.ryim.utils.AppTools;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApplyAdapter extends BaseMultiItemQuickAdapter<ApplyBean, IBaseViewHolder> {

    private List<ApplyBean> data;
    /**
     * 0 for contact requests and 1 for group requests; selects setUser or setGroup, and which
     * bean.state counts as pending.
     */
    private int state;

    public ApplyAdapter(@Nullable List<ApplyBean> data, int state) {
        super(data);
        this.data = data;
        this.state = state;

        addItemType(1, R.layout.item_no_friend);
        addItemType(2, R.layout.item_yes_friend);
    }

    @Override
    protected void convert(@NotNull IBaseViewHolder holder, ApplyBean bean) {
        RoundedImageView ivHead = (RoundedImageView) holder.getImage(R.id.iv_head);
        Glide.with(getContext()).load(bean.portrait).into(ivHead);
        // The remark row is hidden when describe is empty, but its prefixed text is still set.
        holder.setGone(R.id.tv_remark, TextUtils.isEmpty(bean.describe));
        holder.setText(R.id.tv_remark, "备注: "+bean.describe);
        if (state == 0)
            setUser(holder, bean);
        else
            setGroup(holder, bean);
    }

    private void setUser(IBaseViewHolder holder, ApplyBean bean) {
        holder.setText(R.id.tv_name, bean.applyName);

        switch (holder.getItemViewType()) {
            case 1:
                holder.setGone(R.id.line_view, isShowLine(holder.getLayoutPosition()));
                break;
            case 2:
                // Contact requests: state 0 reads as added, and any other handled state as
                // refused.
                String txt = bean.state == 0 ? "已添加" : "已拒绝";
                holder.setText(R.id.tv_result, txt);
                break;
            default:
        }
    }

    private void setGroup(IBaseViewHolder holder, ApplyBean bean) {

        holder.setText(R.id.tv_name,
                AppTools.showMaxLenght(bean.nickName) + " 申请加入 "
                + AppTools.showMaxLenght(bean.groupName));

        switch (holder.getItemViewType()) {
            case 1:
                holder.setGone(R.id.line_view, isShowLine(holder.getLayoutPosition()));
                break;
            case 2:
                // Group requests code the outcome differently: state 1 is added, and anything else
                // is refused.
                String txt = bean.state == 1 ? "已添加" : "已拒绝";
                holder.setText(R.id.tv_result, txt);
            default:
        }
    }

    /**
     * Counts pending entries in the list given to the constructor (state 2 for contacts, state 0
     * for groups) and returns false only when pos equals that count minus one; with three pending
     * rows, only position 2 gives false.
     */
    public boolean isShowLine(int pos) {
        int sum = 0;
        //先遍历多少条未处理
        for (ApplyBean bean : data)
            if (state == 0) {
                if (bean.state == 2)
                    sum++;
            } else {
                if (bean.state == 0)
                    sum++;
            }
        //未处理的最后一条就不显示分割线
        return pos != (sum - 1);
    }
}
