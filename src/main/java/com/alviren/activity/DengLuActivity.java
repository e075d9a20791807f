/*
 * Runs the login screen. The user chooses either a staff-number-and-password tab or a
 * phone-and-SMS-code tab. login() goes ahead only when the agreement box is checked, the AMap
 * client started in onCreate has stored a nonzero longitude and latitude, and a push client id is
 * available. Each request runs on a worker thread through OkHttp and reports back by setting
 * shared fields such as remsg and usernames, then posting a numbered message to mHandler on the
 * main thread. Message 0 starts a face-check query; its answer either opens MainActivity through
 * entrance or starts liveness detection, which onActivityResult and faceLoser follow through
 * retries and a photo-comparison fallback. Runtime permissions are checked again on every resume
 * until one is denied.
 */
package com.alviren.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.info.AlipayResult;
import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.interfaces.HttpSendDataInterface;
import com.alviren.activity.interfaces.OnButtonClickListener;
import com.alviren.activity.register.ShouJiYanZhengActivity;
import com.alviren.activity.register.WebViewActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DeviceUuidFactory;
import com.alviren.activity.utils.DialogBottom;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.FaceApi;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.KeyboardUtil;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
@SuppressLint("NewApi")
public class DengLuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Custom on-screen keyboard view. closeCustomKeyboard hides it whenever the account field is
     * touched or the user switches tabs.
     */
    private KeyboardView keyboardView;
    /**
     * gonghao_btn and shouji_btn are the two mode tabs. onClick shows exactly one of ll_account
     * and ll_phone_number, and ll_log_in is the login button that cb_take recolours.
     */
    private LinearLayout gonghao_btn, shouji_btn, zhuce_btn, ll_account,
            ll_phone_number, ll_log_in;
    private TextView tba1, tba2, tv_register_agreement;
    /**
     * et_account is shared by both modes. It holds the staff number in account mode and the phone
     * number in code mode, and each tab switch clears it.
     */
    private EditText et_account, et_password, et_code;
    private Button btn_get_code;

    private SharedPreferences mSharedPreferences;
    private TimeCount timeCount;
    private Context ctx;
    /**
     * When false, login() takes the account-and-password path; when true, it takes the
     * phone-and-code path. The tab clicks set it, and it starts false, so account mode is the
     * default.
     */
    private boolean isCode;
    private CheckBox cb_take;
    /**
     * Loaded from the "cid" preference in initData. When it is empty, the code-request and login
     * paths fetch it again from PushManager.
     */
    private String cid;// 推送id

    /**
     * Filled in initData, where null values become empty text. They are sent as OSVersion and as a
     * "brand:model" PhoneModel field.
     */
    private String deviceBrand/* 手机厂商 */,
            phoneModel/* 手机型号 */, systemVersion;/* 系统版本号 */

    /**
     * Each endpoint is built by appending a path to Urls.HY_CS_URL once, when the activity is
     * created.
     */
    private String urlAccount = Urls.HY_CS_URL + "login";// 账号登陆
    private String urlGetCode = Urls.HY_CS_URL + "login_sms";// 获取登陆验证码
    private String urlCodeLogin = Urls.HY_CS_URL + "shortcut_login";// 验证码登陆
    private String urlGetAgreement = Urls.HY_CS_URL + "getAgreement";

    private ProgressDialog dialog = null;
    /**
     * Message text for message 1. Worker threads, the network and data error helpers, and the
     * agreement loader all write it before posting, and mHandler toasts it. The write must come
     * before sendEmptyMessage, or the toast could show an older text.
     */
    private String remsg;

    private String agreementName;

    /**
     * Sent with both login requests. It stays empty unless httpGetAgreementInfo has stored an id
     * returned by the server.
     */
    private String agreementId = "";

    /**
     * The number of liveness failures allowed before faceLoser offers a photo comparison instead
     * of another liveness attempt. faceApiSucceed can replace it with the server's value.
     */
    private int retry_times = 3;

    /**
     * Incremented by faceLoser(0) and compared against retry_times. Within one activity instance
     * it only ever increases.
     */
    private int liveness_num = 0;// 活体失败次数

    /**
     * Passed to every FaceApi.livenessVerify call. faceApiSucceed overwrites it with the server's
     * action_num.
     */
    private String action_num = "2";

    /**
     * Taken from the login response before message 0 is posted. Every face call uses it, and
     * entrance stores it encoded as "username".
     */
    private String usernames;

    /**
     * Stays 0 until the location listener accepts a fix. login() reads 0 in either coordinate as
     * having no fix.
     */
    private double longitude;// 经度

    private double latitude;// 纬度

    private AMapLocationClient locationClient = null;// 高德地图

    private AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /**
     * False until the first login attempt. It gates the location-failure toasts so they appear
     * only after the user has tried to log in.
     */
    private boolean isPermission = false;

    /**
     * Counts failed location fixes once isPermission is set. Every third failure triggers a toast.
     */
    private int locationErrorHint = 0;

    /**
     * Order string passed unchanged to aliPay when the Alipay option is chosen in the pay sheet.
     */
    private String alipayInfo = "alipay_sdk=alipay-sdk-php-20161101&app_id=YOUR_ALIPAY_APP_ID&biz_content=%7B%22body%22%3A%22Example+Order%22%2C%22subject%22%3A+%22Example+Order%22%2C%22out_trade_no%22%3A+%221189072%22%2C%22timeout_express%22%3A+%2230m%22%2C%22total_amount%22%3A+%220.62%22%2C%22product_code%22%3A%22QUICK_MSECURITY_PAY%22%7D&charset=UTF-8&format=json&method=alipay.trade.app.pay&notify_url=http%3A%2F%2Fapp.example%2Fwechatmp%2Fpay_notify%2Falipay&sign_type=RSA2&timestamp=2018-04-19+16%3A57%3A58&version=1.0&sign=YOUR_ALIPAY_SIGN";// 支付宝支付信息
    /**
     * 0 selects WeChat and 1 selects Alipay. It is reset to 0 each time the pay sheet opens, then
     * updated by the radio group.
     */
    private int payPosition = 0;
    /**
     * The what-code that links aliPay's worker thread to mPayHandler.
     */
    private static final int SDK_PAY_FLAG = 1;// 支付宝

    // 支付宝支付回調
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ctx, "成功", Toast.LENGTH_SHORT).show();
                        payDialogDismiss();
                    } else {
                        Toast.makeText(ctx, "失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }

        ;
    };

    /**
     * Created in initWechat. wechatPay uses it to check that the WeChat client is installed and
     * supports payment.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which is why it comes straight
        // after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.denglu_activity);
        // ctx must be assigned before initData, which opens SharedPreferences through it.
        // mActivity is the activity that aliPay's worker thread hands to PayTask.
        ctx = this;
        mActivity = this;
        // Created up front; progressDialogShow recreates it only if it is null.
        dialog = new ProgressDialog(this);
        dialog.setCancelable(true);

        setView();
        // setView wires the views before initData loads cid and the device fields that the click
        // handlers later read.
        initData();

        initWechat();

        // Location starts at once so a fix may already be stored by the time the user taps login.
        // Until one arrives, login() shows notLocationHint instead.
        initAndStartLocation();
        // The emulator check takes precedence, so the root warning appears only on a real device.
        // Either way the dialog only warns and does not block login.
        if (Util.isEmulator(this)) {
            setHint("提示", "请勿在虚拟机上运行APP，容易导致数据泄露");
        } else if (Util.isRoot() || Util.checkSuFile()) {
            setHint("提示", "请勿在Root环境下运行APP，容易导致数据泄露");
        }

        // On Android M and above, asks for the draw-over-other-apps permission when it has not
        // been granted.
        insertDummyContactWrapper();

        String ab = null;
        if (!TextUtils.isEmpty(ab)) {
            Toast.makeText(ctx, "为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void initWechat() {
        // Creates the WeChat API handle and registers the app with it so that wechatPay can query
        // the installed client.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initData() {
        // A total of 120000 ms with 1000 ms ticks gives a 120-second countdown on btn_get_code. It
        // starts when message 2 arrives.
        timeCount = new TimeCount(120000, 1000);// 构造CountDownTimer对象
        // The "text" preference file is the same one the login workers and entrance write to, so
        // cid, LoginHint and the session data all share it.
        mSharedPreferences = ctx.getSharedPreferences("text", MODE_PRIVATE);
        cid = mSharedPreferences.getString("cid", "");
        deviceBrand = Util.getDeviceBrand();
        phoneModel = Util.getSystemModel();
        systemVersion = Util.getSystemVersion();

        // Each null device string becomes empty text, so the form fields built later never carry
        // null and PhoneModel never contains "null".
        if (deviceBrand == null) {
            deviceBrand = "";
        }

        if (phoneModel == null) {
            phoneModel = "";
        }
        if (systemVersion == null) {
            systemVersion = "";
        }
    }

    private void initAndStartLocation() {
        // Built on the application context and fed to locationListener. destroyLocation stops and
        // releases it in onDestroy.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener);
        locationOption.setNeedAddress(false);
        locationOption.setGpsFirst(false);
        //缓存更新
        locationOption.setLocationCacheEnable(true);
        // Continuous mode. Together with the 1000 ms interval below, it keeps longitude and
        // latitude refreshed until destroyLocation runs.
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        //关闭sensor
        locationOption.setSensorEnable(false);
        // The interval and timeout setters are each wrapped separately, so a Throwable from one is
        // printed and the remaining options are still applied.
        try {
            locationOption.setInterval(1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            locationOption.setHttpTimeOut(8000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //关闭定位模拟功能
        locationOption.setMockEnable(false);
        locationClient.setLocationOption(locationOption);
        // From here on, fixes arrive at locationListener.onLocationChanged.
        locationClient.startLocation();
    }

    private void setHint(String title, String content) {
        // Fills the shared title-and-content layout. The positive button has a null listener, so
        // tapping it just dismisses the dialog.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_base_textview, null);

        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextSize(17);

        TextView tv = (TextView) dialogView.findViewById(R.id.tv_content);
        tv.setText(content);

        new AlertDialog.Builder(this).setView(dialogView).setPositiveButton("我知道了", null).show();
    }

    ;

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client after the base class has been destroyed, so no more fixes
        // reach this activity.
        destroyLocation();
    }

    @SuppressWarnings("deprecation")
    private void setView() {
        tba1 = (TextView) findViewById(R.id.tba1);
        tba2 = (TextView) findViewById(R.id.tba2);
        gonghao_btn = (LinearLayout) findViewById(R.id.gonghao_btn);
        shouji_btn = (LinearLayout) findViewById(R.id.shouji_btn);
        zhuce_btn = (LinearLayout) findViewById(R.id.zhuce_btn);
        ll_account = (LinearLayout) findViewById(R.id.ll_account);
        ll_phone_number = (LinearLayout) findViewById(R.id.ll_phone_number);

        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        et_code = (EditText) findViewById(R.id.et_code);

        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        ll_log_in = (LinearLayout) findViewById(R.id.ll_log_in);
        keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
        cb_take = (CheckBox) findViewById(R.id.cb_take);

        tv_register_agreement = (TextView) findViewById(R.id.tv_register_agreement);
        // Only recolours the login button, orange when checked and grey when not. login() still
        // checks cb_take.isChecked on its own.
        cb_take.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    ll_log_in.setBackgroundColor(Color.parseColor("#ED6C10"));
                } else {
                    ll_log_in.setBackgroundColor(Color.parseColor("#CCCCCC"));
                }
            }
        });

        tv_register_agreement.setOnClickListener(this);
        ll_log_in.setOnClickListener(this);
        btn_get_code.setOnClickListener(this);
        zhuce_btn.setOnClickListener(this);
        gonghao_btn.setOnClickListener(this);
        shouji_btn.setOnClickListener(this);
        // Hides the system keyboard, then shows the custom keyboard in mode 0 for the password
        // field; the code field below uses mode 1. Returning false leaves the touch unconsumed, so
        // the EditText still takes focus and places the cursor.
        et_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hintKeyboard();
                new KeyboardUtil(DengLuActivity.this, ctx, et_password, 0).showKeyboard();
                return false;
            }
        });
        et_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hintKeyboard();
                new KeyboardUtil(DengLuActivity.this, ctx, et_code, 1).showKeyboard();
                return false;
            }
        });
        // The account field uses the system keyboard, so any open custom keyboard is hidden first.
        et_account.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeCustomKeyboard();
                return false;
            }
        });
        // Stops the system keyboard from opening on focus for the two fields served by the custom
        // keyboard.
        setKeyboard(et_password);
        setKeyboard(et_code);
    }

    /**
     * 隐藏自定义键盘
     */
    private void closeCustomKeyboard() {
        // Changes only visibility; the KeyboardView and its state are kept for reuse.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
    }

    ;

    /**
     * Hides the system soft keyboard for whichever view has focus. Both the focus and its window
     * token are checked because hideSoftInputFromWindow needs a window token.
     */
    private void hintKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    ;

    @SuppressWarnings("deprecation")
    @SuppressLint("ResourceAsColor")
    private void changeView() {
        // Resets both tabs to the unselected drawable and blue text. The tab click then repaints
        // its own tab light blue with white text, so this must run first.
        Drawable drawable = getResources().getDrawable(R.drawable.linearlayout);

        gonghao_btn.setBackgroundDrawable(drawable);
        shouji_btn.setBackgroundDrawable(drawable);
        tba1.setTextColor(Color.parseColor("#1888C8"));
        tba2.setTextColor(Color.parseColor("#1888C8"));
    }

    /**
     * 判断是否为调试模式
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gonghao_btn:
                closeCustomKeyboard();
                // Clearing the shared field on each switch stops a staff number from being sent as
                // a phone number, and the reverse.
                et_account.setText("");
                et_account.setHint("工号");
                isCode = false;
                changeView();
                Resources res = getResources();
                @SuppressWarnings("deprecation")
                Drawable drawable = res.getDrawable(R.color.light_blue);

                gonghao_btn.setBackgroundDrawable(drawable);
                tba1.setTextColor(Color.parseColor("#FFFFFF"));
                ll_account.setVisibility(View.VISIBLE);
                ll_phone_number.setVisibility(View.GONE);
                break;
            case R.id.shouji_btn:
                closeCustomKeyboard();
                et_account.setText("");
                et_account.setHint("手机号");
                // Switching to code mode makes login() require the phone and the SMS code instead
                // of the password.
                isCode = true;
                changeView();
                Resources res1 = getResources();
                @SuppressWarnings("deprecation")
                Drawable drawable1 = res1.getDrawable(R.color.light_blue);

                shouji_btn.setBackgroundDrawable(drawable1);
                tba2.setTextColor(Color.parseColor("#FFFFFF"));
                ll_account.setVisibility(View.GONE);
                ll_phone_number.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_get_code:// 获取验证码
                String phone = et_account.getText().toString();
                // An empty phone number only produces a toast, and no request is sent.
                if (!phone.equals("")) {
                    if (cid == null || cid.equals("")) {// 为null则重新获取
                        cid = PushManager.getInstance().getClientid(ctx);
                    }
                    httpGetCode(phone);
                } else {
                    Toast.makeText(ctx, "请输入手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_register_agreement:// 协议
                Intent intent = new Intent(ctx, WebViewActivity.class);
                intent.putExtra("title", "登录协议");
                intent.putExtra("url", "https://app.example/appH5/driveLogin.html");
                startActivity(intent);
                break;
            case R.id.ll_log_in:
                // The first login shows a notice about device-change limits. Tapping the confirm
                // button saves LoginHint as true, so later taps go straight to login(); cancelling
                // leaves it false, so the notice appears again next time.
                if (mSharedPreferences.getBoolean("LoginHint", false)) {
                    login();
                } else {
                    new DialogTextViewBuilder.Builder(ctx, "登录提示", "登录设备每月限制只能更改3次，每天仅能更改1次，详情请咨询星途管理员", "登录").twoButton("取消")
                            .isCancelable()
                            .listener(new DialogOnClickListener() {

                                @Override
                                public void twoClick(AlertDialog alertDialog) {

                                }

                                @Override
                                public void oneClick(AlertDialog alertDialog) {
                                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                                    editor.putBoolean("LoginHint", true);
                                    editor.commit();
                                    login();
                                }
                            }).build(false);
                }

                break;
            case R.id.zhuce_btn:
                startActivity(new Intent(this, ShouJiYanZhengActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order: the agreement box, then the location fix, then the fields for
     * the current mode, then cid. isPermission is set before any check, so location failures start
     * toasting even when this attempt is refused.
     */
    private void login() {
        isPermission = true;
        if (!cb_take.isChecked()) {
            Toast.makeText(ctx, "请接受" + tv_register_agreement.getText().toString(), Toast.LENGTH_SHORT).show();
        } else if (longitude != 0 && latitude != 0) {
            String account = et_account.getText().toString();
            String password = et_password.getText().toString();
            String code = et_code.getText().toString();
            if (!isCode) {
                // Account mode needs both the account and the password to be non-empty.
                if (account != null && password != null && !account.equals("") && !password.equals("")) {
                    if (cid == null || cid.equals("")) {
                        cid = PushManager.getInstance().getClientid(ctx);
                    }
                    // If PushManager still returns no id, login stops with a toast. Otherwise the
                    // worker starts and the progress dialog stays up until message 1 or a FaceApi
                    // callback dismisses it.
                    if (cid != null && !cid.equals("")) {
                        LogUtil.i("推送cid", "cid：" + cid);
                        // The same device UUID is sent with both login modes.
                        String uuid = new DeviceUuidFactory(ctx).getUuid();
                        httpAccountLogin(account, password, cid, uuid);
                        progressDialogShow();
                    } else {
                        Toast.makeText(ctx, "推送cid为空，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ctx, "请输入账号密码", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Code mode needs the phone and the SMS code. The password field is hidden in this
                // mode and its content is not checked.
                if (account != null && password != null && !account.equals("") && !code.equals("")) {
                    if (cid == null || cid.equals("")) {
                        cid = PushManager.getInstance().getClientid(ctx);
                    }
                    if (cid != null && !cid.equals("")) {
                        LogUtil.i("推送cid", "cid：" + cid);
                        String uuid = new DeviceUuidFactory(ctx).getUuid();
                        // httpPhoneLogin reads the cid field directly, which is why cid is
                        // refreshed here before the call.
                        httpPhoneLogin(account, code, uuid);
                        progressDialogShow();
                    } else {
                        Toast.makeText(ctx, "推送cid为空，请重试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ctx, "请填写完整", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            notLocationHint();
        }
    }

    /**
     * 未获取到经纬度的提示
     */
    private void notLocationHint() {
        String content;
        int detectionType;
        if (!Util.isNetworkAvailable(ctx)) {
            detectionType = 0;
            content = "网络未连接，请打开！";
        } else if (!Util.isAccredit(ctx, Manifest.permission.ACCESS_FINE_LOCATION)) {
            detectionType = 1;
            content = "请打开定位权限，否则无法登录！";
        } else if (!Util.isOpenGPS(ctx)) {
            detectionType = 2;
            content = "请打开GPS，否则无法登录！";
        } else {
            detectionType = 3;
            content = "未获取到经纬度，请到GPS信号好的地方再试！";
        }
        String oneClick = "我知道了";
        if (detectionType == 0 || detectionType == 1 || detectionType == 2) {
            oneClick = "去设置";
        }
        new DialogTextViewBuilder.Builder(ctx, "提示", content, oneClick).isCancelable()
                .listener(new DialogOnClickListener() {

                    @Override
                    public void twoClick(AlertDialog alertDialog) {

                    }

                    @Override
                    public void oneClick(AlertDialog alertDialog) {
                        // Each branch above assigns detectionType exactly once, which keeps it
                        // effectively final for this anonymous class. Type 3 has no case here, so
                        // its button only closes the dialog.
                        switch (detectionType) {
                            case 0:// 网络
                                openSettingPage(Settings.ACTION_SETTINGS);
                                break;
                            case 1:// 权限
                                startAppSettings();
                                break;
                            case 2:// gps
                                openSettingPage(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                break;
                        }
                    }
                }).build(false);
    }

    /**
     * 跳转到指定页面
     */
    private void openSettingPage(String action) {
        // Opens a system settings screen. notLocationHint passes ACTION_SETTINGS for a network
        // problem and ACTION_LOCATION_SOURCE_SETTINGS when GPS is off.
        Intent intent = new Intent(action);
        startActivity(intent);
    }

    /**
     * retry_times falls back to its previous value (3 at start) when the field is missing or
     * unparsable; a NumberFormatException from a missing or non-numeric string is caught here.
     */
    private void faceApiSucceed(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            String retryStr = Util.getJSONObjectString(jsonObject, "retry_times");
            retry_times = Integer.parseInt(retryStr);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        // A face_on of exactly "false" goes straight to MainActivity. Any other value starts
        // liveness detection with coordinates joined as "longitude,latitude", for example
        // "116.4,39.9".
        String face_on = Util.getJSONObjectString(jsonObject, "face_on");
        action_num = Util.getJSONObjectString(jsonObject, "action_num");
        if (face_on.equals("false")) {// 是否开启人脸登陆
            entrance();
        } else {
            FaceApi.livenessVerify(this, usernames, "", action_num, longitude + "," + latitude);
        }
    }


    private Dialog payDialog;

    /**
     * After the user confirms, opens a bottom sheet where the radio group sets payPosition and the
     * pay text runs wechatPay or aliPay according to it.
     */
    private void showPayDialog() {
        new DialogTextViewBuilder.Builder(ctx, "提示", "您未购买保险，不能登录跑单，请先购买保险保障你我安全", "购买").twoButton("取消").listener(new DialogOnClickListener() {

            @Override
            public void twoClick(AlertDialog alertDialog) {

            }

            @Override
            public void oneClick(AlertDialog alertDialog) {
                payPosition = 0;
                View contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_bottom, null);
                // Kept in a field so that payDialogDismiss, called by the close icon and by a
                // successful Alipay result, can close it.
                payDialog = DialogBottom.createDialogShow(ctx, contentView);
                ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
                TextView tv_money = (TextView) contentView.findViewById(R.id.tv_money);
                TextView tv_hint = (TextView) contentView.findViewById(R.id.tv_hint);
                TextView tv_pay = (TextView) contentView.findViewById(R.id.tv_pay);

                iv_close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        payDialogDismiss();
                    }
                });

                RadioButton rb_wechat = (RadioButton) contentView.findViewById(R.id.rb_wechat);
                RadioButton rb_alipay = (RadioButton) contentView.findViewById(R.id.rb_alipay);
                RadioGroup rg_choice = (RadioGroup) contentView.findViewById(R.id.rg_choice);
                rg_choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup arg0, int arg1) {
                        if (rb_wechat.getId() == arg1) {// 选中微信
                            payPosition = 0;
                        } else if (rb_alipay.getId() == arg1) {// 选中支付宝
                            payPosition = 1;
                        }
                    }
                });

                tv_pay.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (payPosition == 0) {// 微信支付
                            wechatPay();
                        } else if (payPosition == 1) {// 支付宝支付
                            aliPay(alipayInfo);
                        }
                    }
                });

            }
        }).build(false);
    }

    /**
     * 微信支付
     */
    private void wechatPay() {
        boolean isPaySupported = false;
        // Payment needs a WeChat client that is both installed and able to take API calls, and
        // then one whose supported API level reaches PAY_SUPPORTED_SDK_INT. Each check that fails
        // shows its own toast.
        final boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
        if (!sIsWXAppInstalledAndSupported) {
            Toast.makeText(ctx, "您没有安装微信，不支持微信支付", Toast.LENGTH_SHORT).show();
        } else {
            isPaySupported = api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

            if (!isPaySupported) {
                Toast.makeText(ctx, "您的微信版本不支持支付", Toast.LENGTH_SHORT).show();
            } else {
                api.openWXApp();
                Toast.makeText(ctx, "获取订单中...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 构建支付用的订单号
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 关闭支付弹框
     */
    private void payDialogDismiss() {
        // Does nothing when the pay sheet has never been opened.
        if (payDialog != null) {
            payDialog.dismiss();
        }
    }

    /**
     * Set in onCreate; PayTask needs the activity itself rather than a plain context.
     */
    private Activity mActivity;

    /**
     * 支付宝支付
     *
     * @param orderInfo 订单信息
     */
    public void aliPay(final String orderInfo) {
        // payV2 blocks until the payment finishes, so it runs on its own thread. Its result map
        // goes back to the main thread as an SDK_PAY_FLAG message for mPayHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mPayHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void setKeyboard(EditText et) {
        // Sets the soft input mode for the whole window, not just this field, and does so again on
        // each call.
        this.getWindow().setSoftInputMode(
                android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 调用setShowSoftInputOnFocus设置获得焦点后不调用系统键盘
        Method setShowSoftInputOnFocus;
        try {
            // setShowSoftInputOnFocus is looked up and called by reflection. If the lookup or the
            // call fails, the error is printed and the field keeps the default behaviour of
            // opening the system keyboard on focus.
            setShowSoftInputOnFocus = et.getClass().getMethod(
                    "setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(et, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ;

/******************************************************* 网络请求 ********************************************************/

    /**
     * 账号密码登陆
     *
     * @param account  账号
     * @param password 密码
     * @param uuid     UUID
     * @param cid      推送ID
     */
    private void httpAccountLogin(final String account, final String password,
                                  final String cid, final String uuid) {
        // The username and password are encoded with DesUtil and sent with isEncode set to 1,
        // along with the device identifiers, agreement, push id and coordinates. When recode is
        // "200", the data field is decoded and parsed, and the session fields are saved to the
        // "text" preferences before message 0 is posted. Any other recode posts message 1 only
        // when ForbiddenProgram.isCorrect returns false.
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder().add(
                        "username", DesUtil.encode(ctx, account))
                        .add("pwd", DesUtil.encode(ctx, password)).add("isEncode", "1")
                        .add("agreementId", agreementId)
                        .add("mac", DeviceUuidFactory.getMac(ctx))
                        .add("imei", DeviceUuidFactory.getIMEI(ctx))
                        .add("imsi", DeviceUuidFactory.getIMSI(ctx))
                        .add("uuid", uuid).add("c_id", cid)
                        .add("isAgree", cb_take.isChecked() ? "1" : "0")
                        .add("OSVersion", systemVersion)
                        .add("PhoneModel", deviceBrand + ":" + phoneModel)
                        .add("longitude", longitude + "")
                        .add("latitude", latitude + "").build();

                OkHttpClient okHttpClient = OkHttpClientUtil.getInstance(DengLuActivity.this.ctx);

                Request request = new Request.Builder().url(urlAccount)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody).build();
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i("DengLuActivity", "DengLuActivity：" + datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    // A missing recode or remsg throws JSONException, which ends up in
                    // setDataErrorHint.
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    LogUtil.i("SSSS", datd + "/" + remsg);
                    if (recode.equals("200")) {
                        // The data payload is DES-encoded as well, so it has to be decoded before
                        // it can be parsed as JSON.
                        String data = DesUtil.decode(ctx, jsonObject.getString("data"));

                        JSONObject jsonObject2 = new JSONObject(data);
                        String work_stauts = jsonObject2.getString("work_stauts");
                        String driver_name = jsonObject2.getString("driver_name");
                        String session_id = jsonObject2.getString("session_id");

                        LogUtil.i("SSSS", work_stauts + "/" + driver_name);

                        SharedPreferences mySharedPreferences = ctx.getSharedPreferences("text", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        // The password and driver name are stored in encoded form; session_id,
                        // work_stauts and driver_id are stored as received.
                        editor.putString("pwd", DesUtil.encode(ctx, password));
                        editor.putString("session_id", session_id);
                        editor.putString("work_stauts", work_stauts);
                        editor.putString("driver_name", DesUtil.encode(ctx, driver_name));
                        editor.putString("driver_id", Util.getJSONObjectString(jsonObject2, "driver_id"));
                        editor.commit();

                        // usernames must be set before message 0, because mHandler passes it
                        // straight to FaceApi.
                        usernames = jsonObject2.getString("username");

                        mHandler.sendEmptyMessage(0);
                    } else {
                        if (!ForbiddenProgram.isCorrect(DengLuActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorHint();
                }
            }
        }).start();
    }

    /**
     * 获取验证码的网络请求
     *
     * @param phone 手机号
     */
    private void httpGetCode(final String phone) {
        // Sends the encoded phone number. A recode of "200" posts message 2, which starts the
        // 120-second countdown and toasts success; other codes follow the same ForbiddenProgram
        // rule as the login requests.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("phone", DesUtil.encode(ctx, phone))
                            .add("isEncode", "1")
                            .build();
                    OkHttpClient client = OkHttpClientUtil.getInstance(DengLuActivity.this.ctx);
                    Request request = new Request.Builder().url(urlGetCode)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody).build();
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i("DengLuActivity:", datd);
                    JSONObject jsonObject2 = new JSONObject(datd);
                    remsg = jsonObject2.getString("remsg");
                    String recode = jsonObject2.getString("recode");
                    if (recode.equals("200")) {// 获取验证码成功
                        mHandler.sendEmptyMessage(2);
                    } else {
                        if (!ForbiddenProgram.isCorrect(DengLuActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorHint();
                }
            }
        }).start();
    }

    /**
     * 手机号验证码登陆的网络请求
     *
     * @param phone 手机号
     * @param yzm   验证码
     * @param uuid  UUID
     */
    private void httpPhoneLogin(final String phone, final String yzm,
                                final String uuid) {
        // Mirrors httpAccountLogin, except that it sends an encoded sms_code instead of a password
        // and saves no password. On recode "200", the session fields and usernames are stored
        // before message 0 is posted.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("phone", DesUtil.encode(ctx, phone))
                            .add("sms_code", DesUtil.encode(ctx, yzm))
                            .add("isEncode", "1")
                            .add("agreementId", agreementId)
                            .add("mac", DeviceUuidFactory.getMac(DengLuActivity.this.ctx))
                            .add("imei", DeviceUuidFactory.getIMEI(DengLuActivity.this.ctx))
                            .add("imsi", DeviceUuidFactory.getIMSI(DengLuActivity.this.ctx))
                            .add("uuid", uuid)
                            .add("c_id", cid)
                            .add("isAgree", cb_take.isChecked() ? "1" : "0")
                            .add("OSVersion", systemVersion)
                            .add("PhoneModel", deviceBrand + ":" + phoneModel)
                            .add("longitude", longitude + "")
                            .add("latitude", latitude + "").build();

                    OkHttpClient client = OkHttpClientUtil.getInstance(DengLuActivity.this.ctx);

                    Request request = new Request.Builder().url(urlCodeLogin)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody).build();
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i("DengLuActivity", "DengLuActivity：" + datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    remsg = jsonObject.getString("remsg");
                    String recode = jsonObject.getString("recode");
                    if (recode.equals("200")) {
                        String data = DesUtil.decode(ctx, jsonObject.getString("data"));

                        JSONObject jsonObject2 = new JSONObject(data);
                        String work_stauts = jsonObject2.getString("work_stauts");
                        String driver_name = jsonObject2.getString("driver_name");
                        String session_id = jsonObject2.getString("session_id");
                        jsonObject2.getString("username");

                        SharedPreferences mySharedPreferences = ctx.getSharedPreferences("text", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("session_id", session_id);
                        editor.putString("work_stauts", work_stauts);
                        editor.putString("driver_name", DesUtil.encode(ctx, driver_name));
                        editor.putString("driver_id", Util.getJSONObjectString(jsonObject2, "driver_id"));
                        usernames = jsonObject2.getString("username");
                        editor.commit();
                        mHandler.sendEmptyMessage(0);
                    } else {
                        if (!ForbiddenProgram.isCorrect(DengLuActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorHint();
                }
            }
        }).start();
    }

    /**
     * Called from worker threads. remsg is assigned before the post so that message 1 shows this
     * hint.
     */
    private void setNetworkLoserHint(IOException exception) {
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(exception);
        mHandler.sendEmptyMessage(1);
    }

    /**
     * Shown when the server reply is not the expected JSON or lacks a required field.
     */
    private void setDataErrorHint() {
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 进入应用入口
     */
    private void entrance() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("username", DesUtil.encode(ctx, usernames));
        editor.commit();
        Intent intent = new Intent(ctx, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Created on the main thread. For a message without a callback, Handler.getMessageName returns
     * "0x" followed by the hex value of what, so what values 0 to 3 arrive here as "0x0" to "0x3".
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (mHandler.getMessageName(msg)) {
                case "0x0":// 返回正确结果
                    // 询问是否进行人脸验证
                    new FaceApi(DengLuActivity.this, usernames, "", new HttpSendDataInterface() {

                        @Override
                        public void success(String msg) {
                            progressDialogDismiss();
                            faceApiSucceed(msg);
                        }

                        @Override
                        public void loser(String msg) {
                            progressDialogDismiss();
                        }
                    });
                    break;
                case "0x1":
                    progressDialogDismiss();
                    Toast.makeText(ctx, remsg, Toast.LENGTH_LONG).show();
                    break;
                case "0x2":// 验证码获取成功
                    // Each successful code request restarts the countdown from 120 seconds.
                    timeCount.start();
                    Toast.makeText(ctx, "成功", Toast.LENGTH_SHORT).show();
                    break;
                case "0x3":
                    // Replaces the agreement link text with the name returned by
                    // httpGetAgreementInfo.
                    tv_register_agreement.setText(agreementName);
                    break;
            }

        }

        ;
    };

    /**
     * 进度框响应
     */
    private void progressDialogShow() {
        // Recreates the dialog if it is null, so showing it never fails on a missing dialog.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(true);
        }
        dialog.show();
    }

    /**
     * 窗口消失
     */
    private void progressDialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 验证码计时器
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_get_code.setText("重新验证");
            btn_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_get_code.setClickable(false);
            btn_get_code.setText((millisUntilFinished / 1000) + "秒");
        }
    }

/***************************************** 运行时权限申请 *****************************************/

    private static final int PERMISSON_REQUESTCODE = 0;

    /**
     * Set to false after a denied request, so onResume stops showing the permission prompt again
     * and again.
     */
    private boolean isNeedCheck = true;// 是否需要检测，防止不停的弹框

    @Override
    protected void onResume() {
        super.onResume();
        // The check repeats on each resume, so coming back from the settings screen shows the
        // prompt again while anything is still missing.
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    /**
     * The permissions requested on resume; login itself relies on ACCESS_FINE_LOCATION through
     * notLocationHint.
     */
    protected String[] needPermissions = {// 权限种类
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};


    private String hintContent = "相机：用于注册拍摄图片\n访问文件：用于存储注册图片" +
            "\n麦克风：用于聊天发送语音\n电话：用于和乘客联系拨打电话" +
            "\n短信：用于和乘客联系发送短信\n定位：用于显示您的位置规划起点终点，不开启无法结束行程";

    /**
     * When anything is missing, shows a dialog that cannot be cancelled or dismissed by touching
     * outside it. Its confirm button requests only the permissions that are still missing.
     */
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList && needRequestPermissonList.size() > 0) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_base_textview, null);

            TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
            tv_title.setText("请同意以下授权，否则无法登录");
            tv_title.setTextSize(17);
            tv_title.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView tv = (TextView) dialogView.findViewById(R.id.tv_content);
            tv.setText(hintContent);

            AlertDialog alertDialog = new AlertDialog.Builder(this).setCancelable(false).setView(dialogView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(DengLuActivity.this,
                                    needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]), PERMISSON_REQUESTCODE);
                        }
                    }).show();
            alertDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // A permission is added when it is not granted or when the system says a rationale should
        // be shown.
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty results array returns true, so a request that comes back with no results counts
        // as fully granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] paramArrayOfInt) {
        // Any denial shows the settings dialog and turns off the resume check, so the two prompts
        // do not keep following each other.
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(paramArrayOfInt)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            }
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        // Cannot be cancelled. "取消" finishes the activity and "设置" opens this app's details page
        // in Settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n" + hintContent);

        // 拒绝, 退出应用
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                });

        builder.setCancelable(false);

        builder.show();
    }


    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI points the details screen at this app.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the user to the home screen instead of finishing, so the login
        // activity stays in its task. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下了返回键
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 申请悬浮窗权限
     */
    private void insertDummyContactWrapper() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(ctx)) {
                new DialogTextViewBuilder.Builder(ctx, "提示", "请允许\"星途出行司机端\"打开悬浮窗权限，否则无法进行订单提醒！", "确定").listener(new DialogOnClickListener() {
                    @Override
                    public void twoClick(AlertDialog alertDialog) {

                    }

                    @Override
                    public void oneClick(AlertDialog alertDialog) {
                        // Opens the overlay permission screen for this package.
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse("package:" + ctx.getPackageName()));
                        startActivity(intent);
                    }
                }).build(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***************************************** 人脸验证 *****************************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // OFFLINE_FACE_LIVENESS_REQUEST is the liveness screen's request code; result 2 means success and any
            // other value goes to faceLoser.
            if (requestCode == FaceApi.OFFLINE_FACE_LIVENESS_REQUEST && data != null) {
                int result = data.getIntExtra("result", 0);
                if (result == 2) {// 成功
                    entrance();
                } else {// 其他录制失败
                    faceLoser(result);
                }
            } else if (resultCode == -1 && requestCode == PHOTO_REQUEST_CAREMA) {// 拍照比对
                PictureUtil.getFaceCompressPhoto(photoFile);
                new FaceApi(ctx, photoFile, usernames, "1", "", longitude + "," + latitude, new HttpSendDataInterface() {
                    @Override
                    public void success(String msg) {
                        entrance();
                    }

                    @Override
                    public void loser(String msg) {
                        Util.showHintDialog(ctx, "提示", msg, "我知道了", new OnButtonClickListener() {
                            @Override
                            public void onClick() {
                                faceLoser(1);
                            }
                        });
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * result 0 is a liveness failure and adds to liveness_num. result 1 is a failed photo
     * comparison and offers liveness again. Other values do nothing. For example, with retry_times
     * at 3, the first two liveness failures offer a retry and the third offers a photo comparison;
     * because the counter never goes down, every later failure also offers the photo.
     */
    private void faceLoser(int result) {
        if (result == 0) {// 活体检测失败
            liveness_num += 1;
            if (liveness_num >= retry_times) {
                new DialogTextViewBuilder.Builder(ctx, "提示", "是否拍照进行人脸比对", "是").twoButton("否").listener(new DialogOnClickListener() {

                    @Override
                    public void twoClick(AlertDialog alertDialog) {

                    }

                    @Override
                    public void oneClick(AlertDialog alertDialog) {
                        // A random number goes in front of the timestamp so that two photos taken
                        // in the same second are unlikely to share a file name.
                        int random = Util.randomCommon(1, 10000, 1)[0];
                        String filename = random + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                        photoFile = FileIo.createFaceCameraPath(filename + ".jpg");
                        PictureUtil.openCamera(DengLuActivity.this, photoFile, PHOTO_REQUEST_CAREMA);
                    }
                }).build(false);
            } else {
                new DialogTextViewBuilder.Builder(ctx, "提示", "验证失败，是否重试", "是").twoButton("否").listener(new DialogOnClickListener() {

                    @Override
                    public void twoClick(AlertDialog alertDialog) {

                    }

                    @Override
                    public void oneClick(AlertDialog alertDialog) {
                        FaceApi.livenessVerify(DengLuActivity.this, usernames, "", action_num, longitude + "," + latitude);
                    }
                }).build(false);
            }
        } else if (result == 1) {// 人脸对比失败
            new DialogTextViewBuilder.Builder(ctx, "提示", "人脸比对失败，是否重试", "是").twoButton("否").listener(new DialogOnClickListener() {

                @Override
                public void twoClick(AlertDialog alertDialog) {

                }

                @Override
                public void oneClick(AlertDialog alertDialog) {
                    FaceApi.livenessVerify(DengLuActivity.this, usernames, "", action_num, longitude + "," + latitude);
                }
            }).build(false);
        }
    }

    /**
     * Request code for the camera, matched in onActivityResult. photoFile keeps the path from
     * faceLoser until the result comes back.
     */
    private static int PHOTO_REQUEST_CAREMA = 1000;
    private File photoFile;

    /**
     * Retries every 2 seconds on transport errors until a reply arrives. A non-200 recode or
     * unreadable JSON posts message 1 and stops. On success, it stores the agreementId sent by
     * both login requests and posts message 3 to show the agreement name.
     */
    private void httpGetAgreementInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder().add("type", "login").build();

                OkHttpClient okHttpClient = OkHttpClientUtil.getInstance(DengLuActivity.this.ctx);

                Request request = new Request.Builder().url(urlGetAgreement)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody).build();
                while (true) {
                    try {
                        Response response = okHttpClient.newCall(request).execute();
                        String datd = response.body().string();
                        JSONObject jsonObject = new JSONObject(datd);
                        String recode = jsonObject.getString("recode");
                        remsg = jsonObject.getString("remsg");
                        if (recode.equals("200")) {
                            String data = jsonObject.getString("data");
                            JSONObject object = new JSONObject(data);
                            agreementId = object.getString("id");
                            agreementName = object.getString("name");
                            mHandler.sendEmptyMessage(3);
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(1);
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // Stops and destroys the client, then clears both references, so a second call does
        // nothing.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Error code 0 means a successful fix. A fix is stored only when both latitude and longitude
     * are above 10; otherwise the values are toasted and the previous coordinates are kept.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {


        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                if (loc.getErrorCode() == 0) {
                    if (loc.getLatitude() > 10 && loc.getLongitude() > 10) {
                        longitude = loc.getLongitude();
                        latitude = loc.getLatitude();
                    } else {
                        String errText = "纬度小于20，" + "Longitude：" + loc.getLongitude() + "Latitude：" + loc.getLatitude();
                        Toast.makeText(ctx, errText, Toast.LENGTH_SHORT).show();
                    }
                } else {//显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    if (isPermission) {
                        locationErrorHint += 1;
                        // Toasts on the 3rd, 6th, 9th and every later third failure counted after
                        // the first login attempt.
                        if (locationErrorHint % 3 == 0) {// 每失败三次提醒一次
                            String errText = "定位失败," + loc.getErrorCode() + ": " + loc.getErrorInfo();
                            Toast.makeText(ctx, errText, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    };
}
