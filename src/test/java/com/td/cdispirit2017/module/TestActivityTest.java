/*
 * Checks the network text TestActivity writes into its view. For an active network it shows that
 * network's type name and type id; with none it shows the fixed no-network text with id -1. Each
 * case sets the shadow ConnectivityManager's active network before a new activity is built, so the
 * activity sees that network during setup.
 */
package com.td.cdispirit2017.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.td.cdispirit2017.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    /**
     * Builds a connected NetworkInfo of the given type; the type constant, 1 for TYPE_WIFI and 0
     * for TYPE_MOBILE, is what shows up as the id in the text.
     */
    private static String shownOn(int type, String typeName) {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // Robolectric's NetworkInfo leaves the type's name unset; a device's holds it
        ReflectionHelpers.setField(network, "mTypeName", typeName);
        return shownOn(network);
    }

    /**
     * A null network clears the active network, which is how the no-network case is reached.
     */
    private static String shownOn(NetworkInfo network) {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        // Built after the network is set, so that the activity's setup reads it.
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        return ((TextView) activity.findViewById(R.id.tongda_test)).getText().toString();
    }

    @Test
    public void showsTheActiveNetworksNameAndTypeOrNone() {
        // The text is a leading newline, the name line, the id line and a trailing newline.
        assertEquals("\n网络状态Name::WIFI\n网络状态Id:1\n", shownOn(ConnectivityManager.TYPE_WIFI, "WIFI"));
        assertEquals("\n网络状态Name::MOBILE\n网络状态Id:0\n", shownOn(ConnectivityManager.TYPE_MOBILE, "MOBILE"));
        // no active network, as in airplane mode
        assertEquals("\n网络状态Name::无网络\n网络状态Id:-1\n", shownOn(null));
    }
}
