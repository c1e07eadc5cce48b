/*
 * Delegates both touch entry points to ViewPager and turns an IllegalArgumentException from either
 * of them into "event not handled", so a zoom gesture in a page does not end the process.
 */
package com.velratix.ryim.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 放大图片的 ViewPager：多指缩放时 ViewPager 拦截触摸可能抛出 IllegalArgumentException，在此忽略
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child instead of letting the pager take
            // it.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The event is reported as unconsumed for this call only; later events are passed to
            // ViewPager again.
            return false;
        }
    }
}
