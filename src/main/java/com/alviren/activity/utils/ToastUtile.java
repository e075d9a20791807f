package com.alviren.activity.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示
 */
public class ToastUtile {

    public static void showTextShort(Context ctx, String text) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }
}
