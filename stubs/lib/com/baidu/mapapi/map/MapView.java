// Stand-in for Baidu map SDK MapView: a plain view (no tiles) that draws its markers around the map centre and turns taps into coordinates.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setClickable(true);
        if (getBackground() == null) setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only clears the overlays, whereas the SDK's onDestroy also releases the map itself.
     */
    public void onDestroy() {
        map.clear();
    }

    /** Degrees of longitude per pixel at the current zoom (256-pixel tiles, as web maps use). */
    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, map.getMapStatus().zoom));
    }

    /**
     * Uses a flat approximation at the centre's latitude rather than the SDK's Mercator
     * projection, so points far from the centre drift.
     */
    LatLng fromScreen(float x, float y) {
        LatLng c = map.getMapStatus().target;
        double d = degreesPerPixel();
        double lng = c.longitude + (x - getWidth() / 2f) * d;
        double lat = c.latitude - (y - getHeight() / 2f) * d * Math.cos(Math.toRadians(c.latitude));
        return new LatLng(Math.max(-90, Math.min(90, lat)), lng);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps within the touch slop are handled; unlike the SDK's MapView, dragging and
        // pinching never move or zoom the map.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    map.dispatchClick(fromScreen(event.getX(), event.getY()));
                }
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLng c = map.getMapStatus().target;
        double d = degreesPerPixel();
        paint.setColor(Color.rgb(0xC8, 0xD8, 0xC0));
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        for (OverlayOptions o : map.getOverlays()) {
            if (!(o instanceof MarkerOptions) || ((MarkerOptions) o).getPosition() == null) continue;
            MarkerOptions m = (MarkerOptions) o;
            float x = (float) (getWidth() / 2f + (m.getPosition().longitude - c.longitude) / d);
            float y = (float) (getHeight() / 2f - (m.getPosition().latitude - c.latitude) / (d * Math.cos(Math.toRadians(c.latitude))));
            Bitmap b = m.getIcon() != null ? m.getIcon().getBitmap(getContext()) : null;
            if (b != null) {
                canvas.drawBitmap(b, x - b.getWidth() / 2f, y - b.getHeight(), null);
            } else {
                paint.setColor(Color.rgb(0xF0, 0x80, 0x20));
                canvas.drawCircle(x, y, 12, paint);
            }
        }
    }
}
