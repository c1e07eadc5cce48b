/*
 * Turns the ViewPager's swiping on or off through one flag that both touch methods check. While
 * the flag is off, touches are neither intercepted nor handled, so they reach the child views and
 * the page does not follow drags.
 */
package com.telvenix.shuoshuosousou.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (setScanScroll(false)); pages then change only
 * through setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * Swiping is on until setScanScroll(false) is called.
     */
    private boolean isCanScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While the flag is off, false is returned without calling super, so a drag never moves
        // the pager.
        return isCanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the whole gesture to the page's children.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }
}
