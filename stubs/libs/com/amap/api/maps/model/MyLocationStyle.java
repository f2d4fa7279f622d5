// Stands in for the AMap 3D map SDK's MyLocationStyle (com.amap.api.maps.model.MyLocationStyle): how the
// my-location dot looks. The plain map draws the icon at the fix; the accuracy circle is not drawn.
package com.amap.api.maps.model;

public class MyLocationStyle {
    /** Shows the fix once; the camera does not follow. */
    public static final int LOCATION_TYPE_SHOW = 0;
    private BitmapDescriptor icon;
    private int type, strokeColor, radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return icon;
    }

    /**
     * The type is kept but the plain map ignores it, so every type only shows the dot. AMap's
     * follow types move the camera.
     */
    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
