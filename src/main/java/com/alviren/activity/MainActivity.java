/*
 * Runs the main screen of a driver app: a sliding left menu, a badge with the number of assigned
 * order groups, a list of pushed messages that are also spoken aloud, a 15-second grab-order card,
 * and a button that switches work status. Each server call runs on its own worker thread through
 * the shared OkHttp client and parses a JSON reply with "recode" and "remsg" fields. Results reach
 * the UI thread as numbered messages to mHandler or mPushAlertHandler, or through runOnUiThread.
 * Session data, work status, the recorded order, the push-speech switch and the registration state
 * all live in the "text" preferences file, and the field remsg carries the last server message
 * from worker threads to the handlers. onCreate registers the "TOUCHUAN" receiver and starts
 * services, onResume refreshes the counts and sends queued push acknowledgements, and onDestroy
 * stops and unregisters them.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.sdk.model.Word;
import com.alviren.activity.fragment.LeftFragment;
import com.alviren.activity.interfaces.CoupleOrderHandlerClickListener;
import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.interfaces.HttpSendDataInterface;
import com.alviren.activity.interfaces.OnReturnDataListener;
import com.alviren.activity.register.IdentityCardActivity;
import com.alviren.activity.register.WebViewActivity;
import com.alviren.activity.service.GuardService;
import com.alviren.activity.service.MapDingWeiService;
import com.alviren.activity.service.RecordService;
import com.alviren.activity.service.ScreenManager;
import com.alviren.activity.service.ScreenReceiverUtil;
import com.alviren.activity.service.StepService;
import com.alviren.activity.utils.AMapTrackUtil;
import com.alviren.activity.utils.BaiduTraceUtil;
import com.alviren.activity.utils.CoupleOrderHandler;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DeviceUuidFactory;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.DialogTextViewButtonBuilder;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.NoPunishReassignment;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.RepairRegisterData;
import com.alviren.activity.utils.SpeechSynthesizerUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity built on the SlidingMenu fragment activity; it implements View.OnClickListener so
 * the grab card, the "my grab orders" text, the menu button and the order-list button all go
 * through the onClick switch on view id.
 */
@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
public class MainActivity extends SlidingFragmentActivity implements View.OnClickListener {

    // The "text" preferences file, loaded in initData; every method below reads session, status,
    // recording and registration keys from it and writes them back with commit().
    private SharedPreferences mSharedPreferences;
    private LeftFragment mLeftFragment;
    // Set to this in onCreate before anything else runs, and used as the Context for dialogs,
    // toasts and HTTP clients, including from worker threads.
    private Context ctx;
    // Holds the stored session_id, not a user id; every request sends it as the "session_id" form
    // field next to username.
    private String id;
    private String username;
    // Intent for the location service, kept so exitLogin, closeApp and onDestroy can stop the same
    // service that startLocationService started.
    private Intent intent;
    // Latest assigned orders from httpGetAssignOrder: an outer array of groups, each an inner
    // array of order objects; message 6 shows array.length(), which counts groups, not single
    // orders.
    private JSONArray array;//接收订单
    private TextView topTextView, chexing_tx, shijian_tx, qidian_tx,
            zhongdian_tx, dingdanshu_tx, jishi_tx, motorcycle_type, tv_money, tv_money_title;
    private ImageView topButton, quxiao_btn, moshi_btn, zhuangtai_btn, zhuangtai_im;
    // stauts is the work status being shown or requested, remsg the last server message written by
    // worker threads and read by the handlers, jr the amount from the latest grab push, date the
    // day sent when fetching orders, url the work-status endpoint.
    private String stauts, remsg = "", jr, date, url = Urls.HY_CS_URL + "driver_work_stauts", driver_id;
    // Shared progress dialog, created and shown in setView and reused by progressDialogShow,
    // grabOrder and the status toggle; the handlers dismiss it.
    private ProgressDialog dialog = null;
    private ListView mListview;
    private MyAdapter mAdapter;
    // The same list object is handed to MyAdapter in setView, so adding to or clearing it here
    // changes what the adapter shows once it is notified.
    private List<String> mList = new ArrayList<String>();
    // First order from the most recent "reserveOrder" push; the countdown tick (message 3) and
    // pushGrabOrderButtonClick read its fields.
    private JSONObject jsonObject2;
    // One timer for the whole activity; each grab push cancels the previous task and schedules a
    // new one on it.
    private Timer timer = new Timer();
    private TimerTask task;
    private SpeechSynthesizerUtil synthesizerUtil;
    // Seconds left on the grab card; message 3 decrements it once a second and every way of
    // closing the card sets it back to 15.
    private int recLen = 15;
    private RelativeLayout benci_btn, qiangdan_btn, qiangdan_item, dingdanshu;
    // True while a grab card is on screen; further "reserveOrder" pushes are ignored until it is
    // reset by cancel, timeout or a grab reply.
    private boolean qd = false;
    private String url3 = Urls.HY_CS_URL + "get_assignOrder";//获取订单接口
    private String reasssignmentUrl = Urls.HY_CS_URL + "check_false_times";//获取改派检测次数接口
    private String changeOrderStatusUrl = Urls.HY_CS_URL + "change_orderStatus";//改派改变订单状态
    private String urlJudgeChangeUuid = Urls.HY_CS_URL + "checkDevice";
    private String urlGetGrabOrder = Urls.HY_CS_URL + "get_pushList_data", urlGetReserveOrder = Urls.HY_CS_URL + "get_reserveOrder";
    private String driver_info_url = Urls.HY_CS_URL + "driver_info";
    private ScreenReceiverUtil mScreenListener;
    private ScreenManager mScreenManager;
    private TextView tv_grab_order;
    private RelativeLayout rl_grab;
    private TextView tv_grab_sum;
    private TextView mShowTimeTv;
    // Text shown once after each version change by setUpdateShow.
    private String updateContent = "1、优化：优化导航功能\r\n2、新增：订单开始后实时显示行驶公里数和耗时（订单详情）";

    /**
     * 圆点色块选中状态序号
     */
    private int radioGroupPosition = 1000;


    /*
     * 获取订单
     * */
    private void httpGetAssignOrder() {
        // Runs on a worker thread and reports back only through message 6, which dismisses the
        // progress dialog and updates the order-count badge.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Asks for order mode "2" with planeDate and planeDateEnd both set to the date
                // string computed once in setView.
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("order_mode", "2")
                        .add("planeDate", date)
                        .add("planeDateEnd", date)
                        .build();
                OkHttpClient okHttpClient = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(url3)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();

                try {
                    Response response = okHttpClient.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    // Read before the scan so the server's list can be checked against the order
                    // whose audio is being recorded.
                    String recordOrderId = mSharedPreferences.getString("recordOrderId", "");
                    if (recode.equals("200")) {
                        // The "data" field is itself a JSON string holding the array of groups, so
                        // it is parsed a second time.
                        array = new JSONArray(jsonObject.getString("data"));
                        boolean isHave = false;
                        boolean isStart = false;
                        JSONArray arrayItem;
                        JSONObject object;
                        String order_id, order_status;
                        // Sets isHave if any order's order_id equals the recorded id, and isStart
                        // if any order's status passes Util.isStartStatus; a group that is not an
                        // array throws inside the inner try and only that group is skipped.
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                arrayItem = array.optJSONArray(i);
                                for (int j = 0; j < arrayItem.length(); j++) {
                                    object = arrayItem.optJSONObject(j);
                                    order_id = Util.getJSONObjectString(object, "order_id");
                                    if (recordOrderId.equals(order_id)) {
                                        isHave = true;
                                    }
                                    order_status = Util.getJSONObjectString(object, "order_status");
                                    if (Util.isStartStatus(order_status)) {
                                        isStart = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Stored as "on" or "off" under "orderStart" before the recorded order is
                        // cleared.
                        setIsOrderStart(isStart);//记录订单是否已点开始
                        // When the recorded order is no longer in the list its recording keys are
                        // wiped; clearRecordTime writes nothing when the recorded id is empty, so
                        // only the log line remains in that case.
                        if (!isHave) {
                            clearRecordTime(recordOrderId);
                            FileIo.logWriteAddTime(ctx, "clearRecordTime 首页不存在时清除录音时间和订单号:" + recordOrderId);
                        }
                        mHandler.sendEmptyMessage(6);
                    } else {
                        // The reply is handled here only when ForbiddenProgram.isCorrect returns
                        // false; when it returns true no message 6 is sent from this call.
                        if (!ForbiddenProgram.isCorrect(MainActivity.this, recode, remsg)) {
                            // Code "107" is treated as "no orders": the started flag and the
                            // recorded order are cleared as well as the list; any other code only
                            // empties the list.
                            if (recode.equals("107")) {
                                setIsOrderStart(false);//记录订单是否已点开始
                                clearRecordTime(recordOrderId);//首页无订单则清除录音时间和订单号
                                FileIo.logWriteAddTime(ctx, "clearRecordTime 首页无订单列表时清除录音时间和订单号:" + recordOrderId);
                                array = new JSONArray();
                                mHandler.sendEmptyMessage(6);
                            } else {
                                array = new JSONArray();
                                mHandler.sendEmptyMessage(6);
                            }
                        }
                    }
                } catch (IOException e) {
                    // Network and parse failures still send message 6 so the progress dialog
                    // opened in setView is dismissed.
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(6);
                    array = new JSONArray();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(6);
                    array = new JSONArray();
                }
            }
        }).start();
    }

    /**
     * 推送取消订单时逐个检查录音订单号
     */
    private void loopPushCancelOrder(JSONObject jsonObject) {
        // Only acts when the push's top-level order_status is "cancel"; order_id must then be an
        // array, e.g. ["A","B"] checks A and then B against the recorded order.
        try {
            if (Util.getJSONObjectString(jsonObject, "order_status").equals("cancel")) {
                JSONArray array = jsonObject.optJSONArray("order_id");
                for (int i = 0; i < array.length(); i++) {
                    String orderId = array.getString(i);
                    pushJudgeRecordOrderIdCancel(orderId);
                }
            }
        } catch (Exception e) {
            // A missing or non-array order_id fails inside the try, so no id is checked and the
            // push is otherwise unaffected.
            e.printStackTrace();
        }
    }

    /**
     * 取消的订单是录音订单时清除录音时间和订单号
     */
    private void pushJudgeRecordOrderIdCancel(String orderId) {
        // Clears only when the pushed id and the recorded id are both non-empty and equal, e.g.
        // recorded "A" and pushed "A"; an empty recorded id never matches.
        String recordOrderId = mSharedPreferences.getString("recordOrderId", "");
        if (orderId != null && !orderId.equals("") && !recordOrderId.equals("") && recordOrderId.equals(orderId)) {
            clearRecordTime(recordOrderId);
            FileIo.logWriteAddTime(ctx, "clearRecordTime 推送清除录音时间和订单号:" + recordOrderId);
        }
    }

    /**
     * 清除录音时间和订单号
     */
    private void clearRecordTime(String recordOrderId) {
        // An empty id writes nothing; otherwise recordTime goes to 0 and recordOrderId to "",
        // which startRecordService later reads as "no recording pending".
        if (!recordOrderId.equals("")) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong("recordTime", 0);
            editor.putString("recordOrderId", "");
            editor.commit();
        }
    }

    /**
     * 记录订单是否已点开始
     */
    private void setIsOrderStart(boolean isStart) {
        // The two values "on" and "off" are the only ones written under "orderStart".
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (isStart) {
            editor.putString("orderStart", "on");
        } else {
            editor.putString("orderStart", "off");
        }
        editor.commit();
    }

    /**
     * 推送通知
     */
    private BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // Registered in onCreate for the "TOUCHUAN" action only; the extra "xiaoxi" is a JSON
        // string whose "type" picks the branch, and a parse error in any branch ends the whole
        // push quietly in the catch below.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("TOUCHUAN".equals(action)) {
                String xx = intent.getStringExtra("xiaoxi");
                try {
                    JSONObject jsonObject = new JSONObject(xx);
                    String lx = jsonObject.getString("type");
                    // The same type is carried by the repeating broadcast that startAlarm
                    // schedules; it checks that the background services exist and starts them
                    // through Util.
                    if (lx.equals("LOCATION_CLOCK")) {
                        Util.judgeServiceIsExistAndStart(context);
                        LogUtil.e("judgeServiceIsExistAndStartBroadcastReceiver", "judgeServiceIsExistAndStartBroadcastReceiver");
                        FileIo.logWriteAddTime(context, "Alarm被调用");
                    } else if (lx.equals("confirmMessage")) {
                        String data = jsonObject.getString("data");
                        JSONObject object = new JSONObject(data);
                        String order_id = object.getString("order_id");
                        Intent intentStartOrder = new Intent();
                        intentStartOrder.setAction(MyDingDanMapActivity2.BroadcastReceiverAction);
                        intentStartOrder.putExtra("type", "startOrder");
                        intentStartOrder.putExtra("order_id", order_id);
                        sendBroadcast(intentStartOrder);

                    } else if (lx.equals("riskTravelMessage")) {
                        // 此处不处理
                    } else if (lx.equals("newReassignmentNoPunish")) {//机场订单长时间未处理，司机改派处理的处理类
                        // The constructor is given the push data and the push id; the handling
                        // happens inside NoPunishReassignment.
                        String data = jsonObject.getString("data");
                        new NoPunishReassignment(MainActivity.this, data, Util.getJSONObjectString(jsonObject, "id"));
                    } else if (lx.equals("uncheck_notice")) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        pushAlert(object, 1);
                    } else if (lx.equals("not_contact")) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        pushAlert(object, 2);
                    } else if (lx.equals("cant_arrive")) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        pushAlert(object, 3);
                    } else if (lx.equals("not_ready")) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        pushAlert(object, 4);

                    } else if (lx.equals("notiAgreement")) {
                        // 此处不处理
                    } else if (lx.equals("notiMessage")) {
                        // The message is appended to the on-screen list, spoken, checked for
                        // cancelled recorded orders using the push's top-level fields, and then
                        // acknowledged or queued by push id.
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        String message = Util.getJSONObjectString(object, "message");
                        setListViewAddData(message);
                        synthesizerUtil.speak(ctx, message);
                        loopPushCancelOrder(jsonObject);
                        judgeIsSendReqest(Util.getJSONObjectString(jsonObject, "id"));
                    } else if (lx.equals("flightMessage")) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        String message = Util.getJSONObjectString(object, "message");
                        setListViewAddData(message);
                        synthesizerUtil.speak(ctx, message);
                        judgeIsSendReqest(Util.getJSONObjectString(jsonObject, "id"));
                    } else if (lx.equals("driverForward")) {
                        JSONObject object = new JSONObject(jsonObject.getString("data"));
                        String message = Util.getJSONObjectString(object, "message");
                        setListViewAddData(message);
                        synthesizerUtil.speak(ctx, message);
                        judgeIsSendReqest(Util.getJSONObjectString(jsonObject, "id"));
                    } else if (lx.equals("redPacket")) {
                        // The red-packet message is only spoken; it is not added to the list and
                        // no acknowledgement is sent.
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        String string = jsonObject2.getString("message");
                        synthesizerUtil.speak(ctx, string);
                    } else if (lx.equals("reserveOrder")) {
                        // A card is already counting down, so this push is dropped rather than
                        // replacing it.
                        if (qd) {
                            return;
                        }
                        // Swaps the status image for the grab card and button, then marks the card
                        // as showing.
                        zhuangtai_im.setVisibility(View.GONE);
                        qiangdan_btn.setVisibility(View.VISIBLE);
                        qiangdan_item.setVisibility(View.VISIBLE);
                        qd = true;
                        // The amount comes from the top level of the push, while the order details
                        // come from the first element of the "data" array.
                        jr = jsonObject.getString("money");


                        JSONArray array = new JSONArray(jsonObject.getString("data"));
                        jsonObject2 = new JSONObject(array.get(0).toString());
                        // show_type "1" hides the amount both on screen and in the spoken text;
                        // any other value or a missing key shows "<jr>元".
                        if (jsonObject.has("show_type") && jsonObject.getString("show_type").equals("1")) {
                            tv_money_title.setVisibility(View.GONE);
                            tv_money.setVisibility(View.GONE);
                        } else {
                            tv_money_title.setVisibility(View.VISIBLE);
                            tv_money.setVisibility(View.VISIBLE);
                            tv_money.setText(jr + "元");
                        }
                        // Speaks only while the push-speech switch is on; "接机" reads
                        // leave_car_address and "送机" reads on_car_address, and any other travel
                        // value gets no speech.
                        if (isBroadcast()) {
                            if (jsonObject2.getString("travel").equals("接机")) {
                                if (jsonObject.has("show_type") && jsonObject.getString("show_type").equals("1")) {
                                    synthesizerUtil.speak(ctx, "示例订单：有新订单，接机，" + jsonObject2.getString("motorcycle_type") + "，"
                                            + jsonObject2.getString("leave_car_address") + "接车时间" + jsonObject2.getString("pick_time"));
                                } else {
                                    synthesizerUtil.speak(ctx, "示例订单：有新订单，接机，" + jsonObject2.getString("motorcycle_type") + "，金额约：" + jr + "，"
                                            + jsonObject2.getString("leave_car_address") + "接车时间" + jsonObject2.getString("pick_time"));
                                }
                            }
                            if (jsonObject2.getString("travel").equals("送机")) {
                                if (jsonObject.has("show_type") && jsonObject.getString("show_type").equals("1")) {
                                    synthesizerUtil.speak(ctx, "示例订单：有新订单，送机，" + jsonObject2.getString("motorcycle_type") + "，"
                                            + jsonObject2.getString("on_car_address") + "接车时间" + jsonObject2.getString("pick_time"));
                                } else {
                                    synthesizerUtil.speak(ctx, "示例订单：有新订单，送机，" + jsonObject2.getString("motorcycle_type") + "，金额约：" + jr + "，"
                                            + jsonObject2.getString("on_car_address") + "接车时间" + jsonObject2.getString("pick_time"));
                                }
                            }
                        }
                        // A cancelled TimerTask cannot be scheduled again, so the old one is
                        // cancelled and a fresh one is created for each card.
                        if (timer != null && task != null) {
                            task.cancel();
                        }
                        task = new TimerTask() {

                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own thread, so it only posts
                                // message 3 and leaves the view work to the UI thread.
                                mHandler.sendEmptyMessage(3);
                            }
                        };
                        // First tick after 1000 ms, then every 1000 ms, so 15 ticks bring recLen
                        // from 15 to 0.
                        timer.schedule(task, 1000, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // mList is the adapter's own list, so add plus setList with the same reference is what makes
    // the new row appear through notifyDataSetChanged.
    private void setListViewAddData(String message) {
        mList.add(message);
        mAdapter.setList(mList);
    }

    // Clears the shared list, then the adapter clears the same object again and refreshes the
    // view.
    private void clearListViewData() {
        if (mList == null) {
            mList = new ArrayList<String>();
        } else {
            mList.clear();
        }
        mAdapter.clearList();
    }

    /**
     * 提醒警报弹窗
     *
     * @param type 1~3 显示不同按钮的提醒弹窗，4 打开通知页面
     */
    private void pushAlert(JSONObject object, int type) {
        // Types 1, 2 and 3 choose the button labels; type 4 opens PushNoticeTakesActivity with the
        // current top activity and the raw data and returns before any dialog is built.
        try {
            String oneButtonStr = "";
            String twoButtonStr = null;
            if (type == 1) {
                oneButtonStr = "收到";
            } else if (type == 2) {
                oneButtonStr = "立即呼叫";
            } else if (type == 3) {
                oneButtonStr = "能准时抵达";
                twoButtonStr = "不能准时抵达并呼叫";
            } else if (type == 4) {
                Intent intent = new Intent(ctx, PushNoticeTakesActivity.class);
                intent.putExtra("topActivity", Util.getTopActivity(ctx));
                intent.putExtra("data", object.toString());
                startActivity(intent);
                return;
            }
            // Captured as finals so the button callbacks can send them after this method returns.
            final String dispatch_id = Util.getJSONObjectString(object, "dispatch_id");
            final String order_id = Util.getJSONObjectString(object, "order_id");
            // twoButtonStr stays null for types 1 and 2 and is set only for type 3; the dialog is
            // built from the push's title and message with the push-notice layout.
            DialogTextViewButtonBuilder builder = new DialogTextViewButtonBuilder.Builder(ctx,
                    Util.getJSONObjectString(object, "title"),
                    Util.getJSONObjectString(object, "message"),
                    oneButtonStr, R.layout.dialog_push_notice)
                    .twoButton(twoButtonStr)
                    .isSystenType()
                    .isCancelable()
                    .notClose()
                    .listener(new DialogOnClickListener() {

                        @Override
                        public void twoClick(AlertDialog alertDialog) {
                            // Only type 3 uses the second button: it refreshes the passenger's
                            // virtual number and mPushAlertHandler case 1 dials it.
                            if (type == 3) {
                                progressDialogShow();
                                httpGetVirtualPhone(order_id, alertDialog);
                            }
                        }

                        @Override
                        public void oneClick(AlertDialog alertDialog) {
                            // Type 1 reports that the dispatch was seen, type 2 fetches the
                            // virtual number to call, and type 3 closes this dialog and asks
                            // whether to call through selectCall.
                            if (type == 1) {
                                progressDialogShow();
                                sendRecordHttp(dispatch_id, alertDialog);
                            } else if (type == 2) {
                                progressDialogShow();
                                httpGetVirtualPhone(order_id, alertDialog);
                            } else if (type == 3) {
                                alertDialog.dismiss();
                                selectCall(order_id);
                            }
                        }
                    })
                    .build(false);
            // The dialog layout has extra fields for pick-up time, origin and destination, filled
            // after build from the same push object.
            View view = builder.getDialogView();
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            TextView tv_origin = (TextView) view.findViewById(R.id.tv_origin);
            TextView tv_terminal = (TextView) view.findViewById(R.id.tv_terminal);
            tv_date.setText(Util.getJSONObjectString(object, "pick_time"));
            tv_origin.setText(Util.getJSONObjectString(object, "on_car_address"));
            tv_terminal.setText(Util.getJSONObjectString(object, "leave_car_address"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 修改协议内容提示弹窗
     */
    private CheckBox cb_take;
    // Set to true only when the agreement name is tapped; the agree button checks it before the
    // checkbox.
    private boolean isReadAgreement;//是否查看过协议

    // Parses title, message, id and name from the agreement push; the agree button accepts only
    // after the agreement was opened and the checkbox is ticked.
    private void modificationAgreement(String data) {
        try {
            JSONObject jsonObject2 = new JSONObject(data);
            String title = jsonObject2.getString("title");
            String content = jsonObject2.getString("message");
            final String id = jsonObject2.getString("id");
            String name = jsonObject2.getString("name");

            DialogTextViewBuilder builder = new DialogTextViewBuilder.Builder(ctx, title, content, "我同意", R.layout.dialog_textview_agreement)
                    .notClose()
                    .listener(new DialogOnClickListener() {

                        @Override
                        public void twoClick(AlertDialog alertDialog) {
                        }

                        @Override
                        public void oneClick(AlertDialog alertDialog) {
                            if (!isReadAgreement) {
                                Toast.makeText(ctx, "请完整查看协议", Toast.LENGTH_SHORT).show();
                            } else if (!cb_take.isChecked()) {
                                Toast.makeText(ctx, "请同意协议", Toast.LENGTH_SHORT).show();
                            } else {
                                requestAgreement(id, alertDialog);
                            }
                        }
                    })
                    .build(false);
            View dialogView = builder.getDialogView();
            TextView tv_register_agreement = (TextView) dialogView.findViewById(R.id.tv_register_agreement);
            // The agreement name doubles as a link: tapping it marks the agreement as read and
            // opens it in WebViewActivity.
            tv_register_agreement.setText(name);
            cb_take = (CheckBox) dialogView.findViewById(R.id.cb_take);
            tv_register_agreement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isReadAgreement = true;
                    String url = "https://agreement.example/driveServer.html";
                    Intent intent = new Intent(ctx, WebViewActivity.class);
                    intent.putExtra("title", "协议");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交同意协议
     */
    private void requestAgreement(final String id, final AlertDialog alertDialog) {
        // Sends isAgree true with agreement id "9"; on success the agreement dialog is closed.
        httpDriverAgreeAgreement(true, "9", new HttpSendDataInterface() {

            @Override
            public void success(String msg) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void loser(String msg) {
                // loser can arrive on the worker thread with the marker strings "IOException" or
                // "JSONException", so the toast is posted to the UI thread; other messages get no
                // extra toast here because httpDriverAgreeAgreement already shows remsg.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (msg.equals("IOException")) {
                            Toast.makeText(ctx, "网络不好，请重试", Toast.LENGTH_SHORT).show();
                        } else if (msg.equals("JSONException")) {
                            Toast.makeText(ctx, "数据错误，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * 改派次数检测
     */
    private JSONObject reassignmentData;

    // Called from the risk-trip dialog when choice 2 succeeds; asks how many reassignments were
    // used and passes the result on to handlerReassignment as case 7 or 8.
    private void httpReassignment(final String order_id, final AlertDialog inputDialog, final ProgressBar pb_loading) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("username", username)
                            .add("session_id", id)
                            .add("operation_type", "reassignment")
                            .build();
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder()
                            .url(reasssignmentUrl)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();

                    JSONObject jsonObject2 = new JSONObject(datd);
                    String recode = jsonObject2.getString("recode");
                    // "data" is kept in remsg; a value longer than 3 characters is parsed as an
                    // object into reassignmentData, while a short value such as "2" is used as a
                    // plain count by case 7.
                    remsg = jsonObject2.getString("data");
                    if (remsg != null && remsg.length() > 3) {
                        reassignmentData = new JSONObject(remsg);
                    }
                    if (recode.equals("200")) {
                        handlerReassignment(order_id, 7, inputDialog, pb_loading);

                    } else {
                        // A non-200 reply shows remsg as a toast through case 8 unless
                        // ForbiddenProgram.isCorrect handles it.
                        if (!ForbiddenProgram.isCorrect(MainActivity.this, recode, remsg)) {
                            handlerReassignment(order_id, 8, inputDialog, pb_loading);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }).start();

    }

    // Shows the risk-trip dialog with three choices and sends the one picked; the selection is
    // reset first so a choice from an earlier dialog does not carry over.
    private void showDialogVerify(final String order_id, String content) {

        restartRadioGroupPosition();

        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_base_choice, null);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText("风险行程");
        TextView tv_content = ((TextView) dialogView.findViewById(R.id.tv_content));
        tv_content.setText(content);
        RadioButton rb_1 = (RadioButton) dialogView.findViewById(R.id.rb_1);
        RadioButton rb_2 = (RadioButton) dialogView.findViewById(R.id.rb_2);
        RadioButton rb_3 = (RadioButton) dialogView.findViewById(R.id.rb_3);
        RadioGroup rg_choice = (RadioGroup) dialogView.findViewById(R.id.rg_choice);
        // Maps the checked button to 1, 2 or 3; any other id leaves the previous value.
        rg_choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                if (rb_1.getId() == arg1) {
                    radioGroupPosition = 1;
                } else if (rb_2.getId() == arg1) {
                    radioGroupPosition = 2;
                } else if (rb_3.getId() == arg1) {
                    radioGroupPosition = 3;
                }
            }
        });
        final ProgressBar pb_loading = (ProgressBar) dialogView.findViewById(R.id.pb_loading);
        // The positive button gets a null listener here and a real one after show(), because
        // getButton returns the button only after the dialog is shown and this way a click does
        // not close the dialog by itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setView(dialogView)
                .setPositiveButton("确定", null);
        final AlertDialog inputDialog = builder.create();
        inputDialog.show();
        inputDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 1000 is the "nothing chosen" value set by restartRadioGroupPosition.
                if (radioGroupPosition == 1000) {
                    Toast.makeText(ctx, "请选择其中一项！", Toast.LENGTH_SHORT).show();
                } else {
                    loadingShow(pb_loading);
                    // The choice goes to the server as is_accept "1", "2" or "3"; callbacks arrive
                    // on the UI thread.
                    httpRiskJourney(order_id, radioGroupPosition + "", new HttpSendDataInterface() {

                        @Override
                        public void success(String msg) {
                            // Choices 1 and 3 close the dialog and show the server message, while
                            // choice 2 keeps it open and moves on to the reassignment count check.
                            switch (radioGroupPosition) {
                                case 1:
                                    loadingGone(pb_loading);
                                    inputDialogDismiss(inputDialog);
                                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                                    break;
                                case 2:
                                    httpReassignment(order_id, inputDialog, pb_loading);
                                    break;
                                case 3:
                                    loadingGone(pb_loading);
                                    inputDialogDismiss(inputDialog);
                                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }

                        @Override
                        public void loser(String msg) {
                            // The server's message is shown and the spinner hidden, leaving the
                            // dialog open for another try.
                            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                            loadingGone(pb_loading);
                        }
                    });
                }
            }
        });
    }

    // Puts the selection back to the "nothing chosen" value checked in showDialogVerify.
    private void restartRadioGroupPosition() {
        radioGroupPosition = 1000;
    }

    private void loadingShow(ProgressBar pb_loading) {
        if (pb_loading != null) pb_loading.setVisibility(View.VISIBLE);
    }

    private void loadingGone(ProgressBar pb_loading) {
        if (pb_loading != null) pb_loading.setVisibility(View.GONE);
    }

    /**
     * dialog消失
     */
    private void inputDialogDismiss(AlertDialog inputDialog) {
        restartRadioGroupPosition();
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }


    /**
     * 判断是否打开通知
     *
     * @return
     */
    private boolean isBroadcast() {
        // Only the exact value "off" disables speech; "on", any other value and a missing key
        // (read as "") count as enabled.
        String broadcast = mSharedPreferences.getString("NoBroadcast", "");
        LogUtil.i("isBroadcast", broadcast);
        if (broadcast.equals("off")) {
            return false;
        } else {
            return true;
        }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView or the window feature request
        // fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ctx and initData come first because setView reads stauts and the receiver's branches use
        // ctx, prefs and the speech helper.
        ctx = this;
        initData();
        synthesizerUtil = SpeechSynthesizerUtil.getInstance();
        synthesizerUtil.initialTts(ctx);
        initSlidingMenu(savedInstanceState);
        setView();
        // From API 33 the receiver is registered as not exported, so other apps cannot send it
        // "TOUCHUAN" broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        }


        // Push speech is switched back on each time this screen is created.
        setOnBroadcast();
        startLocationService();//启动定位服务
        topButton = (ImageView) findViewById(R.id.topButton);
        topButton.setOnClickListener(this);
        topTextView = (TextView) findViewById(R.id.topTv);
        topTextView.setText("示例接送");
        benci_btn = (RelativeLayout) findViewById(R.id.benci_btn);
        benci_btn.setVisibility(View.VISIBLE);
        benci_btn.setOnClickListener(this);
        // With no network at start, a dialog offers to open the wireless settings.
        if (!Util.isNetworkAvailable(this)) {
            setNetworkMethod(this);
        }


        /**显示版本更新内容*/
        setUpdateShow();

        /**初始化锁机监听*/
        initLockListener();

        httpJudgeChangeUuid();//判断账号绑定设备
        startRecordService();//启动录音服务
        startBaiduTrace();//启动百度轨迹服务
        startAMapTrace();//启动高德轨迹服务

        // Asks Util to put the app on the doze whitelist.
        Util.setDoze(ctx);//设置应用doze模式白名单

        Util.insertDummyContactWrapper(ctx);

        judgeGPSOpengAndShowOpenGSPDialog();


    }

    // Loads the session from prefs; the username is stored encoded and decoded with DesUtil.
    // onNewIntent calls it again so a new login replaces these values.
    private void initData() {
        mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        username = DesUtil.decode(this, mSharedPreferences.getString("username", ""));
        id = mSharedPreferences.getString("session_id", "");
        stauts = mSharedPreferences.getString("work_stauts", "");
        driver_id = mSharedPreferences.getString("driver_id", "");
    }

    /**
     * 启动百度轨迹定位
     */
    private void startBaiduTrace() {
        // Starts the trace utility's tracking with this context; onNewIntent stops and restarts
        // it.
        BaiduTraceUtil.getInstance().initStartTrace(ctx);
    }

    /**
     * 启动高德轨迹定位
     */
    private void startAMapTrace() {
        AMapTrackUtil.getInstance().initStartTrace(ctx);
    }


    /**
     * 启动定位服务
     */
    private void startLocationService() {
        // The service is both started and bound, so it keeps running after unbinding; the intent
        // is kept for the later stopService calls.
        intent = new Intent(this, MapDingWeiService.class);
        startService(intent);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);//注册服务
        // Step and guard services start together with the location service.
        startAllServices();//启动所有服务
    }

    /**
     * 启动录音服务
     */
    private void startRecordService() {
        // Elapsed time since recording began, e.g. recordTime at 10:00:00 and now 10:05:00 gives
        // result 300000 ms.
        long recordTime = mSharedPreferences.getLong("recordTime", 0);
        long now = System.currentTimeMillis();
        long result = now - recordTime;
        String recordOrderId = mSharedPreferences.getString("recordOrderId", "");
        //如果录音订单号为空，则删除所有文件
        if (recordOrderId.equals("")) {
            // With no recorded order, everything under the recording root is deleted before
            // counting.
            FileIo.deleteFile(FileIo.getAPPRecordRootPath(), false);
        }
        // With an empty id this path is the root itself, which was just cleared.
        String recordFilePath = FileIo.getAPPRecordRootPath() + recordOrderId;//获取录音文件的路径
        int recordSum = FileIo.getChildFileNumber(recordFilePath);//判断录音的文件数量
        long sumRecordTime = mSharedPreferences.getLong("sumRecordTime", 0l);
        // Restarts recording when the elapsed time is below the stored total length (e.g. 300000 <
        // 600000) or files for the order remain, and only if the service is not already running
        // and an order id is recorded.
        if (result < sumRecordTime || recordSum > 0) {//录音时间未结束或仍有录音文件
            if (!Util.isServiceWorked(ctx, "com.alviren.activity.service.RecordService")) {//判断服务是否已经存在
                if (!recordOrderId.equals("")) {
                    FileIo.logWriteAddTime(ctx, "MainActivity启动录音Service 时间：" + result + "文件数量:" + FileIo.getChildFileNumber(recordFilePath));
                    startService(new Intent(ctx, RecordService.class));//启动录音服务
                }
            }
        }
    }

    /**
     * 显示等待
     */
    private void progressDialogShow() {
        // Creates the dialog only if setView has not already done so, then shows it.
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(true);
        }
        dialog.show();
    }

    /**
     * 等待消失
     */
    private void progressDialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 初始化锁机监听
     */
    private void initLockListener() {
        // Screen off starts a one-pixel activity through ScreenManager and screen on finishes it,
        // as the listener at the end of the class does.
        mScreenListener = new ScreenReceiverUtil(this);
        mScreenManager = ScreenManager.getScreenManagerInstance(this);
        mScreenListener.setScreenReceiverListener(mScreenListenerer);
    }

    // Compares the stored "versionsUpdate" with the installed versionName; a first install stores
    // "" and so shows the dialog.
    private void setUpdateShow() {
        try {
            SharedPreferences mySharedPreferences = mSharedPreferences;
            String versionsUpdate = mySharedPreferences.getString("versionsUpdate", "");
            PackageManager manager = ctx.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(ctx.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // If the package lookup failed, info is null and the outer catch ends the method
            // without a dialog.
            String version = info.versionName;
            if (!versionsUpdate.equals(version)) {
                // The new version is saved before the dialog is shown, so the notes appear once
                // per version even if the dialog is dismissed at once.
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("versionsUpdate", version);
                editor.commit();
                View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_base_textview, null);
                TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
                tv_title.setText(version + "更新内容");
                tv_title.setTextSize(18);
                TextView tv = (TextView) dialogView.findViewById(R.id.tv_content);
                tv.setGravity(Gravity.LEFT);
                tv.setText(updateContent);
                new AlertDialog.Builder(ctx)
                        .setView(dialogView)
                        .setPositiveButton("我知道了", null)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Finds all views, wires the click handlers and computes the request date; the progress dialog
    // shown here stays until message 6 from the order fetch in onResume.
    private void setView() {
        dialog = new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.show();
        tv_grab_order = (TextView) findViewById(R.id.tv_grab_order);
        tv_grab_order.setOnClickListener(this);

        dingdanshu_tx = (TextView) findViewById(R.id.dingdanshu_tx);
        quxiao_btn = (ImageView) findViewById(R.id.quxiao_btn);
        // Closing the card stops the countdown, resets it to 15, lets new grab pushes through and
        // stops any speech in progress.
        quxiao_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                task.cancel();
                recLen = 15;
                qd = false;
                qiangdan_item.setVisibility(View.GONE);
                qiangdan_btn.setVisibility(View.GONE);
                zhuangtai_im.setVisibility(View.VISIBLE);
                synthesizerUtil.stop();
            }
        });
        dingdanshu = (RelativeLayout) findViewById(R.id.dingdanshu);

        motorcycle_type = (TextView) findViewById(R.id.motorcycle_type);
        zhongdian_tx = (TextView) findViewById(R.id.zhongdian_tx);
        qidian_tx = (TextView) findViewById(R.id.qidian_tx);
        chexing_tx = (TextView) findViewById(R.id.chexing_tx);
        shijian_tx = (TextView) findViewById(R.id.shijian_tx);
        mListview = (ListView) findViewById(R.id.listview);
        jishi_tx = (TextView) findViewById(R.id.jishi_tx);

        /**显示抢单金额和title*/
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money_title = (TextView) findViewById(R.id.tv_money_title);

        qiangdan_btn = (RelativeLayout) findViewById(R.id.qiangdan_btn);
        rl_grab = (RelativeLayout) findViewById(R.id.rl_grab);
        tv_grab_sum = (TextView) findViewById(R.id.tv_grab_sum);
        qiangdan_btn.setOnClickListener(this);
        qiangdan_item = (RelativeLayout) findViewById(R.id.qiangdan_item);
        // The adapter receives mList itself, which setListViewAddData and clearListViewData rely
        // on.
        mAdapter = new MyAdapter(mList);
        mListview.setAdapter(mAdapter);
        // Tapping any message clears the list, turns push speech off and opens the order list with
        // request 1003, whose result turns speech back on.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                clearListViewData();//清除listView数据
                setOffBroadcast();//设置不播报
                Intent intent = new Intent(MainActivity.this, MyDingDanActivity.class);
                startActivityForResult(intent, 1003);

            }
        });

        zhuangtai_im = (ImageView) findViewById(R.id.zhuangtai_im);
        moshi_btn = (ImageView) findViewById(R.id.moshi_btn);
        zhuangtai_btn = (ImageView) findViewById(R.id.zhuangtai_btn);
        // Shows the stored status: "出车" gets the out-driving images and "收车" or "休息" the other
        // pair; any other value keeps the layout defaults.
        if (stauts.equals("出车")) {
            zhuangtai_im.setImageResource(R.drawable.chuche);
            zhuangtai_btn.setImageResource(R.drawable.out1);
        } else if (stauts.equals("收车")) {
            zhuangtai_im.setImageResource(R.drawable.sczbg);
            zhuangtai_btn.setImageResource(R.drawable.out);
        } else if (stauts.equals("休息")) {
            zhuangtai_im.setImageResource(R.drawable.sczbg);
            zhuangtai_btn.setImageResource(R.drawable.out);
        }
        moshi_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, IncidentallyOrderActivity.class));
            }
        });
        // Rereads the stored status and flips it: "出车" becomes "收车", "收车" and "休息" become "出车";
        // other values show a toast and an empty status does nothing.
        zhuangtai_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                stauts = mSharedPreferences.getString("work_stauts", "");
                if (!stauts.equals("")) {
                    if (stauts.equals("出车")) {
                        stauts = "收车";
                    } else if (stauts.equals("收车")) {
                        stauts = "出车";
                    } else if (stauts.equals("休息")) {
                        stauts = "出车";
                    } else {
                        Toast.makeText(ctx, "状态为：" + stauts, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the field changes here; prefs and images are updated by message 0 after
                    // the server accepts, and message 1 reports failure.
                    httpChangeStauts();
                    dialog.show();
                }

            }
        });
        // Formatted once with "yyyy-MM-dd hh:mm:ss"; httpGetAssignOrder sends this same string as
        // both date bounds.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        date = sDateFormat.format(new java.util.Date());
        // Missing device values become "" so the form fields in httpJudgeChangeUuid get a string
        // instead of null.
        deviceBrand = Util.getDeviceBrand();
        phoneModel = Util.getSystemModel();
        systemVersion = Util.getSystemVersion();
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

    /**
     * 设置接收推送开启
     */
    private void setOnBroadcast() {
        // Writes "on" under "NoBroadcast", which isBroadcast reads before speaking grab pushes.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("NoBroadcast", "on");
        editor.commit();
        LogUtil.i("setOnBroadcast", "setOnBroadcast");
    }

    /**
     * 设置接收推送关闭
     */
    private void setOffBroadcast() {

        // Writes "off" while the order list is open so grab pushes are shown but not spoken.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("NoBroadcast", "off");
        editor.commit();
        LogUtil.i("setOffBroadcast", "setOffBroadcast");
    }

    /**
     * 获取抢单订单数量
     */
    private void httpGetGrabOrderSum() {
        // Posts the stored driver_id; on "200" the "data" string is the number of grab orders,
        // shown in a badge when it is above 0 and hidden otherwise.
        new Thread(new Runnable() {

            @Override
            public void run() {

                driver_id = mSharedPreferences.getString("driver_id", "");
                RequestBody formBody = new FormBody.Builder()
                        .add("driver_id", mSharedPreferences.getString("driver_id", ""))
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlGetGrabOrder)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    LogUtil.i("driver_id", "driver_id：" + driver_id);
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i("httpGetGrabOrderSum:", datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    final String grabSum = jsonObject.getString("data");
                    if (recode.equals("200")) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A non-numeric count throws inside this try and leaves the
                                    // badge unchanged.
                                    if (Integer.parseInt(grabSum) > 0) {
                                        rl_grab.setVisibility(View.VISIBLE);
                                        tv_grab_sum.setText(grabSum);

                                    } else {
                                        rl_grab.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 判断是否是绑定设备
     */
    private String deviceBrand;// 手机品牌
    // Filled in setView from Util with "" for missing values and sent by httpJudgeChangeUuid.
    private String phoneModel;// 手机型号
    private String systemVersion;// 系统版本号

    // The device uuid is read on the calling thread before the worker starts; the server decides
    // whether this device is the account's bound one.
    private void httpJudgeChangeUuid() {
        String uuid = new DeviceUuidFactory(ctx).getUuid();
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("uuid", uuid)
                        .add("OSVersion", systemVersion)
                        .add("PhoneModel", deviceBrand + ":" + phoneModel)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlJudgeChangeUuid)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    LogUtil.i("uuid", "uuid：" + uuid);
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i("httpJudgeChangeUuid:", datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    final String recode = jsonObject.getString("recode");
                    // Any non-200 reply shows the server message; only code "500" logs the user
                    // out when the button is pressed.
                    if (!recode.equals("200")) {
                        final String remsg = jsonObject.getString("remsg");
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    new DialogTextViewBuilder.Builder(ctx, "账号绑定", remsg, "我知道了")
                                            .isCancelable()
                                            .listener(new DialogOnClickListener() {

                                                @Override
                                                public void twoClick(AlertDialog alertDialog) {
                                                }

                                                @Override
                                                public void oneClick(AlertDialog alertDialog) {
                                                    if (recode.equals("500")) {//这时才需要退出
                                                        exitLogin();
                                                    }
                                                }
                                            })
                                            .build(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // Stops the location service and wipes the login keys, then opens the login screen and
    // finishes; if the stored username is already empty nothing is cleared and the activity stays.
    private void exitLogin() {
        try {
            if (intent != null) {
                stopService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清空存储用户信息
        SharedPreferences mySharedPreferences = ctx.getSharedPreferences("text",
                Activity.MODE_PRIVATE);
        String username = mySharedPreferences.getString("username", "");
        if (!username.equals("")) {
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("username", "");
            editor.putString("pwd", "");
            editor.putString("session_id", "");
            editor.putString("work_stauts", "");
            editor.putString("driver_name", "");
            editor.commit();
            Intent intent = new Intent(ctx, DengLuActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * 修改出车状态
     */
    private void httpChangeStauts() {
        // Builds a JSON body with username, session_id and the requested stauts and sends it with
        // PUT to the work-status endpoint.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonData = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("username", username);
                    jsonObject.put("session_id", id);
                    jsonObject.put("work_stauts", stauts);
                    jsonData = jsonObject.toString();
                    LogUtil.i("work_stautsWW", stauts);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .put(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonData))
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i("SSSS", datd);
                    JSONObject jsonObject1 = new JSONObject(datd);
                    String recode = jsonObject1.getString("recode");
                    String remsg = jsonObject1.getString("remsg");
                    // "200" posts message 0, which saves and shows the new status; other codes
                    // post message 1 unless ForbiddenProgram.isCorrect handles them.
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        if (!ForbiddenProgram.isCorrect(MainActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 启动所有服务
     */
    private void startAllServices() {
        // Started without binding, and not stopped anywhere in this class.
        startService(new Intent(this, StepService.class));
        startService(new Intent(this, GuardService.class));
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on flag and the wake lock taken in onResume, then stops the
        // location service, unregisters the receiver, releases speech and unbinds.
        super.onDestroy();

        //解除屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseWakeLock();
        try {
            stopService(intent);
            unregisterReceiver(mGattUpdateReceiver);
            synthesizerUtil.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Keeps the screen on while this screen is resumed, refreshes the order count and the grab
        // badge, and turns push speech back on.
        super.onResume();
        //保持屏幕常亮，防止屏幕休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        acquireWakeLock();
        httpGetAssignOrder();//获取订单
        httpGetGrabOrderSum();//获取划分抢单数量
        setOnBroadcast();//设置接收推送开关查询

        // Push ids that could not be acknowledged earlier are joined with commas, e.g. ["11","12"]
        // gives ",11,12" and substring(1) makes "11,12"; the list is emptied first so a failed
        // send adds the joined string back as one entry.
        if (recordLookPushMessage != null && recordLookPushMessage.size() != 0) {
            String push_id = "";
            for (String id : recordLookPushMessage) {
                push_id = push_id + "," + id;
            }
            recordLookPushMessage.clear();
            recordLookPushMessage = new ArrayList<String>();
            httpLookPushMessage(push_id.substring(1, push_id.length()));
        }
    }

    // Puts LeftFragment in the left menu frame and sets shadow, offset, fade and full-screen touch
    // so the menu can be dragged open from anywhere.
    private void initSlidingMenu(Bundle arg0) {
        // set the Behind View


        mLeftFragment = new LeftFragment();
        setBehindContentView(R.layout.menu_frame_left);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.menu_frame, mLeftFragment)
                .commit();

        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT);
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(null);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        sm.setBehindScrollScale(0.0f);

    }

    @Override
    public void onClick(View v) {
        // The grab card and "my grab orders" first check registration: "isComplete" values "0" or
        // "2" fetch fresh driver info and continue in message 8, any other value proceeds at once.
        switch (v.getId()) {
            case R.id.qiangdan_btn://抢单点击事件
                String isComplete = mSharedPreferences.getString("isComplete", "");
                if (isComplete.equals("0")
                        || isComplete.equals("2")) {//判断是否已经提交资料
                    progressDialogShow();
                    httpGetDriverInfo(1);
                } else {
                    pushGrabOrderButtonClick();
                }
                break;
            case R.id.tv_grab_order://我的抢单点击事件
                String isCompletes = mSharedPreferences.getString("isComplete", "");
                if (isCompletes.equals("0")
                        || isCompletes.equals("2")) {//判断是否已经提交资料
                    progressDialogShow();
                    httpGetDriverInfo(2);
                } else {
                    enterGrabOrderList();
                }
                break;
            case R.id.topButton:
                // Opens or closes the sliding menu.
                toggle();
                break;

            case R.id.benci_btn://订单列表页
                // Push speech goes off while the order list is open; onActivityResult with 1003
                // turns it back on.
                setOffBroadcast();//设置不接收点推送
                Intent intent = new Intent(this, MyDingDanActivity.class);
                startActivityForResult(intent, 1003);
                break;

        }
    }

    // Kept so messages 4 and 5 can close the combined-order dialog once the grab reply arrives.
    private AlertDialog coupleOrderDialog;

    /**
     * 抢单按钮点击处理
     */
    private void pushGrabOrderButtonClick() {
        // Reads the dispatch and couple flag from the last grab push; couple_flag "1" goes through
        // CoupleOrderHandler, whose first button grabs and keeps its dialog for closing later.
        String couple_flag = Util.getJSONObjectString(jsonObject2, "couple_flag");
        String dispatch_id = Util.getJSONObjectString(jsonObject2, "dispatch_id");
        if (couple_flag.equals("1")) {
            new CoupleOrderHandler(this, dispatch_id, new CoupleOrderHandlerClickListener() {

                @Override
                public void onOneClick(String dispatch_id, AlertDialog alertDialog) {
                    coupleOrderDialog = alertDialog;
                    grabOrder(dispatch_id);
                }

                @Override
                public void onTwoClick() {

                }
            });
        } else {
            grabOrder(dispatch_id);
        }

    }

    /**
     * 进入抢单列表
     */
    private void enterGrabOrderList() {
        Intent intent = new Intent(ctx, GrabOrderActivity.class);
        startActivity(intent);
    }

    /**
     * 检查资料是否提交
     *
     * @param type 1：抢单，2，我的抢单
     */
    private void repairRegisterDataSelect(int type) {
        // Runs after httpGetDriverInfo saved fresh values: "0" leads to the registration flow and
        // IdentityCardActivity with request 1001, "2" says the data is under review, and anything
        // else continues with type 1 (grab) or 2 (list); type 0 does nothing further.
        String isComplete = mSharedPreferences.getString("isComplete", "");
        if (isComplete.equals("0")) {
            String repair_hint = mSharedPreferences.getString("repair_hint", "");
            String userPhone = DesUtil.decode(ctx, mSharedPreferences.getString("UserPhone", ""));
            new RepairRegisterData(ctx, repair_hint, userPhone, false, new OnReturnDataListener() {

                @Override
                public void onSucceed(String data) {
                    Intent intent = new Intent(ctx, IdentityCardActivity.class);
                    intent.putExtra("JoinMode", data);
                    startActivityForResult(intent, 1001);
                }
            });
        } else if (isComplete.equals("2")) {
            Toast.makeText(ctx, "资料已提交，请联系驾管或示例管理员审核", Toast.LENGTH_SHORT).show();
        } else {
            if (type == 1) {
                pushGrabOrderButtonClick();
            } else if (type == 2) {
                enterGrabOrderList();
            }
        }
    }

    /**
     * 抢单
     *
     * @param dispatch_id
     */
    private void grabOrder(String dispatch_id) {
        // Shows progress, stops the countdown and hides the card before sending, so the card
        // cannot time out while the request is pending.
        dialog.show();
        try {
            if (task != null)
                task.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recLen = 15;
        qiangdan_item.setVisibility(View.GONE);
        qiangdan_btn.setVisibility(View.GONE);
        zhuangtai_im.setVisibility(View.VISIBLE);
        HttpQD(dispatch_id);
    }

    /**
     * 组合订单dialog关闭
     */
    private void coupleOrderDialogDismiss() {
        // Always drops the reference afterwards so a later reply cannot close a dialog that is
        // already gone.
        try {
            if (coupleOrderDialog != null) {
                coupleOrderDialog.dismiss();
            }
            coupleOrderDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sends the grab request for the dispatch with scene "1"; qd is reset on any parsed reply,
    // "200" speaks success via message 4 and other codes speak remsg via message 5.
    private void HttpQD(final String ddid) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("order_mode", "2")
                        .add("dispatch_id", ddid)
                        .add("scene", "1")
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlGetReserveOrder)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    qd = false;
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(4);
                    } else {
                        if (!ForbiddenProgram.isCorrect(MainActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(5);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // A network failure becomes a toast through message 7 using OkHttpClientUtil's
                    // text for the exception.
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 风险行程验证
     */
    private String riskJourneyUrl = Urls.local("http://203.0.113.10/lease/?m=interfaceCentre&c=riskTravelApi&a=return_risk_travel");

    // Sends the risk-trip choice; both outcomes come back on the UI thread, while network or parse
    // errors are only printed and call neither callback.
    private void httpRiskJourney(final String order_id, final String is_accept, final HttpSendDataInterface sendDataInterface) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("order_id", order_id)
                        .add("is_accept", is_accept)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(riskJourneyUrl)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i("httpRiskJourney:", datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    final String recode = jsonObject.getString("recode");
                    final String remsg = jsonObject.getString("remsg");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (recode.equals("200")) {
                                sendDataInterface.success(remsg);
                            } else {
                                sendDataInterface.loser(remsg);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * @param position
     * @param inputDialog
     * @param order_id
     * @des 改派处理
     */
    private void handlerReassignment(final String order_id, final int position, final AlertDialog inputDialog, final ProgressBar pb_loading) {
        // Runs on the UI thread: 7 shows the count warning and asks to confirm, 8 shows remsg and
        // hides the spinner, 9 shows remsg and closes both the risk dialog and the progress
        // dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (position) {
                    case 7:
                        try {
                            loadingGone(pb_loading);
                            String content;
                            // A remsg under 3 characters is a bare count, e.g. "2" gives a warning
                            // with 2 uses of a monthly limit of 3; otherwise the text is built
                            // from reassignmentData's is_used_times, most_times and punish_money,
                            // or taken from its "content".
                            if (remsg != null && remsg.length() < 3) {
                                content = "请注意！您已经操作“改派”订单" + remsg + "次，本月可操作次数为3次，超过将进行扣罚";
                            } else if (reassignmentData.has("is_used_times")) {
                                content = "请注意！您已经操作“改派”订单" + reassignmentData.getString("is_used_times") + "次，本月可操作次数为" + reassignmentData.getString("most_times") + "次，超过将每次扣罚" + reassignmentData.getString("punish_money") + "元";
                            } else {
                                content = reassignmentData.getString("content");
                            }
                            new AlertDialog.Builder(ctx)
                                    .setTitle("系统提示")
                                    .setMessage(content)
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming opens the reason dialog; "返回" just closes
                                            // this warning.
                                            dialogReassignment(order_id, inputDialog, pb_loading);
                                        }
                                    })
                                    .setNegativeButton("返回", null)
                                    .show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:
                        loadingGone(pb_loading);
                        Toast.makeText(MainActivity.this, remsg, Toast.LENGTH_SHORT).show();
                        break;
                    case 9:
                        Toast.makeText(MainActivity.this, remsg, Toast.LENGTH_SHORT).show();
                        inputDialogDismiss(inputDialog);
                        progressDialogDismiss();
                        break;
                }
            }
        });

    }

    // Image path used by onActivityResult when the camera returns with request code 102.
    String fileCamera;

    int REQUEST_CODE_CAMERA = 102;

    // Static, and only "TOUCHUAN" is accepted, the action the receiver checks.
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TOUCHUAN");
        return intentFilter;
    }

    private long exitTime = 0;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms to exit: a second press 1500 ms after the first
        // closes the app, one 2500 ms later shows the hint again and restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                closeApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 关闭应用
     */
    private void closeApp() {
        // Stops the location service, finishes, then ends the whole process with System.exit.
        if (intent != null) {
            stopService(intent);
        }
        finish();
        System.exit(0);
    }

    // 改派原因
    private String reassignmentReason = "";

    // Asks for a reason and remark; the reason must be chosen and "其他" also needs a remark before
    // the status change is sent with status_type "reassignment".
    private void dialogReassignment(final String order_id, final AlertDialog inputDialog, final ProgressBar pb_loading) {
        reassignmentReason = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("订单改派");
        View view = LayoutInflater.from(ctx).inflate(R.layout.gaipai_tanchu,
                null);
        builder.setView(view);
        final EditText edtx = (EditText) view.findViewById(R.id.edtx);
        Button ok_btn = (Button) view.findViewById(R.id.ok_btn);
        Button no_btn = (Button) view.findViewById(R.id.no_btn);
        final RadioGroup group = (RadioGroup) view
                .findViewById(R.id.radioGroup1);
        builder.setCancelable(false);
        // This local dialog shadows the shared progress dialog field inside this method.
        final Dialog dialog = builder.show();
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String remark = edtx.getText().toString();
                if (reassignmentReason == null || reassignmentReason.equals("")) {
                    Toast.makeText(ctx, "请选择一项", Toast.LENGTH_SHORT).show();
                } else if (reassignmentReason.equals("其他") && remark.equals("")) {
                    Toast.makeText(ctx, "选择其他需输入详细描述", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialogShow();
                    httpChangeOrderStatus(order_id, reassignmentReason,
                            remark, "reassignment", inputDialog, pb_loading);


                    dialog.dismiss();

                }

            }
        });
        no_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        group
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        // The chosen button's text itself is the reason sent as remark_type.
                        int radioButtonId = group.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) view
                                .findViewById(radioButtonId);

                        reassignmentReason = rb.getText().toString();
                        Toast.makeText(ctx, rb.getText(), Toast.LENGTH_SHORT).show();
                    }
                });
        dialog.show();

    }

    /**
     * 改派操作改变订单异常状态
     *
     * @param ddid
     * @param remark_type
     * @param remark
     * @param status_type
     * @param inputDialog
     */
    private void httpChangeOrderStatus(final String ddid, final String remark_type,
                                       final String remark, final String status_type, final AlertDialog inputDialog, final ProgressBar pb_loading) {
        // Reads the last stored coordinates, decodes them, logs both forms, and posts them with
        // the reason to the change-status endpoint.
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    String jingdu = mSharedPreferences.getString("jingdu", "");
                    String weidu = mSharedPreferences.getString("weidu", "");
                    String last_address_x = DesUtil.decode(ctx, jingdu);
                    String last_address_y = DesUtil.decode(ctx, weidu);
                    RequestBody formBody = new FormBody.Builder()
                            .add("username", username)
                            .add("session_id", id)
                            .add("status_type", status_type)
                            .add("remark_type", remark_type)
                            .add("remark", remark)
                            .add("last_address_x", last_address_x)
                            .add("last_address_y", last_address_y)
                            .add("order_id", ddid)
                            .build();
                    FileIo.logWriteAddTime(ctx, "风险行程经纬度：" + jingdu + "||" + weidu + "&&" + last_address_x + "||" + last_address_y);
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder()
                            .url(changeOrderStatusUrl)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody)
                            .build();
                    LogUtil.i("change_orderStatus：", "orderStatus：" + remark_type + "|" + remark);
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i("改派改变订单状态", datd);
                    JSONObject jsonObject2 = new JSONObject(datd);
                    String recode = jsonObject2.getString("recode");
                    remsg = jsonObject2.getString("remsg");
                    // "200" goes to case 9, which closes the risk dialog; other codes go to case 8
                    // unless ForbiddenProgram.isCorrect handles them.
                    if (recode.equals("200")) {
                        handlerReassignment(ddid, 9, inputDialog, pb_loading);
                    } else {
                        if (!ForbiddenProgram.isCorrect(MainActivity.this, recode, remsg)) {
                            handlerReassignment(ddid, 8, inputDialog, pb_loading);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code for 1003, 102 and 1004 to 1006, but on the result code
        // for 1001 and 1002, which the registration screens return.
        if (requestCode == 1003) {
            setOnBroadcast();//设置接收推送开关查询
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera result names the side in "contentType"; "IDCardFront" and "IDCardBack"
            // pick the side passed to recognition and other values do nothing.
            if (data != null) {
                String contentType = data.getStringExtra("contentType");
                // 识别成功回调，身份证识别
                String filePath = fileCamera;
                if (!TextUtils.isEmpty(contentType)) {
                    if ("IDCardFront".equals(contentType)) {
                        recIDCard("front", filePath);
                    } else if ("IDCardBack".equals(contentType)) {
                        recIDCard("back", filePath);
                    }
                }
            }
        } else if (resultCode == 1001 && data != null) {//注册资料返回提示 登陆刷新
            // Back from registration: refreshes driver info with type 0, so message 8 only updates
            // the stored state.
            progressDialogShow();
            httpGetDriverInfo(0);

        } else if (resultCode == 1002 && data != null) {
            progressDialogShow();
            mLeftFragment.httpGetDriverInfo(true);
        } else if (requestCode == 1004) {
            startLocationService();
        } else if (requestCode == 1005) {//开启百度轨迹
            startBaiduTrace();
        } else if (requestCode == 1006) {//开启高德轨迹
            startAMapTrace();
        }
    }

    /**
     * @param type 0=登陆
     *             1=抢单
     *             2=我的抢单
     * @des 获取司机用户信息
     */
    private void httpGetDriverInfo(final int type) {
        // type is carried to message 8 as arg1: 0 after registration, 1 for the grab card, 2 for
        // the grab list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("versions_num", mSharedPreferences.getString("version", ""))
                        .add("isEncode", "1")
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(driver_info_url)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    String remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        // The reply's "data" is encoded and decoded with DesUtil before parsing;
                        // isComplete, repair_hint and phone2 (stored encoded as "UserPhone") are
                        // saved for repairRegisterDataSelect.
                        String data = DesUtil.decode(ctx, jsonObject.getString("data"));
                        JSONObject jsonObject2 = new JSONObject(data);
                        SharedPreferences mySharedPreferences = ctx.getSharedPreferences("text", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        String isComplete = Util.getJSONObjectString(jsonObject2, "isComplete");
                        editor.putString("isComplete", isComplete);
                        editor.putString("repair_hint", Util.getJSONObjectString(jsonObject2, "repair_hint"));
                        String userPhone = Util.getJSONObjectString(jsonObject2, "phone2");
                        editor.putString("UserPhone", DesUtil.encode(ctx, userPhone));
                        editor.commit();
                        Message msg = mHandler.obtainMessage();
                        msg.what = 8;
                        msg.arg1 = type;
                        msg.sendToTarget();
                    } else {
                        if (!ForbiddenProgram.isCorrect(MainActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(7);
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

    //Toast 网络错误提示
    private void setNetworkLoserHint(IOException e) {
        // Stores the network error text in remsg and posts message 7, which closes progress and
        // shows it.
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
        mHandler.sendEmptyMessage(7);
    }

    //Toast 服务数据错误提示
    private void setDataErrorHint() {
        // Same path as the network hint, with a fixed data-error text.
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(7);
    }

    // Sends the image with the side and direction detection to the OCR SDK; found id number and
    // name are kept in fields and shown in a long toast.
    private void recIDCard(String idCardSide, String filePath) {
        IDCardParams param = new IDCardParams();
        param.setImageFile(new File(filePath));
        // 设置身份证正反面
        param.setIdCardSide(idCardSide);
        // 设置方向检测
        param.setDetectDirection(true);
        OCR.getInstance().recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult result) {
                if (result != null) {
                    Word idnumberWord = result.getIdNumber();
                    Word nameWord = result.getName();
                    if (idnumberWord != null) {
                        idnumberIDCard = idnumberWord.getWords();
                    }
                    if (nameWord != null) {
                        usernameIDCard = nameWord.getWords();
                    }
                    displayTip("识别结果：" + "idnumber->" + idnumberIDCard + " name->" + usernameIDCard);

                }
            }

            @Override
            public void onError(OCRError error) {
                displayTip(error.getMessage());
            }
        });
    }

    private String usernameIDCard = "";
    private String idnumberIDCard = "";

    // 显示一个短消息
    private void displayTip(final String tip) {
        // Posts to the UI thread so it can be called from OCR callbacks regardless of their
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, tip, Toast.LENGTH_LONG).show();
            }
        });

    }


    private PowerManager.WakeLock wakeLock;

    //获取电源锁，保持屏幕以暗亮状态常亮
    private void acquireWakeLock() {

        // Acquires only when no lock is held, so repeated onResume calls keep a single lock; it
        // dims rather than turns off the screen until releaseWakeLock.
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    //释放设备电源锁
    private void releaseWakeLock() {
        // Releases and drops the lock so the next onResume creates a new one.
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    // Offers the wireless settings screen or dismisses; started through the context that was
    // passed in.
    private void setNetworkMethod(final Context context) {
        //提示对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        context.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void judgeGPSOpengAndShowOpenGSPDialog() {
        // Only when Util reports GPS off; the button opens the location settings screen.
        if (!Util.isOpenGPS(ctx)) {
            new DialogTextViewBuilder.Builder(ctx, "提示", "检测到您未打开GPS，功能可能无法使用，请打开GPS", "我知道了")
                    .isCancelable()
                    .listener(new DialogOnClickListener() {

                        @Override
                        public void twoClick(AlertDialog alertDialog) {
                        }

                        @Override
                        public void oneClick(AlertDialog alertDialog) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .build(false);
        }
    }

    /**
     * 协议是否同意
     *
     * @param isAgree
     * @param agreementId
     * @param sendDataInterface
     */
    private String urlDriverAgreeAgreement = Urls.HY_CS_URL + "driverAgreeAgreement";

    // Server replies reach the callback on the UI thread and are followed by a toast of remsg;
    // network and parse errors call loser on the worker thread with "IOException" or
    // "JSONException".
    private void httpDriverAgreeAgreement(final boolean isAgree, final String agreementId, final HttpSendDataInterface sendDataInterface) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("username", username)
                            .add("session_id", id)
                            .add("isAgree", isAgree ? "1" : "0")
                            .add("agreementId", agreementId)
                            .build();
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder()
                            .url(urlDriverAgreeAgreement)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject2 = new JSONObject(datd);
                    final String recode = jsonObject2.getString("recode");
                    final String remsg = jsonObject2.getString("remsg");
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (recode.equals("200")) {
                                sendDataInterface.success(remsg);
                            } else {
                                sendDataInterface.loser(remsg);
                            }
                            Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    sendDataInterface.loser("IOException");
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendDataInterface.loser("JSONException");
                }
            }
        }).start();
    }

    /**
     * 通知查看
     */

    private String urlLookPushMessage = Urls.HY_CS_URL + "message_checked";//推送消息查看

    // Marks the comma-joined push ids as seen; a non-200 reply or a network error queues the same
    // string again for the next onResume, while a parse error drops it.
    private void httpLookPushMessage(final String push_id) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("username", username)
                            .add("id", push_id)
                            .build();
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder()
                            .url(urlLookPushMessage)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject2 = new JSONObject(data);
                    final String recode = jsonObject2.getString("recode");
                    if (!recode.equals("200")) {
                        recordNotLookPushMessage(push_id);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    recordNotLookPushMessage(push_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 记录未查看推送消息
     *
     * @param push_id
     */
    private List<String> recordLookPushMessage = new ArrayList<String>();

    // Appends one id or comma-joined string; it is called from the receiver and from the worker in
    // httpLookPushMessage.
    private void recordNotLookPushMessage(String push_id) {
        if (recordLookPushMessage == null) {
            recordLookPushMessage = new ArrayList<String>();
        }
        recordLookPushMessage.add(push_id);
    }

    // When this activity is on top the push is acknowledged at once; otherwise it waits in the
    // queue until onResume.
    private void judgeIsSendReqest(String push_id) {
        if (Util.isActivityTop(ctx, MainActivity.class)) {//如果Activity处于前台
            httpLookPushMessage(push_id);
        } else {
            recordNotLookPushMessage(push_id);
        }
    }

    /**
     * 发送浏览记录
     */
    private String browseUrl = Urls.HY_CS_URL + "isDriverBrowse";

    // Reports that the driver saw the dispatch; any parsed reply, whatever its code, goes to
    // mPushAlertHandler case 0, which closes the alert and shows remsg.
    private void sendRecordHttp(final String dispatchId, final AlertDialog alertDialog) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("driverId", driver_id)
                        .add("dispatchId", dispatchId)
                        .add("session_id", id)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(browseUrl)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    Message msg = mPushAlertHandler.obtainMessage();
                    msg.obj = alertDialog;
                    msg.what = 0;
                    msg.sendToTarget();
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

    private String clientVirtualPhone, getClientVirtualPhone = Urls.HY_CS_URL + "refreshOrder";

    /**
     * 刷新虚拟号
     *
     * @param order_id
     * @param alertDialog
     */
    private void httpGetVirtualPhone(final String order_id, final AlertDialog alertDialog) {
        // Asks the server to refresh the order; "data" is the passenger's virtual number, dialled
        // by mPushAlertHandler case 1 if it is not empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("order_id", order_id)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(getClientVirtualPhone)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    clientVirtualPhone = Util.getJSONObjectString(jsonObject, "data");
                    Message msg = mPushAlertHandler.obtainMessage();
                    msg.obj = alertDialog;
                    msg.what = 1;
                    msg.sendToTarget();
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
     * 呼叫或者不能准时提醒弹窗
     */
    private void selectCall(final String order_id) {
        // "是" fetches and dials the virtual number and "否" just closes the dialog.
        new DialogTextViewBuilder.Builder(ctx, "提示", "是否联系乘客快到达上车点", "是")
                .twoButton("否")
                .isCancelable()
                .notClose()
                .listener(new DialogOnClickListener() {

                    @Override
                    public void twoClick(AlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }

                    @Override
                    public void oneClick(AlertDialog alertDialog) {
                        progressDialogShow();
                        httpGetVirtualPhone(order_id, alertDialog);
                    }
                })
                .build(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads the session from prefs, turns push speech on, restarts both trace utilities so
        // they run with the reloaded session, and refreshes the left menu's data.
        super.onNewIntent(intent);
        initData();
        setOnBroadcast();//设置接收推送
        BaiduTraceUtil.getInstance().stopTrace();//停止百度轨迹
        AMapTrackUtil.getInstance().stopTrace();//停止高德轨迹
        startBaiduTrace();//启动百度轨迹服务
        startAMapTrace();//启动高德轨迹服务
        if (mLeftFragment != null) {
            mLeftFragment.initData();
            mLeftFragment.httpGetDriverInfo(false);
        }
    }

    /*
     * 启动闹钟15s
     * */
    private void startAlarm() {
        // Schedules a wake-up broadcast every 15000 ms from now with the "LOCATION_CLOCK" payload,
        // which the receiver answers by checking the services.
        Intent intent = new Intent();
        intent.setAction("TOUCHUAN");

        String xx = "{\r\n  \"type\":\"LOCATION_CLOCK\"\r\n}";
        intent.putExtra("xiaoxi", xx);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                intent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        long second = 1000 * 15;

        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), second, pendingIntent);

    }

    @Override
    public void onContentChanged() {
        // Called after setContentView, so the time text view can be looked up here.
        super.onContentChanged();
        mShowTimeTv = (TextView) findViewById(R.id.tv_show_time);
    }

    // Shows pushed messages one per row from a list whose reference it shares with the activity's
    // mList.
    private class MyAdapter extends BaseAdapter {

        private List<String> mList;

        public MyAdapter(List<String> list) {
            // A null list becomes an empty one so getCount and getView do not deal with null.
            this.mList = list == null ? new ArrayList<String>() : list;
        }

        /**
         * Ignores null, keeping the current list.
         */
        public void setList(List<String> list) {
            if (list != null) {
                this.mList = list;
                notifyDataSetChanged();
            }
        }

        /**
         * Empties the list in place, so the activity's shared mList is emptied too.
         */
        public void clearList() {
            if (mList != null) {
                mList.clear();
            } else {
                mList = new ArrayList<String>();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row brings its ViewHolder in the tag, so only new rows inflate the layout
            // and look up the text view.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.zhuye_xiaoxi_item, null);
                holder = new ViewHolder();
                holder.textview = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textview.setText(mList.get(position));

            return convertView;
        }

    }

    class ViewHolder {
        private TextView textview;
    }

    // Screen-state callbacks set in initLockListener: screen off opens the one-pixel activity and
    // screen on closes it.
    private ScreenReceiverUtil.SreenStateListener mScreenListenerer = new ScreenReceiverUtil.SreenStateListener() {

        @Override
        public void onUserPresent() {

        }

        @Override
        public void onSreenOn() {
            // 解锁
            mScreenManager.finishActivity();//关闭一像素
        }

        @Override
        public void onSreenOff() {
            // 锁屏
            mScreenManager.startActivity();//启动一像素
        }
    };
    // On connection the binder is cast to the location service's binder and given a time-change
    // listener whose callback runs on the UI thread.
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mDownloadBinder = (MapDingWeiService.LocationBinder) service;
            mDownloadBinder.setOnTimeChangeListener(new MapDingWeiService.OnTimeChangeListener() {
                @Override
                public void showTime(final String time) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private MapDingWeiService.LocationBinder mDownloadBinder;


    // Created while the activity is constructed, so messages run on the main thread; codes are 0/1
    // status result, 3 countdown tick, 4/5 grab result, 6 order count, 7 toast of remsg, 8 driver
    // info refreshed.
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // The new status is written to prefs only here, after the server accepted it,
                    // then shown with the same images as setView.
                    SharedPreferences mySharedPreferences = getSharedPreferences("text", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mySharedPreferences.edit();
                    editor.putString("work_stauts", stauts);
                    LogUtil.i("work_stauts", stauts);
                    editor.commit();
                    Toast.makeText(MainActivity.this, "更改成功", Toast.LENGTH_SHORT).show();
                    if (stauts.equals("出车")) {
                        zhuangtai_im.setImageResource(R.drawable.chuche);
                        zhuangtai_btn.setImageResource(R.drawable.out1);
                    } else if (stauts.equals("收车")) {
                        zhuangtai_im.setImageResource(R.drawable.sczbg);
                        zhuangtai_btn.setImageResource(R.drawable.out);
                    } else if (stauts.equals("休息")) {
                        zhuangtai_im.setImageResource(R.drawable.sczbg);
                        zhuangtai_btn.setImageResource(R.drawable.out);
                    }
                    dialog.dismiss();
                    break;
                case 1:
                    dialog.dismiss();
                    Toast.makeText(MainActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2:


                    break;
                case 3:
                    try {
                        // Each tick refills the card from jsonObject2 and counts down, e.g. 15
                        // becomes 14 after the first second; at 0 the card closes and grab pushes
                        // are allowed again.
                        shijian_tx.setText(jsonObject2.getString("pick_time"));
                        chexing_tx.setText(jsonObject2.getString("pick_type"));
                        qidian_tx.setText(jsonObject2.getString("on_car_address"));
                        zhongdian_tx.setText(jsonObject2.getString("leave_car_address"));
                        motorcycle_type.setText(jsonObject2.getString("motorcycle_type"));

                        recLen--;
                        jishi_tx.setText(recLen + "");


                        if (recLen == 0) {
                            qd = false;
                            task.cancel();
                            recLen = 15;
                            qiangdan_item.setVisibility(View.GONE);
                            qiangdan_btn.setVisibility(View.GONE);
                            zhuangtai_im.setVisibility(View.VISIBLE);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4://抢单成功回调
                    dialog.dismiss();
                    coupleOrderDialogDismiss();
                    synthesizerUtil.speak(ctx, "抢单成功");
                    break;
                case 5:
                    dialog.dismiss();
                    coupleOrderDialogDismiss();
                    synthesizerUtil.speak(ctx, remsg);
                    break;
                case 6:
                    dialog.dismiss();
                    // A null or empty list hides the badge; otherwise it shows the number of
                    // groups.
                    if (array == null || array.length() == 0) {
                        dingdanshu.setVisibility(View.GONE);
                        return;
                    }
                    dingdanshu.setVisibility(View.VISIBLE);
                    dingdanshu_tx.setText(array.length() + "");
                    break;
                case 7:
                    progressDialogDismiss();
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    progressDialogDismiss();
                    // arg1 carries the type from httpGetDriverInfo so registration checks continue
                    // with the action that started them.
                    int type = msg.arg1;
                    repairRegisterDataSelect(type);
                    break;
            }
        }


    };
    // Follows the push-alert requests: 0 after the seen report, 1 after the virtual-number
    // refresh; msg.obj is the alert to close, and either may be null.
    Handler mPushAlertHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    AlertDialog alertDialog = (AlertDialog) msg.obj;
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    progressDialogDismiss();
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    alertDialog = (AlertDialog) msg.obj;
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    progressDialogDismiss();
                    // An empty or missing number shows a toast instead of dialling.
                    if (clientVirtualPhone == null || clientVirtualPhone.equals("")) {
                        Toast.makeText(ctx, "号码为空", Toast.LENGTH_SHORT).show();
                    } else {
                        Util.callPhone(ctx, clientVirtualPhone);
                    }
                    break;
            }
        }
    };

}
