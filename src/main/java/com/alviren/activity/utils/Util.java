package com.alviren.activity.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.widget.Toast;

import com.alviren.activity.interfaces.DelayedListener;
import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.interfaces.OnButtonClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 各界面共用的静态工具方法
 */
public class Util {

    /** 定位服务，定时闹钟到时检查它是否仍在运行 */
    private static final String LOCATION_SERVICE = "com.alviren.activity.service.MapDingWeiService";

    // ---------------- JSON ----------------

    /**
     * 取字符串；对象为null或无此键时为""，JSON的null为"null"
     */
    public static String getJSONObjectString(JSONObject object, String key) {
        // The has() check is what makes a missing key give "" instead of optString's own fallback.
        if (object == null || !object.has(key)) {
            return "";
        }
        return object.optString(key);
    }

    /** 取整数；无此键或不是数字时为0 */
    public static int getJSONObjectInt(JSONObject object, String key) {
        // optInt also parses numeric strings, so "12" gives 12.
        return object == null ? 0 : object.optInt(key, 0);
    }

    /** 取长整数；无此键或不是数字时为0 */
    public static long getJSONObjectLong(JSONObject object, String key) {
        return object == null ? 0 : object.optLong(key, 0);
    }

    /** 解析JSON对象；不是JSON对象时为null */
    public static JSONObject getJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    /** 取数组；对象为null或无此数组时为空数组 */
    public static JSONArray getJSONArray(JSONObject object, String key) {
        JSONArray array = object == null ? null : object.optJSONArray(key);
        // Never returns null, so callers can loop over the result directly.
        return array == null ? new JSONArray() : array;
    }

    /** JSON数组字符串转为字符串列表；解析失败时为空列表 */
    public static List<String> jSONArrayTransitionListString(String json) {
        List<String> list = new ArrayList<>();
        try {
            // The whole array is parsed before the loop, so invalid JSON always gives an empty
            // list and never a partial one.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    // ---------------- 日期时间 ----------------

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getDate() {
        return dateToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /** 毫秒时间按格式转为文字 */
    public static String dateToString(long time, String format) {
        // A new SimpleDateFormat on each call because instances are not thread-safe; default
        // locale and time zone.
        return new SimpleDateFormat(format).format(new Date(time));
    }

    /** 秒级时间戳转为 yyyy-MM-dd；空或非数字时为"" */
    public static String timestampTransition(String timestamp) {
        return timestampFormat(timestamp, "yyyy-MM-dd");
    }

    /** 秒级时间戳转为 yyyy年MM月dd日；空或非数字时为"" */
    public static String timestampTransitionText(String timestamp) {
        return timestampFormat(timestamp, "yyyy年MM月dd日");
    }

    private static String timestampFormat(String timestamp, String format) {
        try {
            // Seconds are multiplied by 1000 to get milliseconds, e.g. "60" is 60000 ms.
            // Surrounding spaces are trimmed; null or non-numeric input gives "".
            return dateToString(Long.parseLong(timestamp.trim()) * 1000, format);
        } catch (Exception e) {
            return "";
        }
    }

    /** 只保留字母和数字，如 "2020-01-02 03:04:05" 为 "20200102030405" */
    public static String removeSymbol(String str) {
        return str.replaceAll("[^0-9a-zA-Z]", "");
    }

    // ---------------- 其它 ----------------

    /** 订单是否已点开始（行程进行中） */
    public static boolean isStartStatus(String orderStatus) {
        return "进行中".equals(orderStatus);
    }

    /** 在[min, max)中取n个不同的随机数；n超过可取个数时为null */
    public static int[] randomCommon(int min, int max, int n) {
        // With n ≤ max − min there are enough distinct values for the loop to end; n = 0 gives an
        // empty array.
        if (n > max - min || max < min) {
            return null;
        }
        Random random = new Random();
        int[] result = new int[n];
        int count = 0;
        while (count < n) {
            // Draws are rejected on repeats, e.g. (0, 5, 3) gives three different values from 0 to
            // 4; as n nears max − min, retries grow.
            int num = min + random.nextInt(max - min);
            boolean isSame = false;
            for (int j = 0; j < count; j++) {
                if (result[j] == num) {
                    isSame = true;
                    break;
                }
            }
            if (!isSame) {
                result[count++] = num;
            }
        }
        return result;
    }

    /** 是否为汉字 */
    public static boolean isHanzi(String str) {
        // Covers only U+4E00 to U+9FA5; + makes the empty string false.
        return str != null && str.matches("[\\u4e00-\\u9fa5]+");
    }

    /** 文件内容转为Base64；读取失败时为"" */
    public static String getBase64(String path) {
        try (FileInputStream in = new FileInputStream(new File(path))) {
            // The buffer is sized from the file length, and reading continues until it is full or
            // the stream ends.
            byte[] bytes = new byte[(int) new File(path).length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            // Only the bytes actually read are encoded; NO_WRAP leaves out line breaks.
            return Base64.encodeToString(bytes, 0, off, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getResourcesString(Context ctx, int id) {
        return ctx.getResources().getString(id);
    }

    public static void removeSharedPreferences(SharedPreferences.Editor editor, String key) {
        editor.remove(key);
        // commit writes synchronously and blocks the calling thread.
        editor.commit();
    }

    /** 延迟后在主线程回调 */
    public static void delayed(long delayMillis, final DelayedListener listener) {
        // Posting to the main looper makes the callback run on the UI thread whatever thread calls
        // this; listener must not be null.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onDelayed();
            }
        }, delayMillis);
    }

    /** 一个按钮的提示框，点击后关闭并回调 */
    public static void showHintDialog(Context ctx, String title, String msg, String button, final OnButtonClickListener listener) {
        new DialogTextViewBuilder.Builder(ctx, title, msg, button).listener(new DialogOnClickListener() {
            @Override
            public void oneClick(android.app.AlertDialog dialog) {
                // listener may be null, in which case the click only closes the dialog.
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void twoClick(android.app.AlertDialog dialog) {
            }
        }).build(false);
    }

    /** 不可编辑的提示 */
    public static void notEditHint(Context ctx) {
        Toast.makeText(ctx, "此项不可修改", Toast.LENGTH_SHORT).show();
    }

    /** 打开拨号界面 */
    public static void callPhone(Context ctx, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    // ---------------- 设备与系统 ----------------

    /** 手机厂商 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 系统版本 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 是否已授予权限 */
    public static boolean isAccredit(Context ctx, String permission) {
        return ContextCompat.checkSelfPermission(ctx, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 申请应用用到的危险权限中尚未授予的 */
    public static void insertDummyContactWrapper(Context ctx) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (!isAccredit(ctx, permission)) {
                list.add(permission);
            }
        }
        // Only permissions not yet granted are requested; with a non-Activity context nothing is
        // requested. 124 is the request code passed back with the result.
        if (!list.isEmpty() && ctx instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) ctx, list.toArray(new String[0]), 124);
        }
    }

    /** 请求加入电池优化白名单（doze模式下仍可运行） */
    public static void setDoze(Context ctx) {
        // The battery optimisation API exists only from Android M.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        if (pm != null && !pm.isIgnoringBatteryOptimizations(ctx.getPackageName())) {
            try {
                // This intent can be refused or unavailable; the failure is only logged.
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                        Uri.parse("package:" + ctx.getPackageName()));
                ctx.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only when the active network reports connected; actual internet reachability is not
        // tested.
        return info != null && info.isConnected();
    }

    public static boolean isOpenGPS(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location does not count.
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** 是否打开了模拟位置 */
    public static boolean isAllowMockLocation(Context ctx) {
        // A missing setting gives false.
        return "1".equals(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    /** 是否运行在模拟器上 */
    public static boolean isEmulator(Context ctx) {
        // Any one marker is enough, so a real device whose build strings match one of them also
        // counts.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    /** 系统是否为测试签名（常见于root过的系统） */
    public static boolean isRoot() {
        // A null TAGS gives false.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /** 是否存在su文件 */
    public static boolean checkSuFile() {
        // Only these fixed paths are checked.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
                "/vendor/bin/su", "/su/bin/su", "/system/app/Superuser.apk"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** 服务是否在运行 */
    public static boolean isServiceWorked(Context ctx, String serviceName) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android releases this list holds only the app's own services, which is enough
        // for the location service check.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }

    /** 定位服务不在运行时启动它 */
    public static void judgeServiceIsExistAndStart(Context ctx) {
        if (!isServiceWorked(ctx, LOCATION_SERVICE)) {
            // Starts the service by class name through an explicit intent.
            ctx.startService(new Intent().setClassName(ctx, LOCATION_SERVICE));
        }
    }

    /** 最前面的activity类名；取不到时为"" */
    public static String getTopActivity(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android releases this returns only the app's own tasks, so the result is the
        // app's own top activity.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }

    /** 某activity是否在最前面 */
    public static boolean isActivityTop(Context ctx, Class<?> cls) {
        // Compares full class names; an empty result never matches.
        return getTopActivity(ctx).equals(cls.getName());
    }
}
