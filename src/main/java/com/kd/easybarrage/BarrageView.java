package com.kd.easybarrage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 弹幕控件. Barrages added with addBarrage fly from the right edge to the left on random lines,
 * one every 1 to 2 seconds, and the list is played again from the start when it runs out.
 * A barrage's color and background are color resource IDs; a background of -1 means none,
 * otherwise the text sits on a translucent rounded strip of that color. A bordered barrage is a
 * BorderTextView in its text color. destroy stops everything.
 */
public class BarrageView extends RelativeLayout {
    /**
     * Time between two barrages, ms.
     */
    private static final int GAP_MIN = 1000;
    private static final int GAP_MAX = 2000;
    /**
     * Time a barrage takes to cross the view, ms.
     */
    private static final int SPEED_MIN = 5000;
    private static final int SPEED_MAX = 10000;
    private static final int TEXT_SIZE_SP = 14;
    private static final int LINE_HEIGHT_DP = 32;
    private static final int DEFAULT_LINES = 4;
    /**
     * Alpha of the background strip.
     */
    private static final int BACKGROUND_ALPHA = 0x55;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random random = new Random(System.currentTimeMillis());
    private final List<Barrage> barrages = new ArrayList<>();
    private final List<Animator> animators = new ArrayList<>();
    private final int lineHeight;
    private int next;
    private int lastLine = -1;
    private boolean isStarted;

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineHeight = dp2px(LINE_HEIGHT_DP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets room for DEFAULT_LINES lines.
        int height = resolveSize(lineHeight * DEFAULT_LINES + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void addBarrage(Barrage barrage) {
        barrages.add(barrage);
        if (!isStarted) {
            isStarted = true;
            mHandler.post(showNext);
        }
    }

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            if (barrages.isEmpty()) {
                isStarted = false;
                return;
            }
            // Before the first layout there is no width to fly across yet.
            if (getWidth() > 0) {
                if (next >= barrages.size()) next = 0;
                showBarrage(barrages.get(next++));
            }
            mHandler.postDelayed(this, GAP_MIN + random.nextInt(GAP_MAX - GAP_MIN + 1));
        }
    };

    private void showBarrage(Barrage barrage) {
        int textColor = ContextCompat.getColor(getContext(), barrage.getColor());
        final TextView textView = barrage.isShowBorder() ? new BorderTextView(getContext(), textColor) : new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setTextColor(textColor);
        textView.setSingleLine(true);
        textView.setText(barrage.getContent());
        textView.setPadding(dp2px(8), dp2px(2), dp2px(8), dp2px(2));
        if (barrage.getBackGroundColor() != -1) {
            GradientDrawable background = new GradientDrawable();
            int color = ContextCompat.getColor(getContext(), barrage.getBackGroundColor());
            background.setColor((color & 0x00FFFFFF) | (BACKGROUND_ALPHA << 24));
            background.setCornerRadius(dp2px(12));
            textView.setBackground(background);
        }
        textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_LEFT);
        params.topMargin = randomLine() * lineHeight + Math.max(0, (lineHeight - textView.getMeasuredHeight()) / 2);
        addView(textView, params);

        ObjectAnimator animator = ObjectAnimator.ofFloat(textView, View.TRANSLATION_X, getWidth(), -textView.getMeasuredWidth());
        animator.setDuration(SPEED_MIN + random.nextInt(SPEED_MAX - SPEED_MIN + 1));
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
                removeView(textView);
            }
        });
        animators.add(animator);
        animator.start();
    }

    /**
     * A random line that differs from the previous one when there is more than one.
     */
    private int randomLine() {
        int lines = Math.max(1, (getHeight() - getPaddingTop() - getPaddingBottom()) / lineHeight);
        int line = random.nextInt(lines);
        if (lines > 1 && line == lastLine) {
            line = (line + 1) % lines;
        }
        lastLine = line;
        return line;
    }

    private int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Stops the barrages and clears them; call when the page goes away.
     */
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        for (Animator animator : new ArrayList<>(animators)) {
            animator.cancel();
        }
        animators.clear();
        removeAllViews();
        barrages.clear();
        next = 0;
        isStarted = false;
    }
}
