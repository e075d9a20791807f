package com.brirador.cj.cj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version as the package manager reports it.
 */
public class LYTSystemUtils {

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 returns only the basic package info, which is enough for the version fields.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * The version name, or "" when the package is not found.
     */
    public static String getVersionName(Context context) {
        // Callers get "" instead of an exception.
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The version code, or 0 when the package is not found.
     */
    public static int getVersionCode(Context context) {
        // Callers get 0 instead of an exception.
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
