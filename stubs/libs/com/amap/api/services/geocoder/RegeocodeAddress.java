// Stands in for the AMap search SDK's RegeocodeAddress (com.amap.api.services.geocoder.RegeocodeAddress): what a
// reverse geocode found; here the places around the point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Only the places are held here. AMap's RegeocodeAddress also carries the formatted address and
 * its parts.
 */
public class RegeocodeAddress {
    private final List<PoiItem> pois;

    public RegeocodeAddress(List<PoiItem> pois) {
        this.pois = pois;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
