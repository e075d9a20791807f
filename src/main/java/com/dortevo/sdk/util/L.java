package com.dortevo.sdk.util;

import android.util.Log;

/**
 * Debug log.
 */
public class L {
    public static void d(String tag, String msg) {
        // Writes every call to logcat at debug level; nothing here turns it off.
        Log.d(tag, msg);
    }
}
