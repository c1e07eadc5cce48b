/*
 * Shows centred toasts using the application context and keeps the last toast in one static field.
 * The two-argument path cancels that toast before making a new one, so a quick series of messages
 * does not pile up. The offset path reuses the toast and only swaps its text.
 */
package com.velratix.ryim.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.velratix.ryim.RyApp;

/**
 * toast通用类
 */
public class ToastUtil {

    private static Toast toast = null;

    /**
     * @param message
     * @param duration
     */
    private static void showToast(String message, int duration) {



        if (TextUtils.isEmpty(message))
            return;

        try {
            if (toast != null) {
                toast.cancel();
            }

            toast = Toast.makeText(RyApp.getAppContext(), message, duration);
            if (toast != null) {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showToast(String message, int duration, int offset) {
        // This path does not filter out empty messages, and a reused toast keeps its original
        // duration.
        if (toast == null) {
            toast = Toast.makeText(RyApp.getAppContext(), message, duration);
        } else {
            toast.setText(message);
        }
        toast.setGravity(Gravity.CENTER, 0, offset);
        toast.show();
    }



    public static void show(String message) {
        if (!TextUtils.isEmpty(message)) {
            // show and showL replace the stored toast without cancelling the previous one, so both
            // can appear one after another.
            toast = Toast.makeText(RyApp.getAppContext(),message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
    public static void showL(String message) {
        toast = Toast.makeText(RyApp.getAppContext(),message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShort(String message, int offset) {

        // showShort, showLong and showNoNet each check the application context first and do
        // nothing while it is null.
        if (RyApp.getAppContext() != null)
            showToast(message, Toast.LENGTH_SHORT, offset);
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showShort(String message) {

        if (RyApp.getAppContext() != null)
            showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * 短时间显示Toast
     *
     * @param resId
     */
    public static void showShort(int resId) {

        // resId must be a string resource: an unknown id makes getString throw here, outside the
        // try in showToast.
        if (RyApp.getAppContext() != null)
            showToast(RyApp.getAppContext().getResources().getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * 长时间显示Toast
     *
     * @param message
     */
    public static void showLong(String message) {
        if (RyApp.getAppContext() != null)
            showToast(message, Toast.LENGTH_LONG);
    }


    /**
     * 短时间显示Toast
     */
    public static void showNoNet() {
        if (RyApp.getAppContext() != null)
            showToast("网络连接异常，请检查网络", Toast.LENGTH_SHORT);
    }

    public static void showDebug(String message){
    }

}
