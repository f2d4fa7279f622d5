// Stands in for the AMap 3D map SDK's LocationSource (com.amap.api.maps.LocationSource): what gives the map its
// fixes; the map activates it when its my-location layer is turned on.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
