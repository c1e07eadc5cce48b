/*
 * Abstract base for MVP activities. onCreate sets the layout, registers with EventBus and RyApp's
 * activity list, creates and attaches the optional presenter, then calls initView and
 * initListener; onDestroy undoes these steps. The class also adds slide transitions to start and
 * finish, a reused loading dialog, and AutoSize density adjustment in getResources.
 */
package com.velratix.ryim.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.tools.PictureFileUtils;
import com.velratix.ryim.R;
import com.velratix.ryim.RyApp;
import com.velratix.ryim.base.mvp.IPresenter;
import com.velratix.ryim.base.mvp.IView;
import com.velratix.ryim.event.BaseEvent;
import com.velratix.ryim.http.error.MyException;
import com.velratix.ryim.ui.dialog.LoadingDialog;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类
 */

public abstract class BaseActivity<P extends IPresenter> extends AppCompatActivity implements IView {
    /**
     * Uses the runtime subclass name, so each screen gets its own tag.
     */
    public String TAG = "" + getClass().getSimpleName();
    protected P presenter;
    protected Context context = this;
    private LoadingDialog dialog;

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Must follow the start call directly so the slide-in animation applies to that launch.
        overridePendingTransition(R.anim.activity_in_from_right,
                R.anim.activity_out_from_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.activity_in_from_right,
                R.anim.activity_out_from_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setNavigationBarColor exists only from API 21, so older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#fcfcfc"));
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // EventBus rejects subscribers without an @Subscribe method; onEventMainThread below gives
        // every subclass at least one.
        EventBus.getDefault().register(this);
        RyApp.getInstance().addActivity(this);
        presenter = createPresenter();
        // The presenter is attached before initView, so initView and initListener may already use
        // it.
        if (null != presenter) presenter.attachView(this);

        initView(savedInstanceState);
        initListener();
    }

    protected abstract int getLayoutId();

    protected P createPresenter() {
        return null;
    }

    protected final void sendMessage(@NonNull BaseEvent type) {
        EventBus.getDefault().post(type);
    }

    protected abstract void initView(Bundle view);

    protected void initListener() {
    }

    /**
     * Empty default; subclasses override it to handle events on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent baseEvent) {
    }

    @Override
    public void showLoading() {
        // The dialog is built once and reused; show is skipped while it is already visible.
        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    @Override
    public void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * The default error handling only hides the loading dialog.
     */
    @Override
    public void onError(MyException e) {
        hideLoading();
    }


    /**
     * Inflates without attaching to the container, which is left to the caller.
     */
    public View LayoutInflater(int layout, ViewGroup container) {
        return LayoutInflater.from(context).inflate(layout, container, false);
    }

    public void toActivity(Class<?> aty) {
        Intent intent = new Intent();
        intent.setClass(this, aty);
        startActivity(intent);
    }

    public void toActivity(Class<?> aty, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, aty);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public Resources getResources() {
        // Each resource lookup reapplies AutoSize's global density before returning, so values
        // stay adapted even after something has reset the density.
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));//如果没有自定义需求用这个方法
        return super.getResources();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any loading dialog that is still visible as the activity goes away.
        hideLoading();

        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
        EventBus.getDefault().unregister(this);
        RyApp.getInstance().removeActivity(this);
        // Clears the picture selector's cache files whenever any activity built on this class is
        // destroyed.
        PictureFileUtils.deleteAllCacheDirFile(this);
    }


    @Override
    public void finish() {
        super.finish();
        // Plays the reverse slide animation on every finish, including those called from RyApp.
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right);
    }
}
