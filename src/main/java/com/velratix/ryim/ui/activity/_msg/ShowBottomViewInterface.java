/*
 * Callback that tells the host to show or hide its bottom view.
 */
package com.velratix.ryim.ui.activity._msg;

/*
界面隐藏/显示 接口
 */
public interface ShowBottomViewInterface {
    void showBottom(boolean isShow);
}
