package com.alviren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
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

/** Sign-in by staff number and password, behind the start: push set up, a GPS fix, the agreement ticked. */
@RunWith(RobolectricTestRunner.class)
public class DengLuActivityTest {
    private DriverServer server;
    private DriverServer.Driver driver;

    @Before
    public void setUp() throws Exception {
        server = DriverServer.start(Integer.getInteger("driver.port", 8080));
        driver = server.addDriver("1001", "secret", "张师傅");
        System.setProperty("amap.location", "39.9087,116.3975");
        Application app = RuntimeEnvironment.getApplication();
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
        DengLuActivity activity = Robolectric.buildActivity(DengLuActivity.class).setup().get();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_account)).setText("1001");
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.cb_take)).setChecked(true);
        activity.findViewById(R.id.ll_log_in).performClick();
        Intent next = null;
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
        assertEquals("1001", DesUtil.decode(RuntimeEnvironment.getApplication(), prefs.getString("username", "")));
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
        activity.findViewById(R.id.shouji_btn).performClick();
        ((EditText) activity.findViewById(R.id.et_account)).setText("13812345678");
        activity.findViewById(R.id.btn_get_code).performClick();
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
}
