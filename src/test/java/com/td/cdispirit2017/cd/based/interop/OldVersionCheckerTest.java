/*
 * Checks how the launcher screen handles an old app package. With no such package installed, it
 * shows no dialog and stays open. Once the package is registered with the shadow package manager,
 * every launch shows a dialog. The positive button finishes the screen and starts a delete intent
 * for that package, while the negative button only finishes it. Launches go through the manifest's
 * launch intent, so the test also pins LoginActivity as the launcher.
 */
package com.td.cdispirit2017.cd.based.interop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.content.pm.PackageInfo;

import com.td.cdispirit2017.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher screen asks to remove the old app when it is installed, and goes no further. */
@RunWith(RobolectricTestRunner.class)
public class OldVersionCheckerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper after the click so that the work the button posts, such as finishing
     * and starting the uninstall, has run before the asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The manifest's launcher activity, started as the host starts it. */
    private Activity launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher is ever some other class, since the rest builds
        // LoginActivity directly.
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void theLauncherOffersAnInstalledOldAppForRemoval() throws Exception {
        Activity login = launch();
        // The first launch comes before the old package is installed, so it gives the baseline: no
        // dialog and the screen still open.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(login.isFinishing());

        PackageInfo old = new PackageInfo();
        old.packageName = "com.td.ispirit2017";
        // Registers the package only with Robolectric's package manager; a PackageInfo holding
        // just a package name is enough for the dialog to appear.
        shadowOf(app.getPackageManager()).installPackage(old);
        Activity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("请先卸载旧版APP"));
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        // getNextStartedActivity removes the recorded intent, so the null check after the negative
        // button sees only what that click started.
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.td.ispirit2017", uninstall.getDataString());

        // A fresh launch shows the dialog again because the package is still installed.
        Activity other = launch();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
