/*
 * Callbacks a presenter uses to show or hide a loading indicator and to report a MyException.
 */
package com.velratix.ryim.base.mvp;

import com.velratix.ryim.http.error.MyException;

public interface IView {
    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 发生错误时展示错误信息
     *
     * @param e
     */
    void onError(MyException e);
}
