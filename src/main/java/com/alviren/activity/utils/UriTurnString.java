package com.alviren.activity.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 把相册返回的Uri转为文件路径
 */
public class UriTurnString {

    /**
     * 4.4以上：也能处理文档Uri
     */
    public static String getPathByUri4kitkat(Context ctx, Uri uri) {
        if (DocumentsContract.isDocumentUri(ctx, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // The document id is "type:rest", e.g. "primary:DCIM/a.jpg" gives the volume "primary"
            // and the relative path.
            String[] split = docId.split(":");
            switch (uri.getAuthority()) {
                case "com.android.externalstorage.documents":
                    // Only the primary volume is resolved; other volumes return null.
                    if ("primary".equalsIgnoreCase(split[0])) {
                        return Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                    return null;
                case "com.android.providers.downloads.documents":
                    try {
                        // Download document ids are expected to be numeric; any other id returns
                        // null through the catch.
                        return getDataColumn(ctx, ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId)), null, null);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                case "com.android.providers.media.documents":
                    // Any type other than image or video is looked up in the audio table.
                    Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    // "image:123" is queried as _id = "123".
                    return getDataColumn(ctx, contentUri, "_id=?", new String[]{split[1]});
                default:
                    return null;
            }
        }
        return getPathByUri(ctx, uri);
    }

    /**
     * content:// 查询 _data 列，file:// 直接取路径
     */
    public static String getPathByUri(Context ctx, Uri uri) {
        // A file Uri already holds the path; schemes other than file and content give null.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(ctx, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context ctx, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Only the first row is read. A null cursor is allowed in try-with-resources, and any
        // query error gives null.
        try (Cursor cursor = ctx.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
