// Stand-in for GSYVideoPlayer NetInfoModule: reads the connection type ("WIFI", "MOBILE", "NONE") and reports changes of it while registered.
package com.shuyu.gsyvideoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public class NetInfoModule {
    public static final String CONNECTION_TYPE_NONE = "NONE";
    public static final String CONNECTION_TYPE_UNKNOWN = "UNKNOWN";

    private final Context context;
    private final NetChangeListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String type = getCurrentConnectionType();
            if (!type.equalsIgnoreCase(connectivity)) {
                connectivity = type;
                if (listener != null) listener.changed(type);
            }
        }
    };
    private String connectivity = "";
    private boolean registered;

    public NetInfoModule(Context context, NetChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public String getCurrentConnectionType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) return CONNECTION_TYPE_NONE;
            String name = info.getTypeName();
            return name == null ? CONNECTION_TYPE_UNKNOWN : name.toUpperCase(Locale.US);
        } catch (SecurityException e) {
            return CONNECTION_TYPE_UNKNOWN;
        }
    }

    public void onHostResume() {
        if (registered) return;
        connectivity = getCurrentConnectionType();
        ContextCompat.registerReceiver(context, receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
        registered = true;
    }

    public void onHostPause() {
        if (!registered) return;
        context.unregisterReceiver(receiver);
        registered = false;
    }

    public interface NetChangeListener {
        void changed(String state);
    }
}
