/*
 * Shows a dialog asking the user to resubmit registration material and, once they confirm, runs
 * two chained POST requests on background threads. The first request returns a code for userPhone,
 * and that code is sent as the SmsCode of the second request. The second response is decoded with
 * DesUtil, each field is re-encoded into the "text" SharedPreferences, and the caller's listener
 * then receives the JoinMode value. Non-200 result codes, IO failures and JSON errors each write a
 * message into the shared remsg field and post message 0 to mHandler, which shows it as a Toast;
 * the caller's listener is called only on success.
 */
package com.alviren.activity.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.interfaces.OnReturnDataListener;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RepairRegisterData {
    private Context ctx;
    /**
     * Written by the worker threads and read by mHandler on its own looper. It holds the server
     * message, or the local error text, that the next Toast will show.
     */
    private String remsg="";
    private String userPhone="";
    private OnReturnDataListener listener;

    private String getPhoneCode = Urls.HY_CS_REGISTER_URL + "register_auth_code";
    private String getRegisterData = Urls.HY_CS_REGISTER_URL + "register_code_verify";

    /**
     * Building the object is enough to start the whole flow, because the dialog is shown here and
     * its button drives everything else.
     */
    public RepairRegisterData(Context ctx, String repair_hint, String userPhone, boolean isImmediately,
                              OnReturnDataListener listener){
        this.ctx = ctx;
        this.userPhone = userPhone;
        this.listener = listener;
        dataShow(repair_hint,isImmediately);
    }

    private void dataShow(String repair_hint,boolean isImmediately){
        // Turns the two-character sequence backslash-n in the hint into real line breaks, so
        // "a\\nb" from the caller is shown as two lines.
        String s=repair_hint.replace("\\n","\n");
        // When isImmediately is true the dialog offers only the submit button. Otherwise a second
        // button is added, and its twoClick handler does nothing here.
        if (isImmediately){
            new DialogTextViewBuilder.Builder(ctx, "补交资料", s, "现在提交")
                    .isCancelable()
                    .listener(new DialogOnClickListener() {
                        @Override
                        public void twoClick(AlertDialog alertDialog) { }

                        @Override
                        public void oneClick(AlertDialog alertDialog) {
                            repairRegisterData();
                        }
                    }).build(false);
        }else {
            new DialogTextViewBuilder.Builder(ctx, "补交资料", s, "现在提交")
                    .twoButton("稍后提交")
                    .isCancelable()
                    .listener(new DialogOnClickListener() {
                        @Override
                        public void twoClick(AlertDialog alertDialog) { }

                        @Override
                        public void oneClick(AlertDialog alertDialog) {
                            repairRegisterData();
                        }
                    }).build(false);
        }
    }

    /**
     * Both requests must run in this order, because the code returned by the first request is the
     * SmsCode field of the second.
     */
    private void repairRegisterData(){
        getPhoneCode(new OnReturnDataListener() {
            @Override
            public void onSucceed(String data) {
                getRegisterData(data,new OnReturnDataListener() {
                    @Override
                    public void onSucceed(String data) {
                        // Runs on the worker thread started by getRegisterData, not on the main
                        // thread, so any UI work in the caller's listener must be posted back.
                        listener.onSucceed(data);
                    }
                });
            }
        });
    }

    /**
     * execute() below is a blocking call, which is why the request runs on its own thread instead
     * of the caller's.
     */
    private void getPhoneCode(final OnReturnDataListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The phone number is passed through DesUtil.encode before sending, together with
                // the fixed fields return_code and isEncode.
                RequestBody formBody = new FormBody.Builder()
                        .add("UserPhone", DesUtil.encode(ctx, userPhone))
                        .add("return_code", "1")
                        .add("isEncode", "1")
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);//获取网络实例
                //创建网络请求对象
                Request request = new Request.Builder().url(getPhoneCode)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException if recode or remsg is missing, and that
                    // exception leads to the generic data-error Toast.
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        // On success remsg is the code itself. It is passed on unencoded, and
                        // getRegisterData encodes it before sending.
                        listener.onSucceed(remsg);
                    } else {
                        // For a non-200 code, remsg already holds the server's message, so the
                        // Toast shows that text.
                        mHandler.sendEmptyMessage(0);
                    }
                }  catch (IOException e) {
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
     * Verifies the code, stores the returned profile and reports JoinMode to listener. It is
     * called only from repairRegisterData, after getPhoneCode succeeds.
     */
    private void getRegisterData(final String Code,final OnReturnDataListener listener){
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("UserPhone",DesUtil.encode(ctx, userPhone))
                        .add("SmsCode",DesUtil.encode(ctx, Code))
                        .add("isAgree", "1")
                        .add("isEncode", "1")
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);//获取网络实例
                //创建网络请求对象
                Request request = new Request.Builder().url(getRegisterData)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        // A successful payload is itself a DesUtil-encoded JSON string. It is
                        // decoded in place into remsg and then parsed again.
                        remsg = DesUtil.decode(ctx, remsg);
                        JSONObject jsonObject2 = new JSONObject(remsg);
                        // Every value below is re-encoded with DesUtil before it is stored. Any
                        // key missing for getString throws JSONException before commit(), so a
                        // partial profile is never saved.
                        SharedPreferences mSharedPreferences = ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString("AccidentsFront", DesUtil.encode(ctx, jsonObject2.getString("AccidentsFront")));
                        // Date fields (AnnualAudit, BuyCarTime, StartDriveTime and the four safe*
                        // ranges) are passed through Util.timestampTransition before encoding.
                        editor.putString("AnnualAudit", DesUtil.encode(ctx, Util.timestampTransition(jsonObject2.getString("AnnualAudit"))));
                        editor.putString("BankFront", DesUtil.encode(ctx, jsonObject2.getString("BankFront")));
                        editor.putString("BuyCarTime", DesUtil.encode(ctx, Util.timestampTransition(jsonObject2.getString("BuyCarTime"))));
                        editor.putString("CarAndPeople", DesUtil.encode(ctx, jsonObject2.getString("CarAndPeople")));
                        // setString maps the literal text "null" to an empty string. It is applied
                        // only to some fields (CarLocation, CarName, CarNumber, EngineNumber,
                        // FrameNumber, LoadNumber, OwnerName, PowerType); the other fields keep
                        // "null" as text.
                        editor.putString("CarLocation", DesUtil.encode(ctx, setString(jsonObject2.getString("CarLocation"))));
                        editor.putString("CarName", DesUtil.encode(ctx, setString(jsonObject2.getString("CarName"))));
                        editor.putString("CarColor", DesUtil.encode(ctx, jsonObject2.getString("CarColor")));
                        editor.putString("CarNumber", DesUtil.encode(ctx, setString(jsonObject2.getString("CarNumber"))));
                        editor.putString("CarSide", DesUtil.encode(ctx, jsonObject2.getString("CarSide")));
                        editor.putString("DriveGrade", DesUtil.encode(ctx, jsonObject2.getString("DriveGrade")));
                        editor.putString("DriverName", DesUtil.encode(ctx, jsonObject2.getString("DriverName")));
                        editor.putString("DrivingAttachment", DesUtil.encode(ctx, jsonObject2.getString("DrivingAttachment")));
                        editor.putString("DrivingFront", DesUtil.encode(ctx, jsonObject2.getString("DrivingFront")));
                        editor.putString("DrivingRecord", DesUtil.encode(ctx, jsonObject2.getString("DrivingRecord")));
                        // The stored key starts with a lowercase d, unlike the JSON key
                        // "DriverlicenseNum", so readers must use "driverlicenseNum".
                        editor.putString("driverlicenseNum", DesUtil.encode(ctx, jsonObject2.getString("DriverlicenseNum")));
                        editor.putString("DrivingsAttachment", DesUtil.encode(ctx, jsonObject2.getString("DrivingsAttachment")));
                        // Only DrivingsAttachmentBack, its Url and JoinMode are read through
                        // Util.getJSONObjectString rather than getString.
                        editor.putString("DrivingsAttachmentBack", DesUtil.encode(ctx, Util.getJSONObjectString(jsonObject2,"DrivingsAttachmentBack")));
                        editor.putString("DrivingsFront", DesUtil.encode(ctx, jsonObject2.getString("DrivingsFront")));
                        editor.putString("EngineNumber", DesUtil.encode(ctx, setString(jsonObject2.getString("EngineNumber"))));
                        editor.putString("FrameNumber", DesUtil.encode(ctx, setString(jsonObject2.getString("FrameNumber"))));
                        editor.putString("Idcard", DesUtil.encode(ctx, jsonObject2.getString("Idcard")));
                        editor.putString("IdcardFront", DesUtil.encode(ctx, jsonObject2.getString("IdcardFront")));
                        editor.putString("IdcardHand", DesUtil.encode(ctx, jsonObject2.getString("IdcardHand")));
                        editor.putString("IdcardRear", DesUtil.encode(ctx, jsonObject2.getString("IdcardRear")));
                        editor.putString("BankNum", DesUtil.encode(ctx, jsonObject2.getString("BankNum")));
                        editor.putString("LoadNumber", DesUtil.encode(ctx, setString(jsonObject2.getString("LoadNumber"))));
                        editor.putString("NetCarCapacityAttachment", DesUtil.encode(ctx, jsonObject2.getString("NetCarCapacityAttachment")));
                        editor.putString("NetCarCapacityFront", DesUtil.encode(ctx, jsonObject2.getString("NetCarCapacityFront")));
                        editor.putString("NowAddress", DesUtil.encode(ctx, jsonObject2.getString("NowAddress")));
                        editor.putString("OperationAttachment", DesUtil.encode(ctx, jsonObject2.getString("OperationAttachment")));
                        editor.putString("OperationFront", DesUtil.encode(ctx, jsonObject2.getString("OperationFront")));
                        editor.putString("OwnerName", DesUtil.encode(ctx, setString(jsonObject2.getString("OwnerName"))));
                        editor.putString("PowerType", DesUtil.encode(ctx, setString(jsonObject2.getString("PowerType"))));
                        editor.putString("RegisterCity", DesUtil.encode(ctx, jsonObject2.getString("RegisterCity")));
                        editor.putString("SafeFront", DesUtil.encode(ctx, jsonObject2.getString("SafeFront")));
                        editor.putString("StartDriveTime", DesUtil.encode(ctx, Util.timestampTransition(jsonObject2.getString("StartDriveTime"))));
                        editor.putString("UserFront", DesUtil.encode(ctx, jsonObject2.getString("UserFront")));
                        // addressX is stored under "long" and addressY under "lat".
                        editor.putString("long", DesUtil.encode(ctx, jsonObject2.getString("addressX")));
                        editor.putString("lat", DesUtil.encode(ctx, jsonObject2.getString("addressY")));

                        editor.putString("IdcardFrontUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("IdcardFrontUrl")));
                        editor.putString("IdcardRearUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("IdcardRearUrl")));
                        editor.putString("IdcardHandUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("IdcardHandUrl")));
                        editor.putString("BankFrontUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("BankFrontUrl")));
                        editor.putString("DrivingFrontUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("DrivingFrontUrl")));
                        editor.putString("DrivingAttachmentUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("DrivingAttachmentUrl")));
                        editor.putString("DrivingsFrontUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("DrivingsFrontUrl")));
                        editor.putString("DrivingsAttachmentUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("DrivingsAttachmentUrl")));
                        editor.putString("DrivingsAttachmentBackUrl", DesUtil.encode(ctx, "http://" + Util.getJSONObjectString(jsonObject2,"DrivingsAttachmentBackUrl")));
                        editor.putString("NetCarCapacityFrontUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("NetCarCapacityFrontUrl")));
                        editor.putString("NetCarCapacityAttachmentUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("NetCarCapacityAttachmentUrl")));
                        editor.putString("UserFrontUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("UserFrontUrl")));
                        editor.putString("CarAndPeopleUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("CarAndPeopleUrl")));
                        editor.putString("OperationFrontUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("OperationFrontUrl")));
                        editor.putString("OperationAttachmentUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("OperationAttachmentUrl")));
                        editor.putString("CarSideUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("CarSideUrl")));
                        editor.putString("SafeFrontUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("SafeFrontUrl")));
                        editor.putString("AccidentsFrontUrl", DesUtil.encode(ctx, "http://" + jsonObject2.getString("AccidentsFrontUrl")));
                        editor.putString("safeStart", DesUtil.encode(ctx, Util.timestampTransition(jsonObject2.getString("safeStart"))));
                        editor.putString("safeEnd", DesUtil.encode(ctx, Util.timestampTransition(jsonObject2.getString("safeEnd"))));
                        editor.putString("accidentsSafeStart", DesUtil.encode(ctx, Util.timestampTransition(jsonObject2.getString("accidentsSafeStart"))));
                        editor.putString("accidentsSafeEnd", DesUtil.encode(ctx, Util.timestampTransition(jsonObject2.getString("accidentsSafeEnd"))));
                        editor.putString("operateType", DesUtil.encode(ctx, jsonObject2.getString("operateType")));
                        editor.putString("c_url", DesUtil.encode(ctx, jsonObject2.getString("c_url")));
                        editor.putString("d_url", DesUtil.encode(ctx, jsonObject2.getString("d_url")));
                        // commit() writes synchronously, which is acceptable on this worker
                        // thread. Because it finishes before the listener is called, any reader
                        // triggered by the callback already sees the new values.
                        editor.commit();
                        listener.onSucceed(Util.getJSONObjectString(jsonObject2,"JoinMode"));
                    } else {
                        mHandler.sendEmptyMessage(0);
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

    // 在主线程弹出提示信息
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        // Created when the object is constructed, so it is bound to the looper of the constructing
        // thread. Toasts are therefore shown there no matter which worker thread posts the
        // message.
        @Override
        public void handleMessage(Message msg) {
            // Handler.getMessageName returns "0x" plus the hex value of msg.what for messages
            // without a callback, so "0x0" matches the only code sent here, 0.
            String names = mHandler.getMessageName(msg);
            if (names.equals("0x0")) {
                // Reads remsg at display time, not at the moment the message was posted.
                Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Asks OkHttpClientUtil for text that describes the IOException, then shows it through the
     * same Toast path as server errors.
     */
    private void setNetworkLoserHint(IOException e) {
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
        mHandler.sendEmptyMessage(0);
    }

    private void setDataErrorHint() {
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(0);
    }

    /**
     * Returns an empty string only for the exact text "null". For example, "null" becomes "",
     * "Null" stays "Null", and a real null is returned unchanged.
     */
    private String setString(String s) {
        if (s != null && s.equals("null")) {
            return "";
        } else {
            return s;
        }
    }
}
