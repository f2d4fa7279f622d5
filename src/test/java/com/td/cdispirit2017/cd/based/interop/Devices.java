package com.td.cdispirit2017.cd.based.interop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.td.cdispirit2017.TestSession;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * For tests: what the phone's camera and gallery hand back (a picture made here), and uCrop's own crop screen
 * run on the request PhotoHelper makes.
 */
public final class Devices {
    private Devices() {
    }

    /** A PNG picture, width x height, of one colour. */
    public static byte[] picture(int width, int height, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The colour at the centre of a drawable drawn on 48 x 48 pixels. */
    public static int centre(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 48, 48);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(24, 24);
    }

    /** Writes the picture where a camera request asks for it (its EXTRA_OUTPUT). */
    public static void shoot(Intent camera, byte[] picture) throws Exception {
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(picture);
        }
    }

    /** Runs uCrop's screen on its request, presses its crop button and returns the screen once it has finished. */
    public static ShadowActivity crop(Intent request) throws Exception {
        Activity crop = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        ShadowActivity shadow = shadowOf(crop);
        TestSession.waitFor(() -> {
            android.view.View image = crop.findViewById(com.yalantis.ucrop.R.id.image_view_crop);
            return image != null && ((android.widget.ImageView) image).getDrawable() != null;
        });
        shadow.clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        TestSession.waitFor(crop::isFinishing);
        return shadow;
    }
}
