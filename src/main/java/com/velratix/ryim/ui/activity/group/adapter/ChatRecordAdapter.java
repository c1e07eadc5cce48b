/*
 * Binds each message in a chat-record search result to an item_chat_record row. Each row shows the
 * sender's portrait and name, a formatted send time, and the message text run through
 * TextLightUtil with the current keyword. The keyword is adapter state, set through setKeyWord and
 * read on every bind.
 */
package com.velratix.ryim.ui.activity.group.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velratix.ryim.R;
import com.velratix.ryim.base.IBaseViewHolder;
import com.velratix.ryim.bean.message.MessageBean;
import com.velratix.ryim.utils.ChatTimeUtil;
import com.velratix.ryim.utils.TextLightUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Describe 聊天记录适配器
 */
public class ChatRecordAdapter extends BaseQuickAdapter<MessageBean, IBaseViewHolder> {


    private String keyWord;

    /**
     * This only affects rows bound afterwards, because nothing here triggers a refresh, so rows
     * already on screen keep their old highlighting until they are rebound.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public ChatRecordAdapter(@Nullable List<MessageBean> data) {
        super(R.layout.item_chat_record, data);
    }

    @Override
    protected void convert(@NotNull IBaseViewHolder helper, MessageBean bean) {
        helper.setImg(R.id.iv_head, bean.getSenderPortrait());
        helper.setText(R.id.tv_name, bean.getSenderName());
        helper.setText(R.id.tv_time, ChatTimeUtil.chatTime(bean.getSendTime()));
        TextView content = helper.getView(R.id.tv_content);
        content.setText(TextLightUtil.matcherSearchTitle(bean.getMsgEntity().getContent(), keyWord));
    }
}
