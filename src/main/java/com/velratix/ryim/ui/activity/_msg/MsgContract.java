/*
 * View callbacks that MsgPresenter fills: loaded chat sessions, the new pin state after a toggle,
 * and the chat room page.
 */
package com.velratix.ryim.ui.activity._msg;

import com.velratix.ryim.base.mvp.IView;
import com.velratix.ryim.bean.ChatBean;
import com.velratix.ryim.bean.ChatRoomListBean;

import java.util.List;

public interface MsgContract {
    interface View extends IView {
        void onChatSuccess(List<ChatBean> data);
        void onTopSuccess(boolean isTop);
        void onChatRoomSuccess(ChatRoomListBean data);
    }
}
