/*
 * Starts the local OA server with the app's server setting pointed at it, then builds whichever
 * activity the manifest marks as launcher, the way the host would launch it, and reports what that
 * first screen shows. The visible texts go to standard output through a depth-first walk of the
 * view tree. The decor view is then drawn into a bitmap and saved as PNG. The server starts before
 * the activity so that any request the launcher makes while it is created reaches it.
 */
package com.td.cdispirit2017;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import oaserver.OaServer;

/**
 * The app's start, run by name (mvn -B -ntp test -Dtest=AppStart -Dstart.graphicsMode=NATIVE): the OA server
 * stand-in and its IM stand-in on this machine, the app's server setting pointed at it, then the manifest's launcher activity as the
 * host starts it. Prints the texts the screen shows and saves a screenshot to target/screenshots/start.png (drawn
 * in Robolectric's native graphics mode; in the legacy mode the picture stays blank).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        OaServer server = TestSession.startServer();
        System.out.println("OA server stand-in at " + server.address() + ", IM stand-in on port " + server.im().port());
        // The launch intent comes from the package manager, so the run follows whatever class the
        // manifest names rather than a fixed one; without a declared launcher this is null and the
        // next lines throw.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Class.forName only gives Class<?>, so a cast is needed to hand the class to
        // buildActivity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcherClass =
                (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and have a size before they are drawn below.
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // Uses the decor view's laid-out size; a width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start.png");
        // Creates target/screenshots on the first run; the result is ignored because the directory
        // may already exist.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    /**
     * Prints a view's shown text, then recurses into its children in child order; a view that is
     * not VISIBLE is skipped together with its whole subtree, so hidden or gone panels print
     * nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint in parentheses, or to nothing when there is no
            // hint; a field masked by PasswordTransformationMethod prints six asterisks instead of
            // what was typed.
            String shown = text.getText().length() == 0 ? (text.getHint() == null ? "" : "(" + text.getHint() + ")")
                    : text.getTransformationMethod() instanceof PasswordTransformationMethod ? "******"
                    : text.getText().toString();
            if (!shown.isEmpty()) {
                // Check boxes, radio buttons and switches get an [x] or [ ] prefix from their
                // checked state.
                System.out.println("  " + (view instanceof CompoundButton
                        ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "") + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
