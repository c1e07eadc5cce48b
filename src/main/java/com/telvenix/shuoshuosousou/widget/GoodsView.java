/*
 * Draws a red dot that moves from the start point to the end point along a quadratic Bézier curve.
 * The caller sets both points, adds the view to a parent and calls startAnimation. Each animator
 * update works out the dot's position for t in 0..1 and redraws. When the animation ends, the view
 * removes itself from its parent.
 */
package com.telvenix.shuoshuosousou.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

/**
 * The dot that flies from an "add" button into the cart: added over the whole window, it moves
 * along a curve from the start point to the end point (window coordinates) and removes itself at
 * the end.
 */
public class GoodsView extends View {

    /**
     * Flight time in ms.
     */
    private static final int DURATION = 500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final PointF mStart = new PointF();
    private final PointF mEnd = new PointF();
    private final PointF mControl = new PointF();
    private final PointF mCurrent = new PointF();

    public GoodsView(Context context) {
        super(context);
        mPaint.setColor(Color.parseColor("#FF4444"));
        mPaint.setStyle(Paint.Style.FILL);
        mRadius = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setCircleStartPoint(int x, int y) {
        mStart.set(x, y);
        // The current point starts at the start point, so a draw made before the animation begins
        // shows the dot there.
        mCurrent.set(x, y);
    }

    public void setCircleEndPoint(int x, int y) {
        mEnd.set(x, y);
    }

    /**
     * Needs both points set beforehand. The control point sits halfway along x and 100dp above the
     * higher of the two points. For a start at (100, 800) and an end at (500, 1200), it lies at x
     * = 300, 100dp above y = 800.
     */
    public void startAnimation() {
        // 控制点：起点上方，使小球先上抛再落入购物车
        mControl.set((mStart.x + mEnd.x) / 2f, Math.min(mStart.y, mEnd.y) - 200 * getResources().getDisplayMetrics().density / 2f);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        // The dot starts slowly and gains speed towards the end point.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float t = (float) animation.getAnimatedValue();
            float u = 1 - t;
            // Quadratic Bézier u²·start + 2tu·control + t²·end: at t = 0 this is the start point
            // and at t = 1 the end point.
            mCurrent.x = u * u * mStart.x + 2 * t * u * mControl.x + t * t * mEnd.x;
            mCurrent.y = u * u * mStart.y + 2 * t * u * mControl.y + t * t * mEnd.y;
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view removes itself once it lands, so every flight leaves nothing behind in
                // the parent.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(GoodsView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mCurrent.x, mCurrent.y, mRadius, mPaint);
    }
}
