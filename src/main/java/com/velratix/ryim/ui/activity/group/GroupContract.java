/*
 * Callbacks that group screens implement: a generic onSuccess whose payload each screen tells
 * apart by its runtime type, created group ids, and chat-record pages.
 */
package com.velratix.ryim.ui.activity.group;

import com.velratix.ryim.base.mvp.IView;
import com.velratix.ryim.bean.ChatMsgListBean;

/**
 * 群聊接口
 */

public interface GroupContract {

    interface View extends IView {
        <T> void onSuccess(T data);

        void onCreateGroupSuccess(String ids);

        void onQueryRecordSuccess(ChatMsgListBean data);
    }
}
