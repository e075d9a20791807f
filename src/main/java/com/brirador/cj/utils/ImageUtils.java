package com.brirador.cj.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Images before they are uploaded: their size, and a scaled-down copy of a large one.
 */
public class ImageUtils {
    /**
     * The longest side a sent image keeps unless the original is asked for.
     */
    public static final int MAX_SIDE = 1280;

    /**
     * The image's width and height (outWidth, outHeight) without decoding its pixels.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded and no bitmap is returned. For a file that is not an image,
        // outWidth and outHeight stay -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /**
     * A JPEG copy in the cache folder whose longest side is at most MAX_SIDE, or the path itself
     * when the image is small enough or cannot be read.
     */
    public static String getScaledImage(Context context, String path) {
        BitmapFactory.Options bounds = getBitmapOptions(path);
        int side = Math.max(bounds.outWidth, bounds.outHeight);
        // An unreadable file gives side -1 and returns here unchanged, as do images already within
        // MAX_SIDE.
        if (side <= MAX_SIDE) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while the halved image would still be at least MAX_SIDE, so the
        // decode never drops below it. For side 5000: 5000/2=2500 goes to 2, then 5000/4=1250
        // stops, so the decode is 2500.
        while (side / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // This brings the longest side to exactly MAX_SIDE. In the example, 1280/2500 = 0.512.
        float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        }
        // The same source name always maps to the same cache file, so a later call overwrites the
        // earlier copy.
        File scaled = new File(context.getCacheDir(), "scaled_" + new File(path).getName() + ".jpg");
        try (OutputStream out = new FileOutputStream(scaled)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return scaled.getAbsolutePath();
    }
}
