// Stands in for the AMap 3D map SDK's Marker (com.amap.api.maps.model.Marker): an icon on the map at a place,
// or fixed at a screen pixel once setPositionByPixels is called.
package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;

public final class Marker {
    private final MarkerOptions options;
    private final AMap map;
    private Point pixels;

    public Marker(MarkerOptions options, AMap map) {
        this.options = options;
        this.map = map;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public LatLng getPosition() {
        return pixels != null ? map.getProjection().fromScreenLocation(pixels) : options.position;
    }

    /** Part of the stand-in: draws the icon with its anchor on the marker's point. */
    public void draw(Canvas canvas, Projection projection, Resources resources) {
        Bitmap icon = options.icon == null ? null : options.icon.getBitmap(resources);
        if (!options.visible || icon == null || getPosition() == null) {
            return;
        }
        Point at = pixels != null ? pixels : projection.toScreenLocation(options.position);
        canvas.drawBitmap(icon, at.x - options.anchorU * icon.getWidth(), at.y - options.anchorV * icon.getHeight(), null);
    }
}
