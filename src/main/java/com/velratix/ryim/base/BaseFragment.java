/*
 * Abstract base for MVP fragments. It keeps its inflated view for reuse, registers with EventBus
 * and attaches the presenter once a view exists, and loads data lazily. LazyLoad runs once, the
 * first time the fragment is both visible and has its activity created; RetryLoad runs on that
 * occasion and each later one. showLoading replaces the dialog on each call, and hideLoading
 * dismisses it after a short delay.
 */
package com.velratix.ryim.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velratix.ryim.R;
import com.velratix.ryim.base.mvp.IPresenter;
import com.velratix.ryim.base.mvp.IView;
import com.velratix.ryim.event.BaseEvent;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment基类
 */
public abstract class BaseFragment<P extends IPresenter> extends Fragment implements IView {
    public String TAG = "" + getClass().getSimpleName();
    protected P presenter;
    /**
     * Set in onAttach, so it is null before the fragment is attached; the dialogs and toActivity
     * depend on it.
     */
    protected Context context;
    private LoadingDialog dialog;
    /**
     * Kept across onCreateView calls so a recreated view hierarchy reuses the first inflated
     * layout.
     */
    private View convertView;
    /**
     * Becomes true in onActivityCreated and is never reset.
     */
    private boolean isViewPrepare = false; // 标识fragment视图已经初始化完毕
    /**
     * Protected, so a subclass can clear it to make LazyLoad run again on the next visible pass.
     */
    protected boolean hasLoadData = false; //标识已经触发过懒加载数据

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // getActivity is null when the fragment is detached, and then the transition is skipped.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created here but attached only once the view exists, in onViewCreated.
        presenter = createPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates; later calls return the same root view.
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutId(), container, false);
        }
        return convertView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again for the same fragment while it stays registered until
        // onDestroy, and registering twice would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (presenter != null) presenter.attachView(this);
        initView(view);
        initListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before LazyLoadData, so a fragment that is already visible loads here.
        isViewPrepare = true;
        LazyLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view is ready; the isViewPrepare check then turns it into
        // a no-op, and onActivityCreated does the load later.
        if (isVisibleToUser) {  //当fragment可见的时候加载数据
            LazyLoadData();
        }
    }

    /*
        仅在fragment可见且视图已初始化时加载数据
    */
    private void LazyLoadData() {
        // Trace: on the first visible and prepared pass it calls LazyLoad, sets hasLoadData, then
        // RetryLoad; on later visible passes only RetryLoad runs.
        if (getUserVisibleHint() && isViewPrepare) {
            if (!hasLoadData) {
                LazyLoad();
                hasLoadData = true;
            }
            RetryLoad();
        }
    }

    //重新加载数据 默认空
    protected void RetryLoad() {
    }

    //懒加载数据
    protected abstract void LazyLoad();

    protected final void sendMessage(@NonNull BaseEvent type) {
        EventBus.getDefault().post(type);
    }


    protected abstract int getLayoutId();

    protected P createPresenter() {
        return null;
    }

    protected void initView(View view) {
    }

    protected void initListener() {
    }

    /**
     * No thread mode is set, so events are delivered on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(BaseEvent baseEvent) {
    }

    @Override
    public void showLoading() {
        // A new dialog is created on every call; any earlier one still showing is dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new LoadingDialog(context);
        dialog.show();
    }

    @Override
    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            // The lambda dismisses the dialog that was showing when this call was made, after 100 ms.
            final LoadingDialog shown = dialog;
            new Handler().postDelayed(() -> {
                shown.dismiss();
            }, 100);
        }
    }

    @Override
    public void onError(MyException e) {
        hideLoading();
    }

    public View LayoutInflater(int layout, ViewGroup container) {
        return LayoutInflater.from(context).inflate(layout, container, false);
    }

    public void toActivity(Class<?> aty) {
        Intent intent = new Intent();
        intent.setClass(context, aty);
        startActivity(intent);
    }

    public void toActivity(Class<?> aty, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, aty);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only schedules the delayed dismiss.
        hideLoading();
        // Pairs with the registration done in onViewCreated.
        EventBus.getDefault().unregister(this);
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
    }

}
