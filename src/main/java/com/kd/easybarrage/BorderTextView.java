/*
 * A TextView that outlines its bounds in a chosen color before drawing its own content, so the
 * text is painted over the border lines.
 */
package com.kd.easybarrage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderTextView extends TextView {

    private int border_color;

    public BorderTextView(Context context, int color) {
        this(context, null, color);
    }

    /**
     * The color goes straight to Paint.setColor, so it must be an ARGB color value, not a resource
     * id.
     */
    public BorderTextView(Context context, AttributeSet attrs, int set_border_color) {

        super(context, attrs);
        border_color = set_border_color;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new Paint is built on every draw. Its 5-pixel round-capped stroke is centered on each
        // edge line.
        Paint paint = new Paint();
        paint.setColor(border_color);
        paint.setStrokeWidth(5);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 左上到右上
        canvas.drawLine(0, 0, getWidth(), 0, paint);
        // 左上到左下
        canvas.drawLine(0, 0, 0, getHeight(), paint);
        // 右上到右下
        canvas.drawLine(getWidth(), 0, getWidth(), getHeight(), paint);
        // 左下到右下
        canvas.drawLine(0, getHeight(), getWidth(), getHeight(), paint);

        // The superclass draws last, which puts the text above the outline.
        super.onDraw(canvas);

    }
}
