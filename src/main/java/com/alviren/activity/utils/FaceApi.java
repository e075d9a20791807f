/*
 * Runs a user's face-check flow against the server: it fetches a face configuration for a user and
 * optional order, uploads a captured face photo for comparison, and launches the offline liveness
 * screen. Each constructor starts its work at once. The photo constructor builds a loading dialog
 * and uploads. The other two first check network and camera/storage permissions, then request the
 * configuration. Requests run on new threads, and results reach the caller's HttpSendDataInterface
 * either through mHandler, which reads the remsg, voice and data fields a worker set, or through
 * Activity.runOnUiThread with local copies. Replies are JSON: recode "200" marks success, remsg
 * carries the message, and an optional data.voice prompt is spoken by SpeechSynthesizerUtil.
 */
package com.alviren.activity.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.OfflineFaceLivenessActivity;
import com.alviren.activity.R;
import com.alviren.activity.interfaces.DelayedListener;
import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.interfaces.HttpSendDataInterface;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸接口
 */
public class FaceApi {
    /**
     * Used for toasts, dialogs, preferences, the HTTP client and speech; the third constructor
     * stores the Activity here.
     */
    private Context ctx;
    private ProgressDialog dialog = null;
    /**
     * Both endpoints are built from Urls.HY_CS_URL: one for the configuration request, one for the
     * photo comparison upload.
     */
    private String urlFaceConfig = Urls.HY_CS_URL + "face_config";
    private String sendPhotoUrl = Urls.HY_CS_URL + "compare_face";
    /**
     * remsg, voice and data are written on worker threads by httpFaceConfig and httpSendPhoto,
     * then read by mHandler once the message arrives.
     */
    private String remsg = "";
    private String voice = "";
    private String data = "";
    private String username;
    private HttpSendDataInterface listener;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs FaceApi; that thread must have one, and every callback below runs there.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Dismisses the progress dialog only if one was created; nothing happens when dialog
            // is still null.
            progressDialogDismiss();
            // getMessageName gives "0x" plus the hex value of msg.what for plain messages, so
            // sendEmptyMessage(3) arrives here as "0x3"; codes above 9 would use hex letters and
            // match no case.
            switch (mHandler.getMessageName(msg)) {
                // Codes 0 to 3 come from httpFaceConfig and report through
                // setoutLoserListener/setoutSucceedListener; codes 4 to 7 come from httpSendPhoto
                // and go through the face dialog helpers.
                case "0x0":
                    Toast.makeText(ctx, "网络连接错误，请重试", Toast.LENGTH_SHORT).show();
                    setoutLoserListener("网络连接错误，请重试");
                    break;
                case "0x1":
                    Toast.makeText(ctx, "数据错误，请重试", Toast.LENGTH_SHORT).show();
                    setoutLoserListener("数据错误，请重试");
                    break;
                case "0x2":
                    synthesizerUtil.speak(ctx, voice);
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    setoutLoserListener(remsg);
                    break;
                case "0x3":
                    synthesizerUtil.speak(ctx, voice);
                    // Passes the whole raw JSON reply string, not only its data object, to the
                    // caller.
                    setoutSucceedListener(data);
                    break;
                case "0x4":
                    faceLoserListener("网络连接错误，请重试");
                    break;
                case "0x5":
                    faceLoserListener("数据错误，请重试");
                    break;
                case "0x6":
                    synthesizerUtil.speak(ctx, voice);
                    faceLoserListener(remsg);
                    break;
                // Success speaks the prompt at once, but faceSucceedListener delays the caller's
                // success callback by 1500 ms.
                case "0x7":
                    synthesizerUtil.speak(ctx, voice);
                    faceSucceedListener();
                    break;
            }
        }
    };
    /**
     * Content text of the face loading dialog, changed to a success message before that dialog
     * closes.
     */
    private TextView tv_content;
    private DialogTextViewBuilder faceLoadBuilder;
    private SpeechSynthesizerUtil synthesizerUtil;
    /**
     * 活体验证页面请求标识
     */
    public static final int OFFLINE_FACE_LIVENESS_REQUEST = 100;
    /**
     * The three permissions detectionAndHint requires before any configuration request is sent.
     */
    private String CAMERA = Manifest.permission.CAMERA;
    private String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * 人脸接口
     * @param ctx
     * @param photoFilePath 照片路径
     * @param username
     * @param order_id 订单id
     * @param live_fail
     * @param lng_lat
     */
    public FaceApi(Context ctx, File photoFilePath, String username, String live_fail, String order_id, String lng_lat, HttpSendDataInterface listener){
        // This constructor skips detectionAndHint; it assumes the photo already exists and
        // permissions were granted.
        this.ctx = ctx;
        this.username = username;
        this.listener = listener;
        synthesizerUtil = SpeechSynthesizerUtil.getInstance();
        synthesizerUtil.initialTts(ctx);
        faceLoadBuilder = new DialogTextViewBuilder.Builder(ctx,
                "提示",
                "正在进行人脸比对，请稍候。。。",
                "").isCancelable().build(false);
        View dialogView = this.faceLoadBuilder.getDialogView();
        tv_content = dialogView.findViewById(R.id.tv_content);
        // Must come after the dialog is built: if the file is missing, httpSendPhoto calls
        // faceLoserListener synchronously, which dismisses faceLoadBuilder before this constructor
        // returns.
        httpSendPhoto(order_id, photoFilePath, live_fail, lng_lat);
    }

    /**
     * 人脸接口获取配置
     * @param ctx
     * @param username
     * @param order_id 订单id
     * @param listener
     */
    public FaceApi(Context ctx, String username, String order_id, HttpSendDataInterface listener){
        this.ctx = ctx;
        this.username = username;
        this.listener = listener;
        synthesizerUtil = SpeechSynthesizerUtil.getInstance();
        synthesizerUtil.initialTts(ctx);
        // On failure the caller's loser callback fires synchronously inside the constructor, while
        // the hint dialog from detectionAndHint offers a way to settings.
        if (detectionAndHint(ctx)) {
            httpFaceConfig(username, order_id);
        } else {
            listener.loser("未打开网络或未打开相机和文件存储权限");
        }
    }

    /**
     * 人脸接口获取配置，结果在 Activity 的 UI 线程回调
     * @param type
     * @param mActivity
     * @param username
     * @param order_id 订单id
     * @param listener
     */
    public FaceApi(String type, Activity mActivity, String username, String order_id, HttpSendDataInterface listener){
        this.ctx = mActivity;
        this.username = username;
        this.listener = listener;
        synthesizerUtil = SpeechSynthesizerUtil.getInstance();
        synthesizerUtil.initialTts(ctx);
        if (detectionAndHint(ctx)) {
            // Unlike the second constructor, results come back through mActivity.runOnUiThread, so
            // the calling thread needs no Looper.
            httpPushFaceConfig(mActivity, username, order_id);
        } else {
            listener.loser("未打开网络或未打开相机和文件存储权限");
        }
    }

    /**
     * 检查网络及打开相机权限
     */
    private boolean detectionAndHint(Context ctx) {
        boolean isSuccess;
        // 1000 marks "all checks passed"; 0 means no network and 1 means a missing permission.
        int type = 1000;
        String detectionMsg = "";
        // Network is checked first, so with no network the permission message is not shown even if
        // permissions are also missing.
        if (!Util.isNetworkAvailable(ctx)) {
            type = 0;
            detectionMsg = "网络未连接";
        } else if (!Util.isAccredit(ctx, this.CAMERA) || !Util.isAccredit(ctx, this.WRITE_EXTERNAL_STORAGE) || !Util.isAccredit(ctx, this.READ_EXTERNAL_STORAGE)) {
            type = 1;
            detectionMsg = "请打开相机、文件存储权限，否则不能进行人脸识别！";
        }
        if (type != 1000) {
            final int detectionType = type;
            String oneMsg = "我知道了";
            isSuccess = false;
            // Chooses the single button label; with type 0 or 1 both branches set the settings
            // label.
            switch (detectionType) {
                case 0:
                    oneMsg = "去设置";
                    break;
                case 1:
                    oneMsg = "去设置";
                    break;
            }
            new DialogTextViewBuilder.Builder(ctx,
                    "提示",
                    detectionMsg,
                    oneMsg)
                    .listener(new DialogOnClickListener() {
                        @Override
                        public void oneClick(AlertDialog mLoadDialog) {
                            // Type 0 opens the system settings screen, while type 1 opens this
                            // app's own details page, where permissions are granted.
                            switch (detectionType) {
                                case 0:
                                    openSettingPage(ctx, Settings.ACTION_SETTINGS);
                                    break;
                                case 1:
                                    startAppSettings(ctx);
                                    break;
                            }
                        }

                        @Override
                        public void twoClick(AlertDialog mLoadDialog) {

                        }
                    }).build(false);
        } else {
            isSuccess = true;
        }
        return  isSuccess;
    }

    /** 打开任意页面
     * @param ctx 上下文
     * @param action Settings
     */
    private void openSettingPage(Context ctx, String action) {
        Intent intent = new Intent(action);
        ctx.startActivity(intent);
    }

    /**  启动应用的设置
     * @param ctx
     */
    private void startAppSettings(Context ctx) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" scheme plus the app's package name makes the details screen show this app
        // rather than a list.
        intent.setData(Uri.parse("package:" + ctx.getPackageName()));
        ctx.startActivity(intent);
    }

    /**
     * 获取人脸配置
     */
    private void httpPushFaceConfig(Activity mActivity, String username, String order_id ) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody formBody = null;
                    // With a non-empty order_id the form also carries driver_id and order_id; with
                    // null or "" only username is sent.
                    if (order_id != null && !order_id.equals("")) {
                        SharedPreferences sp = ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
                        // driver_id falls back to "" when the "text" preferences have no such key,
                        // so the field is still sent, empty.
                        String driver_id = sp.getString("driver_id","");
                        formBody = new FormBody.Builder()
                                .add("driver_id", driver_id)
                                .add("username", username)
                                .add("order_id", order_id)
                                .build();
                    } else {
                        formBody = new FormBody.Builder()
                                .add("username", username)
                                .build();
                    }
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder().url(urlFaceConfig).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                    // execute() blocks, which is why the whole request runs on its own thread.
                    Response response = client.newCall(request).execute();
                    final String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when recode or remsg is missing, which sends
                    // the flow to the data-error branch.
                    final String recode = jsonObject.getString("recode");
                    final String remsg = jsonObject.getString("remsg");
                    final String voice = getPlayHintVoiceString(jsonObject);
                    // Captures final local copies instead of writing the shared fields, so this
                    // path does not touch remsg, voice or data.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The prompt is spoken for both success and server-side failure
                            // replies.
                            synthesizerUtil.speak(ctx, voice);
                            if (recode.equals("200")) {
                                setoutSucceedListener(data);
                            } else {
                                Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                                setoutLoserListener(remsg);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ctx, "网络连接错误，请重试", Toast.LENGTH_SHORT).show();
                            setoutLoserListener("网络连接错误，请重试");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ctx, "数据错误，请重试", Toast.LENGTH_SHORT).show();
                            setoutLoserListener("数据错误，请重试");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 获取人脸配置
     */
    private void httpFaceConfig(String username, String order_id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestBody formBody = null;
                    if (order_id != null && !order_id.equals("")) {
                        SharedPreferences sp = ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
                        String driver_id = sp.getString("driver_id","");
                        formBody = new FormBody.Builder()
                                .add("driver_id", driver_id)
                                .add("username", username)
                                .add("order_id", order_id)
                                .build();
                    } else {
                        formBody = new FormBody.Builder()
                                .add("username", username)
                                .build();
                    }
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder().url(urlFaceConfig).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                    Response response = client.newCall(request).execute();
                    // The fields are assigned before the message is sent, so the handler reads
                    // this reply's values when it runs.
                    data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    voice = getPlayHintVoiceString(jsonObject);
                    if (recode.equals("200")) {
                        // 3 maps to "0x3" (success) and 2 to "0x2" (server failure) in mHandler; 0
                        // and 1 below mark network and parse errors.
                        mHandler.sendEmptyMessage(3);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    /**
     * 发送照片
     */
    private void httpSendPhoto(String order_id, File photoFilePath, String live_fail, String lng_lat) {
        // Concatenating with "" turns the File into its path string for the existence check.
        if (FileIo.isAlFileExist(photoFilePath + "")) {
            new Thread(new Runnable(){
                @Override
                public void run() {
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // The photo goes as multipart part "file" with its own file name and media
                    // type image/jpg.
                    builder.addFormDataPart("file", photoFilePath.getName(), RequestBody.create(MediaType.parse("image/jpg"), photoFilePath));
                    builder.addFormDataPart("username", username);
                    if (order_id != null && !order_id.equals("")) {
                        builder.addFormDataPart("order_id", order_id);
                    }
                    builder.addFormDataPart("live_fail", live_fail);
                    FileIo.logWriteAddTime(ctx, "人脸比对经纬度：" + lng_lat);
                    String longLat;
                    // A null lng_lat is sent as an empty string.
                    if (lng_lat != null) {
                        longLat = lng_lat;
                    } else {
                        longLat = "";
                    }
                    builder.addFormDataPart("lng_lat", longLat);
                    MultipartBody requestBody = builder .build();
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder().url(sendPhotoUrl).post(requestBody).build();
                    try {
                        Response response = client.newCall(request).execute();
                        String data = response.body().string();
                        JSONObject jsonObject = new JSONObject(data);
                        String recode = jsonObject.getString("recode");
                        remsg = jsonObject.getString("remsg");
                        voice = getPlayHintVoiceString(jsonObject);
                        if (recode.equals("200")) {
                            // getBoolean throws JSONException if compare_result is absent, which
                            // ends in code 5 (data error).
                            boolean isSucceed = jsonObject.getBoolean("compare_result");
                            if (isSucceed) {
                                mHandler.sendEmptyMessage(7);
                            } else {
                                mHandler.sendEmptyMessage(6);
                                // The time stamp has no year, e.g. 14 March at 09:26:53 gives
                                // "03_14_09_26_53"; only failed comparisons are logged with the
                                // raw reply.
                                String time = new SimpleDateFormat("MM_dd_HH_mm_ss").format(new Date());
                                FileIo.logWriteFile(ctx, "人脸比对结果：" + data + "时间：" + time);
                            }
                        } else {

                            // A non-200 recode is reported the same way as a failed comparison,
                            // using the server's remsg and voice.
                            mHandler.sendEmptyMessage(6);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(5);
                    }
                    // Runs after the request whatever its outcome, so with live_fail "1" the photo
                    // is removed even after a network or parse error.
                    if (live_fail.equals("1")) {
                        FileIo.deleteFile(photoFilePath + "", true);
                    }
                }
            }).start();
        } else {
            // Runs on the caller's thread during construction, so no handler message is involved.
            Toast.makeText(ctx, "人脸文件不存在，请重试", Toast.LENGTH_SHORT).show();
            faceLoserListener("人脸文件不存在，请重试");
        }
    }

    /**
     * 成功监听
     * @param data
     */
    private void setoutSucceedListener(String data) {
        listener.success(data);
    }

    /**
     * 失败监听
     * @param remsg
     */
    private void setoutLoserListener(String remsg){
        listener.loser(remsg);
    }

    /**
     * 解析播放人脸语音提示
     * @param obj
     */
    private String getPlayHintVoiceString(JSONObject obj) {
        // Falls back to "" whenever extracting the prompt throws.
        String voice = "";
        try {
            // optJSONObject returns null when "data" is absent or is not an object, and that null
            // is passed on to Util.getJSONObjectString.
            JSONObject data = obj.optJSONObject("data");
            voice = Util.getJSONObjectString(data, "voice");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  voice;
    }

    /**
     * 图片比对成功
     */
    private void faceSucceedListener() {
        tv_content.setText("人脸识别成功");
        // Shows the success text for 1500 ms before closing the dialog and notifying the caller.
        Util.delayed(1500, new DelayedListener() {
            @Override
            public void onDelayed() {
                dialogLoadDismiss();
                // Sends a fixed success text rather than the server's reply.
                listener.success("人脸识别成功");
            }
        });
    }

    /**
     * 图片比对失败
     */
    private void faceLoserListener(String remsg) {
        // Failure closes the dialog at once, with no delay, before notifying the caller.
        dialogLoadDismiss();
        listener.loser(remsg);
    }

    /**
     * 信息进度框关闭
     */
    private void dialogLoadDismiss() {
        try {
            if (faceLoadBuilder != null) {
                faceLoadBuilder.dismissDialog();
            }
            // Cleared after dismissal so a repeated call skips dismissDialog; any exception from
            // dismissing is only printed.
            faceLoadBuilder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void progressDialogShow() {
        // Created lazily on first use and reused for every later show.
        if (dialog == null) {
            dialog = new ProgressDialog(ctx);
            dialog.setCancelable(true);
        }
        dialog.show();
    }

    private void progressDialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 启动且进入活体验证
     * @param mActivity
     * @param username
     * @param order_id 订单id
     * @param action_num 动作个数
     * @param lng_lat 经纬度
     */
    public static void livenessVerify(Activity mActivity, String username, String order_id, String action_num, String lng_lat) {
        // Passes user, order, action count and coordinates as string extras to
        // OfflineFaceLivenessActivity.
        Intent faceLivenessintent = new Intent(mActivity, OfflineFaceLivenessActivity.class);
        faceLivenessintent.putExtra("username", username);
        faceLivenessintent.putExtra("order_id", order_id);
        faceLivenessintent.putExtra("action_num", action_num);
        faceLivenessintent.putExtra("lng_lat", lng_lat);
        // The result returns to mActivity's onActivityResult with request code
        // OFFLINE_FACE_LIVENESS_REQUEST (100).
        mActivity.startActivityForResult(faceLivenessintent, FaceApi.OFFLINE_FACE_LIVENESS_REQUEST);
    }
}
