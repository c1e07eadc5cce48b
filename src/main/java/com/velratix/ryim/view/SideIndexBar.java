/*
 * Splits the padded height into equal slots, one per INDEX_ITEMS entry. It draws each letter
 * centred in its slot and maps a touch's y back to a slot with the same arithmetic. mCurrentIndex
 * is shared by drawing and touch handling: it highlights the touched slot, and it keeps callbacks
 * from repeating while the finger stays in one slot. The overlay and the listener are optional and
 * are set through chained setters.
 */
package com.velratix.ryim.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar A–Z and "#". Touching or sliding over it reports the letter under the finger
 * (with its position in the bar) to the listener, and shows the letter in the overlay TextView
 * while the finger is down.
 */
public class SideIndexBar extends View {

    /**
     * The order and count of these 27 entries set both the drawn slots and the position passed to
     * the listener.
     */
    private static final String[] INDEX_ITEMS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no slot is touched, so no letter is highlighted.
     */
    private int mCurrentIndex = -1;
    private TextView mOverlayTextView;
    private OnIndexChangedListener mOnIndexChangedListener;

    public interface OnIndexChangedListener {
        void onIndexChanged(String index, int position);
    }

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 11sp converted to pixels for the current display density.
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SideIndexBar setOverlayTextView(TextView overlay) {
        this.mOverlayTextView = overlay;
        return this;
    }

    public SideIndexBar setOnIndexChangedListener(OnIndexChangedListener listener) {
        this.mOnIndexChangedListener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        // Example: a padded height of 540 px gives 540 / 27 = 20 px per slot.
        float itemHeight = height / (float) INDEX_ITEMS.length;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < INDEX_ITEMS.length; i++) {
            mPaint.setColor(i == mCurrentIndex ? Color.parseColor("#FF8C00") : Color.parseColor("#666666"));
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            // Ascent is negative, so subtracting the average of ascent and descent moves the
            // baseline until the middle of the glyph sits on centerY.
            canvas.drawText(INDEX_ITEMS[i], x, centerY - (metrics.ascent + metrics.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (height > 0) {
                    // Example: padded height 540, paddingTop 0, touch y 100 gives 100 / 540 * 27 =
                    // 5, which is "F". Touches above or below the bar give out-of-range values,
                    // and the next line clamps them to 0 or 26.
                    int index = (int) ((event.getY() - getPaddingTop()) / height * INDEX_ITEMS.length);
                    index = Math.max(0, Math.min(INDEX_ITEMS.length - 1, index));
                    // The overlay, the listener and the redraw are only touched when the slot
                    // changes, not on every move event.
                    if (index != mCurrentIndex) {
                        mCurrentIndex = index;
                        if (mOverlayTextView != null) {
                            mOverlayTextView.setVisibility(VISIBLE);
                            mOverlayTextView.setText(INDEX_ITEMS[index]);
                        }
                        if (mOnIndexChangedListener != null) {
                            mOnIndexChangedListener.onIndexChanged(INDEX_ITEMS[index], index);
                        }
                        invalidate();
                    }
                }
                // DOWN must be consumed even when the height is 0, or the view would receive no
                // MOVE or UP events for this gesture.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrentIndex = -1;
                if (mOverlayTextView != null) {
                    mOverlayTextView.setVisibility(GONE);
                }
                invalidate();
                // performClick runs only on a real lift, not on a cancelled gesture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Only delegates. It pairs with the performClick call made on ACTION_UP in onTouchEvent.
     */
    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
