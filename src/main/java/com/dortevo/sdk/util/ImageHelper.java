package com.dortevo.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before it is uploaded.
 */
public class ImageHelper {
    private static final ImageHelper INSTANCE = new ImageHelper();

    public static ImageHelper get() {
        return INSTANCE;
    }

    /**
     * Writes src to dest as PNG, scaled down (never up) to fit within maxWidth x maxHeight.
     */
    public void compressImage(String src, String dest, int maxWidth, int maxHeight) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size; no pixels are decoded.
        BitmapFactory.decodeFile(src, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // Halves while both sides stay at least the limit. 4000x3000 into 1000x1000: a sample of 2
        // gives 2000x1500, while 4 would leave 750 rows, so it stays 2.
        while (bounds.outWidth / (opts.inSampleSize * 2) >= maxWidth && bounds.outHeight / (opts.inSampleSize * 2) >= maxHeight) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
        // Null when the file is missing or not a decodable image.
        if (bitmap == null) {
            throw new IOException("not an image: " + src);
        }
        // Capped at 1 so the picture is never enlarged; 2000x1500 into 1000x1000 gives 0.5, so
        // 1000x750.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            // At least 1 pixel per side, so a very thin image cannot scale to zero.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        File out = new File(dest);
        // dest needs a parent directory; a bare file name has none.
        out.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(out);
        try {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } finally {
            IOUtils.closeQuietly(fos);
        }
    }
}
