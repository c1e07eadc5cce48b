/*
 * Customizes the JzvdStd player so that an outside back button, the system bars and the title text
 * follow the player's control bar and screen mode. Most overrides call the parent first and then
 * log or adjust views. setShowHide re-reads bottomContainer visibility after start clicks, surface
 * taps, control dismissal, completion and full-screen entry. Full screen moves this view from its
 * inline parent into the activity's decor view and pushes that parent onto CONTAINER_LIST.
 * gotoScreenNormal reads and pops the last entry of that list, so it expects a preceding
 * gotoScreenFullscreen.
 */
package com.telvenix.shuoshuosousou.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.telvenix.shuoshuosousou.R;

public class MyJzvdStd extends JzvdStd {

    /**
     * Cast to Activity in setShowHide; both constructors and init overwrite it with the context
     * they receive.
     */
    private Context context;
    /**
     * Back button owned by the host screen; it stays null until setBack is called, and setShowHide
     * skips it while null.
     */
    private ImageView iv_back;

    public MyJzvdStd(Context context) {
        super(context);
        this.context = context;
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * ui相关
     */
    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
    }


    /**
     * Registers a view outside the player whose visibility setShowHide ties to the bottom control
     * bar: shown with it, gone without it.
     */
    public void setBack(ImageView imageView) {
        iv_back = imageView;
    }

    /**
     * onClick事件
     */
    @Override
    public void onClick(View v) {
        // The parent handles the click first, so setShowHide sees the control visibility the
        // parent's handling left behind.
        super.onClick(v);
        int i = v.getId();
       if (i == R.id.fullscreen) {
            Log.e("hehe", "  点击全屏  ");
        } else if (i == R.id.start) {
            Log.e("hehe", "  点击播放  ");
           setShowHide();
        }
    }

    /**
     * 触摸屏  停止触摸时记录操作
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The parent's result is discarded and false is returned in every case; only ACTION_UP on
        // surface_container is inspected, to log whether the gesture was a seek or a volume
        // change.
        super.onTouch(v, event);
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mChangePosition) {
                        Log.e("hehe", "  触摸屏查找位置  ");
                    }
                    if (mChangeVolume) {
                        Log.e("hehe", "  触摸屏切换音量  ");
                    }
                    break;
            }
        }

        return false;
    }

    @Override
    public void startVideo() {
        super.startVideo();
        Log.e("hehe", "  开始播放  ");
        // The replay label is hidden on every start; onStatePlaying and updateStartImage hide it
        // again, so it never stays visible across these paths.
        replayTextView.setVisibility(View.GONE);
    }

    /**
     * 进度条拖动结束
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        Log.e("hehe", "  onStopTrackingTouch  ");
    }

    /**
     * 打开全屏
     */
    @Override
    public void gotoScreenFullscreen() {
        Log.e("hehe", "  打开全屏  ");
        // The player is detached from its inline parent; that emptied parent is passed to
        // cloneAJzvd and then pushed onto CONTAINER_LIST, which gotoScreenNormal pops to put the
        // player back.
        ViewGroup vg = (ViewGroup) this.getParent();
        vg.removeView(this);
        cloneAJzvd(vg);
        CONTAINER_LIST.add(vg);
        // Added to the activity's decor view at match-parent size so the player covers the whole
        // window.
        ViewGroup viewGroup = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();
        viewGroup.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The screen mode is switched before setShowHide and setTitleHide, so both see
        // SCREEN_FULLSCREEN: hidden controls hide both system bars and the title becomes visible.
        setScreenFullscreen();

        batteryTimeLayout.setVisibility(View.GONE);
        JZUtils.setRequestedOrientation(getContext(), FULLSCREEN_ORIENTATION);
        setShowHide();
        setTitleHide();
    }

    /**
     * 关闭全屏
     */
    @Override
    public void gotoScreenNormal() {
        Log.e("hehe", "  关闭全屏  ");
        gobakFullscreenTime = System.currentTimeMillis();
        ViewGroup vg = (ViewGroup) JZUtils.scanForActivity(getContext()).getWindow().getDecorView();

        // Leaves the decor view, clears the last saved parent and re-adds the player there at
        // match-parent size; getLast runs twice before pop, so both calls and the pop refer to the
        // same container.
        vg.removeView(this);
        CONTAINER_LIST.getLast().removeAllViews();
        CONTAINER_LIST.getLast().addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        CONTAINER_LIST.pop();
        setScreenNormal();
        JZUtils.showStatusBar(getContext());
        JZUtils.setRequestedOrientation(getContext(), NORMAL_ORIENTATION);
        Jzvd.setVideoImageDisplayType(1);
        // Runs after setScreenNormal so it sees SCREEN_NORMAL and hides the title again.
        setTitleHide();
    }

    /**
     * 自动全屏
     */
    @Override
    public void autoFullscreen(float percentX) {
        super.autoFullscreen(percentX);
        Log.e("hehe", "  自动全屏  ");
    }

    /**
     * 点击空白处
     */
    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.e("hehe", "  点击空白处  ");
        // The toggle changes the control bar's visibility, so the back button and system bars are
        // re-synced with it.
        setShowHide();
    }

    /**
     * 消失
     */
    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // Controls just disappeared, so setShowHide takes its hidden branch: back button gone and
        // bars hidden by screen mode.
        setShowHide();
    }

    /**
     * 视频正常状态
     */
    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    /**
     * 准备中状态
     */
    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    /**
     * 播放中状态
     */
    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Log.e("hehe", "  播放中  ");
        // Playing always hides the replay label and re-applies the title rule for the current
        // screen mode.
        replayTextView.setVisibility(View.GONE);
        setTitleHide();
    }

    /**
     * 播放暂停状态
     */
    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    /**
     *  播放错误状态
     */
    @Override
    public void onStateError() {
        super.onStateError();
    }

    /**
     *  播放完成状态
     */
    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        Log.e("hehe", "  播放结束  ");
        // Syncs bars and back button with whatever control visibility the completion state left.
        setShowHide();
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    /**
     * Replaces the parent's start-button logic and never shows the replay label: playing shows the
     * pause icon; error makes the button invisible but keeps its space; completion resizes it for
     * the current screen mode and shows play; any other state shows play without touching
     * visibility.
     */
    @Override
    public void updateStartImage() {
        if (state == STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.jz_click_pause_selector);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(View.GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            if (screen == SCREEN_FULLSCREEN) {
                changeStartButtonSize((int) getResources().getDimension(R.dimen.jz_start_button_w_h_fullscreen));
            } else if (screen == SCREEN_NORMAL) {
                changeStartButtonSize((int) getResources().getDimension(R.dimen.jz_start_button_w_h_normal));
            }
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(View.GONE);
        } else {
            startButton.setImageResource(R.drawable.jz_click_play_selector);
            replayTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts through runOnUiThread so view and bar changes happen on the main thread; context must
     * be the hosting Activity for the cast to succeed.
     */
    public void setShowHide() {
        // 根据控制栏是否显示，同步返回按钮和系统栏的显示状态
        Activity activity = (Activity) context;
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            // Visible controls show the back button and both system bars; otherwise the back
            // button goes, inline mode hides only the status bar, full screen hides both, and any
            // other screen value leaves the bars as they are.
            if (bottomContainer.getVisibility() == VISIBLE) {
                if (iv_back != null) {
                    iv_back.setVisibility(View.VISIBLE);
                }

                ImmersionBar.with((Activity) context).hideBar(BarHide.FLAG_SHOW_BAR).init();

            } else {
                if (iv_back != null) {
                    iv_back.setVisibility(View.GONE);
                }

                if (screen == SCREEN_NORMAL) {
                    ImmersionBar.with((Activity) context).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();

                }else if(screen == SCREEN_FULLSCREEN) {
                    ImmersionBar.with((Activity) context).hideBar(BarHide.FLAG_HIDE_BAR).init();

                }
            }

        });
    }

    /**
     * The title shows only in full screen and is gone inline; other screen values leave it
     * unchanged.
     */
    public void setTitleHide() {
        if (screen == SCREEN_NORMAL) {
            titleTextView.setVisibility(GONE);
        } else if (screen == SCREEN_FULLSCREEN) {
            titleTextView.setVisibility(VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must provide the views used here, such as the title, replay text, bottom
        // container and battery/time layout.
        return R.layout.layout_video1;
    }
}
