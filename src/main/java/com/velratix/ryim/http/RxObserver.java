/*
 * Base RxJava observer that sorts each result into success or failure before handing it to a
 * subclass. onNext treats a BaseBean with code 0, or a String whose decrypted JSON has code 0, as
 * success and calls onBaseNext; a nonzero code shows the server message as a short toast and calls
 * onBaseError. Other non-null values go straight to onBaseNext, and null becomes a generic
 * failure. Stream errors are mapped by BaseException and routed the same way.
 */
package com.velratix.ryim.http;

import com.google.gson.Gson;
import com.velratix.ryim.base.mvp.BasePresenter;
import com.velratix.ryim.bean.BaseBean;
import com.velratix.ryim.http.error.BaseException;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.utils.Base64Encrypt;
import com.velratix.ryim.utils.Logs;
import com.velratix.ryim.utils.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class RxObserver<T> implements Observer<T> {
    private BasePresenter mPresenter;


    public RxObserver(BasePresenter presenter) {
        this.mPresenter = presenter;

    }

    @Override
    public void onSubscribe(Disposable d) {
        // Registering with the presenter lets it dispose the request later; with a null presenter
        // the disposable is kept nowhere here.
        if (mPresenter != null) mPresenter.addDisposable(d);
    }

    @Override
    public void onNext(T t) {
        if (t != null) {
            if (t instanceof BaseBean) {
                BaseBean result = (BaseBean) t;
                Logs.e("HttpResult", "onNext-->  " + result.toString());
                if (result.code == 0) {
                    onBaseNext(t);
                } else {
                    MyException exception = new MyException(result.msg, result.code);
                    ToastUtil.showShort(result.msg);
                    onBaseError(exception);
                }
            } else if (t instanceof String) {
                // 字符串响应先解密再按 BaseBean 解析
                String result = Base64Encrypt.decrypt((String) t);
                Gson gson = new Gson();
                BaseBean bean = gson.fromJson(result, BaseBean.class);
                Logs.e("HttpResult", "onNext-->  " + bean.toString());
                if (bean.code == 0) {
                    // The original string t is passed on, not the decrypted text, so onBaseNext
                    // must decrypt it again if it needs the payload.
                    onBaseNext(t);
                } else {
                    MyException exception = new MyException(bean.msg, bean.code);
                    ToastUtil.showShort(bean.msg);
                    onBaseError(exception);
                }
            } else {
                onBaseNext(t);
            }
        } else {
            String errorMsg = "请求失败，请稍后再试";
            MyException exception = new MyException(errorMsg);
            ToastUtil.showShort(errorMsg);
            onBaseError(exception);
        }

    }

    protected abstract void onBaseNext(T t);

    protected abstract void onBaseError(MyException e);

    @Override
    public void onError(Throwable e) {
        MyException exception = BaseException.handleException(e);
        Logs.e("HttpResult", "error-->  " + exception.toString());
        // A 401 runs only stopToken, with no toast and no onBaseError, so the subclass gets no
        // error callback for it.
        if (exception.code == 401) {
            stopToken();
        } else {
            ToastUtil.showShort(exception.message);
            onBaseError(exception);
        }
    }

    private void stopToken() {

    }


    @Override
    public void onComplete() {

    }
}
