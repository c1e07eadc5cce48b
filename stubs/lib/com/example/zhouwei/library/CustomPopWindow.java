// Stand-in for zhouwei CustomPopWindow (com.example.zhouwei.library): a builder over android.widget.PopupWindow that can dim the activity behind it.
package com.example.zhouwei.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Unlike the library's builder, this one offers no setAnimationStyle, setFocusable or
 * setOutsideTouchable, so the popup is always made focusable and keeps the default window
 * animation.
 */
public class CustomPopWindow {

    private final Context context;
    private View contentView;
    private int width;
    private int height;
    private int softInputMode = -1;
    private boolean backgroundDark;
    private float bgDarkAlpha;
    private boolean outsideTouchableDismiss = true;
    private PopupWindow popupWindow;
    private Window dimmedWindow;
    private PopupWindow.OnDismissListener onDismissListener;

    private CustomPopWindow(Context context) {
        this.context = context;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        dim();
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        dim();
        popupWindow.showAsDropDown(anchor, xOff, yOff, gravity);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        dim();
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
        undim();
    }

    private void dim() {
        if (!backgroundDark) return;
        Activity activity = findActivity(context);
        if (activity == null) return;
        dimmedWindow = activity.getWindow();
        WindowManager.LayoutParams params = dimmedWindow.getAttributes();
        params.alpha = bgDarkAlpha > 0 && bgDarkAlpha < 1 ? bgDarkAlpha : 0.7f;
        dimmedWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dimmedWindow.setAttributes(params);
    }

    private void undim() {
        if (dimmedWindow == null) return;
        WindowManager.LayoutParams params = dimmedWindow.getAttributes();
        params.alpha = 1.0f;
        dimmedWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dimmedWindow.setAttributes(params);
        dimmedWindow = null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private CustomPopWindow build() {
        int w = width != 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int h = height != 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(contentView, w, h);
        if (softInputMode != -1) popupWindow.setSoftInputMode(softInputMode);
        popupWindow.setFocusable(true);
        if (outsideTouchableDismiss) {
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
        } else {
            popupWindow.setOutsideTouchable(false);
        }
        // However it closes (outside touch, back key or dissmiss), the activity is lit again.
        popupWindow.setOnDismissListener(() -> {
            undim();
            if (onDismissListener != null) onDismissListener.onDismiss();
        });
        return this;
    }

    public static class PopupWindowBuilder {

        private final CustomPopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            popWindow.contentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            popWindow.width = width;
            popWindow.height = height;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            popWindow.softInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder enableBackgroundDark(boolean dark) {
            popWindow.backgroundDark = dark;
            return this;
        }

        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            popWindow.bgDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            popWindow.onDismissListener = listener;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            popWindow.outsideTouchableDismiss = dismiss;
            return this;
        }

        public CustomPopWindow create() {
            return popWindow.build();
        }
    }
}
