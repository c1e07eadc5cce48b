/*
 * Base presenter that holds its view through a weak reference and collects RxJava subscriptions in
 * one CompositeDisposable. attachView must come before getView. detachView drops the reference and
 * disposes every subscription added through addDisposable, so requests still running are
 * cancelled.
 */
package com.velratix.ryim.base.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * 功能描述：封装弱引用mvpView attach和detach方法 Presenter的基类，如果Presenter实现类想
 * 要使用rxjava，需要在发起请求时，调用addDisposable（）方法
 */
public class BasePresenter<V extends IView> implements IPresenter<V> {

    /**
     * 弱引用的view
     */
    private WeakReference<V> mvpView;
    /**
     * 用来管理订阅的对象
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    public void attachView(V v) {
        // A weak reference lets the view be garbage-collected even if the presenter outlives it.
        mvpView = new WeakReference<>(v);
    }

    @Override
    public void detachView() {
        if (mvpView != null) {
            mvpView.clear();
            mvpView = null;
        }
        if (mDisposables != null) {
            // Once disposed, the composite stays disposed, so any Disposable added after a detach
            // is disposed at once.
            mDisposables.dispose();
            mDisposables.clear();
        }
    }

    protected V getView() {
        if (!isViewAttached()) {
            // Also thrown after the view has been collected, because the weak reference then
            // returns null.
            throw new IllegalStateException("view not attached");
        }
        return mvpView.get();
    }

    protected boolean isViewAttached() {
        return mvpView != null && mvpView.get() != null;
    }

    protected void checkViewAttached() {
        if (!isViewAttached()) {
            throw new IllegalStateException("view not attached");
        }
    }

    public void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }
}
