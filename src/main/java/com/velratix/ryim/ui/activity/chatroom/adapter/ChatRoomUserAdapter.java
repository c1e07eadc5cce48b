/*
 * Shows the sender portrait of each MessageBean in a room-member item, so one avatar appears per
 * message, and a sender with several messages appears several times.
 */
package com.velratix.ryim.ui.activity.chatroom.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.message.MessageBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChatRoomUserAdapter extends BaseQuickAdapter<MessageBean, IBaseViewHolder> {

    public ChatRoomUserAdapter(@Nullable List<MessageBean> data) {
        super(R.layout.item_member_room, data);
    }

    @Override
    protected void convert(@NotNull IBaseViewHolder holder, MessageBean item) {
        holder.setImg(R.id.iv_head, item.getSenderPortrait());
    }
}
