package com.alviren.activity.Utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开系统的指纹设置页（没有该页时打开安全设置）
 */
public class FingerprintUtil {

    public static void openFingerPrintSettingPage(Context ctx) {
        // The action is given as a literal string; if no activity handles it, startActivity throws
        // and the catch opens the security settings.
        Intent intent = new Intent("android.settings.FINGERPRINT_SETTINGS");
        // NEW_TASK lets a non-Activity context such as a service or application start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ctx.startActivity(intent);
        } catch (Exception e) {
            ctx.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
