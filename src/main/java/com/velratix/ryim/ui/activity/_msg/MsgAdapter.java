/*
 * Binds each chat session to an item_msg row. Pinned sessions get a grey tint, the unread count
 * shows as a capped badge, the nickname is highlighted with the current search keyword, and a tap
 * opens the matching chat page. The fragment feeds it full or filtered lists through updataList.
 */
package com.velratix.ryim.ui.activity._msg;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.ChatBean;
import com.velratix.ryim.utils.AppTools;
import com.velratix.ryim.utils.ChatTimeUtil;
import com.velratix.ryim.utils.TextLightUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MsgAdapter extends BaseQuickAdapter<ChatBean, IBaseViewHolder> {
    private Context context;
    private String keyWord;

    public MsgAdapter(Context context, @Nullable List<ChatBean> data) {
        super(R.layout.item_msg, data);
        this.context=context;
    }

    /**
     * The keyword is stored before setList, so rows rebound with the new data already use it.
     */
    public void updataList(List<ChatBean> list,String key){
        this.keyWord=key;
        this.setList(list);
    }

    @Override
    protected void convert(@NotNull IBaseViewHolder holder, ChatBean item) {
        //是否置顶
        LinearLayout root = holder.getView(R.id.root);
        // isTop equal to 1 selects the translucent grey; any other value gives white.
        root.setBackgroundColor(Color.parseColor(item.isTop==1?"#1a666666":"#ffffff"));
        holder.setImg(R.id.iv_head, item.portrait);
        holder.setText(R.id.tv_content, AppTools.replaceBlank(item.content));
        holder.setText(R.id.tv_time, ChatTimeUtil.chatTime(item.sessionTime));
        // The badge is hidden at zero; counts of 99 and above show as 99, so 150 unread displays
        // 99.
        holder.setGone(R.id.tv_msg_num,item.unReadNum==0);//判断是否还有未读消息
        holder.setText(R.id.tv_msg_num,(item.unReadNum<99?item.unReadNum:99)+"");
        TextView tv_title = holder.getView(R.id.tv_title);
        tv_title.setText(TextLightUtil.matcherSearchTitle(item.nickName, keyWord));
        holder.setOnClickListener(v-> {
            // 会话类型对应的聊天页类型, 其他类型不跳转
            switch (item.type) {
                case 1:
                    AppTools.goChat(context,2,item.chatId,item.nickName);
                    break;
                case 2:
                    AppTools.goChat(context,3,item.chatId,item.nickName);
                    break;
                case 4:
                    AppTools.goChat(context,4,item.chatId,item.nickName);
                    break;
            }
        });
    }


}
