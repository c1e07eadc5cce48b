/*
 * Callbacks the chat-room presenter invokes on its view after an upload, a room creation, a
 * room-list load or a member load; each activity here implements all four.
 */
package com.velratix.ryim.ui.activity.chatroom;

import com.velratix.ryim.base.mvp.IView;
import com.velratix.ryim.bean.ChatRoomListBean;
import com.velratix.ryim.bean.message.MessageBean;

import java.util.List;

public interface ChatRoomContract {

    interface View extends IView {

        void onUploadSuccess(String response);

        void onCreateSuccess(String response);

        void onChatRoomSuccess(ChatRoomListBean bean);

        void onRoomUserSuccess(List<MessageBean> data, int count);
    }
}
