/*
 * Application subclass that sets up app-wide state. A static block installs the default
 * pull-to-refresh header and footer factories. onCreate stores the application and its context in
 * static fields, creates the activity list, sets up screen adaptation on the main thread, and
 * starts a background thread that initialises preference storage and chat options. BaseActivity
 * adds itself to the activity list when created and removes itself when destroyed, and the lookup
 * and finish methods scan that list.
 */
package com.velratix.ryim;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.velratix.ryim.http.ApiService;
import com.velratix.ryim.http.RetrofitManager;
import com.velratix.ryim.utils.SPUtil;

import java.util.LinkedList;

import me.jessyan.autosize.AutoSizeConfig;

public class RyApp extends Application {
    /**
     * Set in onCreate, so it stays null until the application object has been created; shared
     * through getAppContext.
     */
    private static Context appContext;// 全局Context
    private String TAG = "RyApp";
    private static RyApp application;
    /**
     * Tracked activities in the order they were added; addActivity keeps each instance at most
     * once.
     */
    private LinkedList<Activity> activitys;

    //设置刷新头
    static {
        // The lambda runs each time a SmartRefreshLayout needs a default header, so the label
        // texts below are reassigned for every layout. Registering it in a static block puts it in
        // place before any layout is built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //全局设置
            ClassicsHeader.REFRESH_HEADER_PULLING = "下拉刷新";
            ClassicsHeader.REFRESH_HEADER_REFRESHING = "刷新中...";
            ClassicsHeader.REFRESH_HEADER_RELEASE = "松开后刷新";
            ClassicsHeader.REFRESH_HEADER_UPDATE = "最近更新  M-dd HH:mm";

            // Each layout gets a 180 ms rebound and a 48 dp header.
            layout.setReboundDuration(180);//弹回动画时间
            layout.setHeaderHeight(48f);//刷新头高度

            return new ClassicsHeader(context).setArrowResource(R.drawable.svg_arrow)
                    .setFinishDuration(150).setTextSizeTitle(13).setTextSizeTime(11)
                    .setDrawableArrowSize(25f).setDrawableMarginRight(12f)
                    .setPrimaryColorId(R.color.background_color)//背景颜色
                    .setAccentColorId(R.color.color_73);//文字颜色
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            ClassicsFooter.REFRESH_FOOTER_RELEASE = "松开后加载";
            ClassicsFooter.REFRESH_FOOTER_LOADING = "加载中...";

            // The footer uses the same 180 ms rebound as the header but a 38 dp height.
            layout.setReboundDuration(180);
            layout.setFooterHeight(38f);
            // With this off, pulling up to load more is ignored while the list is shorter than the
            // screen.
            layout.setEnableLoadMoreWhenContentNotFull(false);//少数时，取消上拉

            return new ClassicsFooter(context).setArrowResource(0)
                    .setFinishDuration(150).setTextSizeTitle(13)
                    .setDrawableMarginRight(12f)
                    .setPrimaryColorId(R.color.background_color)
                    .setAccentColorId(R.color.color_73);
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        appContext = getApplicationContext();
        activitys = new LinkedList<Activity>();
        // Runs after the static fields and the activity list are set, so code it triggers can
        // already use getInstance and getAppContext.
        initThirdService();
    }

    private void initThirdService() {
        initAutoSize();//屏幕适配
        // Preference storage and chat config are initialised off the main thread, so onCreate
        // returns without waiting for them. Any exception is printed and otherwise dropped.
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Lowers only this worker thread to background priority so it competes less with
                // UI work.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                try {
                    SPUtil.init(RyApp.this);
                    initRyIM();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //初始化聊天
    private void initRyIM(){
        // Overwrites RyIMConfig's defaults: delete is turned off and the voice duration is stored
        // as 60.
        RyIMConfig.getInstance().setAddDelete(false)
                .setVoiceDuration(60);
    }

    private void initAutoSize() {
        AutoSizeConfig.getInstance().setCustomFragment(true);// 支持自定义 Fragment 适配
    }


    public static RyApp getInstance() {
        return application;
    }

    public static Context getAppContext() {
        return appContext;
    }


    /**
     * Each call asks RetrofitManager for its API object; nothing is kept here.
     */
    public static ApiService apiService() {
        return RetrofitManager.getInstance().getApi();
    }


    /**
     * contains makes a linear scan, so adding the same activity twice leaves a single entry.
     */
    public void addActivity(Activity activity) {
        if (!activitys.contains(activity))
            activitys.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activitys.contains(activity))
            activitys.remove(activity);
    }

    /**
     * Matches the exact runtime class, so subclasses do not match. If several match, the last one
     * in list order is returned; if none match, it returns null.
     */
    public Activity getActivity(Class v) {
        Activity act1 = null;
        for (Activity act : activitys) {
            if (act.getClass().equals(v)) {
                act1 = act;
            }
        }
        return act1;
    }

    /**
     * Same search as getActivity; when nothing matches it passes null, which the overload below
     * ignores.
     */
    public void finishActivity(Class<?> clazz) {
        Activity Act = null;
        for (Activity act : activitys) {
            if (act.getClass().equals(clazz)) {
                Act = act;
            }
        }
        finishActivity(Act);
    }

    /**
     * Skips null and activities that are already finishing, so repeated calls finish an activity
     * only once.
     */
    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Calls finish on every tracked activity but leaves the list unchanged; entries leave through
     * removeActivity when each activity is destroyed.
     */
    public void finishActivity() {
        for (Activity activity : activitys) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

}
