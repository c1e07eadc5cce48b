/*
 * Turns a press held for 400 ms into a long-press callback, while keeping the normal text view
 * touch handling. onTouchEvent starts a one-shot timer when a press begins, and any action other
 * than a press or a move cancels it. If the timer runs out first, the listener set through
 * setOnTouchLongListener receives a copy of the original press event.
 */
package com.velratix.ryim.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoLinkTextView extends AppCompatTextView {

    private onTouchLongListener onTouchLongListener;
    private CountDownTimer timer;

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base handling runs first, but its result is ignored. Returning true at the end keeps
        // this view receiving the later move and release events that cancel the timer.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按住400毫秒后触发长按回调
                final MotionEvent downEvent = MotionEvent.obtain(event);
                // The press event is copied because the framework may reuse the one passed in
                // after dispatch, and the listener only sees it 400 ms later. An interval of 1000
                // ms, longer than the 400 ms total, leaves only onFinish doing any work.
                timer = new CountDownTimer(400, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (onTouchLongListener != null) {
                            onTouchLongListener.onLongClick(downEvent);
                        }
                    }
                }.start();
                break;
            // Moving the finger leaves the timer running, so a drag that lasts 400 ms still counts
            // as a long press.
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                // 抬起或取消时取消长按计时
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                break;
        }

        return true;
    }

    public void setOnTouchLongListener(AutoLinkTextView.onTouchLongListener onTouchLongListener) {
        this.onTouchLongListener = onTouchLongListener;
    }

    public interface onTouchLongListener {
        void onLongClick(MotionEvent event);
    }
}
