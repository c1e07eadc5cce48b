/*
 * Animates expanding rings. start sets isStarting and posts mFrame, which advances mPhase and
 * redraws every FRAME_DELAY until stopped. onDraw turns mPhase into three rings a third of a cycle
 * apart, each growing from the centre while it fades. Attaching and detaching pause and resume the
 * frame loop without changing isStarting.
 */
package com.telvenix.shuoshuosousou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ripple around an avatar ("on air"): rings grow from the centre and fade out while started.
 */
public class WhewView extends View {

    private static final int RING_COUNT = 3;
    private static final long FRAME_DELAY = 50;
    /**
     * At 0.02 per 50 ms frame, one full cycle takes 50 frames, which is 2.5 seconds.
     */
    private static final float STEP = 0.02f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mPhase;
    private boolean isStarting;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            if (!isStarting) {
                return;
            }
            mPhase = (mPhase + STEP) % 1f;
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public WhewView(Context context) {
        this(context, null);
    }

    public WhewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.parseColor("#FF8C00"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        if (isStarting) {
            return;
        }
        isStarting = true;
        // Dropping any pending frame first keeps only one loop running.
        removeCallbacks(mFrame);
        post(mFrame);
    }

    public void stop() {
        isStarting = false;
        removeCallbacks(mFrame);
        mPhase = 0;
        // Redrawing while isStarting is false makes onDraw return early, which clears the rings.
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStarting) {
            removeCallbacks(mFrame);
            post(mFrame);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // isStarting is kept, so onAttachedToWindow resumes the loop after the view is attached
        // again.
        removeCallbacks(mFrame);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isStarting) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the largest ring inside the view; a view too small
        // for this draws nothing.
        float maxRadius = Math.min(cx, cy) - mPaint.getStrokeWidth();
        if (maxRadius <= 0) {
            return;
        }
        for (int i = 0; i < RING_COUNT; i++) {
            // Rings sit a third apart. At a phase of 0.5 the three progress values are 0.5, 0.833
            // and 0.167, giving alphas of 127, 42 and 212 and radii at those fractions of
            // maxRadius.
            float progress = (mPhase + i / (float) RING_COUNT) % 1f;
            mPaint.setAlpha((int) (255 * (1 - progress)));
            canvas.drawCircle(cx, cy, maxRadius * progress, mPaint);
        }
    }
}
