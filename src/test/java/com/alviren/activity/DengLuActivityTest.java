package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alviren.activity.getui.DemoIntentService;
import com.alviren.activity.getui.DemoPushService;
import com.alviren.activity.utils.DesUtil;
import com.alviren.server.DriverServer;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/** Sign-in by staff number and password, behind the start: push set up, a GPS fix, the agreement ticked. */
@RunWith(RobolectricTestRunner.class)
public class DengLuActivityTest {
    private DriverServer server;
    private DriverServer.Driver driver;
    private DengLuActivity activity;

    @Before
    public void setUp() throws Exception {
        NewProcess.start();
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        driver = server.addDriver("1001", "secret", "张师傅");
        // The GPS fix sign-in waits for. It is cleared in tearDown because system properties
        // outlive the test.
        System.setProperty("amap.location", "39.9087,116.3975");
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so no permission prompt stops sign-in or the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PushManager.getInstance().initialize(app, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(app, DemoIntentService.class);
        // the sign-in notice was accepted once before
        app.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putBoolean("LoginHint", true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("amap.location");
    }

    private Intent signIn(String password) throws InterruptedException {
        activity = Robolectric.buildActivity(DengLuActivity.class).setup().get();
        // Gives the screen over a second of real time at start, then runs what it posted, before
        // typing.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_account)).setText("1001");
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_take)).setChecked(true);
        activity.findViewById(R.id.ll_log_in).performClick();
        Intent next = null;
        // Polls up to 5 s for the next screen; null means none was started.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void rightPasswordSignsInAndOpensMainWithoutFaceCheck() throws Exception {
        Intent next = signIn("secret");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("text", Context.MODE_PRIVATE);
        assertEquals(driver.sessionId, prefs.getString("session_id", ""));
        // The username is kept DesUtil-encoded, not as typed.
        assertEquals("1001", DesUtil.decode(RuntimeEnvironment.getApplication(), prefs.getString("username", "")));
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersWord() throws Exception {
        assertNull(signIn("other"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused sign-in stores no session.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("text", Context.MODE_PRIVATE).getString("session_id", ""));
    }

    @Test
    public void faceCheckOnOpensTheLivenessScreen() throws Exception {
        driver.faceCheck = true;
        Intent next = signIn("secret");
        assertEquals(OfflineFaceLivenessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("username"));
    }

    @Test
    public void phoneAndTheTextedCodeSignIn() throws Exception {
        driver.profile.put("phone", "13812345678");
        DengLuActivity activity = Robolectric.buildActivity(DengLuActivity.class).setup().get();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        // Switches the form to phone and code.
        activity.findViewById(R.id.shouji_btn).performClick();
        ((EditText) activity.findViewById(R.id.et_account)).setText("13812345678");
        activity.findViewById(R.id.btn_get_code).performClick();
        // Polls up to 5 s for the server to record the code it texted.
        for (int i = 0; i < 50 && driver.smsCode == null; i++) {
            Thread.sleep(100);
        }
        ((EditText) activity.findViewById(R.id.et_code)).setText(driver.smsCode);
        ((CheckBox) activity.findViewById(R.id.cb_take)).setChecked(true);
        activity.findViewById(R.id.ll_log_in).performClick();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(driver.sessionId, RuntimeEnvironment.getApplication().getSharedPreferences("text", Context.MODE_PRIVATE)
                .getString("session_id", ""));
    }

    /** a picture of two halves, dark on the left and light on the right (or the other way round) */
    private static Bitmap picture(boolean darkLeft) {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                // Mirrored halves make the two pictures differ for the face comparison while
                // keeping the same tones.
                b.setPixel(x, y, (x < 32) == darkLeft ? Color.DKGRAY : Color.LTGRAY);
            }
        }
        return b;
    }

    /** the shown dialog with one of those messages, or null */
    private static AlertDialog shown(String... messages) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d instanceof AlertDialog
                    && java.util.Arrays.asList(messages).contains(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** waits for the dialog with one of those messages and presses its first button */
    private static void press(String... messages) throws InterruptedException {
        Await.until(() -> shown(messages) != null);
        shown(messages).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** the liveness check fails until a photo is offered; the photo is taken and compared: the next screen, or null when refused */
    private Intent livenessFailsThenPhotoTaken(Intent next, Bitmap photo) throws Exception {
        // The liveness screen is started by class and has no action; the first intent with an
        // action is the camera. Each failed check opens a dialog whose positive button retries or
        // offers the photo.
        while (next.getAction() == null) {
            // result 0 is what the screen reads as a failed liveness check.
            shadowOf(activity).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("result", 0));
            press("验证失败，是否重试", "是否拍照进行人脸比对");
            next = shadowOf(activity).getNextStartedActivity();
        }
        // the camera writes where the file provider's address points: its "hyjs" is the folder hyjs on external storage
        Uri output = next.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.getPath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera wrote to the EXTRA_OUTPUT file, so no data comes back with the result.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        Intent[] after = new Intent[1];
        Await.until(() -> {
            // Advances the main looper's clock by 500 ms each round, so delayed posts also run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // The one-element array lets the lambda hand back the started intent.
            return (after[0] = shadowOf(activity).getNextStartedActivity()) != null || shown("人脸比对失败") != null;
        });
        return after[0];
    }

    @Test
    public void facePhotoIsComparedWithTheKeptOneAndSignsInWhenItMatches() throws Exception {
        driver.faceCheck = true;
        ByteArrayOutputStream kept = new ByteArrayOutputStream();
        picture(true).compress(Bitmap.CompressFormat.JPEG, 90, kept);
        driver.facePhoto = kept.toByteArray();
        Intent liveness = signIn("secret");
        // The mirrored picture does not match the kept one, so no screen starts and the failure
        // dialog shows.
        assertEquals(null, livenessFailsThenPhotoTaken(liveness, picture(false)));
        press("人脸比对失败");
        // Retrying starts the liveness check again, which the next call fails once more before the
        // photo.
        press("人脸比对失败，是否重试");
        Intent next = livenessFailsThenPhotoTaken(shadowOf(activity).getNextStartedActivity(), picture(true));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
