package com.telvenix.shuoshuosousou.popupwindow;

import android.animation.TypeEvaluator;

/**
 * Evaluator for the MoreWindow buttons: the value runs past the end value, then swings back and
 * settles on it (ease-out-back). setDuration gives the time scale of the curve in ms; the
 * animator's own duration still decides how long it plays.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    /**
     * Overshoot amount; 1.70158 gives about 10% past the end value.
     */
    private final float s = 1.70158f;
    private float mDuration = 0f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float t = mDuration * fraction;
        float b = startValue;
        float c = endValue - startValue;
        float d = mDuration;
        return calculate(t, b, c, d);
    }

    /**
     * t: elapsed time, b: start value, c: change, d: duration.
     */
    public Float calculate(float t, float b, float c, float d) {
        t = t / d - 1;
        return c * (t * t * ((s + 1) * t + s) + 1) + b;
    }
}
