// Stands in for the AMap 3D map SDK's UiSettings (com.amap.api.maps.UiSettings): the map's control switches.
// The plain map draws no controls; the gesture switch is what its MapView obeys.
package com.amap.api.maps;

public class UiSettings {
    boolean gesturesEnabled = true;
    private boolean myLocationButtonEnabled, zoomControlsEnabled = true, scaleControlsEnabled;
    private int logoPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public int getLogoPosition() {
        return logoPosition;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public boolean isScaleControlsEnabled() {
        return scaleControlsEnabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }
}
