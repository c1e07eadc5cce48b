/*
 * Converts between dp, sp and pixels using the app context's display metrics, reads the default
 * display's size in pixels, and resizes views by rewriting their layout params. The view setters
 * need a view that already has layout params, for example one inflated into a parent.
 */
package com.velratix.ryim.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.velratix.ryim.RyApp;

/**
 * 尺寸相关工具类
 */
public class SizeUtils {

    private SizeUtils() {
        throw new UnsupportedOperationException("不能实例化");
    }
    public static int dp2px(float dpValue) {
        final float scale = RyApp.getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
    public static int px2dp(float pxValue) {
        final float scale = RyApp.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font size setting, so sp results change with that
        // setting while dp results do not.
        final float fontScale = RyApp.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    public static int px2sp(float pxValue) {
        final float fontScale = RyApp.getAppContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
    /**
     * 设置视图的高度
     *
     * @param view
     * @param height
     */
    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) view.getLayoutParams();
        lp.height = height;
        // setLayoutParams requests a new layout pass, which makes the changed height take effect.
        view.setLayoutParams(lp);
    }
    /**
     * 设置视图占屏幕的高度
     *
     * @param view
     * @param heightRatio
     */
    public static void setHeightScreen(Context ctx, View view, float heightRatio) {
        ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) view.getLayoutParams();
        // The ratio scales the screen height and the result is truncated: 0.4 of a 2000 px screen
        // gives 800 px.
        lp.height = (int) (getScreenHeight(ctx) * heightRatio);
        view.setLayoutParams(lp);
    }

    /**
     * 设置视图宽度
     */
    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams lp = (ViewGroup.LayoutParams) view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }
}
