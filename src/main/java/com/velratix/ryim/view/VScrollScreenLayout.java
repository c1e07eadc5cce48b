/*
 * Stacks its children vertically, each exactly one container height, and moves between them by
 * scrolling the container itself, so page i sits at scrollY = i * height. onInterceptTouchEvent
 * takes a vertical drag away from the children only when the page under the finger cannot scroll
 * further that way and a neighbouring page exists. onTouchEvent then follows the finger. On
 * release it picks a page from fling velocity or position and animates there through scrollToPage,
 * the Scroller and computeScroll. currentPage is shared by all of these and is the page reported
 * to the listener.
 */
package com.velratix.ryim.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 竖向分页容器：每个子 View 占满一屏，上下拖动翻页。默认显示第 1 页(下标 1)，
 * 内容已滚到顶时向下拖回到上一页，在上一页向上拖回到下一页。
 */
public class VScrollScreenLayout extends ViewGroup {
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnScrollPageChangedListener listener;
    /**
     * Starts at 1 and is clamped on the first layout, so a container with a single child shows
     * page 0.
     */
    private int currentPage = 1;
    private float downX, downY, lastY;
    /**
     * Set once a page drag is taken; while it is true, interception keeps returning true, and it
     * is cleared when the finger lifts.
     */
    private boolean dragging;
    /**
     * Forces the initial jump to currentPage on the first layout pass.
     */
    private boolean firstLayout = true;

    public VScrollScreenLayout(Context context) {
        this(context, null);
    }

    public VScrollScreenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a clear flick changes page without the drag first
        // crossing half a page.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public interface OnScrollPageChangedListener {
        void onScrollPageChanged(View page, int pageIndex);
    }

    public void setOnScrollPageChangedListener(OnScrollPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is forced to exactly the container's size, whatever its own layout
            // params ask for.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i * height to (i + 1) * height. For example, with a height of 1920,
            // page 1 spans 1920–3840.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // The scroll position is reset only on the first layout or when the bounds change.
        // Ordinary relayouts leave an ongoing drag or animation where it is.
        if (firstLayout || changed) {
            firstLayout = false;
            // Clamps the page to the existing children. With no children, min gives -1 and max
            // lifts it back to 0.
            currentPage = Math.max(0, Math.min(currentPage, getChildCount() - 1));
            scrollTo(0, currentPage * height);
        }
    }

    /**
     * 切换到第 page 页，smooth 为 true 时带滚动动画
     */
    public void scrollToPage(int page, boolean smooth) {
        if (getChildCount() == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        // getHeight equals the page height because every child fills the container.
        int target = page * getHeight();
        if (smooth) {
            // A 300 ms animation from the current offset. invalidate triggers computeScroll, which
            // applies each frame.
            scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
            invalidate();
        } else {
            // Stops any running animation, which would otherwise keep moving the scroll after the
            // jump.
            scroller.forceFinished(true);
            scrollTo(0, target);
        }
        // The listener is told as soon as the index changes, before a smooth scroll has finished,
        // and is not told when the page stays the same.
        boolean changed = page != currentPage;
        currentPage = page;
        if (changed && listener != null) {
            listener.onScrollPageChanged(getChildAt(page), page);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset is true while the animation runs. Each frame scrolls and requests
        // another draw until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Only a move past the touch slop that is more vertical than horizontal is
                // considered, so horizontal gestures stay with the pages.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    View page = getChildAt(currentPage);
                    // Dragging down (dy > 0) reveals the previous page, which needs the page
                    // content to be at its top (direction -1). Dragging up needs the content to be
                    // at its bottom.
                    int direction = dy > 0 ? -1 : 1;
                    boolean hasPage = dy > 0 ? currentPage > 0 : currentPage < getChildCount() - 1;
                    // The event's x and y are used as coordinates inside the page; these match
                    // when the container sits exactly at currentPage * height. lastY is reset here
                    // so the first scroll step is measured from where the drag was taken, not from
                    // the down point.
                    if (hasPage && !canScroll(page, direction, (int) ev.getX(), (int) ev.getY())) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Returning true makes the framework send ACTION_CANCEL to the child and route the later
        // events of this gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created lazily for each gesture and recycled when the finger lifts.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down event. Returning true keeps the rest of
                // the gesture here.
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up gives a positive delta, which increases scrollY and moves
                // toward later pages.
                int delta = (int) (lastY - event.getY());
                lastY = event.getY();
                int max = (getChildCount() - 1) * getHeight();
                // Clamped between the first page and the top of the last page. For example, 3
                // children with a height of 1000 give a maximum of 2000.
                int y = Math.max(0, Math.min(max, getScrollY() + delta));
                scrollTo(0, y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second; a positive value means the finger was moving down.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                int page;
                // A fast downward fling takes the floor of scrollY / height, which is the earlier
                // of the two pages in view.
                if (velocity > minFlingVelocity) {
                    page = getScrollY() / getHeight();
                } else if (velocity < -minFlingVelocity) {
                    // A fast upward fling takes the later page. At the last page this index is one
                    // too high, and scrollToPage clamps it.
                    page = getScrollY() / getHeight() + 1;
                } else {
                    // Otherwise the nearest page wins. For example, with a height of 1000, scrollY
                    // 1400 gives (1400 + 500) / 1000 = 1, and scrollY 1600 gives 2.
                    page = (getScrollY() + getHeight() / 2) / getHeight();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                scrollToPage(page, true);
                return true;
            default:
                return true;
        }
    }

    /**
     * 触摸点下的 View 是否还能向 direction 方向滚动 (-1 向上/顶部方向，1 向下)
     */
    private boolean canScroll(View view, int direction, int x, int y) {
        // Checks the view under the touch point and its descendants. A missing or hidden view
        // never blocks the page drag.
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            Rect rect = new Rect();
            // Children are visited from last to first, so the child drawn on top is tried first.
            // The point is shifted by the parent's scroll and then made relative to the child's
            // left and top before recursing.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                child.getHitRect(rect);
                int cx = x + view.getScrollX();
                int cy = y + view.getScrollY();
                if (rect.contains(cx, cy) && canScroll(child, direction, cx - child.getLeft(), cy - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }
}
