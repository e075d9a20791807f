/*
 * Runs fingerprint identification through the com.fingerprints.service FingerprintManager on
 * devices whose display id contains "flyme", showing a toast at each step and passing results to a
 * registered FingerprintCallBack. getInstance stores the caller's context in a static field and
 * returns one shared instance. show() checks the system property, then startVerify opens the
 * manager lazily. If no fingerprints are enrolled, startVerify opens the settings page; otherwise
 * it starts identification against every enrolled id. A match releases the manager and clears the
 * field so the next attempt reopens it, while a mismatch restarts identification before reporting
 * failure. setFingerprintCallBack must be called before any result arrives, because both result
 * paths call the receiver directly.
 */
package com.alviren.activity.Utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.alviren.activity.interfaces.FingerprintCallBack;
import com.fingerprints.service.FingerprintManager;

import java.lang.reflect.Method;

public class FlymeFingerprint {
    private String TAG = "Fingerprintsss";
    /**
     * Created on the first identification and reused by every later start, including restarts
     * after a mismatch.
     */
    private FingerprintManager.IdentifyCallback mIdentifyCallback;
    /**
     * Null until startVerify first opens it, and null again after each successful identification.
     */
    private FingerprintManager mFM;

    /**
     * Replaced on every getInstance call, so toasts and the settings page use the most recent
     * caller's context.
     */
    private static Context ctx;

    private FingerprintCallBack fingerprintCallBack;

    private static FlymeFingerprint flymeFingerprint;

    /**
     * On other devices only a toast is shown and no manager is opened.
     */
    public void show() {
        if (isFlyme()) {
            startVerify();
        } else {
            Toast.makeText(ctx, "您的手机不是魅族手机！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The context is overwritten even when the instance already exists.
     */
    public static FlymeFingerprint getInstance(Context context) {
        ctx = context;
        if (flymeFingerprint == null) {
            synchronized (FlymeFingerprint.class) {
                flymeFingerprint = new FlymeFingerprint();
            }
        }
        return flymeFingerprint;
    }

    //判断当前系统是否为 Flyme
    private boolean isFlyme() {
        // A display id containing "Flyme" in any case matches; the empty default returned when the
        // property cannot be read does not.
        return getMeizuFlymeOSFlag().toLowerCase().contains("flyme");
    }

    //读取系统显示版本号，用于判断是否为 Flyme 系统
    public static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    //通过反射调用 android.os.SystemProperties 获取系统属性，失败时返回默认值
    private static String getSystemProperty(String propName, String defaultValue) {
        // Any reflection failure is swallowed below, so the default is returned unchanged.
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", String.class, String.class);
            // The receiver argument is ignored because SystemProperties.get is static.
            value = (String) method.invoke(clz, propName, defaultValue);
        } catch (Exception e) {

        }
        return value;
    }

    private void initFingPrintManager() {
        if (mFM == null) {
            // Opened only when absent, so repeated starts reuse one manager until a success
            // releases it.
            mFM = FingerprintManager.open();
        }
    }

    private void startVerify() {
        try {
            Log.d(TAG, "startVerify");

            initFingPrintManager();

            if (mFM == null) {
                Toast.makeText(ctx, "无指纹信息", Toast.LENGTH_SHORT).show();
            } else {
                // Informational only; identification proceeds whether or not this check passes.
                if (mFM.isFingerEnable() && mFM.isSurpport()) {
                    Toast.makeText(ctx, "您的手机支持指纹", Toast.LENGTH_SHORT).show();
                }

                // A null id list is treated as no enrolled fingerprints.
                if (mFM.getIds() == null) {
                    Log.d(TAG, "no fingerprints enrolled");
                    Toast.makeText(ctx, "您还没有录制指纹，请录入！", Toast.LENGTH_SHORT).show();
                    FingerprintUtil.openFingerPrintSettingPage(ctx);
                } else {
                    if (mIdentifyCallback == null)
                        mIdentifyCallback = createIdentifyCallback();
                    // Identification accepts any of the enrolled fingerprints.
                    mFM.startIdentify(mIdentifyCallback, mFM.getIds());
                    Toast.makeText(ctx, "请进行指纹识别，长按指纹解锁键", Toast.LENGTH_SHORT).show();

                }
            }
        } catch (Exception e) {
            // Any failure is only logged, leaving the manager and callback fields as they were.
            e.printStackTrace();
        }
    }

    private FingerprintManager.IdentifyCallback createIdentifyCallback() {
        return new FingerprintManager.IdentifyCallback() {

            @Override
            public void onIdentified(int fingerId, boolean updated) {
                Log.i(TAG, "onIdentified!, fingerId:" + fingerId);
                // The manager is released before the caller is told, so a later identification
                // opens a new manager.
                mFM.release();
                mFM = null;
                Toast.makeText(ctx, "指纹识别成功", Toast.LENGTH_SHORT).show();

                fingerprintCallBack.onSucceed(fingerId, updated);
            }

            /**
             * 指纹不匹配时重新开始识别
             */
            @Override
            public void onNoMatch() {
                Log.d(TAG, "onNoMatch! ");
                // Identification is restarted before the receiver hears of the failure, so onLoser
                // runs while a new attempt is already pending.
                startVerify();
                Toast.makeText(ctx, "指纹识别失败，请重新进行指纹识别", Toast.LENGTH_SHORT).show();

                fingerprintCallBack.onLoser();
            }
        };
    }


    /**
     * Only one receiver is held; a later call replaces the earlier one.
     */
    public void setFingerprintCallBack(FingerprintCallBack fingerprintCallBack) {
        this.fingerprintCallBack = fingerprintCallBack;
    }

}
