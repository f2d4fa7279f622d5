/*
 * These tests check, through Robolectric, how a login against the local test server handles the
 * login image the server names in its "logo_url" setting. After the login, the app keeps a copy of
 * that image as login.jpg under AppConstants.IMAGE_PATH, and the login screens built afterwards
 * show it. Each test starts its own server and deletes the kept login image first, so an earlier
 * run cannot satisfy a wait. The logIn helper drives the login form and returns once another
 * activity has started. The tests then poll the kept files, because they do not assume the
 * download has finished when logIn returns.
 */
package com.td.cdispirit2017.thread;

import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.td.cdispirit2017.R;
import com.td.cdispirit2017.TestSession;
import com.td.cdispirit2017.constant.AppConstants;
import com.td.cdispirit2017.module.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import oaserver.OaServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadTaskTest {
    /**
     * This is where the kept login image is saved; the tests judge that a download is complete
     * when this file's length equals the number of bytes served.
     */
    private final File loginImage = new File(AppConstants.IMAGE_PATH, "login.jpg");
    private final File welcomeImage = new File(AppConstants.IMAGE_PATH, "welcome.jpg");
    private OaServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSession.startServer();
        // The file is deleted before every test, so an earlier run cannot already have the served
        // length and end the first test's wait early.
        loginImage.delete();
    }

    @After
    public void tearDown() {
        // setUp starts a fresh server for every test, so this one is stopped each time.
        server.stop();
    }

    private static LoginActivity loginScreen() {
        // setup() takes a new LoginActivity through create and resume, so each call reads the kept
        // image again instead of reusing an earlier screen.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void logIn() throws Exception {
        LoginActivity activity = loginScreen();
        ((EditText) activity.findViewById(R.id.et_username)).setText("admin");
        ((EditText) activity.findViewById(R.id.et_password)).setText("admin123");
        activity.findViewById(R.id.btn_login).performClick();
        // The click only starts the login; the wait ends once the login screen has started another
        // activity, which is taken as a successful login.
        TestSession.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
    }

    /**
     * The login reply names the server's login image: it is fetched and the next login screen shows it; once the
     * server names none, the kept one is dropped.
     */
    @Test
    public void theServersLoginImageShowsOnTheNextLoginScreen() throws Exception {
        // The test builds a 30×20 PNG in memory; its byte count is the length the wait below
        // compares the kept file with.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] login = png.toByteArray();
        server.state().putFile("/images/login.png", login);
        server.state().settings.put("logo_url", "/images/login.png");
        // Nothing is kept yet, so the first login screen has no drawable.
        assertNull(((ImageView) loginScreen().findViewById(R.id.login_bg)).getDrawable());

        logIn();
        // The file's length is polled until it equals the served byte count, which is taken to
        // mean the whole image has been written.
        TestSession.waitFor(() -> loginImage.length() == login.length);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) loginScreen().findViewById(R.id.login_bg)).getDrawable();
        // A 30×20 bitmap proves that the screen decoded the kept file itself, not some other
        // drawable.
        assertEquals(30, shown.getBitmap().getWidth());
        assertEquals(20, shown.getBitmap().getHeight());

        // An empty logo_url means the server names no image, so after the next login the kept copy
        // should be gone.
        server.state().settings.put("logo_url", "");
        logIn();
        assertFalse(loginImage.exists());
        assertNull(((ImageView) loginScreen().findViewById(R.id.login_bg)).getDrawable());
    }

    /**
     * An image the server can't find (an error status) leaves the kept login and welcome images as they are.
     */
    @Test
    public void anImageTheServerCannotFindKeepsTheKeptOnes() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // Both kept images are written first, and both URLs then point at a path the server does
        // not have.
        Files.write(loginImage.toPath(), png.toByteArray());
        Files.write(welcomeImage.toPath(), png.toByteArray());
        server.state().settings.put("logo_url", "/images/gone.png");
        server.state().settings.put("screen_url", "/images/gone.png");

        logIn();
        // The loop waits at most 100 × 20 ms = 2 s while both files keep their original size. It
        // stops early if either file changes, so the checks below catch the change.
        for (int i = 0; i < 100 && loginImage.length() == png.size() && welcomeImage.length() == png.size(); i++) {
            Thread.sleep(20);
        }
        // The whole contents are compared, not just the length, so a write of equal size would
        // still be caught.
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(loginImage.toPath()));
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(welcomeImage.toPath()));
        // The login screen still decodes the untouched kept image.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) loginScreen().findViewById(R.id.login_bg)).getDrawable();
        assertEquals(30, shown.getBitmap().getWidth());
    }
}
