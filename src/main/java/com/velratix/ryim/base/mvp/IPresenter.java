package com.velratix.ryim.base.mvp;

/**
 * 功能描述：视图被添加和移除时调用
 */
public interface IPresenter<IView> {
    /**
     * 添加视图
     *
     * @param view
     */
    void attachView(IView view);

    /**
     * 移除视图
     */
    void detachView();
}
