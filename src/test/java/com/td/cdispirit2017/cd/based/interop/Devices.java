/*
 * Answers the app's camera and crop requests on the JVM: a camera that writes a generated picture
 * where the request asks, and uCrop's crop screen, whose cropping is redone with java.awt. Both
 * read and write through the application's content resolver, so the URIs the app puts in its
 * requests are used as they stand. A test makes a PNG with picture and passes it to shoot for a
 * camera intent. It answers a crop intent with the Intent that crop returns, as that screen's
 * result data.
 */
package com.td.cdispirit2017.cd.based.interop;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * For tests: what the phone's camera hands back (a picture made here), and the answer of uCrop's crop screen to a
 * request, made here on the JVM: that screen measures and draws the picture, which needs real graphics that the
 * host's default (legacy) graphics mode does not have.
 */
public final class Devices {
    private Devices() {
    }

    /** A PNG picture, width x height, of one colour. */
    public static byte[] picture(int width, int height, int rgb) throws Exception {
        // TYPE_INT_RGB has no alpha channel, so the top byte of rgb plays no part.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        // Encodes into memory, so the caller gets bytes it can write to any destination.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Writes the picture where a camera request asks for it (its EXTRA_OUTPUT). */
    public static void shoot(Intent camera, byte[] picture) throws Exception {
        // The URI the app put in the camera request; the picture bytes are written there
        // unchanged.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = resolver().openOutputStream(output)) {
            out.write(picture);
        }
    }

    /**
     * Crops as asked: the centre square of the request's input, at most its maximum size, as PNG into its output;
     * gives the result data uCrop's screen returns.
     */
    public static Intent crop(Intent request) throws Exception {
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        BufferedImage image;
        try (InputStream in = resolver().openInputStream((Uri) request.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
            image = ImageIO.read(in);
        }
        // The square's side is the shorter edge, centred on the longer one: 800x600 gives side
        // 600, left 100, top 0.
        int side = Math.min(image.getWidth(), image.getHeight());
        // Capped by EXTRA_MAX_SIZE_X when the request has it, otherwise the side itself; a maximum
        // of 300 shrinks that 600 square to 300x300, and min means the picture is never enlarged.
        int size = Math.min(side, request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, side));
        int left = (image.getWidth() - side) / 2;
        int top = (image.getHeight() - side) / 2;
        BufferedImage square = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // The source rectangle is the centred square and the destination is the size x size image,
        // so cropping and scaling happen in one drawImage call.
        square.createGraphics().drawImage(image, 0, 0, size, size, left, top, left + side, top + side, null);
        try (OutputStream out = resolver().openOutputStream(output)) {
            ImageIO.write(square, "png", out);
        }
        // The result carries only the output URI, under the same key the request used for it.
        return new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output);
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }
}
