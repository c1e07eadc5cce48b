/*
 * Detects a long press by starting a 400 ms countdown on touch down and cancelling it on any
 * action other than a move. If the countdown finishes, onLongClick receives a copy of the down
 * event, and subclasses override onLongClick.
 */
package com.velratix.ryim.utils;

import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;

public class OnTouchLongListener implements View.OnTouchListener {
    private CountDownTimer timer;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // obtain copies the event, because the timer fires after this dispatch has
                // returned and the framework may reuse the original event.
                final MotionEvent downEvent = MotionEvent.obtain(event);
                timer = new CountDownTimer(400, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        //doNothing
                    }

                    @Override
                    public void onFinish() {
                        onLongClick(downEvent);
                    }
                }.start();
                break;
            // Moves are ignored, so sliding a finger does not cancel the pending press.
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                if(timer!=null){
                    timer.cancel();
                    timer=null;
                }
                break;
        }

        // Returning false leaves the touch unconsumed, so the view's own click and touch handling
        // still runs.
        return false;
    }

    /**
     * 长按触发
     */
    public void onLongClick(MotionEvent event){

    }
}
