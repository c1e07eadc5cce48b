/*
 * Binds chat-room rows in which a null bean stands for a trailing "more" entry. Real rooms show
 * their portrait and their name, tinted with the color from setColor, or white when no color is
 * set, and a tap opens a chat through AppTools.goChat with category 4 and the room id. The null
 * row hides the head image, and a tap opens ChatRoomListActivity with the adapter's type.
 */
package com.velratix.ryim.ui.activity.chatroom.adapter;

import android.content.Intent;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.ChatRoomBean;
import com.velratix.ryim.ui.activity.chatroom.ChatRoomListActivity;
import com.velratix.ryim.utils.AppTools;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChatRoomAdapter extends BaseQuickAdapter<ChatRoomBean, IBaseViewHolder> {
    private int type;
    private String color;
    private List<ChatRoomBean> data;

    public ChatRoomAdapter(@Nullable List<ChatRoomBean> data, int type) {
        super(R.layout.item_chatroom, data);
        this.type = type;
        this.data = data;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    protected void convert(@NotNull IBaseViewHolder holder, ChatRoomBean bean) {
        // The iv_more view is visible only on the null placeholder row, and iv_head only on real
        // rooms.
        holder.setGone(R.id.iv_more, bean != null);
        holder.setGone(R.id.iv_head, bean == null);
        if (bean != null) {
            holder.setImg(R.id.iv_head, bean.portrait);
            holder.setText(R.id.tv_name, bean.roomName);
            // The name is set again, this time with a color; a null or empty color falls back to
            // "#ffffff".
            holder.setTextC(R.id.tv_name, bean.roomName, !TextUtils.isEmpty(color) ? color : "#ffffff");
        } else {
            holder.setText(R.id.tv_name, "");
        }

        holder.setOnClickListener(v -> {
            if (bean == null) {
                Intent intent = new Intent(getContext(), ChatRoomListActivity.class);
                intent.putExtra("type", type);
                getContext().startActivity(intent);
            } else {
                AppTools.goChat(getContext(), 4, bean.id, bean.roomName);
            }
        });
    }
}
