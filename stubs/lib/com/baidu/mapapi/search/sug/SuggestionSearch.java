// Stand-in for Baidu search SDK SuggestionSearch: no place database; the keyword itself comes back as the one suggestion, placed at the keyword's own "lat,lng" or near the city's "lat,lng" (as the location stand-in names cities), else nothing is found. Delivered on the main looper.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        String keyword = option == null || option.keyword == null ? "" : option.keyword.trim();
        String city = option == null ? null : option.city;
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        LatLng pt = parse(keyword);
        if (pt == null && !keyword.isEmpty()) {
            LatLng centre = parse(city);
            if (centre != null) {
                // A point near the city centre that depends on the keyword: up to ±0.01° each way.
                int h = keyword.hashCode();
                pt = new LatLng(centre.latitude + ((h & 0xFF) - 128) / 12800.0,
                        centre.longitude + (((h >> 8) & 0xFF) - 128) / 12800.0);
            }
        }
        if (pt != null) {
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = keyword;
            info.city = city;
            info.pt = pt;
            info.address = keyword + "（" + GeoCoder.address(pt) + "）";
            list.add(info);
        }
        final SuggestionResult result = new SuggestionResult(list);
        if (list.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        final OnGetSuggestionResultListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null && !destroyed) l.onGetSuggestionResult(result);
        });
        return true;
    }

    private static LatLng parse(String text) {
        if (text == null) return null;
        String[] parts = text.split("[,，]");
        if (parts.length != 2) return null;
        try {
            double lat = Double.parseDouble(parts[0].trim());
            double lng = Double.parseDouble(parts[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lng) > 180) return null;
            return new LatLng(lat, lng);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Releases the search: a result not yet delivered is dropped. */
    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
