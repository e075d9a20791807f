/*
 * Shows and edits one car's insurance policy: a photo of each of two policies and the start and
 * end dates of the compulsory and commercial cover. onCreate either restores state saved after a
 * photo pick began or fetches the policy from the server. Each network call runs on its own
 * thread, stores the server text in remsg and posts a numbered empty message to mHandler, which
 * runs on the main thread, closes the wait dialog and updates the views. A photo goes from the
 * camera or gallery through onActivityResult, is compressed or copied into smallPhotoFile and is
 * uploaded as multipart. Saving checks the four date fields and posts them, and isChange blocks
 * every edit unless the status allows it.
 */
package com.alviren.activity.car;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.ImageLoaderOptions;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.UriTurnString;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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
 * 保险管理详情
 *
 */
public class InsuranceDetailsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Set to this at the start of onCreate, before initView and initData, because toasts, dialogs
     * and the shared HTTP client all take it.
     */
    private Context ctx;
    private SharedPreferences mSharedPreferences;
    /**
     * Built once in initData and reused; each selectPhoto call sets its items again before showing
     * it.
     */
    private AlertDialog.Builder adBuilder;
    private ProgressDialog progressDialog = null;

    private ImageView iv_return;
    private TextView tv_sali_start_date;
    private TextView tv_sali_end_date;
    private TextView tv_commercial_insurance_start_date;
    private TextView tv_commercial_insurance_end_date;
    private ImageView iv_sali;
    private ImageView iv_commercial_insurance;
    private TextView tv_save;

    private DatePickerDialog pickerDialog;//日期选择
    private Calendar mCalendar;
    private String carId;
    private String type;

    /**
     * Posted by httpGetData with carId and type to fetch the policy.
     */
    private String urlData = Urls.HY_CS_URL + "insurance_policy_detail";
    /**
     * Posted by httpSetData with the four date fields.
     */
    private String urlSetData = Urls.HY_CS_URL + "edit_insurance_policy";
    /**
     * Multipart target for the compressed or copied photo in smallPhotoFile.
     */
    private String sendPhotoUrl = Urls.HY_CS_REGISTER_PHOTO;      //上传照片

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String username, session_id;
    /**
     * Taken from the launching intent; isChange compares it against the two statuses that allow
     * editing.
     */
    private String status;
    /**
     * Taken from the intent and sent as the "c_url" form field with every photo upload.
     */
    private String c_url;
    //展示照片选择框
    private String[] strArr = {"拍照", "相册"};
    /**
     * Index of the chosen photo source: 0 is camera and 1 is gallery, as strArr is ordered. The
     * value 1000 means no source has been picked yet; onSaveInstanceState and onCreate use it to
     * decide whether to keep the form or fetch it again.
     */
    private int selectedPhoto = 1000;
    /**
     * The camera writes the full-size shot here, and getNewPath compresses it into smallPhotoFile.
     */
    private File photoFile;//拍照原图
    /**
     * The file that is actually uploaded. It is always named UserPhone_photoType.jpg, so a new
     * photo of the same type overwrites the previous file.
     */
    private File smallPhotoFile;//压缩完的图
    /**
     * "AccidentsFront" marks the compulsory image view and "SafeFront" the commercial one. It
     * names the upload file and picks which view and path slot the handler updates.
     */
    private String photoType;
    /**
     * Held from sendPhoto until the upload succeeds, then shown in the matching image view.
     */
    private Bitmap phoneBitmap; //压缩后的照片，做预览用的
    /**
     * Null until a fetch succeeds or saved state restores it.
     */
    private InsuranceInfo insuranceInfo;

    private String UserPhone;
    /**
     * Written by the worker threads just before they post a message, then read by the handler for
     * its toast.
     */
    private String remsg;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch views. getMessageName gives "0x" plus the hex value of
     * what for plain messages, so sendEmptyMessage(3) arrives as "0x3".
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            //关闭dialog
            progressDialogDismiss();
            switch(mHandler.getMessageName(msg))
            {
                case "0x0":
                    // Stays null if Gson turned the "data" value into null.
                    if(insuranceInfo == null){
                        Toast.makeText(ctx, "无保单信息", Toast.LENGTH_SHORT).show();
                    }else {
                        try {
                            // The cached copies are removed so that an image replaced on the
                            // server under the same URL is downloaded again.
                            clearCaChe(insuranceInfo.getCompulsory_insurance_image());
                            clearCaChe(insuranceInfo.getCommercial_insurance_image());
                            imageLoader.displayImage(insuranceInfo.getCompulsory_insurance_image(), iv_sali, ImageLoaderOptions.getInstance(R.drawable.jqx));
                            imageLoader.displayImage(insuranceInfo.getCommercial_insurance_image(), iv_commercial_insurance, ImageLoaderOptions.getInstance(R.drawable.syx));
                            // Any exception while converting or showing a field is caught here and
                            // reported as one bad-policy toast.
                            tv_sali_start_date.setText(Util.timestampTransition(insuranceInfo.getCompulsory_insurance_start()));
                            tv_sali_end_date.setText(Util.timestampTransition(insuranceInfo.getCompulsory_insurance_end()));
                            tv_commercial_insurance_start_date.setText(Util.timestampTransition(insuranceInfo.getCommercial_insurance_start()));
                            tv_commercial_insurance_end_date.setText(Util.timestampTransition(insuranceInfo.getCommercial_insurance_end()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "保单信息有误", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Shared failure path: non-200 server codes, network errors and JSON errors all
                // fill remsg and send 1.
                case "0x1":
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    break;
                case "0x3"://上传图片成功的回调
                    try {
                        progressDialogDismiss();//取消dialog显示
                        if (photoType == null) {
                            Toast.makeText(ctx, "无图片类型", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        // Recording the local path lets recoverPhoto show the uploaded picture
                        // again after the activity is recreated. Index 0 is the compulsory slot
                        // and index 1 the commercial slot.
                        if (photoType.equals("AccidentsFront")) {
                            iv_sali.setImageBitmap(phoneBitmap);
                            photoFilePathList[0] = "" + smallPhotoFile;
                        } else if (photoType.equals("SafeFront")) {
                            iv_commercial_insurance.setImageBitmap(phoneBitmap);
                            photoFilePathList[1] = "" + smallPhotoFile;
                        }
                        Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Result code 1001 tells the caller that the policy changed before this screen
                // finishes.
                case "0x4"://保单修改成功的回调
                    Intent intent = new Intent();
                    setResult(1001, intent);
                    finish();
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    };
    /**
     * Local paths of photos uploaded in this session, indexed as in recoverPhoto. A null slot
     * means nothing was uploaded for that photo.
     */
    private String[] photoFilePathList = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_insurance_details);
        ctx = this;
        initView();
        initData();
        // Saved state is used only when a photo pick had begun (selectedPhoto is not 1000).
        // Otherwise the form is loaded fresh from the server.
        if (savedInstanceState != null && savedInstanceState.getInt("selectedPhoto") != 1000) {
            selectedPhoto = savedInstanceState.getInt("selectedPhoto");
            insuranceInfo = savedInstanceState.getParcelable("insuranceInfo");
            photoFilePathList = savedInstanceState.getStringArray("photoFilePathList");
            photoType = savedInstanceState.getString("photoType");
            // The camera file path is needed again in onActivityResult when the activity was
            // rebuilt while the camera app was open.
            if (savedInstanceState.getString("photoFile") != null)
                photoFile = new File(savedInstanceState.getString("photoFile"));
            // Restores the image views from the restored photoFilePathList and insuranceInfo.
            recoverPhoto();
            tv_sali_start_date.setText(savedInstanceState.getString("tv_sali_start_date"));
            tv_sali_end_date.setText(savedInstanceState.getString("tv_sali_end_date"));
            tv_commercial_insurance_start_date.setText(savedInstanceState.getString("tv_commercial_insurance_start_date"));
            tv_commercial_insurance_end_date.setText(savedInstanceState.getString("tv_commercial_insurance_end_date"));
        } else {
            progressDialogShow();
            httpGetData();
        }
    }

    /**
     * Fills both image slots: the local file if one was uploaded, or the server image otherwise.
     */
    private void recoverPhoto() {
        for (int i = 0; i < photoFilePathList.length; i++) {
            String photoFilePath = photoFilePathList[i];
            if (photoFilePath != null) {
                String urlPath = "file://" + photoFilePath;
                clearCaChe(urlPath);
                showPhoto(i, urlPath);
            } else if (insuranceInfo != null) {
                // A slot with no local file falls back to the image stored on the server, if a
                // policy was loaded, index 0 for compulsory and 1 for commercial.
                showPhoto(i, i == 0 ? insuranceInfo.getCompulsory_insurance_image() : insuranceInfo.getCommercial_insurance_image());
            }
        }
    }

    /**
     * Type 0 goes to iv_sali with the jqx placeholder and type 1 to iv_commercial_insurance with
     * syx; any other value shows nothing.
     */
    private void showPhoto(int type, String urlPath) {
        switch (type) {
            case 0:
                imageLoader.displayImage(urlPath, iv_sali, ImageLoaderOptions.getInstance(R.drawable.jqx));
                break;
            case 1:
                imageLoader.displayImage(urlPath, iv_commercial_insurance, ImageLoaderOptions.getInstance(R.drawable.syx));
                break;
        }
    }

    /**
     * Reads the intent extras and saved login data that every request uses. username and UserPhone
     * are stored encoded and decoded through DesUtil, while session_id is read as stored.
     */
    private void initData() {
        adBuilder = new AlertDialog.Builder(ctx);
        carId = getIntent().getStringExtra("carId");
        type = getIntent().getStringExtra("type");
        status = getIntent().getStringExtra("status");
        c_url = getIntent().getStringExtra("c_url");
        mSharedPreferences = getSharedPreferences("text", MODE_PRIVATE);
        username = DesUtil.decode(ctx, mSharedPreferences.getString("username", ""));
        session_id = mSharedPreferences.getString("session_id", "");
        UserPhone = DesUtil.decode(ctx, mSharedPreferences.getString("UserPhone", ""));
    }

    private void initView() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_sali = (ImageView) findViewById(R.id.iv_sali);
        iv_commercial_insurance = (ImageView) findViewById(R.id.iv_commercial_insurance);
        tv_sali_start_date = (TextView) findViewById(R.id.tv_sali_start_date);
        tv_sali_end_date = (TextView) findViewById(R.id.tv_sali_end_date);
        tv_commercial_insurance_start_date = (TextView) findViewById(R.id.tv_commercial_insurance_start_date);
        tv_commercial_insurance_end_date = (TextView) findViewById(R.id.tv_commercial_insurance_end_date);
        tv_save = (TextView) findViewById(R.id.tv_save);

        iv_return.setOnClickListener(this);
        iv_sali.setOnClickListener(this);
        iv_commercial_insurance.setOnClickListener(this);
        tv_sali_start_date.setOnClickListener(this);
        tv_sali_end_date.setOnClickListener(this);
        tv_commercial_insurance_start_date.setOnClickListener(this);
        tv_commercial_insurance_end_date.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    /**
     * Gate for saving, date picking and photo picking: true only when status is "正常" or "保单未通过".
     * Otherwise it shows a toast and returns false.
     */
    private boolean isChange()
    {
        boolean ischange = false;
        if ((status != null) && (status.equals("正常") || status.equals("保单未通过"))) {
            ischange = true;
        } else
            Toast.makeText(ctx, "状态为正常或保单未通过才能修改", Toast.LENGTH_SHORT).show();
        return ischange;
    }

    /**
     * True when the text is empty or only whitespace; for example, "  " gives true.
     */
    private boolean isTextViewNull(TextView tv)
    {
        boolean value = true;
        String content=tv.getText().toString();
        if(content!=null && !content.trim().equals(""))
            value = false;
        return value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;

            case R.id.tv_sali_start_date:
                showDatePickDlg(tv_sali_start_date);
                break;
            case R.id.tv_sali_end_date:
                showDatePickDlg(tv_sali_end_date);
                break;
            case R.id.tv_commercial_insurance_start_date:
                showDatePickDlg(tv_commercial_insurance_start_date);
                break;
            case R.id.tv_commercial_insurance_end_date:
                showDatePickDlg(tv_commercial_insurance_end_date);
                break;
            // selectPhoto only shows the source dialog, so photoType is set here before the user
            // picks. It is therefore in place when onActivityResult names the output file. Both
            // images pass 1 as the position.
            case R.id.iv_sali:
                selectPhoto(1);
                photoType = "AccidentsFront";
                break;
            case R.id.iv_commercial_insurance:
                selectPhoto(1);
                photoType = "SafeFront";
                break;
            // The fields are checked in form order and the first blank one gets a toast. The save
            // request is sent only when all four are filled and the status allows edits.
            case R.id.tv_save:
                if(isChange()){
                    if(isTextViewNull(tv_sali_start_date)){
                        Toast.makeText(ctx, "请选择交强险开始日期", Toast.LENGTH_SHORT).show();
                    }else if(isTextViewNull(tv_sali_end_date)){
                        Toast.makeText(ctx, "请选择交强险结束日期", Toast.LENGTH_SHORT).show();
                    }else if(isTextViewNull(tv_commercial_insurance_start_date)){
                        Toast.makeText(ctx, "请选择商业险开始日期", Toast.LENGTH_SHORT).show();
                    }else if(isTextViewNull(tv_commercial_insurance_end_date)){
                        Toast.makeText(ctx, "请选择商业险结束日期", Toast.LENGTH_SHORT).show();
                    }else {
                        progressDialogShow();
                        httpSetData();
                    }
                }
                break;
        }
    }

    /**
     * 选择日期
     */
    private void showDatePickDlg(final TextView tv) {
        if(isChange()) {
            mCalendar =  Calendar.getInstance();
            pickerDialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    if (monthOfYear != 12) {//月份从0开始，进行加1
                        monthOfYear = monthOfYear + 1;
                    }
                    String monthOfYears;
                    String dayOfMonths;
                    // Padding keeps the date fixed-width, so month 9 becomes "09" while month 11
                    // stays "11".
                    if (monthOfYear < 10) {//当月份小于10的时候，加零
                        monthOfYears = "0" + monthOfYear;
                    } else {
                        monthOfYears = monthOfYear + "";
                    }
                    if (dayOfMonth < 10) {//当天数小于10的时候，加零
                        dayOfMonths = "0" + dayOfMonth;
                    } else {
                        dayOfMonths = dayOfMonth + "";
                    }
                    tv.setText(year + "-" + monthOfYears + "-" + dayOfMonths);//对日期进行格式化的处理操作
                }
            }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
            pickerDialog.show();//显示日期选择窗口
        }
    }

    /**
     * Shows the camera/album list. The index tapped is stored in selectedPhoto, and position is
     * passed on to PictureUtil with the chosen source.
     */
    private void selectPhoto(final int position){
        if(isChange()) {
            adBuilder.setItems(strArr, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    selectedPhoto = which;
                    if (which == 0) {
                        // The time-stamped name gives each camera shot its own file in the camera
                        // folder.
                        String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                        photoFile = FileIo.createAddDriverCameraPath(filename + ".jpg");
                        PictureUtil.openCamera(InsuranceDetailsActivity.this, photoFile, position);
                    } else {
                        PictureUtil.selectPhoto(InsuranceDetailsActivity.this, position);
                    }
                }
            }).show();
        }
    }

    /**
     * Branches on selectedPhoto and not on requestCode. A camera result is compressed from
     * photoFile, which is deleted afterwards (isDelete true), and uploaded at once. A gallery
     * result first needs a file path and a preview dialog.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//requestCode是调用时的标识，resultCode是返回时的标识（由下一级页面决定）
        if(resultCode==RESULT_OK) {
            if (selectedPhoto == 0) {
                Bitmap bitmap = getNewPath(photoFile, true);
                sendPhoto(bitmap);
            } else if(selectedPhoto == 1) {
                //相册数据
                Uri uri = data.getData();
                String selectPath;
                // From API 19 on, gallery URIs are resolved through a different helper than on
                // older versions.
                if (Build.VERSION.SDK_INT >= 19) {
                    selectPath = UriTurnString.getPathByUri4kitkat(ctx, uri);
                }else{
                    selectPath = UriTurnString.getPathByUri(ctx, uri);
                }
                // If the path can't be resolved or the file is gone, only a toast is shown and
                // nothing is uploaded.
                if(selectPath!=null && new File(selectPath).exists()) {
                    Bitmap bm = PictureUtil.getSmallBitmap(selectPath);
                    showSelectPhotoDialog(bm, selectPath);
                }else
                    Toast.makeText(ctx, "照片不存在", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Full-screen preview of a gallery photo. With the "原图" box checked the file is copied
     * unchanged; otherwise it is compressed with isDelete false, so the gallery file is kept.
     * Either way the preview bitmap goes on to sendPhoto.
     */
    private void showSelectPhotoDialog(final Bitmap bitmap, final String selectPath){
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo_size, null);
        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();
        //清除四周空隙
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(viewDialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        final ImageView iv_photo = (ImageView) viewDialog.findViewById(R.id.iv_photo);
        final CheckBox cb_original = (CheckBox) viewDialog.findViewById(R.id.cb_original);
        TextView tv_cancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) viewDialog.findViewById(R.id.tv_sure);

        iv_photo.setImageBitmap(bitmap);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cb_original.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // Checking the box appends the formatted size of the original file to the
                    // label.
                    cb_original.setText("原图"+ FileIo.FormetFileSize(FileIo.getFileSize(selectPath)));
                }else{
                    cb_original.setText("原图");
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy or compression must finish before sendPhoto, because sendPhoto checks
                // and uploads smallPhotoFile.
                if(cb_original.isChecked()) {
                    copyFile(selectPath);
                } else {
                    getNewPath(new File(selectPath), false, bitmap);
                }
                dialog.dismiss();
                sendPhoto(bitmap);
            }
        });
    }

    /**
     * Copies the picked file under the UserPhone_photoType.jpg name. smallPhotoFile is set even
     * when the copy fails, so sendPhoto's exists and size check decides whether the upload goes
     * ahead.
     */
    private void copyFile(String selectPath){
        File newFile = new File(FileIo.getAPPRegisterFileRootPath(), UserPhone + "_" + photoType + ".jpg");
        if(!FileIo.copyFileChannel(selectPath , ""+newFile)){
            Toast.makeText(ctx, "复制失败，请重试", Toast.LENGTH_SHORT).show();
        }
        smallPhotoFile = newFile;
    }

    /**
     * Keeps the bitmap for display after success. The upload starts only when smallPhotoFile
     * exists and passes FileIo.isSizeNoNull with 1; the file name becomes both the part name and
     * the file name.
     */
    private void sendPhoto(Bitmap bitmap) {
        phoneBitmap = bitmap;
        if(smallPhotoFile!=null && smallPhotoFile.exists() && FileIo.isSizeNoNull(""+smallPhotoFile, 1)) {
            progressDialogShow();
            String photoName = smallPhotoFile.getName();
            httpSendPhoto(photoName);
        }else{
            Toast.makeText(ctx, "文件不存在，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null or empty URLs are ignored, and cache errors are only printed, so a failed removal never
     * stops an image from showing.
     */
    private void clearCaChe(String url) {
        try {
            if(url!=null && !url.equals("")) {
                DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
                MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera path: compresses into the UserPhone_photoType.jpg file and returns the bitmap that
     * compressPhoto produces for the preview.
     */
    private Bitmap getNewPath(File filePhotot, boolean isDelete) {
        String path = FileIo.getAPPRegisterFileRootPath() + "";
        File newFile = new File(path, UserPhone + "_" +  photoType + ".jpg");
        Bitmap bitmap = PictureUtil.compressPhoto( ctx, filePhotot, newFile, isDelete);
        smallPhotoFile = newFile;
        return bitmap;
    }

    /**
     * Gallery path: the same target file, but the already decoded preview bitmap is handed to
     * compressPhoto instead of being returned.
     */
    private void getNewPath(File filePhotot, boolean isDelete, Bitmap bm) {
        String path = FileIo.getAPPRegisterFileRootPath() + "";
        File newFile = new File(path, UserPhone + "_" +  photoType + ".jpg");
        PictureUtil.compressPhoto( ctx, filePhotot, newFile, isDelete, bm);
        smallPhotoFile = newFile;
    }

    /**
     * Uploads smallPhotoFile with "operateType" and "c_url" on a new OkHttpClient. This reply's
     * text comes from the "message" key, not "remsg". Code 200 sends 3, and anything else sends 1.
     */
    private void httpSendPhoto(final String photoName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                builder.addFormDataPart(photoName, photoName,
                        RequestBody.create(MediaType.parse("image/jpg"), smallPhotoFile));
                builder.addFormDataPart("operateType", "Register");
                builder.addFormDataPart("c_url", c_url);
                MultipartBody requestBody = builder.build();//构建请求体
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()//创建Request 对象
                        .url(sendPhotoUrl)
                        .post(requestBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("message");
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(3);
                    } else{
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
     * Posts the login fields, car_id and type. On "recode" 200 the "data" string is parsed by Gson
     * into insuranceInfo before 0 is sent, so the handler sees the new object.
     */
    private void httpGetData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", session_id)
                        .add("car_id", carId)
                        .add("type", type)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlData)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        String data = jsonObject.getString("data");
                        insuranceInfo = new Gson().fromJson(data, InsuranceInfo.class);
                        mHandler.sendEmptyMessage(0);
                    } else if(!ForbiddenProgram.isCorrect(InsuranceDetailsActivity.this, recode, remsg)){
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
     * Sends the four dates exactly as the text views show them, read on the worker thread. A
     * success sends 4, which sets the result and closes the screen.
     */
    private void httpSetData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody formBody = new FormBody.Builder()
                        .add("username",username)
                        .add("session_id",session_id)
                        .add("car_id",carId)
                        .add("compulsory_insurance_start",tv_sali_start_date.getText().toString())
                        .add("compulsory_insurance_end",tv_sali_end_date.getText().toString())
                        .add("commercial_insurance_start",tv_commercial_insurance_start_date.getText().toString())
                        .add("commercial_insurance_end",tv_commercial_insurance_end_date.getText().toString())
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlSetData)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(4);
                    } else if(!ForbiddenProgram.isCorrect(InsuranceDetailsActivity.this, recode, remsg)){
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

    //网络连接失败的提示
    private void setNetworkLoserHint(IOException e){
        // The hint text comes from OkHttpClientUtil for the given exception, and then the shared
        // failure message is sent.
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
        mHandler.sendEmptyMessage(1);
    }

    //数据异常的提示
    private void setDataErrorHint(){
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(1);
    }

    /**
     * 显示等待框
     */
    private void progressDialogShow() {
        // One dialog is created and reused; it can be cancelled with back.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * 关闭等待框
     */
    private void progressDialogDismiss(){
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (selectedPhoto != 1000) {
            outState.putInt("selectedPhoto", selectedPhoto);
            outState.putStringArray("photoFilePathList", photoFilePathList);
            // String concatenation stores the path of photoFile.
            outState.putString("photoFile", "" + photoFile);
            outState.putString("photoType", photoType);
            outState.putParcelable("insuranceInfo", insuranceInfo);
            outState.putString("tv_sali_start_date", tv_sali_start_date.getText().toString());
            outState.putString("tv_sali_end_date", tv_sali_end_date.getText().toString());
            outState.putString("tv_commercial_insurance_start_date", tv_commercial_insurance_start_date.getText().toString());
            outState.putString("tv_commercial_insurance_end_date", tv_commercial_insurance_end_date.getText().toString());
        } else {
            outState.putInt("selectedPhoto", 1000);
        }
        super.onSaveInstanceState(outState);
    }

    //保单信息
    static class InsuranceInfo implements Parcelable {
        String compulsory_insurance_image;//交强险照片
        String commercial_insurance_image;//商业险照片
        /**
         * Start and end values are kept as strings and run through Util.timestampTransition before
         * display.
         */
        String compulsory_insurance_start;//交强险开始时间
        String compulsory_insurance_end;
        String commercial_insurance_start;//商业险开始时间
        String commercial_insurance_end;

        public String getCompulsory_insurance_image() {
            return compulsory_insurance_image;
        }

        public void setCompulsory_insurance_image(String compulsory_insurance_image) {
            this.compulsory_insurance_image = compulsory_insurance_image;
        }

        public String getCommercial_insurance_image() {
            return commercial_insurance_image;
        }

        public void setCommercial_insurance_image(String commercial_insurance_image) {
            this.commercial_insurance_image = commercial_insurance_image;
        }

        public String getCompulsory_insurance_start() {
            return compulsory_insurance_start;
        }

        public void setCompulsory_insurance_start(String compulsory_insurance_start) {
            this.compulsory_insurance_start = compulsory_insurance_start;
        }

        public String getCompulsory_insurance_end() {
            return compulsory_insurance_end;
        }

        public void setCompulsory_insurance_end(String compulsory_insurance_end) {
            this.compulsory_insurance_end = compulsory_insurance_end;
        }

        public String getCommercial_insurance_start() {
            return commercial_insurance_start;
        }

        public void setCommercial_insurance_start(String commercial_insurance_start) {
            this.commercial_insurance_start = commercial_insurance_start;
        }

        public String getCommercial_insurance_end() {
            return commercial_insurance_end;
        }

        public void setCommercial_insurance_end(String commercial_insurance_end) {
            this.commercial_insurance_end = commercial_insurance_end;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in InsuranceInfo(Parcel): six strings,
            // images first, then compulsory and commercial dates.
            dest.writeString(this.compulsory_insurance_image);
            dest.writeString(this.commercial_insurance_image);
            dest.writeString(this.compulsory_insurance_start);
            dest.writeString(this.compulsory_insurance_end);
            dest.writeString(this.commercial_insurance_start);
            dest.writeString(this.commercial_insurance_end);
        }

        public InsuranceInfo() {
        }

        protected InsuranceInfo(Parcel in) {
            this.compulsory_insurance_image = in.readString();
            this.commercial_insurance_image = in.readString();
            this.compulsory_insurance_start = in.readString();
            this.compulsory_insurance_end = in.readString();
            this.commercial_insurance_start = in.readString();
            this.commercial_insurance_end = in.readString();
        }

        /**
         * Bundle.getParcelable uses this creator to rebuild the object in onCreate.
         */
        public static final Parcelable.Creator<InsuranceInfo> CREATOR = new Parcelable.Creator<InsuranceInfo>() {
            @Override
            public InsuranceInfo createFromParcel(Parcel source) {
                return new InsuranceInfo(source);
            }

            @Override
            public InsuranceInfo[] newArray(int size) {
                return new InsuranceInfo[size];
            }
        };
    }
}
