/*
 * Gets the ConnectivityManager from the app context held by blankj Utils and reports whether its
 * active network is connected.
 */
package com.telvenix.shuoshuosousou.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;

/**
 * Network state of the application.
 */
public class NetUtil {

    /** Whether a network is connected now. */
    public static boolean isNetwork() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service the device counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
