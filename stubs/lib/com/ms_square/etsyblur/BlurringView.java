// Stand-in for etsyblur BlurringView (com.ms_square.etsyblur): a plain view that keeps the view it should blur; it draws no blur.
package com.ms_square.etsyblur;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BlurringView extends View {

    private View blurredView;

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void blurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }
}
