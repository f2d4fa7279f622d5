/*
 * Opens MapInfoActivity with a place text and latitude and longitude extras, then checks the AMap
 * MapView. It expects one marker at exactly those coordinates and the camera centred there at zoom
 * 17. It also checks that the place text is shown, that the function label is set and that the
 * send button is gone. The marker and the camera move arrive asynchronously, so the test pumps the
 * main looper until both are in place before reading positions.
 */
package com.td.cdispirit2017.module;

import static com.td.cdispirit2017.TestSession.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.td.cdispirit2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Showing a place given by lat/lon: its marker on the map, the map centred on it.
 */
@RunWith(RobolectricTestRunner.class)
public class MapInfoActivityTest {
    @Test
    public void showsTheGivenPlaceWithItsMarker() throws Exception {
        // The extras are named locationInfo, lat and lon, and the coordinates are put as doubles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapInfoActivity.class)
                .putExtra("locationInfo", "人民公园 人民路18号").putExtra("lat", 30.6585).putExtra("lon", 104.0621);
        MapInfoActivity activity = Robolectric.buildActivity(MapInfoActivity.class, intent).setup().get();
        AMap map = ((MapView) activity.findViewById(R.id.map_info)).getMap();

        // Waits for both the marker count and the zoom, since each may land in a different pass;
        // the zoom is compared exactly to 17f.
        waitFor(() -> map.getMapScreenMarkers().size() == 1 && map.getCameraPosition().zoom == 17f);
        LatLng marker = map.getMapScreenMarkers().get(0).getPosition();
        // A delta of 0 means the coordinates must come back exactly as given, with no rounding.
        assertEquals(30.6585, marker.latitude, 0);
        assertEquals(104.0621, marker.longitude, 0);
        assertEquals(30.6585, map.getCameraPosition().target.latitude, 0);
        assertEquals(104.0621, map.getCameraPosition().target.longitude, 0);
        assertEquals("人民公园 人民路18号", ((TextView) activity.findViewById(R.id.testInfo)).getText().toString());
        assertEquals("定位", ((TextView) activity.findViewById(R.id.funtion)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.on_send).getVisibility());
    }
}
