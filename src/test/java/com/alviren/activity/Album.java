package com.alviren.activity;

import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

/** A photo in the device's album, as the album hands it back to a screen that picked it. */
public final class Album {
    private Album() {
    }

    /** the address of a new JPEG of noise (big enough for the screens' size check) */
    public static Uri photo() throws Exception {
        // Random pixels keep the JPEG from compressing small. The fixed seed 1 makes each call
        // write the same picture.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 400; x += 4) {
            for (int y = 0; y < 300; y += 4) {
                bitmap.setPixel(x, y, random.nextInt());
            }
        }
        // The cache dir of the test application keeps the file in the test's sandbox, and each
        // call gets a new file name.
        File file = File.createTempFile("album", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }
}
