package com.alviren.activity.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        // Passes straight through to android.util.Log with no filtering by build type.
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
