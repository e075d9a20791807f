/*
 * Decides whether to open the guide screen for a module, using a comma-separated list of module
 * ids fetched from the guide_learning endpoint and cached in a static field. getWantPresentation
 * loads the list on a background thread when it is not cached yet, then posts to mHandler, which
 * starts FunctionPresentationActivity if the module is listed. httpSetGuideLearning posts a module
 * to the same endpoint and, on success, removes it from the cached list. Errors and non-200
 * answers appear as a short toast of remsg.
 */
package com.alviren.activity.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alviren.activity.FunctionPresentationActivity;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FunctionPresentation {
    /**
     * Lazily created singleton; the one instance keeps the last context passed in and the last
     * server message.
     */
    private static FunctionPresentation presentation;
    private Context ctx;
    private String remsg = "";
    private String url=Urls.HY_CS_URL+ "guide_learning";

    /**
     * Null means not loaded; after a 200 answer it holds the "data" string for the rest of the
     * process, shared by all callers.
     */
    private static String presentationData = null;
    private FunctionPresentation() { }

    public static FunctionPresentation getInstance() {
        if (presentation == null) {
            synchronized (FunctionPresentation.class) {
                if (presentation == null) {
                    presentation = new FunctionPresentation();
                }
            }
        }
        return presentation;
    }

    public void getWantPresentation(Context ctx, int module){
        // The handler later shows toasts and starts activities with this application context.
        this.ctx = ctx.getApplicationContext();
        if(null == presentationData){
            httpGetGuideLearning(module+"",true);
        }else{
            inJudge(module+"");
        }
    }

    private void inJudge(String module) {
        // An empty list, or the six commas left once message 2 has removed every entry of a
        // seven-entry list, means nothing to offer, so no message is sent.
        if (!presentationData.equals("")&&!presentationData.equals(",,,,,,")) {
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = module;
            mHandler.sendMessage(msg);
        }
    }

    // 请求引导
    private void httpGetGuideLearning(final String module,final boolean isPresentation) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences myshard = ctx.getSharedPreferences(
                            "text", Activity.MODE_PRIVATE);
                    // Without a stored driver_id no request is made and no message is sent, so
                    // neither the guide nor a toast appears.
                    if (!myshard.getString("driver_id", "").equals("")) {
                        RequestBody formBody = new FormBody.Builder()
                                .add("driver_id",
                                        ctx.getSharedPreferences("text",
                                                Activity.MODE_PRIVATE).getString(
                                                "driver_id", ""))
                                .build();
                        OkHttpClient okhttpclient = OkHttpClientUtil.getInstance(ctx);
                        Request request = new Request.Builder()
                                .url(url)
                                .addHeader("content-type", "application/x-www-form-urlencoded")
                                .post(formBody).build();
                        Response response = okhttpclient.newCall(request).execute();
                        String data = response.body().string();
                        JSONObject jsonObject = new JSONObject(data);
                        String recode = jsonObject.getString("recode");
                        // remsg is stored before the code is checked, so a non-200 answer shows
                        // the server's own message through message 0.
                        remsg = jsonObject.getString("remsg");
                        if (recode.equals("200")) {
                            presentationData = com.alviren.activity.utils.Util.getJSONObjectString(jsonObject, "data");
                            // isPresentation picks the follow-up: true checks whether to open the
                            // guide for module, false removes module from the list for
                            // httpSetGuideLearning.
                            if(isPresentation){
                                inJudge(module);
                            }else{
                                reducePresentation(module);
                            }
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    remsg = "引导网络错误";
                    mHandler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    remsg = "引导数据错误";
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Sends driver_id and module to the same endpoint used for loading.
     */
    public void httpSetGuideLearning(Context ctx , final String module){
        this.ctx = ctx.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder()
                            .add("driver_id",
                                    FunctionPresentation.this.ctx.getSharedPreferences("text",
                                            Activity.MODE_PRIVATE).getString(
                                            "driver_id", ""))
                            .add("module", module)
                            .build();
                    OkHttpClient okhttpclient = OkHttpClientUtil.getInstance(FunctionPresentation.this.ctx);
                    Request request = new Request.Builder()
                            .url(url)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody).build();
                    Response response = okhttpclient.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        setData(module);
                    } else {
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    remsg = "引导网络错误";
                    mHandler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    remsg = "引导数据错误";
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * An unloaded list is fetched first with isPresentation false, so the removal applies to
     * loaded data; otherwise the removal is posted at once.
     */
    private void setData(String module) {
        if(null == presentationData){
            httpGetGuideLearning(module,false);
        }else{
            reducePresentation(module);
        }
    }

    private void reducePresentation(String module){
        Message msg = mHandler.obtainMessage();
        msg.what = 2;
        msg.obj = module;
        mHandler.sendMessage(msg);
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the singleton, the first
     * getInstance caller, so messages from the request threads are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For a message without callback getMessageName gives "0x" plus the hex of what, so
            // what values 0, 1 and 2 arrive as "0x0", "0x1" and "0x2".
            switch (mHandler.getMessageName(msg)) {
                case "0x1":
                    try {
                        String module = (String) msg.obj;
                        if (isWant(module)) {
                            // 引导
                            Intent intent = new Intent(ctx, FunctionPresentationActivity.class);
                            intent.putExtra("type", module);
                            // started from the application context, so in a task of its own
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ctx.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "0x0":
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    break;
                case "0x2":
                    try {
                        String module = (String) msg.obj;
                        if(null != presentationData){
                            // replace removes the module text but leaves the commas: with "1,2,3"
                            // and module "2" the list becomes "1,,3", and isWant no longer matches
                            // "2".
                            presentationData = presentationData.replace(module,"");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Matches whole comma-separated entries, so "1,12" contains module "1" only through its first
     * entry; a null list throws inside the try and gives false.
     */
    private boolean isWant(String module){
        boolean recode = false;
        try {
            String[] array = presentationData.split(",");
            for(String con : array){
                if(con.equals(module)){
                    recode = true;
                }
            }
        }catch (Exception  e){
            e.printStackTrace();
        }
        return recode;
    }

}
