// Stands in for the AMap 3D map SDK's Projection (com.amap.api.maps.Projection): screen pixels to and from
// places, in Web Mercator at the camera's zoom (256 px tiles), the camera's target at the view's centre.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final double size, centreX, centreY;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.width = width;
        this.height = height;
        size = 256 * Math.pow(2, camera.zoom);
        centreX = worldX(camera.target.longitude);
        centreY = worldY(camera.target.latitude);
    }

    public Point toScreenLocation(LatLng place) {
        return new Point((int) Math.round(width / 2.0 + worldX(place.longitude) - centreX),
                (int) Math.round(height / 2.0 + worldY(place.latitude) - centreY));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centreX + point.x - width / 2.0;
        double y = centreY + point.y - height / 2.0;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size)))), x / size * 360 - 180);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * size;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }
}
