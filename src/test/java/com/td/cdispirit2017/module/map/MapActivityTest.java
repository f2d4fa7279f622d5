/*
 * Drives the place picker that a chat opens, under Robolectric. grantLocation grants both location
 * permissions before each test, and fix plants a last-known GPS location. open then builds the
 * activity in "chat" mode and caches its map and place list, and the helpers act on the screen
 * while waitFor polls for the asynchronous results. The fields are set only by open, so every
 * helper except fix and grantLocation needs open to have run first. send must come last in a test,
 * because it waits for the activity to finish.
 */
package com.td.cdispirit2017.module.map;

import static com.td.cdispirit2017.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.td.cdispirit2017.R;
import com.td.cdispirit2017.constant.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Picking a place for a chat message: the fix, the places around the map's centre (the AMap stand-in's place list
 * in stubs/), a pick that moves the map, and the place sent back.
 */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * Set only by open; they stay null until it runs and are replaced on each call.
     */
    private MapActivity activity;
    private AMap map;
    private RecyclerView list;

    /**
     * Runs before every test, so the activity always finds both location permissions granted when
     * it asks for a fix.
     */
    @Before
    public void grantLocation() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** The device's fix, as its GPS would give it. */
    private static void fix(double latitude, double longitude) {
        // The fix is stamped with the current time and stored as the GPS provider's last known
        // location. aLocationErrorShowsItsCodeAndMessage skips this call so the device has no fix
        // at all.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private void open(Intent intent) {
        // The "action" extra is always overwritten with "chat", whatever intent the caller passes.
        // setup() runs create, start and resume, so the views looked up below already exist.
        activity = Robolectric.buildActivity(MapActivity.class, intent.putExtra("action", "chat")).setup().get();
        map = ((MapView) activity.findViewById(R.id.gd_map)).getMap();
        list = activity.findViewById(R.id.map_poi_list);
    }

    /**
     * A RecyclerView binds holders only for rows on screen, and findViewHolderForAdapterPosition
     * gives null for an unbound row. So the row is scrolled to first and polled until its holder
     * exists, then the TextView with id field is read.
     */
    private String row(int position, int field) throws Exception {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(field)).getText().toString();
    }

    /**
     * row is called only for its wait: it makes sure the holder is bound before the click, and its
     * text is discarded.
     */
    private void choose(int position) throws Exception {
        row(position, R.id.item_address_info_name);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Waits for an exact count, not just a non-empty list. After a drag, waitForPlaces(3)
     * therefore returns only once the four-place list has been replaced.
     */
    private void waitForPlaces(int count) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    /**
     * Blocks until the activity finishes and requires RESULT_OK. Callers must wait for their pick
     * to settle before calling it, or the earlier place is the one sent.
     */
    private Intent send() throws Exception {
        activity.findViewById(R.id.btn_send).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    /** A finger drags the given place to the map's centre. */
    private void drag(LatLng place) {
        // The place is turned into a screen point through the map's projection. The finger goes
        // down there, moves to the view's centre at +50 ms and lifts there at +100 ms. All three
        // events share the down time t, so the view reads them as one gesture.
        MapView view = activity.findViewById(R.id.gd_map);
        Point from = map.getProjection().toScreenLocation(place);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void locatesListsPlacesMovesToTheChosenOneAndSendsItWithAScreenshot() throws Exception {
        // The device's fix; the list that follows holds the places around this point.
        fix(30.6600, 104.0600);
        open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));

        // The list is complete only when it holds exactly four entries; nothing is read from it
        // before then.
        waitForPlaces(4);   // within 3 km of the fix, nearest first
        assertEquals("中心广场", row(0, R.id.item_address_info_name));
        assertEquals("人民路18号", row(1, R.id.item_address_info_address));
        // Before any pick, the first row is the checked one.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_address_duigou).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list_loading).getVisibility());

        choose(1);
        // The comparison uses exact double equality, so the camera target must be the chosen
        // place's coordinates unchanged: row 1 gives 30.6585, 104.0621.
        waitFor(() -> map.getCameraPosition().target.latitude == 30.6585 && map.getCameraPosition().target.longitude == 104.0621);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_address_duigou).getVisibility());

        Intent result = send();
        // Coordinates come back as strings under the keys the activity writes, including the
        // spelling "nowlontitude".
        assertEquals("30.6585", result.getStringExtra("nowlatitude"));
        assertEquals("104.0621", result.getStringExtra("nowlontitude"));
        assertEquals("人民路18号", result.getStringExtra("nowaddress"));
        // The screenshot must sit directly in AppConstants.IMAGE_PATH and must not be empty.
        File shot = new File(result.getStringExtra("path"));
        assertEquals(new File(AppConstants.IMAGE_PATH), shot.getParentFile());
        assertTrue(shot.length() > 0);
        // the place sent is marked on the map
        assertEquals(30.6585, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-5);
    }

    @Test
    public void withoutScreenshotSendsTheChosenPlacesTextValues() throws Exception {
        fix(30.6600, 104.0600);
        // With "isNeed" false, no screenshot is taken, so the result carries no "path" extra.
        open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("isNeed", false));
        waitForPlaces(4);
        choose(2);

        Intent result = send();
        assertEquals("30.6631", result.getStringExtra("nowlatitude"));
        assertEquals("104.0577", result.getStringExtra("nowlontitude"));
        assertEquals("市图书馆文化路6号", result.getStringExtra("nowaddress"));
        assertEquals(null, result.getStringExtra("path"));
    }

    @Test
    public void movingTheMapListsThePlacesAroundTheNewCentreAndSendsFromTheNewList() throws Exception {
        fix(30.6600, 104.0600);
        open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
        waitForPlaces(4);
        choose(2);
        // The drag starts only once the camera has reached row 2's latitude, so it moves a settled
        // map.
        waitFor(() -> map.getCameraPosition().target.latitude == 30.6631);

        drag(new LatLng(30.7000, 104.0600));
        // Around the new centre there are three places, so the count alone tells the new list from
        // the old one.
        waitForPlaces(3);
        assertEquals("北站", row(0, R.id.item_address_info_name));
        // The drag's end point becomes the camera target, to within 1e-4 degrees.
        assertEquals(30.7000, map.getCameraPosition().target.latitude, 1e-4);

        // the new list's first place is the one checked and the one sent
        assertEquals("站前路1号", send().getStringExtra("nowaddress"));
    }

    @Test
    public void aLocationErrorShowsItsCodeAndMessage() throws Exception {
        // fix is never called, so location fails. The toast then joins the fixed prefix, the error
        // code and its message, and no place list adapter is ever set.
        open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));   // no fix on the device

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("定位失败,请重试13: 定位失败，没有可用的定位结果", ShadowToast.getTextOfLatestToast());
        assertEquals(null, list.getAdapter());
    }
}
