package com.telvenix.shuoshuosousou.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.telvenix.shuoshuosousou.R;
import com.telvenix.shuoshuosousou.activity.play.LivePlayActivity;

/**
 * Keeps a live room playing in a small floating window after the viewer leaves LivePlayActivity.
 * Started with the extras "url" (stream to play) and "markerId" (the room). The window can be
 * dragged; a tap reopens the room and closes the window, the close button just closes it. The
 * window exists exactly while the service runs, so callers stop it with stopService.
 */
public class FloatingWindowService extends Service {

    private static final String TAG = "FloatingWindowService";
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mFloatView;
    private VideoView mVideoView;
    private String mUrl;
    private int mMarkerId;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.gravity = Gravity.START | Gravity.TOP;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.width = SizeUtils.dp2px(160);
        mLayoutParams.height = SizeUtils.dp2px(240);
        mLayoutParams.x = SizeUtils.dp2px(16);
        mLayoutParams.y = SizeUtils.dp2px(120);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            mUrl = intent.getStringExtra("url");
            mMarkerId = intent.getIntExtra("markerId", 0);
            showFloatingWindow();
        }
        return START_NOT_STICKY;
    }

    /**
     * A second start while the window is up only switches it to the new stream and room.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void showFloatingWindow() {
        if (mFloatView == null) {
            mFloatView = LayoutInflater.from(this).inflate(R.layout.layout_floating_window, null);
            mVideoView = mFloatView.findViewById(R.id.video_view);
            mFloatView.findViewById(R.id.iv_close).setOnClickListener(v -> stopSelf());
            mFloatView.setOnTouchListener(new FloatingOnTouchListener());
            mVideoView.setOnErrorListener((mp, what, extra) -> {
                Log.e(TAG, "play error: " + what + " " + extra);
                return true;
            });
            mWindowManager.addView(mFloatView, mLayoutParams);
        }
        Log.d(TAG, "showFloatingWindow: " + mMarkerId + " " + mUrl);
        if (mUrl != null) {
            mVideoView.setVideoURI(Uri.parse(mUrl));
            mVideoView.setOnPreparedListener(mp -> mVideoView.start());
        }
    }

    /**
     * Reopens the live room this window belongs to; the full player takes over there.
     */
    private void backToLiveRoom() {
        startActivity(new Intent(this, LivePlayActivity.class)
                .putExtra("markerId", mMarkerId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (mFloatView != null) {
            mVideoView.stopPlayback();
            mWindowManager.removeView(mFloatView);
            mFloatView = null;
        }
        super.onDestroy();
    }

    /**
     * Moves the window with the finger; a touch that does not move beyond the touch slop is a tap.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        private final int touchSlop = ViewConfiguration.get(FloatingWindowService.this).getScaledTouchSlop();
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean moved;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = mLayoutParams.x;
                    startY = mLayoutParams.y;
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        moved = true;
                        mLayoutParams.x = startX + (int) dx;
                        mLayoutParams.y = startY + (int) dy;
                        mWindowManager.updateViewLayout(mFloatView, mLayoutParams);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved) {
                        backToLiveRoom();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
