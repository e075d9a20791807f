/*
 * Builds the side menu of the host activity: most rows open another screen, while the
 * data-completion, attendance and logout rows start HTTP calls on new threads. On view creation
 * the stored login values are read from the "text" preferences and a driver-info request runs.
 * That request, like the logout and attendance-rules requests, posts a form with OkHttp, parses
 * the JSON reply and sends a numbered message to mHandler, which updates views, shows toasts and
 * starts screens on its own thread. The fields name, phone, userPhone and remsg carry results from
 * a worker thread to the handler, so each is written before its message is sent. One shared
 * progress dialog is shown before a request and dismissed by the handler, and onCreate first asks
 * for device permissions if any are missing.
 */
package com.alviren.activity.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.AttendanceActivity;
import com.alviren.activity.ChengJiActivity;
import com.alviren.activity.DengLuActivity;
import com.alviren.activity.GeRenXinXiActivity;
import com.alviren.activity.GengDuoActivity;
import com.alviren.activity.HistoryMessageActivity;
import com.alviren.activity.LiShiActivity;
import com.alviren.activity.R;
import com.alviren.activity.TakeAwardActivity;
import com.alviren.activity.TeammateActivity;
import com.alviren.activity.ZhangHuActivity;
import com.alviren.activity.car.CarManageActivity;
import com.alviren.activity.interfaces.OnReturnDataListener;
import com.alviren.activity.register.IdentityCardActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.FunctionPresentation;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.RepairRegisterData;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.alviren.activity.view.CircleImageView;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint check silenced for the anonymous Handler subclass mHandler, which holds a reference to this
 * fragment.
 */
@SuppressLint("HandlerLeak")
public class LeftFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, captured in onCreate; worker threads use it for the HTTP client and DesUtil,
     * the handler for toasts and intents.
     */
    private Context ctx;
    private LinearLayout xinxi_btn, zhanghu_btn, tuichu_btn, lishi_btn, ll_history_message, ll_take_award, ll_teammate,
            ll_car_manage, ll_assist_task, ll_more, ll_consult;
    private LinearLayout attendance_btn;// 考勤
    private LinearLayout ll_data;
    private SharedPreferences mSharedPreferences;
    private String version;
    private TextView name_tx, phone_tx;
    /**
     * phone and name are filled by the driver-info thread and read by the handler on message 2;
     * username and id (the session id) come from preferences in initData and go into every request
     * form.
     */
    private String phone, username, id, name;
    /**
     * url is the logout call used by httpExit, url1 the driver-info call used by
     * httpGetDriverInfo, and getArrangeRolesUrl the attendance-rules call.
     */
    private String url = Urls.HY_CS_URL + "logout";
    private String url1 = Urls.HY_CS_URL + "driver_info";
    private String getArrangeRolesUrl = Urls.LEASE_URL + "getArrangeRoles";
    private String driver_id;// 用户ID
    private String TAG = "LeftFragment";
    /**
     * Text of the next toast for message 1, written on a worker thread (server remsg, network hint
     * or data-error text) just before that message is sent.
     */
    private String remsg = "";
    /**
     * The "phone2" value from the driver-info reply, handed to RepairRegisterData when the profile
     * is incomplete; empty until that reply arrives.
     */
    private String userPhone = "";
    /**
     * Set by the driver-info thread; repairRegisterData reads the same value back from
     * preferences, not from this field.
     */
    private String isComplete;
    /**
     * Request code for IdentityCardActivity, started from the RepairRegisterData callback.
     */
    private final int repairRegisterDataCode = 1001;// 修改资料

    private FrameLayout rl_unread;
    private TextView tv_unread_number;
    private CircleImageView zhanghu_btn_ci_unread, ll_consult_ci_unread;

    /**
     * Single dialog, created lazily by progressDialogShow and reused for every request.
     */
    private ProgressDialog mProgressDialogShow = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before ctx is set, so the permission check uses getActivity(), which is already
        // attached because onAttach precedes onCreate.
        boolOpenCarmer();
        ctx = getActivity();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_menu, null);
        // Must be assigned before initData, which reads it, and before the handler calls
        // repairRegisterData.
        mSharedPreferences = getActivity().getSharedPreferences("text", Context.MODE_PRIVATE);
        initData();
        initView(view);
        initUpdateMark();
        // Initial load passes false, so success posts message 2: name and masked phone are shown,
        // a toast appears and the completion row is updated without status toasts.
        httpGetDriverInfo(false);
        return view;
    }

    public void initData() {
        // Only the username is stored encoded and decoded with DesUtil; session id, version and
        // driver id are used as stored, and a missing key yields an empty string that is still
        // sent in the forms.
        username = DesUtil.decode(getActivity(), mSharedPreferences.getString("username", ""));
        id = mSharedPreferences.getString("session_id", "");
        version = mSharedPreferences.getString("version", "");
        driver_id = mSharedPreferences.getString("driver_id", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        initUpdateMark();
    }

    private void initUpdateMark() {
    }

    /**
     * Binds the menu rows and routes all their clicks to onClick; it runs before the first request
     * starts, since the handler writes name_tx, phone_tx and ll_data.
     */
    public void initView(View view) {
        ll_history_message = (LinearLayout) view.findViewById(R.id.ll_history_message);
        ll_take_award = (LinearLayout) view.findViewById(R.id.ll_take_award);
        ll_car_manage = (LinearLayout) view.findViewById(R.id.ll_car_manage);
        ll_assist_task = (LinearLayout) view.findViewById(R.id.ll_assist_task);
        lishi_btn = (LinearLayout) view.findViewById(R.id.lishi_btn);
        zhanghu_btn = (LinearLayout) view.findViewById(R.id.zhanghu_btn);
        ll_teammate = (LinearLayout) view.findViewById(R.id.ll_teammate);
        tuichu_btn = (LinearLayout) view.findViewById(R.id.tuichu_btn);
        name_tx = (TextView) view.findViewById(R.id.name_tx);
        phone_tx = (TextView) view.findViewById(R.id.phone_tx);
        xinxi_btn = (LinearLayout) view.findViewById(R.id.xinxi_btn);
        ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        attendance_btn = (LinearLayout) view.findViewById(R.id.attendance_btn);// 考勤
        ll_consult = (LinearLayout) view.findViewById(R.id.ll_consult);// 在线咨询

        rl_unread = (FrameLayout) view.findViewById(R.id.rl_unread);
        tv_unread_number = (TextView) view.findViewById(R.id.tv_unread_number);
        zhanghu_btn_ci_unread = (CircleImageView) view.findViewById(R.id.zhanghu_btn_ci_unread);
        ll_consult_ci_unread = (CircleImageView) view.findViewById(R.id.ll_consult_ci_unread);

        ll_data = (LinearLayout) view.findViewById(R.id.ll_data);// 资料补齐

        ll_history_message.setOnClickListener(this);
        ll_take_award.setOnClickListener(this);
        ll_car_manage.setOnClickListener(this);
        xinxi_btn.setOnClickListener(this);
        zhanghu_btn.setOnClickListener(this);
        lishi_btn.setOnClickListener(this);
        ll_teammate.setOnClickListener(this);
        tuichu_btn.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        ll_assist_task.setOnClickListener(this);
        attendance_btn.setOnClickListener(this);
        ll_consult.setOnClickListener(this);
        ll_data.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Rows that need server data show the progress dialog first and wait for a handler
        // message; the others start a screen directly.
        switch (v.getId()) {
            case R.id.ll_data:
                progressDialogShow();
                // Refetches the profile with isRepair true, so success posts message 3 and
                // repairRegisterData then toasts the current status.
                httpGetDriverInfo(true);
                break;
            case R.id.xinxi_btn:// 打开个人信息界面
                startActivity(new Intent(getActivity(), GeRenXinXiActivity.class));
                break;

            case R.id.lishi_btn:// 打开历史订单界面
                startActivity(new Intent(getActivity(), LiShiActivity.class));
                break;
            case R.id.ll_history_message://消息记录
                startActivity(new Intent(getActivity(), HistoryMessageActivity.class));
                break;
            case R.id.ll_take_award://领取红包
                startActivity(new Intent(getActivity(), TakeAwardActivity.class));
                break;
            case R.id.zhanghu_btn:// 账户界面
                Intent mIntent_account = new Intent(getActivity(), ZhangHuActivity.class);
                // Opened for a result with request code 1002.
                startActivityForResult(mIntent_account, 1002);
                break;
            case R.id.ll_car_manage:
                Intent mIntent_Car = new Intent(getActivity(), CarManageActivity.class);//车子管理界面
                startActivity(mIntent_Car);
                break;
            case R.id.ll_teammate:
                Intent mIntent = new Intent(getActivity(), TeammateActivity.class);//我的搭档
                startActivity(mIntent);
                break;
            case R.id.ll_assist_task:
                Intent mIntent1 = new Intent(getActivity(), ChengJiActivity.class);//辅助任务
                startActivity(mIntent1);
                break;
            case R.id.attendance_btn:// 考勤
                // AttendanceActivity needs the rules from getArrangeRoles, so it is started by
                // message 4 only after they arrive.
                progressDialogShow();
                getArrangeRoles();
                break;
            case R.id.ll_more:
                Intent mIntent2 = new Intent(getActivity(), GengDuoActivity.class);//更多
                startActivity(mIntent2);
                break;
            case R.id.tuichu_btn:
                // Logout needs confirmation; the negative button has no listener and only closes
                // the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("系统提示")
                        .setMessage("是否确定退出?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog shows progress while httpExit waits on the network;
                                // the handler dismisses it on message 0 or 1.
                                progressDialogShow();
                                httpExit();
                            }
                        })
                        .setNegativeButton("取消", null).show();
                break;
            default:
                break;
        }

    }

    /**
     * Runs on a new thread because execute() blocks. Sends username, session id and driver id; on
     * recode "200" the reply's data value goes out as msg.obj with what 4, otherwise message 1 is
     * posted when ForbiddenProgram.isCorrect returns false.
     */
    private void getArrangeRoles() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("driver_id", driver_id).build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder().url(getArrangeRolesUrl)
                        .addHeader("content-type", "application/x-www-form-urlencoded").post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException if recode or remsg is missing, which reaches
                    // the catch below and shows the data-error hint.
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        Message msg = mHandler.obtainMessage();
                        // The handler casts msg.obj to String for the "regulation" extra.
                        msg.obj = Util.getJSONObjectString(jsonObject, "data");
                        msg.what = 4;
                        msg.sendToTarget();
                    } else {
                        if (!ForbiddenProgram.isCorrect(getActivity(), recode, remsg)) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    setDataErrorHint();
                }
            }
        }).start();
    }

    /**
     * 退出登录
     */
    private void httpExit() {
        // Sends username and session id to the logout endpoint on a new thread; recode "200" posts
        // message 0, which clears the stored login and returns to the login screen.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id).build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder().url(url)
                        .addHeader("content-type", "application/x-www-form-urlencoded").post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        if (!ForbiddenProgram.isCorrect(getActivity(), recode, remsg)) {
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
     * Bound to the looper of the thread that constructs the fragment, so view changes and toasts
     * happen only here. For a message without a callback, getMessageName returns "0x" plus the hex
     * value of what, so what 0 matches "0x0" and what 4 matches "0x4"; each message matches
     * exactly one branch.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0, posted by httpExit on a successful logout.
            if (mHandler.getMessageName(msg).equals("0x0")) {// 退出
                progressDialogDismiss();
                exitLogin();
            }
            // Shows whatever remsg holds when the message is handled.
            if (mHandler.getMessageName(msg).equals("0x1")) {// 提示消息
                progressDialogDismiss();
                Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
            }
            if (mHandler.getMessageName(msg).equals("0x2")) {// 获取信息成功
                progressDialogDismiss();
                name_tx.setText(name);
                try {
                    // Keeps the first four and last three characters, e.g. "12345678901" becomes
                    // "1234****901"; a phone shorter than four characters throws and is caught,
                    // leaving phone_tx unchanged.
                    String hidePhone = phone.substring(0, 4) + "****" + phone.substring(phone.length() - 3, phone.length());
                    phone_tx.setText(hidePhone);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(ctx, "获取用户信息成功", Toast.LENGTH_SHORT).show();
                // false updates the completion row's visibility without status toasts.
                repairRegisterData(false);
                FunctionPresentation.getInstance().getWantPresentation(ctx, 0);
            }
            // Message 3 comes from the data-completion row; true lets repairRegisterData toast the
            // current status.
            if (mHandler.getMessageName(msg).equals("0x3")) {// 获取信息成功
                progressDialogDismiss();
                repairRegisterData(true);
            }
            if (mHandler.getMessageName(msg).equals("0x4")) {// 考勤
                progressDialogDismiss();
                // Rules string taken from the attendance reply's data value in getArrangeRoles.
                String regulation = (String) msg.obj;
                Intent intent = new Intent(ctx, AttendanceActivity.class);
                intent.putExtra("regulation", regulation);
                startActivity(intent);
            }
        }
    };

    // 设置提示网络错误
    private void setNetworkLoserHint(IOException e) {
        // Builds the text for the network failure through OkHttpClientUtil and shows it through
        // message 1; remsg is set before the message is sent.
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
        mHandler.sendEmptyMessage(1);
    }

    // 设置数据错误提示
    private void setDataErrorHint() {
        // Fixed text for any reply that cannot be parsed.
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(1);
    }

    private void repairRegisterData(boolean isHint) {
        // Read from preferences, which httpGetDriverInfo commits before posting message 2 or 3; a
        // missing key yields "" and takes the last branch.
        String isComplete = mSharedPreferences.getString("isComplete", "");
        // "0" shows the completion row and hands the stored repair_hint and userPhone to
        // RepairRegisterData.
        if (isComplete.equals("0")) {
            ll_data.setVisibility(View.VISIBLE);
            String repair_hint = mSharedPreferences.getString("repair_hint", "");
            new RepairRegisterData(ctx, repair_hint, userPhone, false, new OnReturnDataListener() {

                @Override
                public void onSucceed(String data) {
                    Intent intent = new Intent(ctx, IdentityCardActivity.class);
                    intent.putExtra("JoinMode", data);
                    // The string returned through onSucceed is passed on as JoinMode, and the
                    // result comes back under repairRegisterDataCode.
                    startActivityForResult(intent, repairRegisterDataCode);
                }
            });
        } else if (isComplete.equals("2")) {// 已提交
            // Status toasts appear only for the row click (message 3), never on the initial load.
            if (isHint) {
                Toast.makeText(ctx, "资料已提交，请联系驾管或合易管理员审核", Toast.LENGTH_SHORT).show();
            }
            ll_data.setVisibility(View.GONE);
        } else {
            if (isHint) {
                Toast.makeText(ctx, "资料已齐全", Toast.LENGTH_SHORT).show();
            }
            ll_data.setVisibility(View.GONE);
        }
    }

    /**
     * Blanks the login keys in the "text" preferences with a synchronous commit before the login
     * screen starts, then finishes the host activity; other keys such as driver_id and the profile
     * values are left in place.
     */
    private void exitLogin() {
        SharedPreferences mySharedPreferences = getActivity().getSharedPreferences("text", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("username", "");
        editor.putString("pwd", "");
        editor.putString("session_id", "");
        editor.putString("work_stauts", "");
        editor.putString("driver_name", "");
        editor.commit();
        Intent intent = new Intent(getActivity(), DengLuActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 获取个人信息
     */
    public void httpGetDriverInfo(final boolean isRepair) {
        // Posts the login values plus versions_num and isEncode "1"; on recode "200" the data
        // value is decoded with DesUtil, parsed, and its fields committed to the "text"
        // preferences before message 2 (isRepair false) or 3 (true) is posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("versions_num", version)
                        .add("isEncode", "1")
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder().url(url1)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    LogUtil.i(TAG, "username：" + username + ",versions_num：" + version);
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i(TAG, "HTTP JSONObject1 datd/" + datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    String remsg = jsonObject.getString("remsg");
                    LogUtil.i(TAG, "JSONObject datd/" + recode + "/" + remsg);
                    if (recode.equals("200")) {
                        // The data value arrives encoded and must be decoded before it can be
                        // parsed as JSON.
                        String data = DesUtil.decode(ctx, jsonObject.getString("data"));
                        JSONObject jsonObject2 = new JSONObject(data);
                        // Assigned before the commit so the handler can read them on message 2.
                        name = jsonObject2.getString("name");
                        phone = jsonObject2.getString("phone");
                        // Personal values are re-encoded with DesUtil before storing, while
                        // rating, mode, status and ids are stored as plain text. Each getString
                        // throws JSONException on a missing key, which skips the commit and posts
                        // the data-error hint, though name and phone may already be set.
                        SharedPreferences mySharedPreferences = ctx.getSharedPreferences("text",
                                Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        editor.putString("phone", DesUtil.encode(ctx, phone));
                        editor.putString("name", DesUtil.encode(ctx, name));
                        editor.putString("manage_phone", DesUtil.encode(ctx, jsonObject2.getString("manage_phone")));
                        editor.putString("weixin_num", jsonObject2.getString("weixin_num"));
                        editor.putString("register_city", DesUtil.encode(ctx, jsonObject2.getString("register_city")));
                        editor.putString("home_address", DesUtil.encode(ctx, jsonObject2.getString("home_address")));
                        editor.putString("id_card", DesUtil.encode(ctx, jsonObject2.getString("id_card")));
                        editor.putString("cooperate_mode", jsonObject2.getString("cooperate_mode"));
                        editor.putString("reponse_car", DesUtil.encode(ctx, jsonObject2.getString("reponse_car")));
                        editor.putString("star_level", jsonObject2.getString("star_level"));
                        editor.putString("classes_type", jsonObject2.getString("classes_type"));
                        editor.putString("driver_id", jsonObject2.getString("driver_id"));
                        editor.putString("if_assign", jsonObject2.getString("if_assign"));
                        editor.putString("motorcycle_type", jsonObject2.getString("motorcycle_type"));
                        // The reply's driver_status is stored under the key work_stauts, the same
                        // key exitLogin blanks.
                        editor.putString("work_stauts", jsonObject2.getString("driver_status"));
                        // isComplete, repair_hint and phone2 are read through
                        // Util.getJSONObjectString rather than getString.
                        isComplete = Util.getJSONObjectString(jsonObject2, "isComplete");
                        editor.putString("isComplete", isComplete);
                        editor.putString("repair_hint", Util.getJSONObjectString(jsonObject2, "repair_hint"));
                        userPhone = Util.getJSONObjectString(jsonObject2, "phone2");
                        editor.putString("UserPhone", DesUtil.encode(ctx, userPhone));
                        // Synchronous commit, so repairRegisterData, run later from the handler,
                        // reads the new isComplete.
                        editor.commit();
                        if (isRepair) {
                            mHandler.sendEmptyMessage(3);
                        } else {
                            mHandler.sendEmptyMessage(2);
                        }
                        LogUtil.i(TAG, "jsonObject2 :/" + name + "/" + phone);
                    } else {
                        // When ForbiddenProgram.isCorrect returns false the toast message is
                        // posted; when it returns true nothing more is posted here.
                        if (!ForbiddenProgram.isCorrect(getActivity(), recode, remsg)) {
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

    // 设置更新查看标识符,是否需要显示标识
    private void updateMarkShow(SharedPreferences sharedPreferences, String preferencesName, CircleImageView circleImageView) {
        // An empty or missing value shows the badge; any other value, such as the "y" written by
        // setAlreadyUpdate, hides it.
        String version_update = sharedPreferences.getString(preferencesName, "");
        if (version_update.equals("")) {
            circleImageView.setVisibility(View.VISIBLE);
        } else {
            circleImageView.setVisibility(View.GONE);
        }
    }

    // 已查看最新版本
    private void setAlreadyUpdate(SharedPreferences sharedPreferences, String preferencesName) {
        // Writes "y", so updateMarkShow hides the badge for this key on its next check.
        sharedPreferences.edit().putString(preferencesName, "y").commit();
    }

    @SuppressLint("NewApi")
    private void boolOpenCarmer() {
        // If any of these eight permissions is not granted, a dialog that cannot be cancelled
        // explains them; its only button requests them all at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_base_textview, null);
            TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
            tv_title.setText("请同意以下授权");
            tv_title.setTextSize(17);
            TextView tv = (TextView) dialogView.findViewById(R.id.tv_content);
            // hintContent is a field set at construction, so it is ready here although declared
            // further down.
            tv.setText(hintContent);
            new AlertDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setView(dialogView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Requested through the host activity with request code 1, so the
                                // result goes to the activity; READ_SMS is asked for as well,
                                // though the check above does not test it.
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.RECORD_AUDIO,
                                                Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS,
                                                Manifest.permission.READ_SMS, Manifest.permission.CALL_PHONE,
                                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                                Manifest.permission.ACCESS_FINE_LOCATION},
                                        1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * One line for each permission group requested in boolOpenCarmer: storage, SMS, microphone,
     * camera, phone and location.
     */
    private String hintContent = "访问文件：用于存储图片信息\n" +
            "短信：发送和获取短信\n" +
            "麦克风：用于聊天发送语音\n" +
            "相机：用于拍摄图片\n" +
            "电话：用于拨打电话\n" +
            "定位：用于显示您的位置规划起点终点，不开启无法结束行程！";

    private void progressDialogShow() {
        // Created on first use and reused; cancelable, so the user can close it while a request
        // runs, and the handler still calls dismiss later.
        if (mProgressDialogShow == null) {
            mProgressDialogShow = new ProgressDialog(ctx);
            mProgressDialogShow.setCancelable(true);
        }
        mProgressDialogShow.show();
    }

    private void progressDialogDismiss() {
        // Does nothing before the first show, as when message 2 follows the initial load, which
        // never shows the dialog.
        if (mProgressDialogShow != null) {
            mProgressDialogShow.dismiss();
        }
    }
}
