/*
 * Binds member rows for the mute screen: portrait, name, a mute or unmute action label, and a time
 * line. Whether the action label shows depends on the current user's type, read from preferences,
 * and on whether the member's service id is in UserPermissionUtils' permission or role id lists.
 */
package com.velratix.ryim.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.utils.SPUtil;
import com.velratix.ryim.utils.UserPermissionUtils;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecyclerView_Forbidden_Adapter extends BaseQuickAdapter<MessageBean, IBaseViewHolder> {

    public RecyclerView_Forbidden_Adapter(int layoutResId, @Nullable ArrayList<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NotNull IBaseViewHolder helper, MessageBean item) {
        // A user type read from preferences; below, 0 hides the action and 1 enables the role-id
        // check.
        int type = SPUtil.getInt("user_type");
        String serviceId = item.getServiceId();
        // The label starts visible on each bind, which resets recycled rows, and each rule below
        // can only hide it.
        helper.setGone(R.id.tv_forbidden, false);

        // Ids are compared as strings, so serviceId "7" matches permission id 7.
        for (Integer permissionId : UserPermissionUtils.permissionIds) {
            if (serviceId.equals(permissionId + "")) {
                helper.setGone(R.id.tv_forbidden, true);
            }
        }
        // Role ids hide the label only for type 1. For example, with type 1 and serviceId "5" in
        // roleIds it is hidden; with type 2 it stays visible unless "5" is also a permission id.
        for (Integer roleId : UserPermissionUtils.roleIds) {
            if (serviceId.equals(roleId + "") && type == 1) {
                helper.setGone(R.id.tv_forbidden, true);
            }
        }
        // Type 0 hides the label whatever the id lists hold.
        if (type == 0) {
            helper.setGone(R.id.tv_forbidden, true);
        }

        helper.setImg(R.id.item_Attention_head_iv, item.getSenderPortrait());

        // Three cases: "0" shows the mute action with no time line, "1" shows the unmute action
        // plus the date, and any other value shows the unmute action with a fixed text.
        String forbiddenStatus = item.forbiddenStatus;
        if (forbiddenStatus.equals("0")) { //未被禁用
            helper.setText(R.id.tv_forbidden, getContext().getResources().getString(R.string.txt_ryim_123));
            helper.setGone(R.id.tv_time, true);
        } else if (forbiddenStatus.equals("1")) { //被禁用，显示禁用时间
            helper.setGone(R.id.tv_time, false);
            helper.setText(R.id.tv_forbidden, getContext().getResources().getString(R.string.txt_ryim_125));
            // The date text is the prefix string with forbiddenDate appended directly.
            helper.setText(R.id.tv_time, getContext().getResources().getString(R.string.txt_ryim_126) + item.forbiddenDate);
        } else { //被禁用，无禁用时间
            helper.setGone(R.id.tv_time, false);
            helper.setText(R.id.tv_forbidden, getContext().getResources().getString(R.string.txt_ryim_125));
            helper.setText(R.id.tv_time, getContext().getResources().getString(R.string.txt_ryim_124));
        }
        helper.setText(R.id.tv_name,item.getSenderName());
    }
}
