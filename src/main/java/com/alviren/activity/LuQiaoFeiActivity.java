/*
 * Lets a driver enter a toll amount, photograph a receipt, upload the photo and then submit the
 * amount for the dispatch named in the launching Intent. The upload must succeed first because it
 * sets isPush; only then does the submit button post the amount. Background threads make the HTTP
 * calls and report back to mHandler by message number. When the parent extra is
 * ReportSubmitActivity, a successful amount submit goes on to post an order report, and that
 * report's page1/page2 return with result 1000; otherwise the amount returns with result 1001.
 */
package com.alviren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.Urls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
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
 * 路桥费
 */
public class LuQiaoFeiActivity extends Activity {

    private Context ctx;
    private LinearLayout gsjian_btn;//金额-
    private LinearLayout gsjia_btn;//金额+
    private EditText gs_tx;//金额填写
    private SharedPreferences sharedPreferences;
    private String username;//存储帐号
    private String id;//登陆后获得的ID

    /**
     * Full-size file the camera app writes into; its name is reused to build the compressed copy's
     * name.
     */
    private File cameraPath;
    private ImageView paizhao_btn;//拍照
    private Button shanchuan_btn;//上传按钮
    private LinearLayout tijiao_btn;//提交按钮
    private LinearLayout finish;//退出界面
    /**
     * Compressed copy that is previewed and uploaded; it stays null until a photo result arrives,
     * and the upload button refuses to run while it is null.
     */
    private File output = null;
    private ProgressDialog progDialog1 = null;// 进度条

    private String url1 = Urls.HY_CS_URL + "extra_cost";// 计费修改（路桥）
    /**
     * Last amount written by the plus or minus buttons; a press on an empty field starts from this
     * value.
     */
    private double gs = 0;//金额
    /**
     * Server message from the last amount or report submit, shown by message 3.
     */
    private String remsg, dispatch_id;
    /**
     * Server message from the last photo upload, shown by message 4.
     */
    private String photoRemsg = "";
    private String path = Environment.getExternalStorageDirectory() + "/DCIM/Album/";
    /**
     * Timestamp part of the current photo's file name, kept so onActivityResult can name the
     * compressed copy.
     */
    private String fileDateName;//拍照存储名称

    private ImageLoader mLoader;

    private String exception,options,comment;
    private String parent;
    /**
     * Returned by the order report on success and handed back to the caller in the result Intent.
     */
    private String page1;
    private String page2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.luqiaofei_activity);
        ctx = this;
        sharedPreferences = getSharedPreferences("text", Activity.MODE_PRIVATE);
        // The stored username is decoded through DesUtil; together with session_id it is sent with
        // both form posts.
        username = DesUtil.decode(LuQiaoFeiActivity.this,sharedPreferences.getString("username", ""));
        id = sharedPreferences.getString("session_id", "");
        Intent intent = this.getIntent();
        dispatch_id = intent.getStringExtra("dispatch_id");
        plane_time = intent.getStringExtra("plane_time");
        parent = intent.getStringExtra("parent");
        exception = intent.getStringExtra("exception");
        comment = intent.getStringExtra("comment");
        options = intent.getStringExtra("options");
        // Must run before the state restore below, because it creates mLoader and mOptions, which
        // the preview needs.
        setView();
        // After the activity is recreated, this brings back the photo paths so a pending camera
        // result or a taken photo can still be used and shown.
        if (savedInstanceState != null
                && savedInstanceState.getString("cameraPath") != null) {
            cameraPath = new File(savedInstanceState.getString("cameraPath"));
            fileDateName = savedInstanceState.getString("fileDateName");
            if (savedInstanceState.getString("output") != null) {
                output = new File(savedInstanceState.getString("output"));
                mLoader.displayImage("file://" + output, paizhao_btn, mOptions);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so a held key does not set the result repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            setIsLuQiaoFei(false);
            if (parent != null && parent.equals("ReportSubmitActivity")) {
                Intent intent = new Intent();
                intent.putExtra("page1", page1);
                intent.putExtra("page2", page2);
                setResult(1000, intent);
                finish();
            }
        }
        // The back key still reaches the default handling, so the screen closes even when no
        // result was set here.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Display settings for the photo preview: the launcher icon while loading and on failure,
     * exact scaling and RGB_565 to keep the bitmap small.
     */
    private DisplayImageOptions mOptions;

    private void setView() {
        // The loader is a singleton and must be initialised before any displayImage call.
        mLoader = ImageLoader.getInstance();
        mLoader.init(ImageLoaderConfiguration.createDefault(this));
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Marks the toll screen as active in preferences; each close path below sets the flag back
        // to false.
        setIsLuQiaoFei(true);
        gs_tx = (EditText) findViewById(R.id.gs_tx);
        gsjian_btn = (LinearLayout) findViewById(R.id.gsjian_btn);
        gsjian_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing when the field is empty.
                if (!gs_tx.getText().toString().equals("")) {
                    if (gs == 0) {
                        gs = Double.valueOf(gs_tx.getText().toString());
                        gs_tx.setText("" + gs);
                    } else {
                        gs = Double.valueOf(gs_tx.getText().toString()) - 1;
                        gs_tx.setText("" + gs);
                    }
                }
            }
        });

        gsjia_btn = (LinearLayout) findViewById(R.id.gsjia_btn);
        gsjia_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On an empty field the increment starts from gs; otherwise the typed text is
                // parsed, so "12" becomes 13.0 and is shown as "13.0".
                if (gs_tx.getText().toString().equals("")) {
                    gs = gs + 1;
                    gs_tx.setText("" + gs);
                } else {
                    gs = Double.valueOf(gs_tx.getText().toString()) + 1;
                    gs_tx.setText("" + gs);
                }
            }
        });

        paizhao_btn = (ImageView) findViewById(R.id.paizhao_btn);
        paizhao_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        shanchuan_btn = (Button) findViewById(R.id.shanchuan_btn);
        shanchuan_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is created once and reused for later uploads.
                if (progDialog1 == null) {
                    progDialog1 = new ProgressDialog(LuQiaoFeiActivity.this);
                    progDialog1.setCancelable(true);
                }
                if (output == null) {
                    Toast.makeText(LuQiaoFeiActivity.this,
                            "请拍摄照片", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays visible until mHandler gets message 0, 1 or 4 from HttpTP.
                    progDialog1.show();
                    HttpTP();
                }
            }
        });
        tijiao_btn = (LinearLayout) findViewById(R.id.tijiao_btn);
        tijiao_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isPush becomes true only when the photo upload returns recode 200.
                if (isPush) {
                    String money = gs_tx.getText().toString();
                    // Rejects an empty amount or one that is exactly "0" after trimming, and marks
                    // the field with an error.
                    if (money == null || money.trim().equals("") || money.trim().equals("0")) {
                        gs_tx.setError("请输入金额");
                    } else {
                        // isClick blocks duplicate submits while a request is in flight; setClick
                        // releases it only when the amount or report post fails.
                        if (!isClick) {
                            isClick = true;
                            Httpjf(dispatch_id, gs_tx.getText().toString());
                        } else {
                            Toast.makeText(LuQiaoFeiActivity.this,
                                    "正在报备", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(LuQiaoFeiActivity.this,
                            "请先上传图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Close button: unlike the back key, it always finishes, and only sets result 1000 when
        // started from ReportSubmitActivity.
        finish=(LinearLayout)findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setIsLuQiaoFei(false);
                if (parent != null && parent.equals("ReportSubmitActivity")) {
                    Intent intent = new Intent();
                    intent.putExtra("page1", page1);
                    intent.putExtra("page2", page2);
                    setResult(1000, intent);
                }
                finish();
            }
        });
    }

    /**
     * Endpoint for the order report that follows a successful amount submit.
     */
    private String urlOrderRecode = Urls.HY_CS_URL + "order_recode";
    /**
     * Posts the exception type, options and comment from the launching Intent with is_finished set
     * to 1; on recode 200 it keeps page1/page2 for the result.
     */
    private void HttpOrderRecode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("dispatch_id",dispatch_id)
                        .add("type", exception)
                        .add("options", options)
                        .add("is_finished", "1")
                        .add("comment", comment)
                        .build();
                OkHttpClient mOkHttpClient = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlOrderRecode)
                        .addHeader("content-type",
                                "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    LogUtil.i("报备提交：","type："+exception+"|options："+options+"|comment："+comment);
                    Response response = mOkHttpClient.newCall(request)
                            .execute();
                    String datd = response.body().string();
                    LogUtil.i("报备提交", datd + "/" + remsg);

                    JSONObject json = new JSONObject(datd);
                    String recode = json.getString("recode");
                    remsg = json.getString("remsg");
                    // Success sends message 5, which dismisses the dialog and returns page1,
                    // page2, isSucceed and the toll amount with result 1000.
                    if (recode.equals("200")) {
                        page1 = json.getString("page1");
                        page2 = json.getString("page2");
                        mHandler.sendEmptyMessage(5);
                    } else {
                        // When ForbiddenProgram.isCorrect returns false, the submit lock is
                        // released and message 3 shows remsg.
                        if(!ForbiddenProgram.isCorrect(LuQiaoFeiActivity.this,recode,remsg)){
                            setClick();
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                } catch (IOException e) {
                    // Network or JSON failures only release the lock; no message is sent, so
                    // nothing is shown to the user.
                    setClick();
                    e.printStackTrace();
                } catch (JSONException e) {
                    setClick();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * commit writes synchronously, so the flag is stored before finish returns control to another
     * screen.
     */
    private void setIsLuQiaoFei(boolean isLuQiaoFei) {
        SharedPreferences.Editor mEditor = sharedPreferences.edit();
        mEditor.putBoolean("isLuQiaoFei", isLuQiaoFei);
        mEditor.commit();
    }

    /**
     * Creates the album folder if needed, creates an empty target file, then starts the camera
     * with request code 1.
     */
    protected void takePhoto() {
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            try {
                pathFile.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With dispatch_id "D7", the photo is named "<yyyy_MM_dd_HH_mm_ss>D7.jpg" under path.
        fileDateName = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss")
                .format(new Date());
        cameraPath = new File(path + fileDateName + dispatch_id + ".jpg");
        if (!cameraPath.exists()) {
            try {
                cameraPath.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The result comes back to onActivityResult.
        PictureUtil.openCamera(this, cameraPath, 1);// 1表示拍照上传
    }

    /**
     * Read from the launching Intent in onCreate; it becomes the first part of the uploaded file's
     * name.
     */
    private String plane_time = "";

    /**
     * Photo upload target used by HttpTP.
     */
    private String sendPhotoUrl = Urls.local("http://203.0.113.10/dataserverapi/index.php/Photo/toll_fee_upload");
    /**
     * Uploads output as the multipart field "uploaded", named plane_time + "_" + dispatch_id;
     * recode 200 sends message 0, any other recode sends 4, and an IOException sends 1.
     */
    private void HttpTP() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                builder.addFormDataPart(
                        "uploaded",
                        plane_time + "_" + dispatch_id, RequestBody.create(
                                MediaType.parse("image/jpg"), output));
                MultipartBody requestBody = builder.build();
                // A fresh client rather than the shared OkHttpClientUtil instance used by the form
                // posts.
                OkHttpClient client = new OkHttpClient();
                LogUtil.i("图片路径", "图片路径：" + output);
                Request request = new Request.Builder().url(sendPhotoUrl)
                        .post(requestBody).build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    // Starts empty so that an unparseable reply falls through to message 4, which
                    // shows the last photoRemsg.
                    String recode = "";
                    try {
                        LogUtil.i("LuQiaoFeiActivity：", data);
                        JSONObject json = new JSONObject(data);
                        recode = json.getString("recode");
                        photoRemsg = json.getString("remsg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.i("上传成功", data);
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(4);
                    }
                } catch (IOException e) {
                    mHandler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Progress dialog exists only after the upload button was pressed, so the null check covers
     * submits made without one.
     */
    private void dialogDismiss() {
        if (progDialog1 != null) {
            progDialog1.dismiss();
        }
    }

    /**
     * Runs on the main thread and turns the worker threads' message numbers into toasts, results
     * and screen changes.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getMessageName gives "0x" plus the hex value of what for plain messages, so
            // sendEmptyMessage(5) matches "0x5".
            switch (mHandler.getMessageName(msg)) {
                case "0x0":// 上传成功
                    Toast.makeText(LuQiaoFeiActivity.this, "上传成功",
                            Toast.LENGTH_SHORT).show();
                    isPush = true;
                    dialogDismiss();
                    break;
                case "0x1":// 上传失败
                    Toast.makeText(LuQiaoFeiActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    dialogDismiss();
                    break;
                case "0x2":// 提交收费点信息
                    // From ReportSubmitActivity the dialog stays up and the order report is posted
                    // next; its outcome arrives as message 5 or 3.
                    if (parent != null && parent.equals("ReportSubmitActivity")){

                        HttpOrderRecode();
                    }else{
                        dialogDismiss();
                        Toast.makeText(LuQiaoFeiActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // Outside the report flow, the entered amount is returned under "toll"
                        // with result 1001.
                        intent.putExtra("toll",gs_tx.getText().toString());
                        setResult(1001, intent);
                        finish();
                        setIsLuQiaoFei(false);
                    }
                    break;

                case "0x3":// 提交失败提示
                    dialogDismiss();
                    Toast.makeText(LuQiaoFeiActivity.this, remsg, Toast.LENGTH_SHORT).show();
                    break;
                case "0x4":// 图片上传失败提示
                    dialogDismiss();
                    Toast.makeText(LuQiaoFeiActivity.this, photoRemsg, Toast.LENGTH_SHORT).show();
                    break;
                case "0x5":// 报备提交成功
                    dialogDismiss();
                    Toast.makeText(LuQiaoFeiActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("page1", page1);
                    intent.putExtra("page2", page2);
                    intent.putExtra("isSucceed", "1");
                    intent.putExtra("toll",gs_tx.getText().toString());
                    setResult(1000, intent);
                    finish();
                    setIsLuQiaoFei(false);
                    break;
            }
        }
    };

    /**
     * The request code is not checked; any RESULT_OK compresses the camera file when a photo path
     * exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (cameraPath != null) {
                try {
                    // Shrinks the full-size photo, saves it as JPEG at quality 40 with a "small_"
                    // prefix, then deletes the full-size temp file.
                    Bitmap bm = PictureUtil.getSmallBitmap(cameraPath + "");
                    FileOutputStream fos = new FileOutputStream(new File(path + "small_"
                                    + fileDateName + dispatch_id + ".jpg"));
                    bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                    PictureUtil.deleteTempFile(cameraPath + "");
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception the same shrink, save and delete steps are tried once more.
                    try {
                        Bitmap bm = PictureUtil.getSmallBitmap(cameraPath + "");
                        FileOutputStream fos = new FileOutputStream(new File(
                                path + "small_" + fileDateName
                                        + dispatch_id + ".jpg"));
                        bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);
                        PictureUtil.deleteTempFile(cameraPath + "");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                // cameraPath's name is fileDateName + dispatch_id + ".jpg", so this points at the
                // "small_" file written above.
                output = new File(path + "small_" + cameraPath.getName());
                mLoader.displayImage("file://" + output, paizhao_btn, mOptions);
            }
        }
    }

    /**
     * Called from the worker threads on failure so the submit button can be used again.
     */
    private void setClick() {
        isClick = false;
    }

    /**
     * Set by message 0; submit is refused until then.
     */
    private boolean isPush;
    private boolean isClick;
    /**
     * Posts the amount as speed_cost with stop_cost and bridge_cost fixed at "0"; recode 200 sends
     * message 2, and a rejected recode sends message 3 when ForbiddenProgram.isCorrect returns
     * false.
     */
    private void Httpjf(final String dispatch_id, final String speed_cost) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("dispatch_id", dispatch_id)
                        .add("stop_cost", "0")
                        .add("bridge_cost", "0")
                        .add("speed_cost", speed_cost).build();
                OkHttpClient mOkHttpClient = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(url1)
                        .addHeader("content-type",
                                "application/x-www-form-urlencoded")
                        .post(formBody).build();
                try {
                    Response response = mOkHttpClient.newCall(request).execute();
                    String datd = response.body().string();
                    // Network or JSON failures below only release the lock and show nothing.
                    LogUtil.i("计费", datd);
                    JSONObject json = new JSONObject(datd);
                    String recode = json.getString("recode");
                    remsg = json.getString("remsg");
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        if (!ForbiddenProgram.isCorrect(LuQiaoFeiActivity.this, recode, remsg)) {
                            setClick();
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                } catch (IOException e) {
                    setClick();
                    e.printStackTrace();
                } catch (JSONException e) {
                    setClick();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Saves the photo paths so onCreate can rebuild them if the activity is recreated while the
     * camera is open.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (cameraPath != null) {
            outState.putString("cameraPath", cameraPath + "");
            outState.putString("fileDateName", fileDateName);
            outState.putString("output", output + "");
        }
        super.onSaveInstanceState(outState);
    }
}
