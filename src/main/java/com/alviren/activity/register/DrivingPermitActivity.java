/*
 * Runs the vehicle-permit step of registration. It fills the form from DesUtil-decoded
 * SharedPreferences values, lets the user pick options from dialogs, and uploads up to three
 * permit photos. The front photo also goes to a recognition service, whose result fills several
 * fields. Worker threads do every network call and post integer codes to mHandler, which
 * dispatches them on the main thread. State passes between the threads and the handler through
 * shared fields: remsg, smallPhotoFile, photoType, discernData and the car lists. A successful
 * form post opens PhotoAllActivity.
 */
package com.alviren.activity.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogBottom;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ImageLoaderOptions;
import com.alviren.activity.utils.LogUtil;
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
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行驶证识别
 */
@SuppressLint("HandlerLeak")
public class DrivingPermitActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in onCreate. The worker threads use it for DesUtil and OkHttpClientUtil
     * calls, and the dialogs and toasts use it as their context.
     */
    private Context ctx;

    private ImageView iv_return;
    /**
     * The three photo slots use indexes 0, 1 and 2 in sendList and bitmapList, in the order front,
     * attachment page, attachment back.
     */
    private ImageView iv_driving_permit;                //行驶证正面
    private ImageView iv_driving_permit_subsidiary;     //行驶证副页
    private ImageView iv_driving_permit_subsidiary_back; //行驶证副页背面

    private TextView tv_hint_driving_permit;            //行驶证正面提示
    private TextView tv_hint_subsidiary;                //行驶证副页提示
    private TextView tv_hint_subsidiary_back;           //行驶证副页背面提示
    private TextView prefix;                            //车牌号码前缀
    private EditText et_brand_type;                     //品牌型号
    private EditText et_lsnum;                          //车牌号码
    private EditText et_car_color;                      //车辆颜色
    private EditText et_power_type;                     //动力类型
    private EditText et_name;                           //车主姓名
    private EditText et_load_number;                    //核载人数
    private EditText et_limited_date;                   //年检有效
    private EditText et_engineno;                       // 发动机号
    private EditText et_frameno;                        //   车架号 frameno
    private EditText et_first_buy_date;                 // 首次购买时间
    private EditText et_attribution;                    //车辆归属地
    private EditText et_car_type;                       //车辆类型
    private EditText et_regdate;                        //注册日期
    private EditText et_issuedate;                      //发证日期
    private EditText et_realname;                       // 行驶证车主 realname


    /**
     * Replaced by a new adapter each time the plate-prefix chooser opens.
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * The bitmap last passed to sendPhoto. Message 4 puts it into the ImageView of the slot named
     * by photoType once the upload succeeds.
     */
    private Bitmap phoneBitmap;

    /**
     * Read from the launching intent and passed on unchanged to PhotoAllActivity.
     */
    private String JoinMode;
    /**
     * These two flags are set only when the user taps the color or brand field before its list has
     * loaded. Messages 0 and 1 then open the chooser on their own; otherwise those messages only
     * close the spinner.
     */
    private boolean isColor;
    private boolean isCarBrand;
    private boolean isDiscern;


    private SharedPreferences sharedPreferences;
    private Button btn_next;
    private AlertDialog.Builder adBuilder;
    private DatePickerDialog dialogs;
    private Calendar calendar;

    /**
     * Holds only the most recent progress dialog, because showProgressDialog replaces the
     * reference each time and dismissProgressDialog closes whatever it points to.
     */
    private ProgressDialog dialog = null;// 进度条对话框

    /**
     * The camera's output file. selectPhoto sets it when the camera is chosen, and it is saved
     * across recreation as a path string.
     */
    private File photoFile; //照片file类型
    /**
     * The file actually uploaded, named "<UserPhone>_<photoType>.jpg" by getNewPath or copyFile.
     * httpSendPhoto, photoDiscern and message 4 all read it.
     */
    private File smallPhotoFile; //照片file类型
    private String UserPhone;   // 手机号码
    /**
     * The text of the last failure. Worker threads write it; messages 2 and 7 show it as a toast.
     */
    private String remsg;    // 返回消息内容

    private String urlDiscern = "https://v.apistore.cn/api/c9/Driving";     //行驶证识别API
    private String sendDataUrl = Urls.HY_CS_REGISTER_URL + "drivinglicenseInfoRegister";    //注册接口上传数据
    private String sendPhotoUrl = Urls.HY_CS_REGISTER_PHOTO;                            //上传图片
    /**
     * The brand endpoint below also answers model queries when a brandId is posted, as
     * HttpGetCarModelType does.
     */
    private String getCarColorOptions = Urls.HY_CS_REGISTER_URL + "getCarColorOptions";    //汽车颜色
    private String getCarBrandType = Urls.HY_CS_REGISTER_URL + "get_motorcycle_type";      //汽车品牌

    /**
     * Filled by HttpGetCarColor from data.color in the server reply.
     */
    private String[] carColorList;
    /**
     * carBrandList and carBrandKeyList are parallel arrays: index i holds a brand's display name
     * and the key sent as brandId. modelPosition is the index of the chosen brand.
     */
    private String[] carBrandList;
    private String[] carBrandKeyList;
    private String[] carModelList;
    private int modelPosition;

    /**
     * Item 0 starts the camera and item 1 the gallery. selectedPhoto stores the chosen index, and
     * onActivityResult branches on it.
     */
    private String[] strArr = {"拍照", "相册"};        //单击项
    /**
     * 1000 means no photo source has been chosen yet. onSaveInstanceState saves full state only
     * when the value differs, and onCreate restores only then.
     */
    private int selectedPhoto = 1000;
    /**
     * One of "DrivingsFront", "DrivingsAttachment" or "DrivingsAttachmentBack". It names the
     * upload file, picks the slot message 4 updates, and decides whether recognition runs.
     */
    private String photoType;
    /**
     * The raw recognition reply, kept by the worker thread for message 6 to parse on the main
     * thread.
     */
    private String discernData;

    /**
     * The next button requires indexes 0 (front) and 1 (attachment page); index 2, the back, is
     * optional.
     */
    private boolean[] sendList = new boolean[3]; //判断照片是否上传
    /**
     * Local paths of uploaded files, so their images can be shown again after the activity is
     * recreated.
     */
    private String[] bitmapList = new String[3];   //本地照片路径地址

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);      // 无标题
        setContentView(R.layout.driving_permit_activity);
        ctx = this;

        // initView has to run first, because initData writes straight into the views it looks up.
        initView();                 // 初始化组件
        initData();

        // Both lists are fetched at start. isColor and isCarBrand are still false, so when the
        // replies arrive they only fill the arrays and no chooser opens.
        HttpGetCarColor();                          // 车辆颜色
        HttpGetCarBrandType();                      // 品牌种类

        // 恢复保存的状态
        if (savedInstanceState != null) {
            // Restored values override what initData just loaded from preferences, but only when a
            // photo source had been chosen before the state was saved.
            if (savedInstanceState.getInt("selectedPhoto") != 1000) {
                selectedPhoto = savedInstanceState.getInt("selectedPhoto");
                bitmapList = savedInstanceState.getStringArray("bitmapList");
                photoType = savedInstanceState.getString("photoType");
                sendList = savedInstanceState.getBooleanArray("sendList");

                if (savedInstanceState.getString("photoFile") != null) {
                    photoFile = new File(savedInstanceState.getString("photoFile"));
                }

                // Each upload file name is reused for every new photo of that slot, so the cache
                // entry for the path is removed first; otherwise ImageLoader could show an older
                // picture stored under the same URI.
                if (bitmapList[0] != null) {
                    clearCaChe("file://" + bitmapList[0]);
                    imageLoader.displayImage("file://" + bitmapList[0], iv_driving_permit, ImageLoaderOptions.getInstance(R.drawable.driving_permit));
                }
                if (bitmapList[1] != null) {
                    clearCaChe("file://" + bitmapList[1]);
                    imageLoader.displayImage("file://" + bitmapList[1], iv_driving_permit_subsidiary, ImageLoaderOptions.getInstance(R.drawable.driving_permit_subsidiary));
                }
                if (bitmapList[2] != null) {
                    clearCaChe("file://" + bitmapList[2]);
                    imageLoader.displayImage("file://" + bitmapList[2], iv_driving_permit_subsidiary_back, ImageLoaderOptions.getInstance(R.drawable.driving_permit_subsidiary_back));
                }
                tv_hint_driving_permit.setText(savedInstanceState.getString("tv_hint_driving_permit"));
                tv_hint_subsidiary.setText(savedInstanceState.getString("tv_hint_subsidiary"));
                tv_hint_subsidiary_back.setText(savedInstanceState.getString("tv_hint_subsidiary_back"));

                et_attribution.setText(savedInstanceState.getString("et_attribution"));
                et_brand_type.setText(savedInstanceState.getString("et_brand_type"));
                et_car_color.setText(savedInstanceState.getString("et_car_color"));
                et_car_type.setText(savedInstanceState.getString("et_car_type"));
                et_engineno.setText(savedInstanceState.getString("et_engineno"));
                et_first_buy_date.setText(savedInstanceState.getString("et_first_buy_date"));
                et_frameno.setText(savedInstanceState.getString("et_frameno"));
                et_issuedate.setText(savedInstanceState.getString("et_issuedate"));
                et_limited_date.setText(savedInstanceState.getString("et_limited_date"));
                et_load_number.setText(savedInstanceState.getString("et_load_number"));
                prefix.setText(savedInstanceState.getString("prefix"));
                et_lsnum.setText(savedInstanceState.getString("et_lsnum"));
                et_name.setText(savedInstanceState.getString("et_name"));
                et_power_type.setText(savedInstanceState.getString("et_power_type"));
                et_realname.setText(savedInstanceState.getString("et_realname"));
                et_regdate.setText(savedInstanceState.getString("et_regdate"));
            }
        }
    }

    // 读取已保存的信息
    private void initData() {
        JoinMode = getIntent().getStringExtra("JoinMode");
        sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        // The phone number becomes part of every upload file name and is sent with the form.
        UserPhone = DesUtil.decode(ctx, sharedPreferences.getString("UserPhone", ""));

        et_brand_type.setText(DesUtil.decode(ctx, sharedPreferences.getString("CarName", "")));
        et_car_color.setText(DesUtil.decode(ctx, sharedPreferences.getString("CarColor", "")));
        String carNumber = DesUtil.decode(ctx, sharedPreferences.getString("CarNumber", ""));
        // A stored plate is split into its first character and the rest. For example, "粤B12345"
        // gives "粤" in prefix and "B12345" in et_lsnum. Values of one character or fewer are not
        // split.
        if (!carNumber.equals("") && carNumber.length() > 1) {
            prefix.setText(carNumber.subSequence(0, 1));
            et_lsnum.setText(carNumber.subSequence(1, carNumber.length()));
        }
        et_power_type.setText(DesUtil.decode(ctx, sharedPreferences.getString("PowerType", "")));
        et_first_buy_date.setText(DesUtil.decode(ctx, sharedPreferences.getString("BuyCarTime", "")));
        et_attribution.setText(DesUtil.decode(ctx, sharedPreferences.getString("CarLocation", "")));
        et_engineno.setText(DesUtil.decode(ctx, sharedPreferences.getString("EngineNumber", "")));
        et_frameno.setText(DesUtil.decode(ctx, sharedPreferences.getString("FrameNumber", "")));
        et_name.setText(DesUtil.decode(ctx, sharedPreferences.getString("OwnerName", "")));
        et_load_number.setText(DesUtil.decode(ctx, sharedPreferences.getString("LoadNumber", "")));
        et_limited_date.setText(DesUtil.decode(ctx, sharedPreferences.getString("AnnualAudit", "")));

        // A stored flag of "1" marks the front as already uploaded. It sets sendList[0] so the
        // next button accepts it without a new upload, and shows the server copy when a URL is
        // stored. The two blocks below do the same for slots 1 and 2.
        if (DesUtil.decode(ctx, sharedPreferences.getString("DrivingsFront", "")).equals("1")) {
            tv_hint_driving_permit.setText("已上传");
            tv_hint_driving_permit.setTextColor(Color.parseColor("#ff0000"));
            sendList[0] = true;
            if (!DesUtil.decode(ctx, sharedPreferences.getString("DrivingsFrontUrl", "")).equals("")) {
                String url = DesUtil.decode(ctx, sharedPreferences.getString("DrivingsFrontUrl", ""));
                imageLoader.displayImage(url, iv_driving_permit, ImageLoaderOptions.getInstance(R.drawable.driving_permit));
            }
        }
        if (DesUtil.decode(ctx, sharedPreferences.getString("DrivingsAttachment", "")).equals("1")) {
            tv_hint_subsidiary.setText("已上传");
            tv_hint_subsidiary.setTextColor(Color.parseColor("#ff0000"));
            sendList[1] = true;
            if (!DesUtil.decode(ctx, sharedPreferences.getString("DrivingsAttachmentUrl", "")).equals("")) {
                String url = DesUtil.decode(ctx, sharedPreferences.getString("DrivingsAttachmentUrl", ""));
                imageLoader.displayImage(url, iv_driving_permit_subsidiary, ImageLoaderOptions.getInstance(R.drawable.driving_permit_subsidiary));
            }
        }
        if (DesUtil.decode(ctx, sharedPreferences.getString("DrivingsAttachmentBack", "")).equals("1")) {
            tv_hint_subsidiary_back.setText("已上传");
            tv_hint_subsidiary_back.setTextColor(Color.parseColor("#ff0000"));
            sendList[2] = true;
            if (!DesUtil.decode(ctx, sharedPreferences.getString("DrivingsAttachmentBackUrl", "")).equals("")) {
                String url = DesUtil.decode(ctx, sharedPreferences.getString("DrivingsAttachmentBackUrl", ""));
                imageLoader.displayImage(url, iv_driving_permit_subsidiary_back, ImageLoaderOptions.getInstance(R.drawable.driving_permit_subsidiary_back));
            }
        }
    }

    private void initView() {
        adBuilder = new AlertDialog.Builder(this);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        iv_driving_permit = (ImageView) findViewById(R.id.iv_driving_permit);
        iv_driving_permit_subsidiary = (ImageView) findViewById(R.id.iv_driving_permit_subsidiary);
        iv_driving_permit_subsidiary_back = (ImageView) findViewById(R.id.iv_driving_permit_subsidiary_back);
        tv_hint_driving_permit = (TextView) findViewById(R.id.tv_hint_driving_permit);
        tv_hint_subsidiary = (TextView) findViewById(R.id.tv_hint_subsidiary);
        tv_hint_subsidiary_back = (TextView) findViewById(R.id.tv_hint_subsidiary_back);

        et_brand_type = (EditText) findViewById(R.id.et_brand_type);
        et_lsnum = (EditText) findViewById(R.id.et_lsnum);
        et_car_color = (EditText) findViewById(R.id.et_car_color);
        et_power_type = (EditText) findViewById(R.id.et_power_type);
        et_name = (EditText) findViewById(R.id.et_name);
        et_load_number = (EditText) findViewById(R.id.et_load_number);
        et_limited_date = (EditText) findViewById(R.id.et_limited_date);
        et_engineno = (EditText) findViewById(R.id.et_engineno);
        et_frameno = (EditText) findViewById(R.id.et_frameno);
        et_first_buy_date = (EditText) findViewById(R.id.et_first_buy_date);
        et_attribution = (EditText) findViewById(R.id.et_attribution);
        et_car_type = (EditText) findViewById(R.id.et_car_type);
        et_regdate = (EditText) findViewById(R.id.et_regdate);
        et_issuedate = (EditText) findViewById(R.id.et_issuedate);
        et_realname = (EditText) findViewById(R.id.et_realname);
        btn_next = (Button) findViewById(R.id.btn_next);
        prefix = (TextView) findViewById(R.id.prefix);

        // Fields with a listener open pickers or choosers instead of taking typed input; engine
        // number, frame number, car type and owner name have none and are typed directly.
        iv_return.setOnClickListener(this);
        et_brand_type.setOnClickListener(this);
        et_car_color.setOnClickListener(this);
        prefix.setOnClickListener(this);
        iv_driving_permit_subsidiary.setOnClickListener(this);
        iv_driving_permit_subsidiary_back.setOnClickListener(this);
        iv_driving_permit.setOnClickListener(this);
        et_power_type.setOnClickListener(this);
        et_load_number.setOnClickListener(this);
        et_limited_date.setOnClickListener(this);
        et_first_buy_date.setOnClickListener(this);
        et_regdate.setOnClickListener(this);
        et_issuedate.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.prefix:
                showCarNumberPrefixSelect();
                break;
            case R.id.et_brand_type:
                // If the brand list is still empty, the list is fetched again behind a spinner;
                // message 1 then opens the chooser because isCarBrand is set.
                if (carBrandList == null || carBrandList.length == 0) {
                    showProgressDialog();
                    isCarBrand = true;
                    HttpGetCarBrandType();
                } else {
                    showBrandtSelect();
                }
                break;
            case R.id.et_car_color:
                // Same pattern for colors: the refetch ends in message 0, which opens the chooser
                // because isColor is set.
                if (carColorList == null || carColorList.length == 0) {
                    showProgressDialog();
                    isColor = true;
                    HttpGetCarColor();
                } else {
                    showColorSelect();
                }
                break;
            // The braces give the final choice array its own scope so the listener can capture it.
            case R.id.et_load_number: {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("核载人数");
                final String[] choiceLoad = new String[]{"5人", "7人"};
                dialogBuilder.setSingleChoiceItems(choiceLoad, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        et_load_number.setText(choiceLoad[which]);
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
                break;
            }
            case R.id.btn_next:
                // Eleven fields must be non-empty. Car type, registration date, issue date and
                // permit owner are sent but not checked here.
                if (!et_brand_type.getText().toString().equals("") && !et_lsnum.getText().toString().equals("")
                        && !et_car_color.getText().toString().equals("") && !et_power_type.getText().toString().equals("")
                        && !et_name.getText().toString().equals("") && !et_load_number.getText().toString().equals("")
                        && !et_limited_date.getText().toString().equals("") && !et_engineno.getText().toString().equals("")
                        && !et_frameno.getText().toString().equals("") && !et_first_buy_date.getText().toString().equals("")
                        && !et_attribution.getText().toString().equals("")) {
                    // "请选择" is the placeholder text, so it counts the same as no prefix chosen.
                    if (prefix.getText().toString().equals("") || prefix.getText().toString().equals("请选择")) {
                        Toast.makeText(ctx, "请选择车牌号码前缀", Toast.LENGTH_SHORT).show();
                    } else {
                        // The front is checked before the attachment page; the back photo is not
                        // required. When both pass, the form is posted and the spinner waits for
                        // message 3 or 2.
                        if (!sendList[0]) {
                            Toast.makeText(ctx, "请上传行驶证正面", Toast.LENGTH_SHORT).show();
                        } else if (!sendList[1]) {
                            Toast.makeText(ctx, "请上传行驶证副页", Toast.LENGTH_SHORT).show();
                        } else {
                            showProgressDialog();
                            httpIdentityCardVerification();
                        }
                    }
                } else {
                    Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_driving_permit: //行驶证主页面
                // photoType is assigned right after the source dialog is shown but before the user
                // picks, so it already names this slot when onActivityResult runs.
                selectPhoto(1);
                photoType = "DrivingsFront";
                break;
            case R.id.iv_driving_permit_subsidiary:          // 行驶证副页
                selectPhoto(1);
                photoType = "DrivingsAttachment";
                break;
            case R.id.iv_driving_permit_subsidiary_back: //行驶证副页背面
                selectPhoto(1);
                photoType = "DrivingsAttachmentBack";
                break;
            case R.id.et_power_type: {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setTitle("动力类型");
                final String[] choice = new String[]{"非电动车", "电动车"};
                builder1.setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        et_power_type.setText(choice[which]);
                        dialog.dismiss();
                    }
                });
                builder1.create().show();
                break;
            }
            case R.id.et_limited_date: //年检有效
                showDatePickDlg(et_limited_date);
                break;
            case R.id.et_first_buy_date: //首次购买时间
                showDatePickDlg(et_first_buy_date);
                break;
            case R.id.et_regdate:   // 注册日期
                showDatePickDlg(et_regdate);
                break;
            case R.id.et_issuedate: //发证日期
                showDatePickDlg(et_issuedate);
                break;
        }
    }

    // 车辆颜色选择
    private void showColorSelect() {
        AlertDialog.Builder carClorBuilder = new AlertDialog.Builder(this);
        carClorBuilder.setTitle("车辆颜色");
        // Index 0 is only highlighted at first; the field changes only when an item is tapped.
        carClorBuilder.setSingleChoiceItems(carColorList, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                et_car_color.setText(carColorList[which]);
                dialog.dismiss();
            }
        });
        carClorBuilder.create().show();
    }

    // 品牌型号选择
    private void showBrandtSelect() {
        AlertDialog.Builder carClorBuilder = new AlertDialog.Builder(this);
        carClorBuilder.setTitle("选择车辆品牌");
        carClorBuilder.setSingleChoiceItems(carBrandList, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                // The index is kept so showModelSelect can put the brand name in front of the
                // model. The key at the same index is sent as brandId, and message 8 opens the
                // model list.
                modelPosition = which;
                showProgressDialog();
                HttpGetCarModelType(carBrandKeyList[which]);
                dialog.dismiss();
            }
        });
        carClorBuilder.create().show();
    }

    // 型号选择
    private void showModelSelect() {
        AlertDialog.Builder carClorBuilder = new AlertDialog.Builder(this);
        carClorBuilder.setTitle("选择车辆型号");
        carClorBuilder.setSingleChoiceItems(carModelList, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The brand name and model name are joined with no separator; for example, "大众"
                // and "朗逸" give "大众朗逸".
                et_brand_type.setText(carBrandList[modelPosition] + carModelList[which]);
                dialog.dismiss();
            }
        });
        carClorBuilder.create().show();
    }


    /**
     * Thirty-three single-character plate prefixes. Index 28 is "港" and index 32 is "澳", the two
     * cells the grid below makes double width.
     */
    String[] carNumberPrefix = new String[]{     // 车牌号码前缀
            "粤", "京", "沪", "辽", "吉", "川", "苏", "浙", "渝", "黑", "津", "鲁", "皖", "晋", "冀", "青", "豫",
            "闽", "赣", "湘", "鄂", "琼", "甘", "陕", "贵", "云", "蒙", "新", "港", "藏", "宁", "桂", "澳"
    };

    // 车牌号码前级选择
    private void showCarNumberPrefixSelect() {
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.car_number_prefix, null);
        RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.id_recyclerview);
        // This linear manager is replaced by the grid manager a few lines below before anything is
        // laid out.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // With seven columns, indexes 0 to 27 fill four rows. The fifth row holds 港 (2 spans), 藏,
        // 宁, 桂 (1 span each) and 澳 (2 spans), exactly seven spans.
        GridLayoutManager layoutManage = new GridLayoutManager(ctx, 7);
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return ((position == 28 || position == 32) ? 2 : 1);// 第28和第32项各占2格，其余占1格
            }
        });
        mRecyclerView.setLayoutManager(layoutManage);
        mRecyclerView.setAdapter(recyclerViewAdapter = new RecyclerViewAdapter());
        recyclerViewAdapter.setData(carNumberPrefix);
        // The bottom dialog is kept in a final local so the click listener can close it after a
        // prefix is chosen.
        final Dialog payDialog = DialogBottom.createDialogShow(ctx, contentView);

        recyclerViewAdapter.setItemTouchListener(new ItemTouchListener() {
            @Override
            public void itemTouch(View v, int position) {
                // The pressed cell stays highlighted with white text; nothing resets it, because
                // the whole chooser is rebuilt each time it opens.
                v.setBackgroundResource(R.drawable.item_keyboard_click);
                TextView textview = (TextView) v;
                textview.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        recyclerViewAdapter.setItemClickAndLongListener(new ItemClickAndLongListener() {
            @Override
            public void itemClick(View v, int position) {
                String item = carNumberPrefix[position];
                prefix.setText(item);
                Toast.makeText(ctx, item, Toast.LENGTH_SHORT).show();
                payDialog.dismiss();
            }
        });
    }


    private void showProgressDialog() {// 弹出进度条
        // A new dialog on every call. It can be cancelled with back while the worker thread keeps
        // running.
        dialog = new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.show();
    }

    private void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 时间选择
    private void showDatePickDlg(final EditText ed) {
        // The picker starts on today's date. Calendar.MONTH is zero-based, like the month
        // DatePickerDialog expects.
        calendar = Calendar.getInstance();
        dialogs = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // The picker reports months from 0, so the value is moved up by one. For example,
                // March arrives as 2, becomes 3 and is padded to "03"; day 5 becomes "05"; the
                // field gets yyyy-MM-dd.
                if (monthOfYear != 12) {
                    monthOfYear = monthOfYear + 1;
                }
                String monthOfYears;
                if (monthOfYear < 10) {
                    monthOfYears = "0" + monthOfYear;
                } else {
                    monthOfYears = monthOfYear + "";
                }
                String dayOfMonths;
                if (dayOfMonth < 10) {
                    dayOfMonths = "0" + dayOfMonth;
                } else {
                    dayOfMonths = dayOfMonth + "";
                }
                ed.setText(year + "-" + monthOfYears + "-" + dayOfMonths);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialogs.show();
    }

    // 上传行驶证信息
    private void httpIdentityCardVerification() {
        // execute() blocks, so the post runs on its own thread. Success sends message 3; any other
        // recode, network error or parse error sends message 2.
        new Thread(new Runnable() {
            public void run() {
                // Each field value goes through DesUtil.encode, and isEncode "1" goes with them.
                // operateType is sent exactly as stored in preferences, without DesUtil.
                RequestBody formBody = new FormBody.Builder()
                        .add("carModel", DesUtil.encode(ctx, et_brand_type.getText().toString()))
                        .add("carNum", DesUtil.encode(ctx, prefix.getText().toString() + et_lsnum.getText().toString()))
                        .add("carColor", DesUtil.encode(ctx, et_car_color.getText().toString()))
                        .add("powerType", DesUtil.encode(ctx, et_power_type.getText().toString()))
                        .add("carOwner", DesUtil.encode(ctx, et_name.getText().toString()))
                        .add("loadNumber", DesUtil.encode(ctx, et_load_number.getText().toString()))
                        .add("annualAudit", DesUtil.encode(ctx, et_limited_date.getText().toString()))
                        .add("engineNum", DesUtil.encode(ctx, et_engineno.getText().toString()))
                        .add("frameNum", DesUtil.encode(ctx, et_frameno.getText().toString()))
                        .add("buyCarTime", DesUtil.encode(ctx, et_first_buy_date.getText().toString()))
                        .add("carRegisterCity", DesUtil.encode(ctx, et_attribution.getText().toString()))
                        .add("carType", DesUtil.encode(ctx, et_car_type.getText().toString()))
                        .add("licenseplateType", "")
                        .add("drivingRegisterTime", DesUtil.encode(ctx, et_regdate.getText().toString()))
                        .add("getLicenseTime", DesUtil.encode(ctx, et_issuedate.getText().toString()))
                        .add("drivinglicenseOwner", DesUtil.encode(ctx, et_realname.getText().toString()))
                        .add("phoneNumber", DesUtil.encode(ctx, UserPhone))
                        .add("operateType", sharedPreferences.getString("operateType", ""))
                        .add("isEncode", "1").build();

                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(sendDataUrl)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    String responseText = response.body().string();
                    LogUtil.i("注册", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    // getString throws JSONException when recode or remsg is missing, and that
                    // case falls into requestTimeOut below.
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    requestTimeOut();
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestTimeOut();
                }
            }
        }) {
        }.start();
    }

    // 日期格式转换
    private String transitionFormat(String date) {
        // Turns an eight-character yyyyMMdd value into yyyy-MM-dd, as in "12345678" →
        // "1234-56-78". Any other length returns "", and a null input throws inside the try and
        // also gives "".
        String s = "";
        try {
            if (date.length() != 8) {
                return s;
            }
            return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    // 清除本地缓存图片
    private void clearCaChe(String url) {
        try {
            // Both the disk cache and the memory cache are cleared for the key. Any failure is
            // only printed, so display goes on regardless.
            DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
            MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //选择照片
    private void selectPhoto(final int position) {
        // The shared builder is reused, so setItems replaces the previous listener each time. The
        // position argument is passed through to PictureUtil unchanged.
        adBuilder.setItems(strArr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Recorded before launching, so onActivityResult knows whether to read photoFile
                // (0) or the returned URI (1). Values other than the sentinel 1000 also trigger
                // state saving.
                selectedPhoto = which;
                if (which == 0) {
                    // The timestamp gives each camera capture its own name before it is compressed
                    // into the slot's fixed upload name.
                    String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                    photoFile = FileIo.createAddDriverCameraPath(filename + ".jpg");
                    PictureUtil.openCamera(DrivingPermitActivity.this, photoFile, position);
                    LogUtil.i("拍照", "拍照");
                } else {
                    PictureUtil.selectPhoto(DrivingPermitActivity.this, position);
                    LogUtil.i("相册", "相册");
                }
            }
        });
        adBuilder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A camera shot skips the preview. It is compressed into the upload file, with
            // isDelete true, and sent right away.
            if (selectedPhoto == 0) {// 拍照

                Bitmap bitmap = getNewPath(this, photoFile, true);
                sendPhoto(bitmap);
            } else if (selectedPhoto == 1) {
                Uri uri = data.getData();    // 获取的uri
                String selectPath;

                // From API 19, gallery URIs can be document URIs, which need the KitKat-specific
                // path lookup.
                if (Build.VERSION.SDK_INT >= 19) {
                    selectPath = UriTurnString.getPathByUri4kitkat(ctx, uri);
                } else {
                    selectPath = UriTurnString.getPathByUri(ctx, uri);
                }
                // A missing or unresolved path stops here with a toast, and no upload starts.
                if (selectPath != null && new File(selectPath).exists()) {

                    Bitmap bm = PictureUtil.getSmallBitmap(selectPath);
                    showSelectPhotoDialog(bm, selectPath);
                } else {
                    Toast.makeText(ctx, "照片不存在", Toast.LENGTH_SHORT).show();
                }

            }
        }
        // Any child that finishes with 1001 has that code passed on to this activity's caller, and
        // this screen closes too.
        if (resultCode == 1001) {
            Intent intent = new Intent();
            setResult(1001, intent);
            finish();
        }
    }

    /***
     * 展示选中的照片
     *
     * @param bitmap     选中的图片
     * @param selectPath 本地的路径
     */

    private void showSelectPhotoDialog(final Bitmap bitmap, final String selectPath) {
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo_size, null);
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // one AlertDialog installs when it is created.
        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);               // 除去四边的边界
        window.setGravity(Gravity.CENTER);                          // 设置位置
        window.setContentView(viewDialog);
        WindowManager.LayoutParams lp = window.getAttributes();     // 获取窗口属性
        // MATCH_PARENT in both directions, together with the zero decor padding, makes the preview
        // fill the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;         // 设置窗口宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;        // 高度
        window.setAttributes(lp);

        ImageView iv_photo = (ImageView) viewDialog.findViewById(R.id.iv_photo);
        final CheckBox cb_original = (CheckBox) viewDialog.findViewById(R.id.cb_original);
        final TextView tv_cancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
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
                    // When checked, the label adds the original file's size, formatted by FileIo;
                    // unchecking restores the plain label.
                    cb_original.setText("原图" + FileIo.FormetFileSize(FileIo.getFileSize(selectPath)));
                } else {
                    cb_original.setText("原图");
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "Original" copies the file unchanged to the upload name. Otherwise the preview
                // bitmap is compressed into it. Either way smallPhotoFile is set before sendPhoto
                // reads it.
                if (cb_original.isChecked()) {
                    copyFile(selectPath);
                } else {
                    getNewPath(DrivingPermitActivity.this, new File(selectPath), false, bitmap);
                }
                dialog.dismiss();
                // The preview bitmap is what the slot shows after upload, even when the original
                // file is the one sent.
                sendPhoto(bitmap);
            }
        });
    }

    // 复制文件
    private void copyFile(String selectPath) {
        // Same "<UserPhone>_<photoType>.jpg" name as getNewPath uses, so a new photo for a slot
        // overwrites the previous one.
        File newFile = new File(FileIo.getAPPRegisterFileRootPath(), UserPhone + "_" + photoType + ".jpg");
        if (!FileIo.copyFileChannel(selectPath, newFile + "")) {
            Toast.makeText(ctx, "复制失败，请重试", Toast.LENGTH_SHORT).show();
        }
        // Assigned whether or not the copy succeeded; sendPhoto's existence and size checks then
        // decide whether an upload starts.
        smallPhotoFile = newFile;
    }

    // 重命名照片
    private void photoRename(File filePhoto) {
        File newFile = null;
        try {
            String tempPath = filePhoto + "";
            String path = tempPath.substring(0, tempPath.lastIndexOf("/"));
            newFile = new File(path, UserPhone + "_" + photoType + ".jpg");
            if (filePhoto.exists()) {
                filePhoto.renameTo(newFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        smallPhotoFile = newFile;
    }

    // 发送照片
    private void sendPhoto(Bitmap bitmap) {

        phoneBitmap = bitmap;
        // The file must exist and pass FileIo.isSizeNoNull with 1; otherwise only a toast appears.
        if (smallPhotoFile != null && smallPhotoFile.exists() && FileIo.isSizeNoNull(smallPhotoFile + "", 1)) {
            showProgressDialog();
            String photoName = smallPhotoFile.getName();
            // The upload and, for the front photo, recognition run on separate threads. Their
            // messages can arrive in either order, and each dismisses the one progress dialog.
            httpSendPhoto(photoName);
            if (photoType != null && photoType.equals("DrivingsFront")) {
                photoDiscern();     // 行驶证识别
            }
        } else {
            Toast.makeText(ctx, "文件不存在，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    // 压缩选中的图片
    private void getNewPath(Activity activity, File filePhoto, boolean isDelete, Bitmap bitmap) {
        String path = FileIo.getAPPRegisterFileRootPath() + "";
        File newFile = new File(path, UserPhone + "_" + photoType + ".jpg");

        // This overload compresses using the bitmap the preview already decoded and returns
        // nothing.
        PictureUtil.compressPhoto(activity, filePhoto, newFile, isDelete, bitmap);
        smallPhotoFile = newFile;
    }

    // 上传图片
    private void httpSendPhoto(final String photoName) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                //  参数分别为： 请求key ，文件名字 ，文件内容
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                builder.addFormDataPart(photoName, photoName,
                        RequestBody.create(MediaType.parse("image/jpg"), smallPhotoFile));
                // Unlike the registration form, these three preference values are decoded with
                // DesUtil before being sent.
                builder.addFormDataPart("operateType", DesUtil.decode(ctx, sharedPreferences.getString("operateType", "")));
                builder.addFormDataPart("c_url", DesUtil.decode(ctx, sharedPreferences.getString("c_url", "")));
                builder.addFormDataPart("d_url", DesUtil.decode(ctx, sharedPreferences.getString("d_url", "")));
                MultipartBody requestBody = builder.build();
                // A plain new OkHttpClient is used here, not the instance from OkHttpClientUtil
                // that the other requests use.
                OkHttpClient client = new OkHttpClient();
                LogUtil.i("上传图片", photoType);
                Request request = new Request.Builder()
                        .url(sendPhotoUrl)
                        .post(requestBody)
                        .build();
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    String data = response.body().string();    // 返回数据
                    LogUtil.i("上传成功", data);
                    // Starts as "", so a reply that cannot be parsed goes to message 2 with
                    // whatever remsg already holds. This reply's text is read from "message", not
                    // "remsg".
                    String recode = "";
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        recode = jsonObject.getString("recode");
                        remsg = jsonObject.getString("message");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (recode.equals("200")) {
                        //   上传图片成功
                        mHandler.sendEmptyMessage(4);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {                           // 上传图片异常
                    // Only network failures reach message 5 and its generic toast; server refusals
                    // go to message 2.
                    mHandler.sendEmptyMessage(5);
                    e.printStackTrace();
                }
            }
        }) {
        }.start();
    }

    // 压缩图片
    private Bitmap getNewPath(Activity activity, File filePhoto, boolean isDelete) {
        // This overload returns the compressed bitmap, which sendPhoto later shows in the slot
        // after upload.
        String path = FileIo.getAPPRegisterFileRootPath() + "";
        File newFile = new File(path, UserPhone + "_" + photoType + ".jpg");
        Bitmap bitmap = PictureUtil.compressPhoto(activity, filePhoto, newFile, isDelete);
        smallPhotoFile = newFile;
        return bitmap;
    }

    // 行驶证识别
    private void photoDiscern() {
        // Only files of at most 3 × 1024 × 1024 = 3,145,728 bytes are sent. Larger ones get no
        // recognition and no message, and the upload's reply closes the spinner.
        if (FileIo.getFileSize(smallPhotoFile + "") <= (3 * 1024 * 1024)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final long startTime = System.currentTimeMillis();
                    OkHttpClient client = new OkHttpClient();
                    RequestBody formBody = new FormBody.Builder()
                            .add("key", "YOUR_API_KEY")
                            .add("bas64String", Util.getBase64(smallPhotoFile + ""))
                            .build();
                    Request request = new Request.Builder()
                            .url(urlDiscern)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody)
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        String responseText = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseText);
                        final long endTime = System.currentTimeMillis();
                        final long elapsed = endTime - startTime;
                        LogUtil.i("时间", "时间：" + elapsed);
                        LogUtil.i("识别结果：", responseText);
                        // error_code "0" stores the full reply and sends message 6; any other code
                        // sends message 7 with the reply's reason text.
                        if (Util.getJSONObjectString(jsonObject, "error_code").equals("0")) {
                            discernData = responseText;
                            mHandler.sendEmptyMessage(6);
                        } else {
                            remsg = Util.getJSONObjectString(jsonObject, "reason");
                            mHandler.sendEmptyMessage(7);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        requestTimeOut();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestTimeOut();
                    }
                }
            }).start();
        }
    }

    // 请求超时
    private void requestTimeOut() {
        // Used for both network and JSON errors, so a malformed reply shows the same text as a
        // timeout.
        remsg = "请求超时，请重试";
        mHandler.sendEmptyMessage(2);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Full state is saved only after a photo source was chosen; otherwise only the sentinel is
        // stored, and onCreate keeps the preference values loaded by initData.
        if (selectedPhoto != 1000) {
            outState.putInt("selectedPhoto", selectedPhoto);
            outState.putStringArray("bitmapList", bitmapList);
            // Saved as a string because a File cannot go into a Bundle directly; onCreate rebuilds
            // it with new File.
            outState.putString("photoFile", photoFile + "");
            outState.putString("photoType", photoType);
            outState.putBooleanArray("sendList", sendList);

            outState.putString("tv_hint_driving_permit", getTextText(tv_hint_driving_permit));
            outState.putString("tv_hint_subsidiary", getTextText(tv_hint_subsidiary));
            outState.putString("tv_hint_subsidiary_back", getTextText(tv_hint_subsidiary_back));

            outState.putString("et_attribution", getEditText(et_attribution));
            outState.putString("et_brand_type", getEditText(et_brand_type));
            outState.putString("et_car_color", getEditText(et_car_color));
            outState.putString("et_car_type", getEditText(et_car_type));
            outState.putString("et_engineno", getEditText(et_engineno));
            outState.putString("et_first_buy_date", getEditText(et_first_buy_date));
            outState.putString("et_frameno", getEditText(et_frameno));
            outState.putString("et_issuedate", getEditText(et_issuedate));
            outState.putString("et_limited_date", getEditText(et_limited_date));
            outState.putString("et_load_number", getEditText(et_load_number));
            outState.putString("prefix", getTextText(prefix));
            outState.putString("et_lsnum", getEditText(et_lsnum));
            outState.putString("et_name", getEditText(et_name));
            outState.putString("et_power_type", getEditText(et_power_type));
            outState.putString("et_realname", getEditText(et_realname));
            outState.putString("et_regdate", getEditText(et_regdate));
        } else {
            outState.putInt("selectedPhoto", 1000);
        }
        super.onSaveInstanceState(outState);
    }

    private String getTextText(TextView view) {
        return view.getText().toString();
    }

    private String getEditText(EditText view) {
        return view.getText().toString();
    }

    // 获取车辆颜色
    private void HttpGetCarColor() {
        new Thread(new Runnable() {
            public void run() {
                // Posts confType "register". On success, data.color becomes carColorList and
                // message 0 is sent; on failure, the reply's remsg goes to message 2.
                RequestBody formBody = new FormBody.Builder()
                        .add("confType", "register")
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(getCarColorOptions)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    String responseText = response.body().string();
                    LogUtil.i("颜色", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    String recode = jsonObject.getString("recode");
                    if (recode.equals("200")) {
                        // data is read as a string and parsed again. For example,
                        // {"recode":"200","data":{"color":["白","黑"]}} gives carColorList
                        // ["白","黑"].
                        JSONObject arraysArr = new JSONObject(jsonObject.getString("data"));
                        JSONArray array = new JSONArray(arraysArr.getString("color"));
                        carColorList = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            carColorList[i] = array.get(i).toString();
                        }
                        LogUtil.i("颜色", array.toString());
                        mHandler.sendEmptyMessage(0);
                    } else {
                        remsg = jsonObject.getString("remsg");
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    requestTimeOut();
                } catch (JSONException e) {
                    e.printStackTrace();
                    requestTimeOut();
                }
            }
        }) {
        }.start();
    }

    // 获取品牌车辆
    private void HttpGetCarBrandType() {
        new Thread(new Runnable() {
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(getCarBrandType)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    String responseText = response.body().string();
                    LogUtil.i("品牌", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    String recode = jsonObject.getString("recode");
                    if (recode.equals("200")) {
                        // data maps brand keys to names, for example {"12":"大众"}. Both arrays are
                        // sized from it and filled in the object's key order, so index i matches
                        // in both.
                        JSONObject objects = new JSONObject(jsonObject.getString("data"));
                        carBrandKeyList = new String[objects.length()];
                        carBrandList = new String[objects.length()];
                        Iterator<String> iterator = objects.keys();
                        int i = 0;
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            carBrandKeyList[i] = key;
                            carBrandList[i] = objects.getString(key);
                            i++;
                        }
                        LogUtil.i("品牌", carBrandList.toString());
                        // Message 1 opens the brand chooser only if the user had tapped the field
                        // while the list was empty.
                        mHandler.sendEmptyMessage(1);
                    } else {
                        remsg = jsonObject.getString("remsg");
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    requestTimeOut();
                }
                // 数据异常
                catch (JSONException e) {
                    e.printStackTrace();
                    requestTimeOut();
                }
            }
        }) {
        }.start();
    }

    // 获取汽车型号
    private void HttpGetCarModelType(final String brandId) {
        new Thread(new Runnable() {
            public void run() {
                // Same endpoint as the brand list, this time with brandId. The keys in data are
                // dropped and only the model names are kept, in key order.
                RequestBody formBody = new FormBody.Builder()
                        .add("brandId", brandId)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(getCarBrandType)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    String responseText = response.body().string();
                    LogUtil.i("型号", responseText);
                    JSONObject jsonObject = new JSONObject(responseText);
                    String recode = jsonObject.getString("recode");
                    if (recode.equals("200")) {
                        JSONObject objects = new JSONObject(jsonObject.getString("data"));
                        carModelList = new String[objects.length()];
                        Iterator<String> iterator = objects.keys();
                        int i = 0;
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            carModelList[i] = objects.getString(key);
                            i++;
                        }
                        LogUtil.i("型号", carModelList.toString());
                        // Message 8 closes the spinner and opens the model chooser for the brand
                        // at modelPosition.
                        mHandler.sendEmptyMessage(8);
                    } else {
                        remsg = jsonObject.getString("remsg");
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    requestTimeOut();
                }
                // 数据异常
                catch (JSONException e) {
                    e.printStackTrace();
                    requestTimeOut();
                }
            }
        }) {
        }.start();
    }

    // handler处理
    Handler mHandler = new Handler() {
        // Runs on the thread that created the handler, the main thread here, so it can touch
        // views. getMessageName gives "0x" plus the hex of what, so what 3 arrives as "0x3".
        public void handleMessage(Message msg) {
            switch (mHandler.getMessageName(msg)) {
                case "0x0": //颜色
                    dismissProgressDialog();
                    if (isColor) {
                        showColorSelect();
                    }
                    break;
                case "0x1": // 品牌
                    dismissProgressDialog();
                    if (isCarBrand) {
                        showBrandtSelect();
                    }
                    break;
                // Shared failure path for every request: close the spinner and show remsg when it
                // is non-empty.
                case "0x2":
                    dismissProgressDialog();
                    if (remsg != null && !remsg.equals("")) {
                        Toast.makeText(DrivingPermitActivity.this, remsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The form was accepted. PhotoAllActivity opens with request code 8 and receives
                // the full plate made from prefix and number.
                case "0x3": // 成功
                    dismissProgressDialog();
                    Intent intent = new Intent(ctx, PhotoAllActivity.class);
                    intent.putExtra("JoinMode", JoinMode);
                    intent.putExtra("CarNumber", prefix.getText().toString() + et_lsnum.getText().toString());
                    startActivityForResult(intent, 8);
                    break;
                case "0x4": // 图片上传成功
                    try {
                        dismissProgressDialog();

                        // The slot is chosen by photoType as it is when the reply arrives. Each
                        // branch marks the slot uploaded, shows the bitmap, records the local path
                        // and clears the cached server image so a later load fetches it again.
                        if (photoType != null && photoType.equals("DrivingsFront")) {
                            tv_hint_driving_permit.setText("上传成功");
                            iv_driving_permit.setImageBitmap(phoneBitmap);
                            sendList[0] = true;
                            bitmapList[0] = smallPhotoFile + "";
                            String url = DesUtil.decode(ctx, sharedPreferences.getString("DrivingsFrontUrl", ""));
                            if (!url.equals("")) {
                                clearCaChe(url);
                            }
                        } else if (photoType != null && photoType.equals("DrivingsAttachment")) {
                            tv_hint_subsidiary.setText("上传成功");
                            iv_driving_permit_subsidiary.setImageBitmap(phoneBitmap);
                            sendList[1] = true;
                            bitmapList[1] = smallPhotoFile + "";
                            String url = DesUtil.decode(ctx, sharedPreferences.getString("DrivingsAttachmentUrl", ""));
                            if (!url.equals("")) {
                                clearCaChe(url);
                            }
                        } else if (photoType != null && photoType.equals("DrivingsAttachmentBack")) {
                            tv_hint_subsidiary_back.setText("上传成功");
                            iv_driving_permit_subsidiary_back.setImageBitmap(phoneBitmap);
                            sendList[2] = true;
                            bitmapList[2] = smallPhotoFile + "";

                            String url = DesUtil.decode(ctx, sharedPreferences.getString("DrivingsAttachmentBackUrl", ""));
                            if (!url.equals("")) {
                                clearCaChe(url);
                            }
                        }
                        Toast.makeText(DrivingPermitActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "0x5": // 上传失败
                    dismissProgressDialog();
                    Toast.makeText(DrivingPermitActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    break;
                // Fills only the fields whose keys are in result. A missing result object throws
                // inside the try and leaves the form unchanged.
                case "0x6": // 识别成功
                    try {
                        dismissProgressDialog();
                        Toast.makeText(DrivingPermitActivity.this, "识别成功，请验证识别信息是否正确", Toast.LENGTH_LONG).show();
                        JSONObject resultarr = (JSONObject) new JSONObject(discernData).opt("result");
                        // The prefix is taken only when the first character of the plate is a
                        // Chinese character. The number is set only for plates longer than two
                        // characters; for example, "粤B12345" gives "粤" and "B12345".
                        if (resultarr.has("Car_license") && resultarr.getString("Car_license").length() > 1) {
                            String carPrefix = resultarr.getString("Car_license").substring(0, 1);
                            if (Util.isHanzi(carPrefix)) {
                                prefix.setText(carPrefix);
                            }
                        }
                        if (resultarr.has("Car_license") && resultarr.getString("Car_license").length() > 2) {
                            String Car_license = resultarr.getString("Car_license");
                            String lsnum = Car_license.substring(1, Car_license.length());
                            et_lsnum.setText(lsnum);
                        }
                        if (resultarr.has("Car_engine"))
                            et_engineno.setText(resultarr.getString("Car_engine"));
                        if (resultarr.has("Car_No"))
                            et_frameno.setText(resultarr.getString("Car_No"));
                        if (resultarr.has("Car_type"))
                            et_car_type.setText(resultarr.getString("Car_type"));
                        // Issue and registration dates arrive as yyyyMMdd and are converted with
                        // transitionFormat; a value of any other length clears the field.
                        if (resultarr.has("Car_date"))
                            et_issuedate.setText(transitionFormat(resultarr.getString("Car_date")));
                        if (resultarr.has("Car_reg"))
                            et_regdate.setText(transitionFormat(resultarr.getString("Car_reg")));
                        if (resultarr.has("Car_RealName"))
                            et_realname.setText(resultarr.getString("Car_RealName"));

                        isDiscern = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "0x7":
                    dismissProgressDialog();
                    // When the front is already marked uploaded, the message says the user can
                    // still go on without recognition.
                    if (sendList[0]) {
                        Toast.makeText(DrivingPermitActivity.this, "行驶证未识别，但可以下一步。" + remsg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(DrivingPermitActivity.this, remsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "0x8":
                    dismissProgressDialog();
                    showModelSelect();
                    break;
            }
        }
    };

    /**
     * Called on every touch of a prefix cell, before any click, with the cell view and its index.
     */
    interface ItemTouchListener {
        void itemTouch(View v, int position);
    }

    /**
     * Called when a prefix cell is clicked, with the index stored in its view holder.
     */
    interface ItemClickAndLongListener {
        void itemClick(View v, int position);
    }

    class RecyclerViewAdapter
            extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {
        /**
         * Starts as an empty array, so getItemCount is 0 until setData is called.
         */
        private String[] mList = new String[]{};
        private ItemClickAndLongListener itemClickAndLongListener;
        private ItemTouchListener itemTouchListener;

        public void setData(String[] mList) {
            this.mList = mList;
        }

        public void setItemClickAndLongListener(ItemClickAndLongListener itemClickAndLongListener) {
            this.itemClickAndLongListener = itemClickAndLongListener;
        }

        public void setItemTouchListener(ItemTouchListener itemTouchListener) {
            this.itemTouchListener = itemTouchListener;
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            return new RecyclerViewAdapter.ViewHolder(
                    LayoutInflater.from(ctx).inflate(
                            R.layout.item_car_number_prefix, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder,
                                     int position) {
            try {
                if (holder instanceof RecyclerViewAdapter.ViewHolder) {
                    holder.textView.setText(mList[position]);
                    // Stored so the click and touch callbacks can report which entry of mList the
                    // cell shows.
                    holder.position = position;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return mList.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder
                implements
                View.OnClickListener,
                View.OnTouchListener {

            private TextView textView;
            public int position;

            /**
             * The listeners go on the inner TextView, which is also the view passed to the
             * callbacks; the touch callback casts it to TextView.
             */
            ViewHolder(View view) {
                super(view);
                textView = (TextView) view.findViewById(R.id.tv_content);
                textView.setOnClickListener(this);
                textView.setOnTouchListener(this);
            }

            @Override
            public void onClick(View v) {
                itemClickAndLongListener.itemClick(v, position);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                itemTouchListener.itemTouch(v, position);
                // Returning false leaves the touch event unconsumed, so the click listener still
                // fires after the highlight.
                return false;
            }
        }
    }
}
