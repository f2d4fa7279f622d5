// Stands in for the AMap search SDK's RegeocodeQuery (com.amap.api.services.geocoder.RegeocodeQuery): the places
// around a point, within a radius in metres. The points are taken as AMap coordinates (GeocodeSearch.AMAP), the
// only kind the stand-in serves.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }
}
