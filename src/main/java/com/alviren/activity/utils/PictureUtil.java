package com.alviren.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照、选图、压缩图片
 */
public class PictureUtil {
    /** 压缩后的JPEG质量 */
    private static final int QUALITY = 50;
    /** 缩小后的最大宽高 */
    private static final int MAX_WIDTH = 480, MAX_HEIGHT = 800;

    /**
     * 打开相机，照片存到photoFile
     */
    public static void openCamera(Activity activity, File photoFile, int requestCode) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
        } else {
            uri = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the photo to the Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选一张图片
     */
    public static void selectPhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 按比例缩小读取图片
     */
    public static Bitmap getSmallBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size into outWidth and outHeight without decoding pixels;
        // the second pass decodes with the sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按比例缩小读取图片
     * @param isRotate 是否按照片的拍摄方向转正
     */
    public static Bitmap getSmallBitmap(String path, boolean isRotate) {
        Bitmap bitmap = getSmallBitmap(path);
        // The EXIF orientation is read from the original file; rotateBitmap passes a null bitmap
        // through.
        return isRotate ? rotateBitmap(bitmap, readPictureDegree(path)) : bitmap;
    }

    /**
     * 缩小压缩filePhoto存为newFile
     * @param isDelete 是否删除原图
     */
    public static Bitmap compressPhoto(Context ctx, File filePhoto, File newFile, boolean isDelete) {
        return compressPhoto(ctx, filePhoto, newFile, isDelete, QUALITY, false);
    }

    /**
     * 以指定质量缩小压缩filePhoto存为newFile
     */
    public static Bitmap compressPhoto(Context ctx, File filePhoto, File newFile, boolean isDelete, int quality, boolean isRotate) {
        Bitmap bitmap = getSmallBitmap(filePhoto.getAbsolutePath(), isRotate);
        compressPhoto(ctx, filePhoto, newFile, isDelete, bitmap, quality);
        return bitmap;
    }

    /**
     * 把已缩小的bm压缩存为newFile
     */
    public static void compressPhoto(Context ctx, File filePhoto, File newFile, boolean isDelete, Bitmap bm) {
        compressPhoto(ctx, filePhoto, newFile, isDelete, bm, QUALITY);
    }

    /**
     * 把已缩小的bm以指定质量压缩存为newFile
     */
    public static void compressPhoto(Context ctx, File filePhoto, File newFile, boolean isDelete, Bitmap bm, int quality) {
        try (FileOutputStream out = new FileOutputStream(newFile)) {
            bm.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Deletion is skipped when newFile has the same path, so compressing a file onto itself
        // keeps the result.
        if (isDelete && !filePhoto.equals(newFile)) {
            filePhoto.delete();
        }
    }

    /**
     * 人脸比对的照片：缩小、转正后覆盖原文件
     */
    public static void getFaceCompressPhoto(File photoFile) {
        // The bitmap is fully decoded before the output stream opens, because opening it truncates
        // the same file; on a failed decode it returns before the file is touched.
        Bitmap bitmap = getSmallBitmap(photoFile.getAbsolutePath(), true);
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            // The rotation is now in the pixels, and Bitmap.compress writes no EXIF orientation,
            // so the file is not turned twice.
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除临时文件
     */
    public static void deleteTempFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Doubles while both halved sides stay at or above the requested size, so the result never
     * falls below it. 4000×3000 gives 2 (2000×1500); 3000×4000 gives 4 (750×1000). When the size
     * could not be read, outWidth is -1 and the result is 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static int readPictureDegree(String path) {
        try {
            // Mirrored orientations and any read error give 0, so no rotation is applied.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns a new bitmap when rotating; the one passed in is not recycled here.
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
