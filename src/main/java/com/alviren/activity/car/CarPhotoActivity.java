/*
 * Lets a driver attach nine vehicle-document photos and uploads each one as soon as it is picked,
 * tracking which slots are done. Tapping a slot opens a camera/album chooser and records
 * photoType. onActivityResult then compresses or copies the image into a file named from the user
 * phone and photoType, and httpSendPhoto posts that file on a background thread. The worker
 * reports back through mHandler, which on success shows the bitmap and stores the file path at the
 * slot's index in photoFilePathList. That array, indexed 0 to 8 in the same order as showPhoto and
 * setImageViewVisible, drives the initial display, restoring after recreation and the completeness
 * check before leaving.
 */
package com.alviren.activity.car;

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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.info.PhotoInfo;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.UriTurnString;
import com.alviren.activity.utils.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆图片
 */
@SuppressLint("HandlerLeak") public class CarPhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each image view shows the photo for one slot. Its matching tv_ label is shown instead until
     * the slot has a photo; see setImageViewVisible.
     */
    private ImageView iv_return,iv_driving_license_front,iv_driving_license_second_sheet,iv_car_side,iv_person_and_car,iv_sali,
                                iv_commercial_insurance,iv_driving_license_second_sheet_back,iv_net_car_front,iv_net_car_second;
    private TextView tv_driving_license_front,tv_driving_license_second_sheet,tv_car_side,tv_person_and_car,tv_sali,
                            tv_commercial_insurance,tv_next,tv_driving_license_second_sheet_back,tv_net_car_front,tv_net_car_second;
    private Context ctx;
    private PhotoInfo photoInfo;
    /**
     * Read from the intent and sent unchanged as the c_url form field with every upload.
     */
    private String c_url;
    private SharedPreferences mSharedPreferences;
    private File photoFile;
    /**
     * photoType holds the slot key from the last tap; it both names the target file and selects
     * the slot in mHandler. remsg carries the server or error message from the worker thread to
     * mHandler.
     */
    private String UserPhone,remsg,photoType,sendPhotoUrl = Urls.HY_CS_REGISTER_PHOTO;
    private ProgressDialog progressDialog = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Kept by sendPhoto until mHandler shows it in the slot after a successful upload.
     */
    private Bitmap phoneBitmap;
    /**
     * Item order matters: the dialog's which index, 0 for camera and 1 for album, is stored
     * directly in selectedPhoto.
     */
    private String[] strArr = new String[] { "拍照", "相册" };
    /**
     * 1000 means no source has been chosen yet; onSaveInstanceState and onCreate use it to decide
     * whether there is state to save or restore.
     */
    private int selectedPhoto = 1000;
    private AlertDialog.Builder adBuilder;
    /**
     * Nine slots in index order: driving license front, second sheet, its back, car side, person
     * and car, sali, commercial insurance, then the two net car images. A null entry means the
     * slot has no photo.
     */
    private String[] photoFilePathList = new String[9];
    /**
     * Target file of the latest compress or copy; httpSendPhoto uploads it and mHandler records
     * it.
     */
    private File smallPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_photo);
        ctx = this;
        // 初始化组件 与 绑定数据
        initView();
        // initView must run first because initData and recoverPhoto write into the views. Saved
        // state is applied after initData, so it overrides the list built from the intent.
        initData();
        if (savedInstanceState != null) {// 界面被回收时调用
            // A saved value of 1000 means no source was ever picked, so only the default array is
            // kept.
            if (savedInstanceState.getInt("selectedPhoto") != 1000) {
                selectedPhoto = savedInstanceState.getInt("selectedPhoto");
                photoFilePathList = savedInstanceState.getStringArray("photoFilePathList");
                photoType = savedInstanceState.getString("photoType");
                // Needed because the camera branch of onActivityResult reads photoFile, and the
                // activity may be recreated while the camera is open.
                if (savedInstanceState.getString("photoFile") != null)
                    photoFile = new File(savedInstanceState.getString("photoFile"));
                recoverPhoto();// 恢复图片
            }
        }
    }

    private void recoverPhoto() {
        for (int i = 0; i < photoFilePathList.length; i++) {
            String photoFilePath = photoFilePathList[i];
            if (photoFilePath != null) {
                setImageViewVisible(i);// 从服务器获得的是url 选择得是本地路径
                String urlPath = photoFilePath;
                if (photoInfo == null) {// 选择得需要添加默认头
                    urlPath = "file://" + photoFilePath;
                }
                // Clearing the caches first makes ImageLoader reload the file, since a new pick
                // for a slot reuses the same file name.
                clearCaChe(urlPath);
                showPhoto(i,urlPath);
            }
        }
    }

    /**
     * Maps a slot index to its image view; indices outside 0 to 8 do nothing.
     */
    private void showPhoto(int i, String urlPath) {
        switch (i){
            case 0:
                imageLoader.displayImage(urlPath,iv_driving_license_front);
                break;
            case 1:
                imageLoader.displayImage(urlPath,iv_driving_license_second_sheet);
                break;
            case 2:
                imageLoader.displayImage(urlPath,iv_driving_license_second_sheet_back);
                break;
            case 3:
                imageLoader.displayImage(urlPath,iv_car_side);
                break;
            case 4:
                imageLoader.displayImage(urlPath,iv_person_and_car);
                break;
            case 5:
                imageLoader.displayImage(urlPath,iv_sali);
                break;
            case 6:
                imageLoader.displayImage(urlPath,iv_commercial_insurance);
                break;
            case 7:
                imageLoader.displayImage(urlPath,iv_net_car_front);
                break;
            case 8:
                imageLoader.displayImage(urlPath,iv_net_car_second);
                break;
        }
    }

    private void initData() {
        photoInfo = getIntent().getParcelableExtra("photoInfo");
        c_url = getIntent().getStringExtra("c_url");
        mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        // The phone is stored encoded under "UserPhone" in the "text" preferences. After decoding,
        // it becomes the prefix of every upload file name.
        UserPhone = DesUtil.decode(ctx, mSharedPreferences.getString("UserPhone", ""));
        adBuilder = new AlertDialog.Builder(ctx);
        if (photoInfo != null){
            // The getter order must match the slot indices used by showPhoto and mHandler; for
            // example, getTciFront lands at index 5, the AccidentsFront slot.
            photoFilePathList = new String[]{photoInfo.getDrivingsFront(), photoInfo.getDrivingsAttachment(), photoInfo.getDrivingsAttachmentBack(),
                    photoInfo.getCarSide(), photoInfo.getCarAndPeople(),photoInfo.getTciFront(), photoInfo.getSafeFront(), photoInfo.getNetCarCapacityFront(), photoInfo.getNetCarCapacityAttachment()};
            for (int i = 0; i < photoFilePathList.length; i++) {
                String uri = photoFilePathList[i];
                clearCaChe(uri);
                // Every slot, null entries included, is switched to its image view here;
                // clearCaChe skips null and empty values.
                setImageViewVisible(i);
                showPhoto(i,uri);
            }
        }
    }

    private void initView() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_driving_license_front = (ImageView) findViewById(R.id.iv_driving_license_front);
        iv_driving_license_second_sheet = (ImageView) findViewById(R.id.iv_driving_license_second_sheet);
         iv_car_side = (ImageView) findViewById(R.id.iv_car_side);
         iv_person_and_car = (ImageView) findViewById(R.id.iv_person_and_car);
         iv_sali = (ImageView) findViewById(R.id.iv_sali);
         iv_commercial_insurance = (ImageView) findViewById(R.id.iv_commercial_insurance);
        iv_driving_license_second_sheet_back = (ImageView) findViewById(R.id.iv_driving_license_second_sheet_back);
        iv_net_car_front = (ImageView) findViewById(R.id.iv_net_car_front);
        iv_net_car_second = (ImageView) findViewById(R.id.iv_net_car_second);

        tv_driving_license_front = (TextView) findViewById(R.id.tv_driving_license_front);
        tv_driving_license_second_sheet = (TextView) findViewById(R.id.tv_driving_license_second_sheet);
        tv_car_side = (TextView) findViewById(R.id.tv_car_side);
        tv_person_and_car = (TextView) findViewById(R.id.tv_person_and_car);
        tv_sali = (TextView) findViewById(R.id.tv_sali);
        tv_commercial_insurance = (TextView) findViewById(R.id.tv_commercial_insurance);
        tv_driving_license_second_sheet_back = (TextView) findViewById(R.id.tv_driving_license_second_sheet_back);
        tv_net_car_front = (TextView) findViewById(R.id.tv_net_car_front);
        tv_net_car_second = (TextView) findViewById(R.id.tv_net_car_second);

        tv_next = (TextView) findViewById(R.id.tv_next);

        // The image and the label of a slot share this activity as listener; onClick tells them
        // apart by view id.
        iv_return.setOnClickListener(this);
        iv_driving_license_front.setOnClickListener(this);
        iv_driving_license_second_sheet.setOnClickListener(this);
        iv_car_side.setOnClickListener(this);
        iv_person_and_car.setOnClickListener(this);
        iv_sali.setOnClickListener(this);
        iv_commercial_insurance.setOnClickListener(this);
        iv_driving_license_second_sheet_back.setOnClickListener(this);
        iv_net_car_front.setOnClickListener(this);
        iv_net_car_second.setOnClickListener(this);

        tv_driving_license_front.setOnClickListener(this);
        tv_driving_license_second_sheet.setOnClickListener(this);
        tv_car_side.setOnClickListener(this);
        tv_person_and_car.setOnClickListener(this);
        tv_sali.setOnClickListener(this);
        tv_commercial_insurance.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_driving_license_second_sheet_back.setOnClickListener(this);
        tv_net_car_front.setOnClickListener(this);
        tv_net_car_second.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Slot taps open the source chooser and then set photoType. The chooser is asynchronous,
        // so photoType is set before the user can choose.
        switch (v.getId()){
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_next:
                // Only the seven required slots are checked; see isAllUploadedSuccessfully.
                boolean flag = isAllUploadedSuccessfully();
                if (!flag){
                    Toast.makeText(ctx, "请上传所有图片", Toast.LENGTH_SHORT).show();
                    break;
                }
                Toast.makeText(ctx, "提交成功", Toast.LENGTH_SHORT).show();
                // Uploads already happened per slot, so submitting only returns a result code to
                // the caller.
                close();
                break;
            case R.id.iv_driving_license_front:
                // Every slot passes position 1, which selectPhoto forwards unchanged to
                // PictureUtil.
                selectPhoto(1);
                photoType = "DrivingsFront";
                break;
            case R.id.tv_driving_license_front:
                selectPhoto(1);
                photoType = "DrivingsFront";
                break;
            case R.id.iv_driving_license_second_sheet:
                selectPhoto(1);
                photoType = "DrivingsAttachment";
                break;
            case R.id.tv_driving_license_second_sheet:
                selectPhoto(1);
                photoType = "DrivingsAttachment";
                break;
            case R.id.iv_driving_license_second_sheet_back:
                selectPhoto(1);
                photoType = "DrivingsAttachmentBack";
                break;
            case R.id.tv_driving_license_second_sheet_back:
                selectPhoto(1);
                photoType = "DrivingsAttachmentBack";
                break;
            case R.id.iv_car_side:
                selectPhoto(1);
                photoType = "CarSide";
                break;
            case R.id.tv_car_side:
                selectPhoto(1);
                photoType = "CarSide";
                break;
            case R.id.iv_person_and_car:
                selectPhoto(1);
                photoType = "CarAndPeople";
                break;
            case R.id.tv_person_and_car:
                selectPhoto(1);
                photoType = "CarAndPeople";
                break;
            case R.id.iv_sali:
                selectPhoto(1);
                photoType = "AccidentsFront";
                break;
            case R.id.tv_sali:
                selectPhoto(1);
                photoType = "AccidentsFront";
                break;
            case R.id.iv_commercial_insurance:
                selectPhoto(1);
                photoType = "SafeFront";
                break;
            case R.id.tv_commercial_insurance:
                selectPhoto(1);
                photoType = "SafeFront";
                break;
            case R.id.iv_net_car_front:
                selectPhoto(1);
                photoType = "NetCarCapacityFront";
                break;
            case R.id.tv_net_car_front:
                selectPhoto(1);
                photoType = "NetCarCapacityFront";
                break;
            case R.id.iv_net_car_second:
                selectPhoto(1);
                photoType = "NetCarCapacityAttachment";
                break;
            case R.id.tv_net_car_second:
                selectPhoto(1);
                photoType = "NetCarCapacityAttachment";
                break;
        }
    }
    // 除了最后两张网约车图片不是必填项，其他图片必须上传
    private boolean isAllUploadedSuccessfully() {
        // length - 2 is 7, so indices 0 to 6 are required and the net car slots 7 and 8 are
        // skipped.
        for (int i = 0; i < photoFilePathList.length-2; i++) {
            String photoFilePath = photoFilePathList[i];
            if (photoFilePath == null){
                return false;
            }
        }
        return true;
    }
    // 图片来源选择
    private void selectPhoto(final int position) {
        // The shared adBuilder is reused on every tap with the same two items.
        adBuilder.setItems(strArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored before anything launches, because onActivityResult chooses its branch by
                // this value.
                selectedPhoto = which;
                // 判断底部是拍照还是相册
                switch (which) {
                    case 0:
                        // Second-resolution timestamp, so two captures in the same second would
                        // share a name.
                        String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());// 创建图片名称
                        photoFile = FileIo.createAddDriverCameraPath(filename + ".jpg");// 创建图片文件
                        PictureUtil.openCamera(CarPhotoActivity.this, photoFile, position);// 打开相机
                        break;
                    case 1:
                        PictureUtil.selectPhoto(CarPhotoActivity.this, position);// 打开相册
                        break;
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; the branch is chosen by selectedPhoto. Any result other than
        // RESULT_OK, such as a cancel, changes nothing.
        if (resultCode == RESULT_OK) {
            if (selectedPhoto == 0) {// 相机
                // The camera image is compressed into the slot file with deletion of the original
                // requested, then uploaded right away without a preview dialog.
                Bitmap bitmap = getNewPath(photoFile, true);//返回压缩后的图片
                sendPhoto(bitmap);
            } else if (selectedPhoto == 1) {// 相册
                Uri uri = data.getData();
                String selectPath;
                // Path resolution is chosen by API level: KITKAT and above use
                // getPathByUri4kitkat, older versions use getPathByUri.
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
                    selectPath = UriTurnString.getPathByUri4kitkat(ctx, uri);
                }else{
                    selectPath = UriTurnString.getPathByUri(ctx, uri);
                }
                // A null or missing path only shows a toast; nothing is uploaded.
                if (selectPath != null && new File(selectPath).exists()){
                    // The small bitmap serves both as the dialog preview and as the image later
                    // shown in the slot.
                    Bitmap bm = PictureUtil.getSmallBitmap(selectPath);
                    showSelectPhotoDialog(bm,selectPath);
                }else {
                    Toast.makeText(ctx, "照片不存在", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Full-screen preview for an album pick, where the user chooses between the original file and
     * a compressed copy before uploading.
     */
    private void showSelectPhotoDialog(final Bitmap bitmap, final String selectPath) {
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo_size,null);
        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // AlertDialog installs its own layout when first shown, so the custom view is set after
        // show() so that it is not replaced.
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(viewDialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions are set to MATCH_PARENT, so together with the zero decor padding the
        // preview fills the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        ImageView iv_photo = (ImageView) viewDialog.findViewById(R.id.iv_photo);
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
                if (isChecked) {
                    // When checked, the label appends the formatted size of the original file.
                    cb_original.setText("原图"+FileIo.FormetFileSize(FileIo.getFileSize(selectPath)));
                }else {
                    cb_original.setText("原图");
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either branch writes to UserPhone_photoType.jpg and sets smallPhotoFile, which
                // sendPhoto then uploads.
                if (cb_original.isChecked()){
                    copyFile(selectPath);
                }else {
                    getNewPath(new File(selectPath),false,bitmap);// 设置压缩路径
                }
                dialog.dismiss();
                // The preview bitmap is passed in both cases, so the slot shows the downscaled
                // image even when the original file is uploaded.
                sendPhoto(bitmap);//网络请求
            }
        });
    }
    // 复制原图
    private void copyFile(String selectPath) {
        // Uses the same name as getNewPath, so a new pick for a slot overwrites that slot's
        // earlier file.
        File newFile = new File(FileIo.getAPPRegisterFileRootPath(),UserPhone+"_"+photoType+".jpg");
        boolean b = FileIo.copyFileChannel(selectPath, newFile + "");
        if (!b){
            Toast.makeText(ctx, "复制失败，请重试", Toast.LENGTH_SHORT).show();
        }
        // Set whatever the copy result; sendPhoto's existence and size check then decides whether
        // anything is sent.
        smallPhotoFile = newFile;
    }

    private void sendPhoto(Bitmap bitmap) {
        phoneBitmap = bitmap;
        // Uploads only when the file exists and passes FileIo.isSizeNoNull with 1. Otherwise a
        // toast is shown and no progress dialog appears.
        if (smallPhotoFile != null && smallPhotoFile.exists() && FileIo.isSizeNoNull(smallPhotoFile+"",1)){
            progressDialogShow();// 显示进度条
            // 获得文件名
            String photoName = smallPhotoFile.getName();// UserPhone_DrivingsFront.jpg
            httpSendPhoto(photoName);// 网络请求
        }else{
            Toast.makeText(ctx, "文件不存在，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    //参数一：需要压缩的图片      参数二 ：是否删除原图
    private void getNewPath(File filePhotot,boolean isDelete,Bitmap bm) {
        // Album variant: compresses using the given bitmap and sets smallPhotoFile to the target,
        // returning nothing.
        String path = FileIo.getAPPRegisterFileRootPath()+"";
        File newFile = new File(path,UserPhone+"_"+photoType+".jpg");
        PictureUtil.compressPhoto(ctx, filePhotot, newFile,isDelete,bm);
        smallPhotoFile = newFile;// 压缩后的路径
    }

    private void httpSendPhoto(final String photoName) {
        // Android forbids network calls on the main thread, so the blocking request runs on a new
        // thread and reports back only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 上传的信息拼接
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The part name and the filename are both the file name, so the slot key reaches
                // the server inside the name.
                builder.addFormDataPart(photoName, photoName,RequestBody.create(MediaType.parse("image/jpg"), smallPhotoFile));
                builder.addFormDataPart("operateType", "Register");
                builder.addFormDataPart("c_url",c_url);
                MultipartBody requestBody = builder.build();
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(sendPhotoUrl).post(requestBody).build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException if "recode" or "message" is absent, which
                    // leads to setDataErrorHint.
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("message");
                    // Only the exact string "200" counts as success; any other code posts message
                    // 1 with the server's message in remsg.
                    if (recode.equals("200")) {// 成功
                        mHandler.sendEmptyMessage(0);
                    }else {// 失败
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e);// 设置网络错误提示
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorHint();// 设置错误结果提示
                }
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. Message 0 means success and message 1 means failure.
     */
    @SuppressLint("HandlerLeak") Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://信息获取成功
                    try {
                        progressDialogDismiss();// 进度条消失
                        // Without a slot key there is nowhere to record the upload, so it is
                        // dropped after a toast.
                        if (photoType == null) {// 检测图片类型
                            Toast.makeText(ctx, "无图片类型", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (photoType.equals("DrivingsFront")) {
                        setImageViewVisible(0);
                            iv_driving_license_front.setImageBitmap(phoneBitmap);
                            // Recording the path here is what isAllUploadedSuccessfully and
                            // onSaveInstanceState later see; a failed upload leaves the slot
                            // unchanged.
                            photoFilePathList[0] = smallPhotoFile+"";
                        }else if (photoType.equals("DrivingsAttachment")) {
                            setImageViewVisible(1);
                            iv_driving_license_second_sheet.setImageBitmap(phoneBitmap);
                            photoFilePathList[1] = smallPhotoFile+"";
                        }else if (photoType.equals("DrivingsAttachmentBack")) {
                            setImageViewVisible(2);
                            iv_driving_license_second_sheet_back.setImageBitmap(phoneBitmap);
                            photoFilePathList[2] = smallPhotoFile+"";
                        }else if (photoType.equals("CarSide")) {
                            setImageViewVisible(3);
                            iv_car_side.setImageBitmap(phoneBitmap);
                            photoFilePathList[3] = smallPhotoFile+"";
                        }else if (photoType.equals("CarAndPeople")) {
                            setImageViewVisible(4);
                            iv_person_and_car.setImageBitmap(phoneBitmap);
                            photoFilePathList[4] = smallPhotoFile+"";
                        }else if (photoType.equals("AccidentsFront")) {
                            setImageViewVisible(5);
                            iv_sali.setImageBitmap(phoneBitmap);
                            photoFilePathList[5] = smallPhotoFile+"";
                        }else if (photoType.equals("SafeFront")) {
                            setImageViewVisible(6);
                            iv_commercial_insurance.setImageBitmap(phoneBitmap);
                            photoFilePathList[6] = smallPhotoFile+"";
                        }else if (photoType.equals("NetCarCapacityFront")) {
                            setImageViewVisible(7);
                            iv_net_car_front.setImageBitmap(phoneBitmap);
                            photoFilePathList[7] = smallPhotoFile+"";
                        }else if (photoType.equals("NetCarCapacityAttachment")) {
                            setImageViewVisible(8);
                            iv_net_car_second.setImageBitmap(phoneBitmap);
                            photoFilePathList[8] = smallPhotoFile+"";
                        }
                        // After success, the server's message is shown.
                        Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Failure from the server, the network or parsing; only the progress dialog and a
                // non-empty message are shown.
                case 1:
                    progressDialogDismiss();
                    if (remsg != null && !remsg.equals("")) {
                        Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }

    };

    /**
     * Hides the slot's placeholder label and shows its image view; unknown indices do nothing.
     */
    private void setImageViewVisible(int i) {
        switch (i){
            case 0:
                tv_driving_license_front.setVisibility(View.GONE);
                iv_driving_license_front.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_driving_license_second_sheet.setVisibility(View.GONE);
                iv_driving_license_second_sheet.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_driving_license_second_sheet_back.setVisibility(View.GONE);
                iv_driving_license_second_sheet_back.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_car_side.setVisibility(View.GONE);
                iv_car_side.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_person_and_car.setVisibility(View.GONE);
                iv_person_and_car.setVisibility(View.VISIBLE);
                break;
            case 5:
                tv_sali.setVisibility(View.GONE);
                iv_sali.setVisibility(View.VISIBLE);
                break;
            case 6:
                tv_commercial_insurance.setVisibility(View.GONE);
                iv_commercial_insurance.setVisibility(View.VISIBLE);
                break;
            case 7:
                tv_net_car_front.setVisibility(View.GONE);
                iv_net_car_front.setVisibility(View.VISIBLE);
                break;
            case 8:
                tv_net_car_second.setVisibility(View.GONE);
                iv_net_car_second.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void clearCaChe(String url) {
        try {
            // Null and empty values are skipped, and any cache exception is only logged.
            if (url != null && !url.equals("")){
                DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());// 硬盘
                MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());// 内存
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Camera variant: compresses into UserPhone_photoType.jpg, sets smallPhotoFile and returns the
     * compressed bitmap for display.
     */
    private Bitmap getNewPath(File filePhotot,boolean isDelete) {
        String path = FileIo.getAPPRegisterFileRootPath()+"";
        File newFile = new File(path,UserPhone+"_"+photoType+".jpg");
        Bitmap bitmap = PictureUtil.compressPhoto(ctx, filePhotot, newFile,isDelete);
        smallPhotoFile = newFile;// 压缩后的路径
        return bitmap;
    }
    private void setNetworkLoserHint(IOException e) {
        // Turns the IOException into a hint text and reports it as a failure through message 1.
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
        mHandler.sendEmptyMessage(1);
    }

    private void setDataErrorHint() {
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(1);
    }
    // 显示进度条
    private void progressDialogShow() {
        // Created once and then reused for later uploads; the user can cancel it with back.
        if (progressDialog == null) {// 第一次点击
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }
    // 进度条消失
    private void progressDialogDismiss() {
        // Does nothing if no upload has shown the dialog yet.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    // 关闭 并 返回结果
    private void close() {
        // Result 1001 is returned when adding a car and 1002 when updating photos; both send an
        // empty intent.
        if (photoInfo == null) {// 添加车辆调用
            Intent intent = new Intent();
            setResult(1001, intent);
            finish();
        } else {// 更新车辆照片调用
            Intent intent = new Intent();
            setResult(1002, intent);
            finish();
        }
    }
    // 实例状态保存
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The full state is saved only after a source was picked; otherwise only the 1000 marker
        // is saved, so onCreate skips restoring.
        if(selectedPhoto!=1000){//已选择过图片来源
            outState.putInt("selectedPhoto", selectedPhoto);//在活动销毁时存储int
            outState.putStringArray("photoFilePathList", photoFilePathList);//在活动销毁时存储StringArray
            outState.putString("photoFile",photoFile+"");//在活动销毁时存储String
            outState.putString("photoType",photoType);//在活动销毁时存储photoType
        }else{//正常使用，还没选择图片调用
            outState.putInt("selectedPhoto", 1000);//在活动销毁时存储int
        }
        super.onSaveInstanceState(outState);
    }
}
