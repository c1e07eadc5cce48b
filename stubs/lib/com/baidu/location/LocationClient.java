// Stand-in for Baidu location SDK LocationClient: start() reports one fix (unless stop() comes first) at the point that the system property app.location ("lat,lng") names, or a failed fix when it is unset or unreadable, to the registered listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void start() {
        started = true;
        final BDLocation location = fix();
        final List<BDAbstractLocationListener> targets = new ArrayList<>(listeners);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            for (BDAbstractLocationListener l : targets) l.onReceiveLocation(location);
        });
    }

    /** A fix that start() has not yet reported is not reported after stop(). */
    public void stop() {
        started = false;
    }

    private BDLocation fix() {
        String value = System.getProperty("app.location");
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length == 2) {
                try {
                    double lat = Double.parseDouble(parts[0].trim());
                    double lng = Double.parseDouble(parts[1].trim());
                    // No city database: the city is named by its rounded coordinates.
                    String city = option.isNeedAddress ? String.format(Locale.US, "%.2f,%.2f", lat, lng) : null;
                    return new BDLocation(lat, lng, 10f, option.coorType, BDLocation.TypeGpsLocation, city);
                } catch (NumberFormatException ignored) {
                    // falls through to a failed fix
                }
            }
        }
        // What the SDK reports when no fix can be made.
        return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, option.coorType, BDLocation.TypeCriteriaException, null);
    }
}
