package com.alviren.activity.Utils;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class ImageTools {

    /** 缩放到指定宽高（至少1像素） */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        // createScaledBitmap rejects sizes of zero or below, so each side is raised to at least 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }
}
