// Stands in for the AMap 3D map SDK's AMap (com.amap.api.maps.AMap): the map's controller. It holds the camera,
// the markers and the my-location dot of its MapView, starts the location source, and reports the load, camera
// moves and screenshots to the listeners set, on the main thread.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);

        /** status 1: the whole map was drawn. */
        void onMapScreenShot(Bitmap bitmap, int status);
    }

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private int mapType = MAP_TYPE_NORMAL;
    private LocationSource locationSource;
    private boolean myLocationEnabled, locating;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private Location myLocation;
    private OnMapLoadedListener loadedListener;
    private OnCameraChangeListener cameraListener;

    AMap(MapView view) {
        this.view = view;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Turning it on activates the location source, whose fixes the map shows as its dot. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled && !locating && locationSource != null) {
            locating = true;
            locationSource.activate(location -> {
                myLocation = location;
                view.invalidate();
            });
        } else if (!enabled && locating) {
            locating = false;
            locationSource.deactivate();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    /**
     * The type is only stored, and the plain map draws the same for every type. AMap instead
     * switches its tiles, for example to satellite or night.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    /**
     * This gives every marker added since the last clear, whether or not it is on screen. AMap
     * gives only the markers in the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Removes the markers; the my-location dot stays when asked. */
    public void clear(boolean keepMyLocation) {
        markers.clear();
        if (!keepMyLocation) {
            myLocation = null;
        }
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.target, Float.isNaN(update.zoom) ? camera.zoom : update.zoom);
        reportCamera(false);
        reportCamera(true);
    }

    /** No animation: the camera is where it goes at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** A plain bitmap of the view as it draws now; null while it has no size. */
    public void getMapScreenShot(OnMapScreenShotListener listener) {
        Bitmap bitmap = null;
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        Bitmap shot = bitmap;
        main.post(() -> {
            listener.onMapScreenShot(shot);
            listener.onMapScreenShot(shot, shot == null ? 0 : 1);
        });
    }

    void setCamera(LatLng target, float zoom) {
        camera = new CameraPosition(target, zoom);
        view.invalidate();
    }

    void reportCamera(boolean finished) {
        CameraPosition position = camera;
        main.post(() -> {
            if (cameraListener != null) {
                if (finished) {
                    cameraListener.onCameraChangeFinish(position);
                } else {
                    cameraListener.onCameraChange(position);
                }
            }
        });
    }

    void reportLoaded() {
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
    }

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        for (Marker marker : markers) {
            marker.draw(canvas, projection, view.getResources());
        }
        // With no icon in the style, no dot is drawn at all. AMap draws its default dot instead.
        if (myLocation != null && myLocationStyle.getMyLocationIcon() != null) {
            new Marker(new MarkerOptions().position(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()))
                    .icon(myLocationStyle.getMyLocationIcon()).anchor(0.5f, 0.5f), this)
                    .draw(canvas, projection, view.getResources());
        }
    }

    void destroy() {
        if (locating) {
            locating = false;
            locationSource.deactivate();
        }
        loadedListener = null;
        cameraListener = null;
    }
}
