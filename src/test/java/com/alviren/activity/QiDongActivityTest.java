package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * The start: QiDongActivity, the launcher. The app's package is signed, as any installed app is,
 * with a certificate made here; the signature check runs as written and refuses it, since
 * R.string.md5 names no certificate made here. scripts/start.sh runs this class and shows its print.
 */
@RunWith(RobolectricTestRunner.class)
public class QiDongActivityTest {
    /** a self-signed X.509 certificate (keytool, EC P-256), DER in Base64 */
    private static final String CERTIFICATE = "MIIBaDCCAQ6gAwIBAgIJAM8Nss8AkLK/MAoGCCqGSM49BAMDMCcxEDAOBgNVBAoTB0FuZHJvaWQxEzARBgNVBAMTCkRyaXZlciBBcHAwIBcNMjYxMjEzMjIzMDA2WhgPMjA1NDA0MzAyMjMwMDZaMCcxEDAOBgNVBAoTB0FuZHJvaWQxEzARBgNVBAMTCkRyaXZlciBBcHAwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAATE6a8NmZf/o46go5+8GjVVmV9TcJrB28M3moUfj1rrIHk6OPWHsudxgOuvCZSJtXnXSSjtxu/S0+VlGqP8u9nvoyEwHzAdBgNVHQ4EFgQUm94UaoB8Ox7vw0QArcVg8lOb0/QwCgYIKoZIzj0EAwMDSAAwRQIhAK6fj+OQYd1y/+QD1AWoZ4NDMwTemcSuDuUw/XvyFh6CAiAVwxdJ8Gv4fsHpS6v9/4dyQKz4Vy7XRS1sFGVrfwqRzg==";

    /** Gives the app's package its signing certificate in the package manager. */
    public static void installSigningCertificate(Context ctx) {
        // The mutable package info is the one the package manager hands out, so the signature set
        // here is what the app's check reads.
        PackageInfo info = shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName());
        // Replaces any signatures the package had, so the check sees exactly this one certificate.
        info.signatures = new Signature[] { new Signature(Base64.getDecoder().decode(CERTIFICATE)) };
    }

    @Test
    public void startRefusesTheSignatureWithAToastAndFinishes() {
        // Must come before the activity is built: setup() runs the lifecycle through resume, and
        // the toast and finish are asserted right after it with no idling.
        installSigningCertificate(RuntimeEnvironment.getApplication());
        QiDongActivity activity = Robolectric.buildActivity(QiDongActivity.class).setup().get();
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        // The prints are for scripts/start.sh; only the asserts below decide the result.
        System.out.println("QiDongActivity shows: " + (texts.isEmpty() ? "(no text)" : String.join(" | ", texts)));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("finished: " + activity.isFinishing());
        assertEquals("签名不一致！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * Walks the view tree depth first, keeping each visible TextView with text, which includes
     * buttons and edit fields. Visibility is checked per TextView only, so a visible child of a
     * hidden group is still collected.
     */
    private static void collectTexts(View v, List<String> into) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), into);
        }
    }
}
