// Stands in for the AMap 3D map SDK's MapView (com.amap.api.maps.MapView), which draws with a native engine
// that can't run here: a plain area with the markers and the my-location dot drawn on it. It holds the map
// (camera, markers), reports the load once it has a size, and a drag moves the camera.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;

public class MapView extends View {
    private static final String CAMERA_KEY = "com.amap.api.maps.camera";
    private final AMap map = new AMap(this);
    private boolean loaded;
    private float lastX, lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /** Takes back the camera that onSaveInstanceState kept. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(CAMERA_KEY);
        if (camera != null) {
            map.setCamera(new LatLng(camera[0], camera[1]), (float) camera[2]);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        LatLng target = map.getCameraPosition().target;
        outState.putDoubleArray(CAMERA_KEY, new double[]{target.latitude, target.longitude, map.getCameraPosition().zoom});
    }

    /** Nothing runs between pause and resume: there is no render thread. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            post(map::reportLoaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFE6EBDD);
        map.draw(canvas);
    }

    /** One finger pans the map: the point under it stays under it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!map.getUiSettings().gesturesEnabled) {
            return super.onTouchEvent(event);
        }
        // Only the one-finger pan is handled, so pinch and double tap never zoom. AMap zooms with
        // both.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                Point centre = new Point(Math.round(getWidth() / 2f - (event.getX() - lastX)),
                        Math.round(getHeight() / 2f - (event.getY() - lastY)));
                map.setCamera(map.getProjection().fromScreenLocation(centre), map.getCameraPosition().zoom);
                map.reportCamera(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                map.reportCamera(true);
                break;
            default:
                return true;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
