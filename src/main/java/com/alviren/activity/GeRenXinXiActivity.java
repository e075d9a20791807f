/*
 * Shows the signed-in driver's profile and lets the driver replace the head portrait. onCreate
 * reads the encoded username and session id from the "text" preferences, binds the views and
 * starts httpGetInfo. That worker thread fills the profile fields and posts message 0, and
 * mHandler then copies them into the TextViews on the main thread. Tapping the portrait offers
 * camera or gallery; onActivityResult compresses the result through getNewPath into smallPhotoFile
 * and uploads it on another thread, whose outcome reaches mHandler as message 2 or 1. remsg
 * carries server or error text from the worker threads to the handler.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.UriTurnString;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.view.CircleImageView;

import java.io.File;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GeRenXinXiActivity extends BaseActivity implements View.OnClickListener {
    private Context ctx;
    private LinearLayout finish;
    private CircleImageView profile_image;
    private TextView name_tx, phone_tx, weixin_num_tx, register_city_tx, home_address_tx, id_card_tx,
            cooperate_mode_tx, reponse_car_tx, star_level_tx, classes_type_tx;

    private SharedPreferences sharedPreferences;
    private String username;
    private String id;
    private String url = Urls.HY_CS_URL + "driver_info";
    private String name;
    private String phone;
    private String weixin_num;
    private String register_city;
    private String home_address;
    private String id_card;
    private String cooperate_mode;
    private String reponse_car;
    private String star_level;
    private String classes_type;
    private String remsg = "";
    private ProgressDialog mProgressDialogShow = null;
    /**
     * The dialog items are in this order, and the tapped index becomes selectedPhoto, so 0 means
     * camera and 1 means gallery in onActivityResult.
     */
    private String[] strArr = {"拍照", "相册"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gerenxinxi_activity);
        ctx = GeRenXinXiActivity.this;

        sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        // The stored username is encoded; it is decoded once here and then used both in requests
        // and in the compressed portrait's file name.
        username = DesUtil.decode(GeRenXinXiActivity.this, sharedPreferences.getString(
                "username", ""));
        id = sharedPreferences.getString("session_id", "");
        // 初始化界面
        setView();
        // 网络获取个人资料
        httpGetInfo();
        // Restores the choice saved by onSaveInstanceState, so a result that arrives after the
        // activity was recreated still takes the right branch and finds the camera file; 1000
        // means no choice was made, and nothing is restored.
        if (savedInstanceState != null) {
            if (savedInstanceState.getInt("selectedPhoto") != 1000) {
                selectedPhoto = savedInstanceState.getInt("selectedPhoto");
                if (savedInstanceState.getString("photoFile") != null) {
                    photoFile = new File(savedInstanceState.getString("photoFile"));
                }
            }
        }
    }

    /**
     * 初始化按钮
     */
    private void setView() {
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        finish = (LinearLayout) findViewById(R.id.finish);
        name_tx = (TextView) findViewById(R.id.name_tx);
        phone_tx = (TextView) findViewById(R.id.phone_tx);
        weixin_num_tx = (TextView) findViewById(R.id.weixin_num_tx);
        register_city_tx = (TextView) findViewById(R.id.register_city_tx);
        home_address_tx = (TextView) findViewById(R.id.home_address_tx);
        id_card_tx = (TextView) findViewById(R.id.id_card_tx);
        cooperate_mode_tx = (TextView) findViewById(R.id.cooperate_mode_tx);
        reponse_car_tx = (TextView) findViewById(R.id.reponse_car_tx);
        star_level_tx = (TextView) findViewById(R.id.star_level_tx);
        classes_type_tx = (TextView) findViewById(R.id.classes_type_tx);

        //设置监听
        finish.setOnClickListener(this);
        profile_image.setOnClickListener(this);
    }

    private void httpGetInfo() {

        // The network call runs off the main thread; results reach the views only through mHandler
        // messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The form sends the decoded username, the session id and isEncode=1; with recode
                // "200" the profile comes back as an encoded string in "data".
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .add("isEncode", "1")
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                Response response;
                try {
                    response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    // Both keys must be present; a missing one throws JSONException and ends as
                    // the generic data-error toast.
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    LogUtil.i("GRGRGR", datd + "/" + remsg);

                    if (recode.equals("200")) {
                        // The payload is decoded with DesUtil and parsed as a second JSON object;
                        // all ten keys must exist, or JSONException is thrown before message 0 is
                        // sent.
                        String data = DesUtil.decode(ctx, jsonObject.getString("data"));
                        JSONObject jsonObject2 = new JSONObject(data);
                        name = jsonObject2.getString("name");
                        phone = jsonObject2.getString("phone");
                        weixin_num = jsonObject2.getString("weixin_num");
                        register_city = jsonObject2.getString("register_city");
                        home_address = jsonObject2.getString("home_address");
                        id_card = jsonObject2.getString("id_card");
                        cooperate_mode = jsonObject2.getString("cooperate_mode");
                        reponse_car = jsonObject2.getString("reponse_car");
                        star_level = jsonObject2.getString("star_level");
                        classes_type = jsonObject2.getString("classes_type");

                        // The fields are written on this worker thread before the message is sent,
                        // so the handler reads fully assigned values.
                        mHandler.sendEmptyMessage(0);
                    } else {
                        // For any other code, ForbiddenProgram.isCorrect is asked first; only when
                        // it returns false is remsg shown as a toast through message 1.
                        if (!ForbiddenProgram.isCorrect(GeRenXinXiActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    // Both failure paths set remsg and post message 1, so the user always gets a
                    // toast when the request or parsing fails.
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorHint();
                }

            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.finish:
                finish();
                break;
            case R.id.profile_image:
                // Both choices use the same request code, HEAD_CODE_CAMERA; onActivityResult tells
                // them apart by selectedPhoto, which is set before either activity is launched.
                new AlertDialog.Builder(ctx).setItems(strArr, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectedPhoto = which;
                        if (which == 0) {
                            // A new file named with the current time in milliseconds receives the
                            // full-size camera image.
                            photoFile = FileIo.createHeadPortraitPath(System.currentTimeMillis() + ".jpg");
                            PictureUtil.openCamera(GeRenXinXiActivity.this, photoFile, HEAD_CODE_CAMERA);
                        } else {
                            PictureUtil.selectPhoto(GeRenXinXiActivity.this, HEAD_CODE_CAMERA);
                        }
                    }
                }).show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (requestCode == HEAD_CODE_CAMERA && resultCode == RESULT_OK) {//如果操作成功之后
            Bitmap bitmap = null;
            // The camera branch passes true as isDelete to getNewPath and the gallery branch
            // passes false.
            if (selectedPhoto == 0) {
                //如果是拍照的时候
                bitmap = getNewPath(ctx, photoFile, true);
            } else if (selectedPhoto == 1) {
                //如果是选择相册的时候
                Uri uri = data.getData();//得到旧的路径
                String selectPath;
                // From KitKat (API 19) on, gallery Uris are turned into paths by a different
                // helper; a null path skips compression, and bitmap stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //4.4以后（包括4.4）
                    selectPath = UriTurnString.getPathByUri4kitkat(ctx, uri);
                } else {
                    //4.4以前
                    selectPath = UriTurnString.getPathByUri(ctx, uri);
                }
                if (selectPath != null) {
                    //得压缩后新的地址
                    bitmap = getNewPath(ctx, new File(selectPath), false);
                }
            }
            phoneBitmap = bitmap;//压缩后的图片

            // The upload starts only when the compressed file exists and passes
            // FileIo.isSizeNoNull with 1; otherwise a toast asks the user to retry.
            if (smallPhotoFile != null && smallPhotoFile.exists()
                    && FileIo.isSizeNoNull("" + smallPhotoFile, 1)) {
                //上传图片
                progressDialogShow();
                //先截取文件名称
                String photoName = smallPhotoFile.getName();
                //上传图片
                httpSendHeadPortraitPhoto(photoName);
            } else {
                Toast.makeText(ctx, "图片不存在，请重试", Toast.LENGTH_SHORT).show();
            }

        }
    }

    private String sendHeadPortraitUrl = Urls.HY_CS_URL + "sendHeadPortraitUrl";//发送头像路径
    private final int HEAD_CODE_CAMERA = 1002;//头像请求码
    private File photoFile;//文件
    private File smallPhotoFile;//文件
    private Bitmap phoneBitmap;//头像图片
    /**
     * 1000 is the marker for "no source chosen yet"; 0 and 1 are the dialog indices.
     */
    private int selectedPhoto = 1000;

    /**
     * Compresses filePhotot into username + "_HeadPortrait.jpg" under the head portrait root, so
     * the name is the same on every call for a given user. It passes isDelete to compressPhoto
     * unchanged, stores the target in smallPhotoFile for the existence check and the upload, and
     * returns the bitmap that is shown only after a successful upload.
     */
    private Bitmap getNewPath(Context ctx, File filePhotot, boolean isDelete) {
        String path = FileIo.getAPPHeadPortraitRootPath();
        File newFile = new File(path, this.username + "_HeadPortrait.jpg");
        Bitmap bitmap = PictureUtil.compressPhoto(ctx, filePhotot, newFile, isDelete);
        smallPhotoFile = newFile;
        return bitmap;
    }


    //上传头像
    private void httpSendHeadPortraitPhoto(final String photoName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The multipart form carries a "type" field set to HeadPortrait and the compressed
                // file as "file", typed image/jpg, under the name passed in.
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart("type", "HeadPortrait");
                builder.addFormDataPart("file", photoName,
                        RequestBody.create(MediaType.parse("image/jpg"), smallPhotoFile));
                MultipartBody requestBody = builder.build();

                // This request uses a new OkHttpClient rather than the one from OkHttpClientUtil,
                // and it sends no username or session id.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(sendHeadPortraitUrl)
                        .post(requestBody)
                        .build();

                Response response = null;
                String data;
                JSONObject jsonObject;
                try {
                    response = client.newCall(request).execute();
                    data = response.body().string();
                    jsonObject = new JSONObject(data);
                    String recEntity = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    // Any recode other than "200" goes straight to a toast through message 1;
                    // unlike the profile request, ForbiddenProgram is not consulted.
                    if (recEntity.equals("200")) {
                        mHandler.sendEmptyMessage(2);
                    } else {
                        mHandler.sendEmptyMessage(1);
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
     * The handler is created while the activity is constructed on the main thread, so it runs
     * there. getMessageName renders msg.what as "0x" plus its hex digits, so 0, 1 and 2 arrive as
     * "0x0", "0x1" and "0x2".
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String messageName = mHandler.getMessageName(msg);
            switch (messageName) {
                case "0x0":
                    name_tx.setText(name);
                    try {
                        // Masks the phone number, keeping the first four and the last three
                        // characters: "12345678901" becomes "1234****901". Fewer than four
                        // characters throws StringIndexOutOfBoundsException, which is caught, and
                        // phone_tx keeps its previous text.
                        String phoneShow = phone.substring(0, 4)
                                + "****"
                                + phone.substring(phone.length() - 3, phone.length());
                        phone_tx.setText(phoneShow);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    weixin_num_tx.setText(weixin_num);
                    register_city_tx.setText(register_city);
                    home_address_tx.setText(home_address);
                    id_card_tx.setText(id_card);
                    cooperate_mode_tx.setText(cooperate_mode);
                    reponse_car_tx.setText(reponse_car);
                    star_level_tx.setText(star_level);
                    classes_type_tx.setText(classes_type);
                    break;
                // One error path serves profile failures, upload failures and both exception
                // hints; dismissing does nothing when the dialog was never created.
                case "0x1":
                    progressDialogDismiss();
                    Toast.makeText(GeRenXinXiActivity.this, remsg, Toast.LENGTH_SHORT).show();
                    break;
                // The new portrait replaces the shown image only after the server confirms, so a
                // failed upload keeps the old one.
                case "0x2":
                    progressDialogDismiss();
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    if (phoneBitmap != null) {
                        profile_image.setImageBitmap(phoneBitmap);
                    }
                    break;
            }
        }
    };

    //连接异常显示
    private void setNetworkLoserHint(IOException exception) {
        // OkHttpClientUtil chooses the text from the exception; it is set and posted from the
        // worker thread.
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(exception);
        mHandler.sendEmptyMessage(1);
    }

    //连接正常，服务器返回数据错误
    private void setDataErrorHint() {
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(1);
    }

    /**
     * The dialog is created on first use and reused afterwards; it is cancelable, so the user can
     * close it before the reply arrives.
     */
    private void progressDialogShow() {
        if (mProgressDialogShow == null) {
            mProgressDialogShow = new ProgressDialog(ctx);
            mProgressDialogShow.setCancelable(true);
        }
        mProgressDialogShow.show();
    }

    private void progressDialogDismiss() {
        if (mProgressDialogShow != null) {
            mProgressDialogShow.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the source choice and the camera file path so that onCreate can restore them if
        // the activity is recreated while the camera or gallery is open; with no choice, only the
        // marker 1000 is stored.
        if (selectedPhoto != 1000) {
            outState.putInt("selectedPhoto", selectedPhoto);
            outState.putString("photoFile", photoFile + "");
        } else {
            outState.putInt("selectedPhoto", 1000);
        }
        super.onSaveInstanceState(outState);
    }
}
