// Stand-in for Baidu search SDK GeoCoder: reverse geocoding without a server; the address is written from the coordinates themselves, delivered on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng p = option == null ? null : option.location;
        final ReverseGeoCodeResult result;
        if (p == null || Double.isNaN(p.latitude) || Double.isNaN(p.longitude)
                || Math.abs(p.latitude) > 90 || Math.abs(p.longitude) > 180) {
            result = new ReverseGeoCodeResult(null, p);
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result = new ReverseGeoCodeResult(address(p), p);
        }
        final OnGetGeoCoderResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null && !destroyed) l.onGetReverseGeoCodeResult(result);
        });
        return true;
    }

    /** The address the stand-in writes for a point: its coordinates in words (also used by SuggestionSearch). */
    public static String address(LatLng p) {
        return String.format(Locale.US, "%s%.6f°，%s%.6f°",
                p.latitude < 0 ? "南纬" : "北纬", Math.abs(p.latitude),
                p.longitude < 0 ? "西经" : "东经", Math.abs(p.longitude));
    }

    /** Releases the search: a result not yet delivered is dropped. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
