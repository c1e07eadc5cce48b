/*
 * Callbacks through which the chat presenter returns a page of messages, or an upload's server
 * string with its originating message.
 */
package com.velratix.ryim.ui.activity.chat;

import com.velratix.ryim.base.mvp.IView;
import com.velratix.ryim.bean.ChatMsgListBean;
import com.velratix.ryim.bean.message.MessageBean;

public interface ChatContract {
    interface View extends IView {
        void onChatInfoSuccess(ChatMsgListBean data);

        void onUploadSuccess(String obj, MessageBean msg);
    }
}
