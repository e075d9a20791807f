/*
 * Builds a menu screen whose entries open other activities, in-app web pages or phone calls.
 * setView makes this activity the click listener of every entry, and onClick routes by view id.
 * The dial entry shows a progress dialog and starts getVirtualNumberAndCall. Its worker thread
 * stores the number issued by the server and posts message 0, so mHandler dismisses the dialog and
 * places the call; failures set remsg and post message 1 for a toast. username and session_id are
 * read once in onCreate and sent with that request.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.alviren.activity.register.WebViewActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多
 */
@SuppressLint("HandlerLeak")
public class GengDuoActivity extends Activity implements View.OnClickListener {
    private Context ctx;

    private LinearLayout tuijian_btn, bohao_btn, kefu_btn, ll_service_evaluation, ll_achievement_query, banben_btn;
    private LinearLayout finish, ll_update_content;
    private TextView tv_service_procedure, tv_management_agreement, tv_legal_provision;

    private LinearLayout ll_feedback;

    /**
     * Written on the worker thread and read by the handler for the toast after message 1.
     */
    private String remsg = "";
    private String url = Urls.HY_CS_URL + "driver_bind_virtual";
    /**
     * Filled from the response's "data" on the worker thread and read by the handler after message
     * 0.
     */
    private String phone = "";

    //私有变量
    private String username;
    private String session_id;

    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gengduo_activity);
        ctx = GengDuoActivity.this;

        SharedPreferences sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        // The stored username is encoded and is decoded with DesUtil; the session id is used as
        // stored.
        username = DesUtil.decode(GengDuoActivity.this, sharedPreferences.getString("username", ""));
        session_id = sharedPreferences.getString("session_id", "");
        // 初始化界面
        setView();
    }

    /**
     * Ray-casting point-in-polygon test that scans along longitude and counts edge crossings on
     * the side of greater latitude. Example: square corners (lat,lng) (0,0),(0,2),(2,2),(2,0) and
     * point (1,1). Edges from (0,2) to (2,2) and from (2,0) to (0,0) have equal longitudes and are
     * skipped. The edge from (0,0) to (0,2) crosses at latitude 0, which is not above 1. The edge
     * from (2,2) to (2,0) crosses at 2, which is above 1. One crossing is odd, so the result is
     * true.
     */
    private boolean PtInPolygon(LatLng point, List<LatLng> APoints) {
        int nCross = 0;
        for (int i = 0; i < APoints.size(); i++) {
            LatLng p1 = APoints.get(i);
            // The modulo wraps the last vertex back to the first, which closes the polygon.
            LatLng p2 = APoints.get((i + 1) % APoints.size());
            // 求解 y=p.x 与 p1p2 的交点

            if (p1.longitude == p2.longitude) {    // 如果p1p2水平，则直接跳过，没有交点或者有无限个交点
                continue;
            }

            if (point.longitude < Math.min(p1.longitude, p2.longitude)) {    // 交点在p1p2延长线上
                continue;
            }
            // Together with the check above, this accepts only longitudes in the half-open range
            // [min, max), so a vertex shared by two edges is counted once.
            if (point.longitude >= Math.max(p1.longitude, p2.longitude)) {    // 交点在p1p2延长线上
                continue;
            }
            // 求交点的 X 坐标 --------------------------------------------------------------
            double x = (point.longitude - p1.longitude) * (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude) + p1.latitude;
            if (x > point.latitude){   // 只统计单边交点
                nCross++;
            }
        }
        // An odd count means inside; an empty list runs no iterations, gives 0 and returns false.
        return (nCross % 2) == 1;
    }


    /**
     * 初始化按钮
     */
    private void setView() {
        ll_service_evaluation = (LinearLayout) findViewById(R.id.ll_service_evaluation);
        ll_achievement_query = (LinearLayout) findViewById(R.id.ll_achievement_query);
        banben_btn = (LinearLayout) findViewById(R.id.banben_btn);

        tv_service_procedure = (TextView) findViewById(R.id.tv_service_procedure);
        tv_management_agreement = (TextView) findViewById(R.id.tv_management_agreement);
        tv_legal_provision = (TextView) findViewById(R.id.tv_legal_provision);

        tuijian_btn = (LinearLayout) findViewById(R.id.tuijian_btn);
        bohao_btn = (LinearLayout) findViewById(R.id.bohao_btn);
        kefu_btn = (LinearLayout) findViewById(R.id.kefu_btn);
        finish = (LinearLayout) findViewById(R.id.finish);
        ll_update_content = (LinearLayout) findViewById(R.id.ll_update_content);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);

        //设置监听
        ll_service_evaluation.setOnClickListener(this);
        ll_achievement_query.setOnClickListener(this);
        banben_btn.setOnClickListener(this);

        tv_service_procedure.setOnClickListener(this);
        tv_management_agreement.setOnClickListener(this);
        tv_legal_provision.setOnClickListener(this);

        tuijian_btn.setOnClickListener(this);
        bohao_btn.setOnClickListener(this);
        finish.setOnClickListener(this);
        kefu_btn.setOnClickListener(this);
        ll_update_content.setOnClickListener(this);
        ll_feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every entry registered in setView lands here; ids not listed fall through to default and
        // do nothing.
        switch (v.getId()) {
            //左上角点击事件
            case R.id.finish:
                finish();
                break;

            //分享好友
            case R.id.tuijian_btn:
                Intent intent = new Intent(ctx, RecommendActivity.class);
                startActivity(intent);
                break;

            //订单管理服务评价
            case R.id.ll_service_evaluation:
                Intent intent2 = new Intent(ctx, FuWuActivity.class);
                startActivity(intent2);
                break;

            //成绩查询
            case R.id.ll_achievement_query:
                Intent intent3 = new Intent(ctx, ChengJiActivity.class);
                startActivity(intent3);
                break;

            //升级讲稿
            case R.id.ll_update_content:
                Intent intent0 = new Intent(ctx, UpdateContentActivity.class);
                startActivity(intent0);
                break;

            //版本
            case R.id.banben_btn:
                Intent intent4 = new Intent(ctx, BanBenActivity.class);
                startActivity(intent4);
                break;

            //服务流程
            case R.id.tv_service_procedure:
                // The three text entries open WebViewActivity with a fixed page through
                // showWebView.
                showWebView("服务流程", "https://wx.driver-service.example/appH5/serviceTrain.html");
                break;

            //管理约定
            case R.id.tv_management_agreement:
                showWebView("管理约定", "https://wx.driver-service.example/appH5/serviceAppointment.html");
                break;

            //法律条文
            case R.id.tv_legal_provision:
                showWebView("法律条文", "https://wx.driver-service.example/appH5/law.html");
                break;

            //拨号
            case R.id.bohao_btn:
                //显示进度条
                showProgressDialog();
                getVirtualNumberAndCall();
                break;

            //客服
            case R.id.kefu_btn:
                // The customer-service entry dials a fixed number directly, without a request.
                Util.callPhone(ctx, "075500000000");
                break;

            //意见反馈
            case R.id.ll_feedback:
                Intent intent5 = new Intent(ctx,ProblemFeedbackActivity.class);
                startActivity(intent5);
                break;
            default:
                break;
        }
    }

    /**
     * 调用内置WebView显示网页
     */
    private void showWebView(String title, String urlStr) {
        // The page title and address travel as the "title" and "url" extras.
        Intent intent = new Intent(ctx, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", urlStr);
        startActivity(intent);
    }

    /**
     * 获取虚拟号码并立即拨打
     */
    private void getVirtualNumberAndCall() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The form is built inside the try, so everything from building the request to
                    // parsing the reply shares the same two exception handlers.
                    RequestBody formBody = new FormBody.Builder()
                            .add("username", username)
                            .add("session_id", session_id)
                            .build();
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder()
                            .url(url)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");

                    // This endpoint signals success with recode "OK", not "200", and returns the
                    // number to call as the plain "data" string.
                    if (recode.equals("OK")) {
                        phone = jsonObject.getString("data");
                        mHandler.sendEmptyMessage(0);
                    } else {
                        // 验证是否被封禁
                        if (!ForbiddenProgram.isCorrect(GengDuoActivity.this, recode, remsg)) {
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
     * The handler is created during construction on the main thread, so it runs there;
     * getMessageName turns what 0 and 1 into "0x0" and "0x1".
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String messageName = mHandler.getMessageName(msg);
            switch (messageName) {
                case "0x0":
                    dismissProgressDialog();
                    // The call is placed only when a non-empty number arrived.
                    if (phone != null && !phone.equals("")) {
                        Util.callPhone(ctx, phone);
                    }
                    break;

                // This case shows server errors, network failures and parse failures, with remsg
                // holding the text.
                case "0x1":
                    dismissProgressDialog();
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private void setNetworkLoserHint(IOException exception) {
        try {
            // A SocketTimeoutException gets the timeout text; every other IOException gets the
            // generic network text.
            if (exception instanceof SocketTimeoutException) {
                this.remsg = "连接超时，请重试";
            } else {
                this.remsg = "网络开了小差，请重试";
            }
            this.mHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDataErrorHint() {
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 加载圈指示
     */
    private void showProgressDialog() {
        // The dialog is created on first use and reused; it is cancelable, so the user can close
        // it on paths that never dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    /**
     * 取消指示
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
