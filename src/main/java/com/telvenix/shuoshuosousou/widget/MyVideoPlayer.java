/*
 * Extends the GSY standard player with a cover frame loaded from the video URL, a timed hint when
 * the network leaves Wi-Fi, and status and navigation bar control through ImmersionBar. Each
 * UI-state override calls the parent, adjusts a few views, then calls setShowHide. setShowHide
 * records whether the overlay is shown and notifies an optional onToggleClick listener. Unless
 * setControlBar(false) was called, it also shows or hides the system bars by full-screen state and
 * isHideBar. isFrist hides the controls on the first playing transition and is reset on
 * completion. Requests through setViewShowState to hide the thumbnail layout are dropped, so in
 * this class the surface callbacks hide it directly.
 */
package com.telvenix.shuoshuosousou.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.telvenix.shuoshuosousou.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.NetInfoModule;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class MyVideoPlayer extends StandardGSYVideoPlayer {

    private static final String TAG = "MyVideoPlayer";
    private ImageView mCoverImage;
    /**
     * URL last given to loadCoverImage, reused to load the same cover into the full-screen copy.
     */
    private String mCoverOriginUrl;
    private TextView tv_hint;
    /**
     * True until the first playing UI is drawn; changeUiToCompleteShow sets it back so a replay
     * starts with hidden controls.
     */
    private boolean isFrist = true;
    private Context context;
    /**
     * When true, the normal state keeps the start button invisible, and hiding controls inline
     * hides the status bar; when false, inline hiding shows the bars instead.
     */
    private boolean isHideBar = true;
    /**
     * False makes setShowHide stop after notifying the listener, leaving the system bars
     * untouched.
     */
    private boolean isControlBar = true;

    public MyVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);

        this.context = context;
    }

    public MyVideoPlayer(Context context) {
        super(context);

        this.context = context;
    }

    /**
     * Only this XML-inflation constructor applies the settings below; the other two constructors
     * keep the parent's defaults.
     */
    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        //打开调试日志
        Debuger.enable();
        //禁止滑动调整
        setIsTouchWiget(false);
        setIsTouchWigetFull(false);
        //循环播放
        setLooping(false);
        //是否需要全屏动画
        setShowFullAnimation(false);
        //暂停后显示的封面
        setShowPauseCover(true);
        //自动旋转
        setRotateViewAuto(true);
        //根据视频尺寸自动选择竖屏或横屏全屏
        setAutoFullWithSize(true);
        //全屏是否需要锁定
        setNeedLockFull(false);
        //是否锁定横屏
        setLockLand(false);
    }

    //=====================================Ui======================================//

    @Override
    protected void init(Context context) {
        super.init(context);

        // A selected TextView is required for a marquee-ellipsized title to scroll.
        mTitleTextView.setSelected(true);

        // layout_video must contain tv_hint and thumbImage; the network callback uses tv_hint
        // directly.
        tv_hint = findViewById(R.id.tv_hint);

        mCoverImage = findViewById(R.id.thumbImage);

        // -1 为尚未设置过的初始状态
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    public void setHideBar(boolean hide) {
        isHideBar = hide;
    }

    public void setControlBar(boolean controlBar) {
        isControlBar = controlBar;
    }

    /**
     * 创建网络状态监听
     */
    @Override
    protected void createNetWorkState() {
        // Built once; right after construction the current connection type is stored in mNetSate,
        // the value each callback compares against.
        if (mNetInfoModule == null) {
            mNetInfoModule = new NetInfoModule(mContext.getApplicationContext(), netSate -> {

                    //mNetSate 根据这个变量可以判断网络状态
                    if (!mNetSate.equals(netSate)) {
                        Log.e("hehe"," 网络状态的监听   network state  "+netSate );
                        //表示变化了，可以针对自己的需求处理
                        mNetChanged = true;
                        // Any type other than the exact string WIFI shows the hint for 2000 ms;
                        // Handler() binds to the looper of the thread running the callback.
                        if (!netSate.equals("WIFI")) {
                            tv_hint.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(() -> tv_hint.setVisibility(View.GONE), 2000);
                        } else {
                            tv_hint.setVisibility(View.GONE);
                        }
                    }

                    // Stored on every callback, changed or not, so the next comparison uses the
                    // latest type.
                    mNetSate = netSate;

            });
            mNetSate = mNetInfoModule.getCurrentConnectionType();
        }

    }

    @Override
    protected void onClickUiToggle() {
        super.onClickUiToggle();
        Log.e(TAG, " 视频上层UI是否显示的开关 ");

    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        Log.e(TAG, " 触摸显示后一定时间就隐藏------------"+" 状态  "+getCurrentState());
        // Auto-hide of the widgets also hides the overlay flag and the system bars.
        setShowHide(false,false);
    }

    @Override
    protected void changeUiToClear() {
        super.changeUiToClear();
        //隐藏ui,这里也需要设置系统bar
        setShowHide(false,false);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        Log.e(TAG, " 视频正常状态 ");
        //播放按钮
        setViewShowState(mStartButton, isHideBar ? INVISIBLE:VISIBLE);
        setShowHide(false,false);

    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Log.e(TAG, "   视频准备中   ");
        //底部播放信息条
        setViewShowState(mBottomContainer, VISIBLE);
        setShowHide(false,false);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        Log.e(TAG, "   视频播放中   "+isFrist);
        //顶部播放信息bar 底部播放信息条 首次播放时隐藏
        setViewShowState(mTopContainer, isFrist?INVISIBLE:VISIBLE);
        //底部播放信息条
        setViewShowState(mBottomContainer, isFrist?INVISIBLE:VISIBLE);
        setViewShowState(mStartButton, isFrist?INVISIBLE:VISIBLE);

        setShowHide(!isFrist,!isFrist);

        isFrist = false;

    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        Log.e(TAG, "   视频暂停中   ");
        setShowHide(true,true);
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        Log.e(TAG, "   视频播放错误   ");
        setShowHide(true,true);
    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        Log.e(TAG, "   视频播放完成   ");
        // The auto-dismiss timer is cancelled so the completion UI and shown bars stay up.
        cancelDismissControlViewTimer();

        //底部播放信息条
        setViewShowState(mBottomContainer, INVISIBLE);
        //底部进度条
        setViewShowState(mBottomProgressBar, VISIBLE);
        setShowHide(true,true);

        isFrist = true;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {

        Log.e(TAG, " 开启全屏 ");
        // The full-screen copy gets the same cover through the stored URL; the cast requires the
        // parent to return an instance of this class.
        MyVideoPlayer myVideoPlayer = (MyVideoPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        myVideoPlayer.loadCoverImage(mCoverOriginUrl);
        cancelDismissControlViewTimer();
        return myVideoPlayer;
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Once a surface update arrives the thumbnail is hidden with setVisibility directly,
        // bypassing the setViewShowState filter.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // The thumbnail layout can be shown but not hidden through this path; every other view
        // passes through unchanged.
        if (view != mThumbImageViewLayout || visibility == View.VISIBLE) {
            super.setViewShowState(view, visibility);
        }
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // With any render type other than TEXTURE the thumbnail is hidden as soon as the surface
        // exists; with TEXTURE it waits for onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == View.VISIBLE) {
                mThumbImageViewLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void loadCoverImage(String url) {
        // Stored before loading so startWindowFullscreen can reload the same cover.
        mCoverOriginUrl = url;
        // frame() is in microseconds: 1000000 takes the frame at 1 s as the cover. The application
        // context keeps the load independent of the activity; the option applies to this load only.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(
                        new RequestOptions()
                                .frame(1000000))
                .into(mCoverImage);
    }

    // 实现接口 可以做一些处理
    public interface onToggleClick {
        /**
         * Receives the isShowUi value of each setShowHide call.
         */
        void toggle(boolean state);
    }

    private onToggleClick onToggleClick;

    private boolean isShowUi;

    private void setShowHide(boolean isShowUi,boolean isShowBar){
        this.isShowUi = isShowUi;

        // The listener hears the overlay state even when isControlBar is false.
        if (onToggleClick != null){
            onToggleClick.toggle(this.isShowUi);   // 显示视屏上层UI
        }

        if (!isControlBar){
            return;
        }

        // Showing: full screen goes through CommonUtil.hideSupportActionBar(context, true, false),
        // inline shows both bars. Hiding: full screen hides both bars, inline hides only the
        // status bar when isHideBar is true and shows both bars otherwise. context must be an
        // Activity for these casts.
        if (isShowBar){
            //显示
            if (mIfCurrentIsFullscreen) {
                CommonUtil.hideSupportActionBar(context, true, false);
            }else {
                ImmersionBar.with((Activity) context).hideBar(BarHide.FLAG_SHOW_BAR).init();
            }

        }else {
            //隐藏
            if (mIfCurrentIsFullscreen) {
                ImmersionBar.with((Activity) context).hideBar(BarHide.FLAG_HIDE_BAR).init();
            } else {
                if (isHideBar) {
                    ImmersionBar.with((Activity) context).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
                } else {
                    ImmersionBar.with((Activity) context).hideBar(BarHide.FLAG_SHOW_BAR).init();
                }
            }
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null disables notifications.
     */
    public void setOnToggleClick(onToggleClick myVideoPlayer) {
        onToggleClick = myVideoPlayer;
    }

    @Override
    public int getLayoutId() {
            return R.layout.layout_video;
    }
}
