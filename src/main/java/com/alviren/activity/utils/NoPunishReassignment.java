/*
 * Shows a dialog listing the orders carried in a push message, lets the user pick one, and asks
 * the server to reassign it without penalty. The constructor stores the activity, opens the "text"
 * preferences and at once parses the message and builds the dialog. mList is shared by the list
 * adapter, the selection handler and the request that reads the chosen order id. The confirm
 * button shows a spinner and posts on a background thread, then returns to the UI thread to hide
 * the spinner and toast the server message; on code "200" it also clears the stored recording
 * marker and closes the dialog. The other button marks the push as read and closes the dialog.
 */
package com.alviren.activity.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.adapter.OrderAdpater;
import com.alviren.activity.info.ReassignmentOrderInfo;
import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.interfaces.ListViewSelectListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 无责改派处理
 */
public class NoPunishReassignment {

    /**
     * ctx and mActivity hold the same Activity; mActivity is used where an Activity is required,
     * for runOnUiThread and the ProgressDialog.
     */
    private Context ctx;
    private Activity mActivity;
    private SharedPreferences mSharedPreferences;
    private OrderAdpater orderAdpater;

    /**
     * 网络请求Dialog
     */
    private ProgressDialog dialog = null;

    /**
     * 订单数据集合
     */
    private List<ReassignmentOrderInfo> mList;

    /**
     * Both URLs are joined from Urls.HY_CS_URL once, when the object is built.
     */
    private String urlReassignmentNoPunish = Urls.HY_CS_URL + "reassignmentNoPunish";
    /**
     * 推送消息标记成已查看
     */
    private String urlLookPushMessage = Urls.HY_CS_URL + "message_checked";

    /**
     * All work starts here, so creating the object is enough to build the dialog; it must run on
     * the UI thread because it inflates and wires views.
     */
    public NoPunishReassignment(Activity ctx, String message, String push_id) {
        this.mActivity = ctx;
        this.ctx = ctx;
        mSharedPreferences = ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
        showFlightDelay(message, push_id);
    }

    /**
     * message must be a JSON object with string keys title, content, ok_button and cancel_button
     * and an optional data array; getString throws JSONException for a missing key, the catch at
     * the end only prints it, and no dialog is built.
     */
    private void showFlightDelay(String message, final String push_id) {
        String title;
        String content;
        String ok_button;
        String cancel_button;
        JSONArray dataArray;
        try {
            JSONObject jsonObject = new JSONObject(message);

            title = jsonObject.getString("title");
            content = jsonObject.getString("content");
            ok_button = jsonObject.getString("ok_button");
            cancel_button = jsonObject.getString("cancel_button");
            dataArray = jsonObject.optJSONArray("data");
            // mList must be filled before the adapter and the click listeners are created, because
            // all of them read it.
            mList = getListData(dataArray);
            final DialogTextViewBuilder mDialog = new DialogTextViewBuilder
                    .Builder(ctx, title, content, ok_button, R.layout.dialog_base_listview)
                    .twoButton(cancel_button)
                    .isCancelable()
                    .notClose()
                    .listener(new DialogOnClickListener() {
                        @Override
                        public void twoClick(AlertDialog mAlertDialog) {
                            //点击返回不处理，把对应推送标记为已读
                            //关闭dialog
                            httpLookPushMessage(push_id);
                            // The dialog closes at once without waiting for the read-mark request,
                            // whose reply is ignored.
                            mAlertDialog.dismiss();
                        }

                        @Override
                        public void oneClick(AlertDialog mAlertDialog) {
                            /**
                             * 无责改派
                             */
                            progressDialogShow();
                            // The order id is read on the UI thread at click time, before the
                            // worker thread starts; with nothing chosen an empty id is sent, and
                            // the dialog stays open until a reply of "200".
                            httpNotDutyReassignment(getSelectOrderId(), mAlertDialog);
                        }
                    })
                    .build(false);
            // The list and the close icon are looked up by id inside the dialog_base_listview
            // layout.
            View mDialogView = mDialog.getDialogView();
            ListView lvOrder = (ListView) mDialogView.findViewById(R.id.lv_order);
            orderAdpater = new OrderAdpater(ctx, mList, new ListViewSelectListener() {
                @Override
                public void onSelect(int postion) {
                    // orderAdpater is read inside the callback, which runs only after a row tap,
                    // by which time the field has been assigned.
                    setSelect(orderAdpater, postion);
                }
            });
            lvOrder.setAdapter(orderAdpater);

            ImageView iv_close = (ImageView) mDialogView.findViewById(R.id.iv_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the cancel button, this close icon does not mark the push as read.
                    mDialog.dismissDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the id of the first order whose choice flag is set, or an empty string when the list
     * is empty or nothing is chosen.
     */
    private String getSelectOrderId() {
        String order_id = "";
        for (ReassignmentOrderInfo info : mList) {
            if (info.isChoice()) {
                order_id = info.getOrder_id();
                break;
            }
        }
        return order_id;
    }

    /**
     * 设置选中订单
     */
    private void setSelect(OrderAdpater orderAdpater, int postion) {
        // Keeps a single selection: for a list of four and position 2, only index 2 becomes true
        // and indexes 0, 1 and 3 become false; a position outside the list clears every flag.
        for (int i = 0; i < mList.size(); i++) {
            ReassignmentOrderInfo info = mList.get(i);
            if (i == postion) {
                info.setChoice(true);
            } else {
                info.setChoice(false);
            }
        }
        // The same list is handed back so the adapter redraws the new flags.
        orderAdpater.setData(mList);
    }

    /**
     * 获取列表数据 订单号order_id，接车时间pick_time，上车地址on_car_address，下车地址leave_car_address
     *
     * @param dataArray 数据
     * @return orderList
     */
    private List<ReassignmentOrderInfo> getListData(JSONArray dataArray) {
        // This local list shadows the field; the caller assigns the result to mList.
        List<ReassignmentOrderInfo> mList = new ArrayList<>();
        for (int i = 0; i < dataArray.length(); i++) {
            try {
                // Each entry is parsed in its own try, so an entry that throws is skipped and the
                // rest are kept; if entry 0 throws, no order starts preselected.
                JSONObject jsonObject = dataArray.optJSONObject(i);
                ReassignmentOrderInfo info = new ReassignmentOrderInfo();
                info.setOrder_id(Util.getJSONObjectString(jsonObject, "order_id"));
                info.setPick_time(Util.getJSONObjectString(jsonObject, "pick_time"));
                info.setOn_car_address(Util.getJSONObjectString(jsonObject, "on_car_address"));
                info.setLeave_car_address(Util.getJSONObjectString(jsonObject, "leave_car_address"));
                //第一项默认选中
                if (i == 0) {
                    // Preselecting the first entry means a confirm without any tap sends that
                    // order's id.
                    info.setChoice(true);
                }
                mList.add(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mList;
    }

    /**
     * 无责改派
     *
     * @param order_id 订单号
     */
    private void httpNotDutyReassignment(final String order_id, final AlertDialog mAlertDialog) {
        // OkHttp's execute() blocks, and Android forbids network calls on the main thread, so the
        // request runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The stored jingdu and weidu values are passed through DesUtil.decode before
                    // sending, and both the raw and decoded values are written to the log file.
                    final String jingdu = mSharedPreferences.getString("jingdu", "");
                    final String weidu = mSharedPreferences.getString("weidu", "");
                    final String last_address_x = DesUtil.decode(ctx, jingdu);
                    final String last_address_y = DesUtil.decode(ctx, weidu);

                    FileIo.logWriteAddTime(ctx, "\u65e0\u8d23\u6539\u6d3e\u7ecf\u7eac\u5ea6\uff1a" + jingdu + "||" + weidu + "&&"
                            + last_address_x + "||" + last_address_y);
                    RequestBody formBody = new FormBody.Builder()
                            .add("username", DesUtil.decode(ctx, mSharedPreferences.getString("username", "")))
                            .add("session_id", mSharedPreferences.getString("session_id", ""))
                            .add("order_id", order_id)
                            .add("last_address_x", last_address_x)
                            .add("last_address_y", last_address_y)
                            .build();
                    OkHttpClient okHttpClient = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder()
                            .url(urlReassignmentNoPunish)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody)
                            .build();
                    // The HTTP status is not checked; any body is parsed as JSON, and only
                    // IOException or JSONException lead to the failure toast.
                    Response response = okHttpClient.newCall(request).execute();
                    final String data = response.body().string();
                    LogUtil.e("\u65e0\u8d23\u6539\u6d3e", "\u65e0\u8d23\u6539\u6d3e\uff1a" + data);
                    JSONObject jsonObject = new JSONObject(data);
                    // A reply without recode or remsg throws JSONException and ends in
                    // showReassignmentFailed instead of the UI update below.
                    final String recode = jsonObject.getString("recode");
                    final String remsg = jsonObject.getString("remsg");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every reply that parses hides the spinner. On an IOException or
                            // JSONException, the catch blocks hide it and tell the user instead.
                            progressDialogDismiss();
                            //改派成功，关闭弹窗
                            if (recode.equals("200")) {
                                //清除该订单的录音时间和单号
                                clearRecordTime(order_id);
                                // The null check lets the request run without a dialog to close.
                                if (mAlertDialog != null) {
                                    mAlertDialog.dismiss();
                                }
                                Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    showReassignmentFailed();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showReassignmentFailed();
                }
            }
        }).start();
    }

    /**
     * 推送消息标记成已查看
     */
    private void httpLookPushMessage(final String push_id) {
        // Runs on its own thread and does not wait for or read the reply; any error is only
        // printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("username", DesUtil.decode(ctx, mSharedPreferences.getString("username", "")))
                            .add("id", push_id)
                            .build();
                    OkHttpClient okHttpClient = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder()
                            .url(urlLookPushMessage)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody)
                            .build();
                    okHttpClient.newCall(request).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 加载Dialog
     */
    private void progressDialogShow() {
        // One ProgressDialog is created lazily and reused on every later confirm tap.
        if (dialog == null) {
            dialog = new ProgressDialog(mActivity);
            // Cancelable so that the user can close the spinner while the request runs.
            dialog.setCancelable(true);
        }
        dialog.show();
    }

    /**
     * 关闭Dialog
     */
    private void progressDialogDismiss() {
        // The null check covers a dismiss before any show.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 改派请求失败：关闭Dialog并提示
     */
    private void showReassignmentFailed() {
        // Called from the worker thread, so the spinner and toast are posted to the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialogDismiss();
                Toast.makeText(ctx, "无责改派失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 无责改派清除录音时间和单号
     *
     * @param orderID 订单号
     */
    private void clearRecordTime(String orderID) {
        // Clears the marker only when a non-empty stored recordOrderId equals the reassigned
        // order: stored "A1" with order "A1" sets recordTime to 0 and recordOrderId to empty,
        // while order "B2" leaves both unchanged; commit() writes synchronously.
        String recordOrderId = mSharedPreferences.getString("recordOrderId", "");
        if (orderID != null && !orderID.equals("") && !recordOrderId.equals("") && recordOrderId.equals(orderID)) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putLong("recordTime", 0);
            editor.putString("recordOrderId", "");
            editor.commit();
            FileIo.logWriteAddTime(ctx, "clearRecordTime \u65e0\u8d23\u6539\u6d3e\u6e05\u9664\u5f55\u97f3\u65f6\u95f4\u548c\u8ba2\u5355\u53f7:" + recordOrderId);
        }
    }

}
