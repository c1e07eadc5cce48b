// Stand-in for networklibs NetworkManager (com.carlt.networklibs): watches connectivity and calls the @NetWork methods of registered observers.
package com.carlt.networklibs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.carlt.networklibs.annotation.NetWork;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NetworkManager {

    private static final NetworkManager INSTANCE = new NetworkManager();

    /** Observer → its @NetWork methods (public, one NetType parameter). */
    private final Map<Object, List<Method>> observers = new LinkedHashMap<>();
    private Context watchedApp;
    private ConnectivityManager connectivityManager;
    private NetType lastType;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    /** Starts watching with the application of the first observer that is a Context. */
    private void ensureWatching(Object observer) {
        if (!(observer instanceof Context)) return;
        Context app = ((Context) observer).getApplicationContext();
        if (app == watchedApp) return;
        watchedApp = app;
        connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return;
        lastType = currentType();
        final Handler main = new Handler(Looper.getMainLooper());
        connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                main.post(NetworkManager.this::onChange);
            }

            @Override
            public void onLost(Network network) {
                main.post(NetworkManager.this::onChange);
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                main.post(NetworkManager.this::onChange);
            }
        });
    }

    public void registerObserver(Object observer) {
        if (observer == null || observers.containsKey(observer)) return;
        List<Method> methods = new ArrayList<>();
        for (Method method : observer.getClass().getMethods()) {
            NetWork annotation = method.getAnnotation(NetWork.class);
            if (annotation == null) continue;
            Class<?>[] types = method.getParameterTypes();
            if (types.length != 1 || types[0] != NetType.class) {
                throw new IllegalArgumentException(method.getName() + " must take one NetType");
            }
            methods.add(method);
        }
        observers.put(observer, methods);
        ensureWatching(observer);
    }

    public void unRegisterObserver(Object observer) {
        observers.remove(observer);
    }

    public NetType getNetType() {
        return currentType();
    }

    private NetType currentType() {
        if (connectivityManager == null) return NetType.NONE;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return NetType.NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NetType.WIFI;
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String apn = info.getExtraInfo();
            return apn != null && apn.toLowerCase().contains("wap") ? NetType.CMWAP : NetType.CMNET;
        }
        return NetType.NONE;
    }

    /** Tells the observers when the kind of connection has changed. */
    private void onChange() {
        NetType type = currentType();
        if (type == lastType) return;
        lastType = type;
        for (Map.Entry<Object, List<Method>> entry : new ArrayList<>(observers.entrySet())) {
            for (Method method : entry.getValue()) {
                NetType wanted = method.getAnnotation(NetWork.class).netType();
                // A filtered method hears its own kind and the loss of the connection.
                if (wanted == NetType.AUTO || wanted == type || type == NetType.NONE) {
                    try {
                        method.invoke(entry.getKey(), type);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
