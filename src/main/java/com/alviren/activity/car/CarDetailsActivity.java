/*
 * Loads one car's details from the server and lets the user mark that car as default or as faulty.
 * Each request runs on its own thread. The thread posts a form with the stored username, session
 * id and the car id from the launching Intent, and reads recode and remsg from the JSON reply.
 * Results come back as Handler messages: 0 fills the views, 1 shows remsg, and 2 shows remsg and
 * closes with result code 1002. Every message first dismisses the shared progress dialog that was
 * shown before the request started.
 */
package com.alviren.activity.car;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.info.CarDetails;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the clicks of its own return, edit, fault and default controls.
 */
public class CarDetailsActivity extends BaseActivity implements View.OnClickListener {
    //进度条管理
    private ProgressDialog progressDialog=null;
    //返回键
    private ImageView iv_return;
    //车辆图像
    private ImageView iv_car;
    //编辑
    private TextView tv_edit;
    //车牌号码
    private TextView tv_car_number;
    //车品牌
    private TextView tv_brand;
    //车颜色
    private TextView tv_color;
    //车载重
    private TextView tv_load;
    //车vin
    private TextView tv_vin;
    //车发动机号
    private TextView tv_engine_number;
    //车负责人
    private TextView tv_car_owner;
    //车年检日期
    private TextView tv_limited_date;
    //车强制险保单到期日期
    private TextView tv_sali_indate;
    //车商业险保单到期日期
    private TextView tv_commercial_insurance_indate;
    //网约车号码
    private TextView tv_online_car_number;
    //故障车辆
    private TextView tv_fault_vehicle;
    //默认车辆
    private TextView tv_default_vehicle;
    //操作栏
    private LinearLayout ll_operation;

    //用于从SharePreferences中获取值
    private SharedPreferences mSharedPreferences;

    //上下文
    private Context ctx;
    //访问网络请求路径
    private String urlGetDetails =  Urls.HY_CS_URL+"get_car_detail";
    /**
     * Endpoint that marks this car as the default; it answers with message 2 on success.
     */
    private String urlSetDefaultCar =  Urls.HY_CS_URL+"set_default_car";
    /**
     * Endpoint that marks this car as faulty; it answers with message 2 on success.
     */
    private String urlSetMalfunctionCar =  Urls.HY_CS_URL+"set_malfunction_car";

    private String username;
    private String session_id;
    /**
     * The car id, status and type come from the launching Intent's extras and are read in
     * initData.
     */
    private String carId;
    private String status;
    private String type;
    //消息内容
    private String remsg;
    //车辆详情信息
    private CarDetails carDetailsInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_details);

        // ctx is the activity itself and is used for toasts, intents and the HTTP client.
        ctx = this;
        // initView must run before initData, because initData sets tv_edit's visibility.
        initView();
        initData();
        // The dialog shown here is dismissed by whichever Handler message the load thread sends.
        progressDialogShow();
        httpGetCar();
    }

    /**
     * 初始化数据
     *
     * @see 初始化数据
     */
    private void initData() {
        // Missing extras leave these fields null; carId and type are then passed into the form
        // bodies as they are.
        carId = getIntent().getStringExtra("carId");
        status = getIntent().getStringExtra("status");
        type = getIntent().getStringExtra("type");
        mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        // The username is stored encoded in the preferences and decoded with DesUtil before it is
        // sent.
        username = DesUtil.decode(ctx,mSharedPreferences.getString("username", ""));
        session_id = mSharedPreferences.getString("session_id", "");
        // Editing is offered only when the status equals the one literal checked here; a null
        // status hides it.
        tv_edit.setVisibility(status == null||!status.equals("未通过")?View.GONE:View.VISIBLE);
    }

    /**
     * 初始化控件
     *
     * @see 初始化控件
     */
    private void initView() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_car = (ImageView) findViewById(R.id.iv_car);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);
        tv_brand = (TextView) findViewById(R.id.tv_brand);
        tv_color = (TextView) findViewById(R.id.tv_color);
        tv_load = (TextView) findViewById(R.id.tv_load);
        tv_vin = (TextView) findViewById(R.id.tv_vin);
        tv_engine_number = (TextView) findViewById(R.id.tv_engine_number);
        tv_car_owner = (TextView) findViewById(R.id.tv_car_owner);
        tv_limited_date = (TextView) findViewById(R.id.tv_limited_date);
        tv_sali_indate = (TextView) findViewById(R.id.tv_sali_indate);
        tv_commercial_insurance_indate = (TextView) findViewById(R.id.tv_commercial_insurance_indate);
        tv_online_car_number = (TextView) findViewById(R.id.tv_online_car_number);
        tv_fault_vehicle = (TextView) findViewById(R.id.tv_fault_vehicle);
        tv_default_vehicle = (TextView) findViewById(R.id.tv_default_vehicle);
        ll_operation = (LinearLayout) findViewById(R.id.ll_operation);

        iv_return.setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        tv_fault_vehicle.setOnClickListener(this);
        tv_default_vehicle.setOnClickListener(this);
    }
    /**
     * 处理各控件的点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_edit:
                // Passes whatever details are loaded so far; if the load has not finished, this is
                // still null.
                Intent intent = new Intent(ctx,CarInfoActivity.class);
                intent.putExtra("data",carDetailsInfo);
                // Request code 1002; onActivityResult reacts only to result code 1002, whatever
                // the request code.
                startActivityForResult(intent, 1002);
                break;
            case R.id.tv_fault_vehicle:
                // The dialog shown here is closed when the request's Handler message arrives.
                progressDialogShow();
                httpSetMalfunctionCar();
                break;
            case R.id.tv_default_vehicle:
                progressDialogShow();
                httpSetDefaultCar();
                break;
        }
    }
    //设置默认车辆
    private void httpSetDefaultCar(){
        // Networking runs off the main thread; the result reaches the UI only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username",username)
                        .add("session_id",session_id)
                        .add("car_id",carId)
                        .build();

                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlSetDefaultCar)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();

                try {
                    // A blocking call, so it must stay on this worker thread.
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    // remsg is a field shared with the Handler, and it is set before any message
                    // is sent so that the toast shows this reply's text.
                    remsg = jsonObject.getString("remsg");
                    // Only recode "200" counts as success; any other code is first passed to
                    // ForbiddenProgram.isCorrect.
                    if(recode.equals("200")) {
                        mHandler.sendEmptyMessage(2);
                    }else{
                        //如果不是验证错误，直接提示信息
                        if(!ForbiddenProgram.isCorrect(CarDetailsActivity.this,recode,remsg)){
                            // When isCorrect returns true, this path sends no message, and what
                            // happens next is up to that call.
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }catch (IOException e){
                    e.printStackTrace();
                    // A network failure is turned into a hint text and shown through message 1.
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    //数据错误时提示
                    setDataErrorHint();
                }
            }
        }).start();
    }
    //设置故障车辆
    private void httpSetMalfunctionCar(){
        // Same request and reply handling as httpSetDefaultCar, aimed at the faulty-car endpoint.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username",username)
                        .add("session_id",session_id)
                        .add("car_id",carId)
                        .build();

                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlSetMalfunctionCar)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if(recode.equals("200")) {
                        mHandler.sendEmptyMessage(2);
                    }else{
                        //如果不是验证错误，直接提示信息
                        if(!ForbiddenProgram.isCorrect(CarDetailsActivity.this,recode,remsg)){
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }catch (IOException e){
                    e.printStackTrace();
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    //数据错误时提示
                    setDataErrorHint();
                }
            }
        }).start();
    }

    //获取车辆信息
    private void httpGetCar(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The details request is the only one that also sends the type extra.
                RequestBody formBody = new FormBody.Builder()
                        .add("username",username)
                        .add("session_id",session_id)
                        .add("car_id",carId)
                        .add("type",type)
                        .build();

                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlGetDetails)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if(recode.equals("200")) {
                        // The car details sit as a JSON object under "data" and are mapped with
                        // Gson onto CarDetails before message 0 is sent.
                        String data = jsonObject.getString("data");
                        carDetailsInfo = new Gson().fromJson(data, CarDetails.class);
                        mHandler.sendEmptyMessage(0);
                    }else{
                        //如果不是验证错误，直接提示信息
                        if(!ForbiddenProgram.isCorrect(CarDetailsActivity.this,recode,remsg)){
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }catch (IOException e){
                    e.printStackTrace();
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    //数据错误时提示
                    setDataErrorHint();
                }
            }
        }).start();
    }

    //网络出问题的时候进行提示
    private void setNetworkLoserHint(IOException e) {
        // The hint text for the failure comes from OkHttpClientUtil, and message 1 shows it.
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
        mHandler.sendEmptyMessage(1);
    }

    //数据出问题的时候进行提示
    private void setDataErrorHint() {
        // Covers a reply that is not valid JSON or lacks recode or remsg.
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 显示进度条
     */
    private void progressDialogShow(){
        // One dialog is created on first use and reused for all later requests; it can be
        // cancelled with the back key.
        if(progressDialog == null){
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }else{
            progressDialog.show();
        }
    }
    /**
     * 关闭进度条
     */
    private void progressDialogDismiss(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit that ends with result code 1002 is passed on to this screen's own caller with
        // the same code, and this screen closes.
        if(resultCode==1002){
            Intent intent = new Intent();
            setResult(1002, intent);
            finish();
        }
    }

    //对UI操作进行处理
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            //关闭进度条
            progressDialogDismiss();
            // Handler.getMessageName returns "0x" plus the hex value of what for plain messages,
            // so what 0, 1 and 2 arrive as "0x0", "0x1" and "0x2".
            switch (mHandler.getMessageName(msg)) {
                case "0x0":
                    // This stays null when the load failed, and a short toast reports it.
                    if(carDetailsInfo == null){
                        Toast.makeText(ctx, "无车辆信息", Toast.LENGTH_SHORT).show();
                    }else{
                        try {
                            tv_car_number.setText(carDetailsInfo.getCar_num());
                            tv_brand.setText(carDetailsInfo.getCar_name());
                            tv_color.setText(carDetailsInfo.getColour());
                            tv_load.setText(carDetailsInfo.getLoad_number());
                            tv_vin.setText(carDetailsInfo.getFrame_number());
                            tv_engine_number.setText(carDetailsInfo.getEngine_number());
                            tv_car_owner.setText(carDetailsInfo.getPerson_charge());
                            // The three dates arrive as timestamps and are turned into display
                            // text by Util.timestampTransitionText.
                            tv_limited_date.setText(Util.timestampTransitionText(carDetailsInfo.getAnnual_review()));
                            tv_sali_indate.setText(Util.timestampTransitionText(carDetailsInfo.getCompulsory_insurance_end()));
                            tv_commercial_insurance_indate.setText(Util.timestampTransitionText(carDetailsInfo.getCommercial_insurance_end()));
                            tv_online_car_number.setText(carDetailsInfo.getNet_car_num());
                        }catch (Exception e){
                            // Any failure while filling the views is reported with a single toast,
                            // and the fields already set stay filled.
                            e.printStackTrace();
                            Toast.makeText(ctx, "车辆信息有误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case "0x1":
                    // Shows the server message or the failure hint set in remsg by the worker
                    // thread.
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    break;
                case "0x2":
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    // After a successful default or faulty change, result code 1002 goes back to
                    // the caller and the screen closes.
                    Intent intent = new Intent();
                    setResult(1002, intent);
                    finish();
                    break;
            }
        }
    };
}
