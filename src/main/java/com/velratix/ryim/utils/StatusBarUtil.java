/*
 * Makes an activity draw edge to edge under a transparent status bar with dark icons, and gives a
 * placeholder view the status bar's height so visible content starts below the bar.
 * setImmersiveStatusBar changes the window flags. setStatusHeight then sizes the placeholder from
 * the height that CustomHeadLayout reports.
 */
package com.velratix.ryim.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velratix.ryim.view.CustomHeadLayout;

/**
 * 沉浸式状态栏：透明状态栏、深色图标，内容从屏幕顶端开始，由占位 View 让出状态栏高度
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    public static void setImmersiveStatusBar(Activity activity) {
        // setStatusBarColor only exists from API 21, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // While FLAG_TRANSLUCENT_STATUS is set the window ignores the color given to
        // setStatusBarColor. Drawing the bar background also needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content extend under the bar, and LAYOUT_STABLE keeps the
        // reported insets fixed. The dark-icon flag only exists from API 23, so on API 21–22 the
        // icons stay light.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * 把 view 的高度设为状态栏高度
     */
    public static void setStatusHeight(Context context, View view) {
        if (view == null) {
            return;
        }
        // The view must already have layout params, for example from being inflated inside a
        // parent. Only the height is replaced and the width is kept.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = getStatusBarHeight(context);
        view.setLayoutParams(params);
    }

    public static int getStatusBarHeight(Context context) {
        return CustomHeadLayout.getStatusBarHeight(context);
    }
}
