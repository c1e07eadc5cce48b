package com.telvenix.shuoshuosousou.voicemanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telvenix.shuoshuosousou.R;

/**
 * Level line of the recording screen. Paused it is a flat line through the middle; while
 * recording, a few waves run along that line with a height that follows the level set through
 * setVolume (dB as VoiceManager reports it).
 */
public class VoiceLineView extends View {
    private static final int LINE_COUNT = 3;
    /**
     * Levels at or below this (a quiet room) keep the waves flat; LOUD_DB and above is full height.
     */
    private static final float QUIET_DB = 40f;
    private static final float LOUD_DB = 85f;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mVoicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDensity;
    /**
     * Wave height the waves move towards, 0..1 of half the view height.
     */
    private float mTargetAmplitude;
    private float mAmplitude;
    private float mPhase;
    private boolean isRunning;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        int color = ContextCompat.getColor(context, R.color.mainColor_orange);
        mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(mDensity);
        mVoicePaint.setColor(color);
        mVoicePaint.setStyle(Paint.Style.STROKE);
        mVoicePaint.setStrokeWidth(1.5f * mDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets 80dp of height.
        int height = resolveSize((int) (80 * mDensity), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    public void setVolume(int volume) {
        float level = (volume - QUIET_DB) / (LOUD_DB - QUIET_DB);
        mTargetAmplitude = Math.max(0f, Math.min(1f, level));
    }

    /**
     * Recording (re)started: the waves move again.
     */
    public void setContinue() {
        isRunning = true;
        invalidate();
    }

    /**
     * Recording paused: back to the flat line.
     */
    public void setPause() {
        isRunning = false;
        mTargetAmplitude = 0;
        mAmplitude = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float middle = getHeight() / 2f;
        if (!isRunning) {
            canvas.drawLine(0, middle, width, middle, mLinePaint);
            return;
        }
        // Ease towards the last level so the waves do not jump between level updates.
        mAmplitude += (mTargetAmplitude - mAmplitude) * 0.15f;
        mPhase += 0.2f;
        float maxHeight = middle - mVoicePaint.getStrokeWidth();
        float step = 2 * mDensity;
        for (int i = 0; i < LINE_COUNT; i++) {
            // Each further wave is lower, fainter and a bit shifted.
            float lineHeight = maxHeight * Math.max(mAmplitude, 0.02f) * (1f - i / (float) LINE_COUNT);
            mVoicePaint.setAlpha(255 - i * 70);
            mPath.reset();
            mPath.moveTo(0, middle);
            for (float x = step; x <= width; x += step) {
                float position = x / width;
                // The window makes both ends meet the middle line.
                float window = 1f - (2f * position - 1f) * (2f * position - 1f);
                float y = middle + lineHeight * window * (float) Math.sin(2 * Math.PI * 1.5f * position + mPhase + i * 0.8f);
                mPath.lineTo(x, y);
            }
            canvas.drawPath(mPath, mVoicePaint);
        }
        postInvalidateOnAnimation();
    }
}
