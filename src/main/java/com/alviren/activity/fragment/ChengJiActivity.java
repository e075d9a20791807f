/*
 * Shows a user's order totals for one half of a month and lets the user step to the previous or
 * next half. onCreate reads the saved username and session_id, picks the half that contains today,
 * and starts Http. Http posts the date range on a background thread, stores the parsed totals and
 * the raw order array in fields, and signals the handler. The handler runs on the main thread,
 * dismisses the progress dialog, and either copies those fields into the text views or shows an
 * error toast. The fields year, month and biaoji hold the half now in view, and each button
 * updates them together with its request.
 */
package com.alviren.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.WanChengLvActyvity;
import com.alviren.activity.entity.ChengJiu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ChengJiActivity extends Activity{

      /**
       * Form POST target; the request sends username, session_id, start_date and end_date.
       */
      private String url = Urls.HY_CS_URL+"look_grade";

     private List<ChengJiu> list = new ArrayList<ChengJiu>();

    String username;// 用户名
    String id;// session_id
    /**
     * ks and js are written by the worker thread in Http just before the request, and the handler
     * reads them on the main thread to fill the date labels.
     */
    String ks;// 开始时间
    String js;// 结束时间
    /**
     * These four totals are set only after a response with recode "200" and are null until then.
     */
    String zhipai; // 系统支派总数：
    String qiangdan; // 抢单总数：
    String gaipai; // 改派总数：
    String quxiao; // 退单总数：

    /**
     * After navigation these hold the month being shown, not today's date; month is 1-based, 1 to
     * 12.
     */
    private int year; // 这是系统的时间
    private int month; // 这是系统的时间
    private int day; // 这是系统的时间

    /**
     * Records which half is showing: 15 means days 1 to 15, and 1 means day 16 to month end. When
     * it is 1, its value also serves as the start day of the next first-half request.
     */
    private int biaoji = 1; // 上下标记

    /**
     * Raw JSON text of the assign_order array from the last successful response, passed on
     * unparsed; null before the first success.
     */
    String jsonshuzu; // 接收订单详情

    private LinearLayout finish ,wancheng_btn; //返回 未完成查看 按钮

    private TextView k_riqi_tx; //开始日期

    private TextView j_riqi_tx;//结束日期

    private TextView zhipai_tx;// 系统支派总数

    private TextView qiangdan_tx;// 抢单总数

    private TextView gaipai_tx;// 改派总数

    private TextView quxiao_tx;// 退单总数

  private LinearLayout shang_btn ,xia_btn ; //上下

/**
 * Only the up and down buttons create this dialog, so the first load from onCreate runs with no
 * dialog.
 */
private ProgressDialog dialog=null; // 菊花



    /** 重写onCreat */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.chengjiu_fragment);
        // 从登录缓存读取用户名和session_id
        SharedPreferences sh = ChengJiActivity.this.getSharedPreferences("text", MODE_PRIVATE);
        // Missing keys fall back to empty strings, which are posted unchanged.
        username = sh.getString("username", "");
        id = sh.getString("session_id", "");

        // 获取系统当前时间
        Calendar c = Calendar.getInstance(); // 可以对每个时间域单独修改
        year = c.get(Calendar.YEAR);
        // Calendar months are 0-based, so January reads 0 and becomes 1.
        month = c.get(Calendar.MONTH) + 1; // 0 --> 1
        day = c.get(Calendar.DATE);// 注意日期的范围是一个月内 30 还是 31

        // Picks the half that contains today: for day 9 of month 4 the range is year-4-1 to
        // year-4-15, and biaoji becomes 15.
        if (day <= 15){
            Http(""+year, ""+month, ""+biaoji, ""+year, ""+month, "15");
            biaoji = 15;
        }
        // For day 20 in a 30-day month the range is day 16 to day 30, and biaoji becomes 1.
        if (day >= 16){
            // The end day is the real last day of the current month.
            Http("" + year, "" + month, "16", "" + year, "" + month, "" + c.getActualMaximum(Calendar.DAY_OF_MONTH));
            biaoji = 1;

              }
        // The request runs on another thread, but its message can't be handled until onCreate
        // returns to the main looper, so the views are bound before the handler writes to them.
        setView();
    }

    /**
     * 初始化布局
     */
    private void setView() {

        finish = (LinearLayout) findViewById(R.id.finish); //返回
        k_riqi_tx = (TextView) findViewById(R.id.k_riqi_tx); //开始日期
        j_riqi_tx = (TextView) findViewById(R.id.j_riqi_tx);//结束日期
        zhipai_tx = (TextView) findViewById(R.id.zhipai_tx);// 系统支派总数
        qiangdan_tx = (TextView) findViewById(R.id.qiangdan_tx);// 抢单总数
        gaipai_tx = (TextView) findViewById(R.id.gaipai_tx);// 改派总数
        quxiao_tx = (TextView) findViewById(R.id.quxiao_tx);// 退单总数

        shang_btn = (LinearLayout) findViewById(R.id.shang_btn);// 上标记
        xia_btn = (LinearLayout) findViewById(R.id.xia_btn);// 下标记
        wancheng_btn = (LinearLayout) findViewById(R.id.wancheng_btn); // 点击未完成查看


  // 未完成点击查看
        wancheng_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // If no request has succeeded yet, this extra is null.
                Intent intent = new Intent(ChengJiActivity.this, WanChengLvActyvity.class);
                intent.putExtra("jsonshuzu", jsonshuzu);
                startActivity(intent);
            }
        });

        // Up steps back one half: from the second half to the first half of the same month, or
        // from a first half to the second half of the month before.
        shang_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {


                // One dialog is created on the first click and reused after that. The handler
                // dismisses it on any message, including the one sent when the request throws.
                if (dialog==null){
                    dialog = new ProgressDialog(ChengJiActivity.this);
                    dialog.setCancelable(true);
                    dialog.show();
                }else {
                    dialog.show();
                }


                Log.i("上标记1", "" + biaoji);
                // Day 16 to month end is showing, so the first half of the same month is loaded;
                // biaoji itself supplies the start day 1.
                if (biaoji == 1) {
                    Log.i("上标记2", "" + biaoji);
                    Http("" + year, "" + month, "" + biaoji, "" + year, "" + month, "15");
                    biaoji = 15;
                }

                else if (biaoji == 15) {
                    // Before the first half of January comes the second half of December of the
                    // previous year, e.g. year-1-1..year-1-15 moves to
                    // (year-1)-12-16..(year-1)-12-31.
                    if (month == 1) {
                        Log.i("上标记3", "" + biaoji);
                        year = year - 1;
                        month = 12;
                        // The second half of the month starts on day 16.
                        Http("" + year, "" + month, "16", "" + year, "" + month, lastDay());
                        biaoji = 1;
                    } else if (month > 1) {
                        Log.i("上标记4", "" + biaoji);
                        // Example: from 5-1..5-15 this moves to 4-16..4-30, because lastDay reads
                        // the month just changed.
                        month = month - 1;
                        Http("" + year, "" + month, "16", "" + year, ""
                                + month, lastDay());
                        biaoji = 1;
                    }
                }

            }
        });

        // 下
        xia_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (dialog==null){
                    dialog = new ProgressDialog(ChengJiActivity.this);
                    dialog.setCancelable(true);
                    dialog.show();
                }else {
                    dialog.show();
                }

                Log.i("下标记1", "" + biaoji);
                // The first half is showing, so going down stays in the same month and starts from
                // day 16.
                if (biaoji == 15) {
                    Log.i("下标记2", "" + biaoji);
                    Http("" + year, "" + month, "16", "" + year, ""
                            + month, lastDay());
                    biaoji = 1;

                } else if (biaoji == 1) {

                    // After the second half of December comes January 1 to 15 of the next year.
                    if (month == 12) {
                        Log.i("下标记3", "" + biaoji);
                        year = year + 1;
                        month = 1;
                        Http("" + year, "" + month, "" + biaoji, "" + year, ""
                                + month, "15");
                        biaoji = 15;
                    } else if (month < 12) {
                        Log.i("下标记4", "" + biaoji);
                        // Example: from 4-16..4-30 this moves to 5-1..5-15.
                        month = month + 1;
                        Http("" + year, "" + month, "" + biaoji, "" + year, ""
                                + month, "15");
                        biaoji = 15;
                    }
                }

            }
        });

        // 返回
        finish.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }


    /** the last day of the month shown (year, month) */
    private String lastDay() {
        Calendar c = Calendar.getInstance();
        // Sets day 1 of the shown month, turning month back into Calendar's 0-based index; day 1
        // stops today's day number from rolling the date into the next month. Example: month 2
        // gives 28 or 29, depending on the year.
        c.set(year, month - 1, 1);
        return "" + c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // 网络请求
    private void Http(final String knian, final String kyue, final String kri, final String jnian, final String jyue, final String jri) {
        // Each call starts its own thread, so two quick clicks can have two requests in flight,
        // and the one that finishes last leaves its values in the shared fields.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Parts are joined without zero padding, so year Y, month 3, day 5 gives "Y-3-5".
                ks = knian + "-" + kyue + "-" + kri;
                js = jnian + "-" + jyue + "-" + jri;
                 Log.i("日期", knian+"-"+kyue+"-"+kri+"/"+jnian+"-"+jyue+"-"+jri);

            RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("start_date", ks)
                        .add("end_date", js)
                        .build();

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    // execute() blocks until the response arrives, which is why this runs off the
                    // main thread.
                    Response response = client.newCall(request).execute();
                    // 接收传回来的数据到 datd
                    String datd = response.body().string();
                    Log.i("链接返回数据", "HTTP JSONObject1 datd/" + datd);
                    // 将JSON形式字符串转换为JSONObject对象
                    JSONObject jObject = new JSONObject(datd);
                    String recode = jObject.getString("recode");
                    String remsg = jObject.getString("remsg");
                    Log.i("返回", "JSONObject datd/" + recode + "/" + remsg);

                    // The code is compared as a string; any value other than "200" is reported as
                    // message 1.
                    if (recode.equals("200")) {

                        // data is read as text and parsed again; for a nested object, getString
                        // returns its JSON text.
                        JSONObject jObject_one = new JSONObject(jObject.getString("data"));

                        jsonshuzu = jObject_one.getString("assign_order");// d订单详情数组

                        JSONObject jsonzongshu = new JSONObject(jObject_one.getString("all_order_num"));// 系统支派
                        zhipai = jsonzongshu.getString("assign_order_num"); // 系统支派
                        qiangdan = jsonzongshu.getString("grab_order_num"); // 抢单
                        gaipai = jsonzongshu.getString("reassign_order_num"); // 改派
                        quxiao = jsonzongshu.getString("cancel_order_num"); // 退单

                        Log.i("JDON数据", jsonzongshu.toString() + "/"+ jsonshuzu);
                        // what 0 shows up as "0x0" in getMessageName, matching SUCCESS.
                        handler.sendEmptyMessage(0);

                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }

        }).start();

    }

    // 消息处理
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {


            // dialog is null when the load came from onCreate before any button was pressed.
            if (dialog!=null){
                dialog.dismiss();
            }

                // For a message with no callback, getMessageName returns "0x" followed by the hex
                // value of what, so sendEmptyMessage(0) and (1) arrive as "0x0" and "0x1".
                switch (handler.getMessageName(msg)) {
                    case  SUCCESS:
                        // ks and js changed before the request, but the labels change only here,
                        // on success.
                        k_riqi_tx.setText(ks);
                        j_riqi_tx.setText(js);
                        zhipai_tx.setText(zhipai);
                        qiangdan_tx.setText(qiangdan);
                        gaipai_tx.setText(gaipai);
                        quxiao_tx.setText(quxiao);

                        break;
                    case SHIBAI:
                        Toast.makeText(ChengJiActivity.this, "获取数据错误", Toast.LENGTH_LONG).show();
                        break;
                    case CUO:
                        break;
                    case TOAST:
                        break;

                    case NOLOGIN:

                        break;
                }
            }
    };
    /**
     * These must equal the names getMessageName builds from what values 0 to 4.
     */
    private final static String SUCCESS = "0x0"; // 请求成功
    private final static String SHIBAI = "0x1"; // 请求失败
    private final static String CUO = "0x2";
    private final static String TOAST = "0x3";
    private final static String NOLOGIN = "0x4";



}
