// Stands in for the AMap search SDK's GeocodeSearch (com.amap.api.services.geocoder.GeocodeSearch), which asks
// AMap's servers: a reverse geocode answers, on the main thread, with the places of the stand-in's place list
// (PlaceList) within the asked radius, nearest first, and code 1000 (success).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceList;

public class GeocodeSearch {
    /** Coordinates as AMap gives them (the place list's). */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // This answers without any network and never with a failure code. AMap's query can fail
        // with another code, for example on a network error.
        main.post(() -> {
            if (listener != null) {
                RegeocodeAddress found = new RegeocodeAddress(PlaceList.within(query.getPoint(), query.getRadius()));
                listener.onRegeocodeSearched(new RegeocodeResult(found), 1000);
            }
        });
    }
}
