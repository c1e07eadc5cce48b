/*
 * Text view used as a countdown button. setStart builds a timer that reports each tick and the end
 * to a listener and keeps the view unclickable while it runs, and start() then runs it. Calling
 * setStart again cancels the previous timer. A zero duration reports finish at once without
 * building a timer. Clicks go to the listener's onClick, filtered through NoDoubleUtil.
 */
package com.velratix.ryim.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velratix.ryim.utils.NoDoubleUtil;

/**
 *  setStart(Context context,long millisInFuture, long countDownInterval, OnCountDownListener listener)
 *      参数1 context  上下文
 *      参数2 倒计时总毫秒数
 *      参数3 每隔多少毫秒回调OnTick方法
 *  start()
 */

public class CountDownTextView extends AppCompatTextView {

    private CountDownTimer count;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStart(Context context,long millisInFuture, long countDownInterval, OnCountDownListener listener) {
        if(millisInFuture == 0) {
            if (listener != null) {
                listener.onFinish();
            }
        }else{
            if(count != null) {
                count.cancel();
            }
            // With no listener there is nothing to report to, so no new timer or click handler is
            // set up.
            if(listener == null) {
                return;
            }
            count = new CountDownTimer(millisInFuture,countDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The context is cast to Activity, so callers must pass an Activity. Once it
                    // is finishing, the timer is cancelled and the listener hears nothing more,
                    // neither ticks nor finish.
                    if (((Activity) context).isFinishing()) {
                        count.cancel();
                    } else {
                        listener.onTick(millisUntilFinished);
                        // Clicking is turned off on each tick and turned back on in onFinish, so
                        // the click handler cannot fire during the countdown.
                        setClickable(false);
                    }
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                    setClickable(true);
                }
            };
            setOnClickListener(view -> {
                // onClick reaches the listener only when NoDoubleUtil.isFastClick() returns true.
                if(NoDoubleUtil.isFastClick()){
                    listener.onClick();
                }
            });
        }
    }

    public void start(){
        if(count != null){
            count.start();
        }
    }

    public interface OnCountDownListener{
        void onTick(long time);
        void onFinish();
        void onClick();
    }
}
