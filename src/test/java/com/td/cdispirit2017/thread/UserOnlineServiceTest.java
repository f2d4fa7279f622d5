/*
 * This test checks that the manifest declares UserOnlineService and that the service goes through
 * create, one start and destroy without throwing.
 */
package com.td.cdispirit2017.thread;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class UserOnlineServiceTest {
    /**
     * The manifest names the service, so the app can start it; started, it runs until stopped.
     */
    @Test
    public void startsFromTheManifest() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UserOnlineService.class);
        // resolveService returns non-null only if the manifest declares the service.
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        // The service is started with flags 0 and start id 1; the test passes as long as no step
        // throws.
        Robolectric.buildService(UserOnlineService.class, intent).create().startCommand(0, 1).destroy();
    }
}
