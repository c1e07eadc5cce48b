/*
 * Declares the friend view's callback, which receives a loaded result of any type.
 */
package com.velratix.ryim.ui.activity._friend;

import com.velratix.ryim.base.mvp.IView;

public interface FriendContract {
    interface View extends IView {
        <T> void onSuccess(T t);
    }
}
