// Stands in for the AMap location SDK's AMapLocationClient (com.amap.api.location.AMapLocationClient), which
// needs AMap's servers and the device's radios: it reports the newest fix Android's LocationManager holds, with
// the address of the nearest known place (the place list of the search stand-in), or an error: 12 without the
// location permission, 13 when there is no fix. One report a start, on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceList;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private int starts;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Unlike the SDK, which keeps reporting at its interval unless once-location is set, a start
     * here gives at most one report. The counter lets a stop or a newer start void a report that
     * has not yet run.
     */
    public void startLocation() {
        int start = ++starts;
        main.post(() -> {
            if (start == starts && listener != null) {
                listener.onLocationChanged(locate());
            }
        });
    }

    /** A report not yet given is dropped. */
    public void stopLocation() {
        starts++;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(12, "缺少定位权限");
        }
        if (fix == null) {
            return new AMapLocation(13, "定位失败，没有可用的定位结果");
        }
        String address = "";
        if (option.isNeedAddress()) {
            List<PoiItem> near = PlaceList.within(new LatLonPoint(fix.getLatitude(), fix.getLongitude()), 1000);
            address = near.isEmpty() ? "" : near.get(0).getSnippet();
        }
        return new AMapLocation(fix, address);
    }
}
