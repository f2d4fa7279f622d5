// Stands in for the AMap 3D map SDK's BitmapDescriptor (com.amap.api.maps.model.BitmapDescriptor): an icon
// image, read from the app's resources when first drawn.
package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final int resourceId;
    private Bitmap bitmap;
    private boolean recycled;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Part of the stand-in: the image, null once recycled. */
    public Bitmap getBitmap(Resources resources) {
        if (bitmap == null && !recycled) {
            bitmap = BitmapFactory.decodeResource(resources, resourceId);
        }
        return bitmap;
    }

    public void recycle() {
        recycled = true;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
