/*
 * Shows a form for a car's owner, brand and model, colour, seat count, power type, registration
 * city, plate, VIN, engine number and six dates, and submits it as a URL-encoded POST either to
 * add a new car or, when a CarDetails parcel arrives under the "data" extra, to edit that car.
 * Each network call runs on its own thread, stores its result in activity fields and posts a
 * numbered message to mHandler, which dismisses the shared progress dialog and then opens the next
 * picker, shows remsg, or launches CarPhotoActivity. Colour, brand and city lists are fetched once
 * in onCreate and fetched again on tap only if they are still empty; a brand choice triggers a
 * model fetch, and a province choice opens that province's city list. The result code that
 * CarPhotoActivity returns is passed back up before this screen closes.
 */
package com.alviren.activity.car;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.info.CarDetails;
import com.alviren.activity.info.PhotoInfo;
import com.alviren.activity.interfaces.DialogChoiceListener;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;

import java.io.IOException;
import java.util.Calendar;
import java.util.Iterator;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//添加车辆信息界面
@SuppressLint("HandlerLeak")
public class CarInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_return;
    /**
     * Free-text inputs; et_online_car_number is the only one the submit checks leave optional.
     */
    private EditText et_name, et_car_number, et_vin, et_engine_number, et_online_car_number;
    private TextView tv_brand, tv_color, tv_load, tv_power_type, tv_city;
    /**
     * Date fields are filled by showDatePickDlg with year-MM-DD text; tv_next starts the submit
     * checks.
     */
    private TextView tv_limited_date, tv_buy_car_date, tv_next, tv_sali_start_date, tv_sali_end_date,
            tv_commercial_insurance_start_date, tv_commercial_insurance_end_date;
    /**
     * Read from SharedPreferences in initData and sent with the add, edit and city requests.
     */
    private String username, session_id;

    private SharedPreferences mSharedPreferences;

    /**
     * Replaced on every showDatePickDlg call, so the picker always opens on the current day.
     */
    private Calendar mCalendar;   //获取日历实例
    private DatePickerDialog pickerDialog;

    /**
     * Set in onCreate before initView; the worker threads and the dialogs use it as their Context.
     */
    private Context ctx;

    /**
     * Text the handler shows as a toast for message 2, and for 5 or 6 when it is not empty; worker
     * threads write it before they post the message.
     */
    private String remsg;

    /**
     * Endpoints for a new car and for an edit; tv_next picks one by whether carDetailsInfo is
     * null.
     */
    private String getAddCar = Urls.HY_CS_URL + "add_car";
    private String getEditCar = Urls.HY_CS_URL + "edit_car";
    /**
     * Parsed from the edit response's image_list and handed to CarPhotoActivity with message 6.
     */
    private PhotoInfo photoInfo;

    /**
     * Upload URL taken from the add or edit response and passed to CarPhotoActivity under the
     * "c_url" extra.
     */
    private String c_url;

    /**
     * initView must run before initData, which writes into the views it finds, and initData must
     * run before HttpGetCity, which sends the username and session_id that initData loads. The
     * three list fetches start with the is* flags still false, so their results are stored without
     * opening any dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_info);
        ctx = CarInfoActivity.this;
        initView();
        initData();
        HttpGetCarColor();
        HttpGetCarBrandType();
        HttpGetCity();

    }

    /**
     * Car passed in under the "data" extra; null means add mode, and any other value means edit
     * mode with the form prefilled.
     */
    private CarDetails carDetailsInfo;

    private void initData() {
        carDetailsInfo = getIntent().getParcelableExtra("data");
        mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        // The stored username is run through DesUtil.decode before use, while session_id is used
        // as stored; missing keys fall back to an empty string.
        username = DesUtil.decode(ctx, mSharedPreferences.getString("username", ""));
        session_id = mSharedPreferences.getString("session_id", "");
        if(carDetailsInfo != null){
            // In edit mode the plate field stops taking focus, so the car number sent back is the
            // one that was received.
            et_car_number.setFocusable(false);
            et_name.setText(carDetailsInfo.getPerson_charge());
            tv_brand.setText(carDetailsInfo.getCar_name());
            tv_color.setText(carDetailsInfo.getColour());
            tv_load.setText(carDetailsInfo.getLoad_number());
            tv_power_type.setText(carDetailsInfo.getCar_type());
            tv_city.setText(carDetailsInfo.getRegister_city());

            et_car_number.setText(carDetailsInfo.getCar_num());
            et_vin.setText(carDetailsInfo.getFrame_number());
            et_engine_number.setText(carDetailsInfo.getEngine_number());

            // Stored dates go through Util.timestampTransition before display; the edit request
            // later sends this displayed text, not the original values.
            tv_limited_date.setText(Util.timestampTransition(carDetailsInfo.getAnnual_review()));
            tv_buy_car_date.setText(Util.timestampTransition(carDetailsInfo.getStart_buy_time()));
            tv_sali_start_date.setText(Util.timestampTransition(carDetailsInfo.getCompulsory_insurance_start()));
            tv_sali_end_date.setText(Util.timestampTransition(carDetailsInfo.getCompulsory_insurance_end()));
            tv_commercial_insurance_start_date.setText(Util.timestampTransition(carDetailsInfo.getCommercial_insurance_start()));
            tv_commercial_insurance_end_date.setText(Util.timestampTransition(carDetailsInfo.getCommercial_insurance_end()));
            et_online_car_number.setText(carDetailsInfo.getNet_car_num());
        }
    }

    /**
     * Binds every view and routes all of their clicks to onClick; this must run before initData
     * touches the fields.
     */
    private void initView() {

        iv_return = findViewById(R.id.iv_return);

        et_name = findViewById(R.id.et_name);
        et_car_number = findViewById(R.id.et_car_number);
        et_vin = findViewById(R.id.et_vin);
        et_engine_number = findViewById(R.id.et_engine_number);
        et_online_car_number = findViewById(R.id.et_online_car_number);

        tv_brand = findViewById(R.id.tv_brand);
        tv_color = findViewById(R.id.tv_color);
        tv_load = findViewById(R.id.tv_load);
        tv_power_type = findViewById(R.id.tv_power_type);
        tv_city = findViewById(R.id.tv_city);
        tv_limited_date = findViewById(R.id.tv_limited_date);
        tv_buy_car_date = findViewById(R.id.tv_buy_car_date);
        tv_sali_start_date = findViewById(R.id.tv_sali_start_date);
        tv_sali_end_date = findViewById(R.id.tv_sali_end_date);
        tv_commercial_insurance_start_date = findViewById(R.id.tv_commercial_insurance_start_date);
        tv_commercial_insurance_end_date = findViewById(R.id.tv_commercial_insurance_end_date);
        tv_next = findViewById(R.id.tv_next);

        iv_return.setOnClickListener(this);
        tv_brand.setOnClickListener(this);
        tv_color.setOnClickListener(this);
        tv_load.setOnClickListener(this);
        tv_power_type.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_limited_date.setOnClickListener(this);
        tv_buy_car_date.setOnClickListener(this);
        tv_sali_start_date.setOnClickListener(this);
        tv_sali_end_date.setOnClickListener(this);
        tv_commercial_insurance_start_date.setOnClickListener(this);
        tv_commercial_insurance_end_date.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Brand, colour and city taps use the cached list when it holds
     * entries; otherwise they show the progress dialog, set the matching flag so the handler opens
     * the picker once the data lands, and fetch again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            // 车辆品牌点击事件
            case R.id.tv_brand:
                // Example: if the fetch from onCreate failed, carBrandList is still null, so this
                // tap sets isCarBrand and fetches again; message 1 then opens showBrandtSelect.
                if (carBrandList == null || carBrandList.length == 0) {
                    progressDialogShow();
                    isCarBrand = true;
                    HttpGetCarBrandType();
                } else {
                    showBrandtSelect();
                }
                break;
            // 车辆颜色点击事件
            case R.id.tv_color:
                if (carColorList == null || carColorList.length == 0) {
                    progressDialogShow();
                    isColor = true;
                    HttpGetCarColor();
                } else {
                    showColorSelect();
                }
                break;
            // 核载人数
            case R.id.tv_load:
                // Seat count and power type come from fixed two-item lists; the chosen label text
                // is stored and submitted as it is.
                DialogTextViewBuilder.setChoiceDialog(ctx, "核载人数",
                        new String[]{"5人", "7人"}, new DialogChoiceListener() {
                            @Override
                            public void onChoice(DialogInterface dialog, int position, String s) {
                                tv_load.setText(s);
                            }
                        });
                break;
            // 下一个年审时间点击事件
            case R.id.tv_limited_date:
                showDatePickDlg(tv_limited_date);
                break;
            case R.id.tv_power_type:
                DialogTextViewBuilder.setChoiceDialog(ctx, "动力类型",
                        new String[]{"非电动车", "电动车"}, new DialogChoiceListener() {
                            @Override
                            public void onChoice(DialogInterface dialog, int position, String s) {
                                tv_power_type.setText(s);
                            }
                        });
                break;
            // 车辆注册城市
            case R.id.tv_city:
                // Both the province names and their city arrays must be present before the
                // province picker is shown.
                if (provinceList == null || provinceList.length == 0 || cityList == null || cityList.length == 0) {
                    progressDialogShow();
                    isCity = true;
                    HttpGetCity();
                } else {
                    showProvinceSelect();
                }
                break;
            // 首次购车时间点击事件
            case R.id.tv_buy_car_date:
                showDatePickDlg(tv_buy_car_date);
                break;
            // 交强险开始日期
            case R.id.tv_sali_start_date:
                showDatePickDlg(tv_sali_start_date);
                break;
            // 交强险结束日期
            case R.id.tv_sali_end_date:
                showDatePickDlg(tv_sali_end_date);
                break;
            // 商业险开始日期
            case R.id.tv_commercial_insurance_start_date:
                showDatePickDlg(tv_commercial_insurance_start_date);
                break;
            // 商业险结束日期
            case R.id.tv_commercial_insurance_end_date:
                showDatePickDlg(tv_commercial_insurance_end_date);
                break;
            //下一步
            case R.id.tv_next:
                // Checks run from top to bottom and stop at the first blank field with that
                // field's own toast, so only one message shows per tap.
                if (isEditTextNull(et_name)) {
                    Toast.makeText(ctx, "请输入车主姓名", Toast.LENGTH_SHORT).show();
                } else if (isTextViewNull(tv_brand)) {
                    Toast.makeText(ctx, "请选择品牌型号", Toast.LENGTH_SHORT).show();
                } else if (isTextViewNull(tv_color)) {
                    Toast.makeText(ctx, "请选择车辆颜色", Toast.LENGTH_SHORT).show();
                } else if (isTextViewNull(tv_load)) {
                    Toast.makeText(ctx, "请选择核载人数", Toast.LENGTH_SHORT).show();
                } else if (isTextViewNull(tv_power_type)) {
                    Toast.makeText(ctx, "请选择动力类型", Toast.LENGTH_SHORT).show();
                } else if (isTextViewNull(tv_city)) {
                    Toast.makeText(ctx, "请选择车辆注册城市", Toast.LENGTH_SHORT).show();
                } else if (isEditTextNull(et_car_number)) {
                    Toast.makeText(ctx, "请输入车牌号码", Toast.LENGTH_SHORT).show();
                } else if (isEditTextNull(et_vin)) {
                    Toast.makeText(ctx, "请输入车辆识别代号", Toast.LENGTH_SHORT).show();
                } else if (isEditTextNull(et_engine_number)) {
                    Toast.makeText(ctx, "请输入发动机号", Toast.LENGTH_SHORT).show();
                } else if (isTextViewNull(tv_limited_date)) {
                    Toast.makeText(ctx, "请选择下一个年审时间", Toast.LENGTH_SHORT).show();
                } else if (isTextViewNull(tv_buy_car_date)) {
                    Toast.makeText(ctx, "请选择首次购车时间", Toast.LENGTH_SHORT).show();
                } else if (isTextViewNull(tv_sali_start_date)) {
                    Toast.makeText(ctx, "请选择交强险开始日期", Toast.LENGTH_SHORT).show();
                } else if (isTextViewNull(tv_sali_end_date)) {
                    Toast.makeText(ctx, "请选择交强险结束日期", Toast.LENGTH_SHORT).show();
                } else if (isTextViewNull(tv_commercial_insurance_start_date)) {
                    Toast.makeText(ctx, "请选择商业险开始日期", Toast.LENGTH_SHORT).show();
                } else if (isTextViewNull(tv_commercial_insurance_end_date)) {
                    Toast.makeText(ctx, "请选择商业险结束日期", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays up until the handler receives message 2, 5 or 6 from the
                    // request started below.
                    progressDialogShow();
                    if(carDetailsInfo == null){
                        httpAddCar();
                    }else{
                        httpEditCar();
                    }
                }
                break;
        }
    }

    /**
     * A text made only of spaces counts as empty; for example, "  " trims to "" and returns true.
     * isEditTextNull applies the same rule to input fields.
     */
    private boolean isTextViewNull(TextView tv) {
        String content = tv.getText().toString();
        if (content == null || content.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isEditTextNull(EditText et) {
        String content = et.getText().toString();
        if (content == null || content.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * These two return the raw text, without trimming, exactly as it goes into the request forms.
     */
    private String getTextViewContent(TextView tv) {
        return tv.getText().toString();
    }

    private String getEditTextContent(EditText et) {
        return et.getText().toString();
    }

    /**
     * Reads every form field on a worker thread and posts them to getAddCar. On recode "200" it
     * keeps the top-level c_url and posts message 5; any other recode stores remsg and posts 2. IO
     * and JSON failures go through setNetworkLoserHint or setDataErrorHint, which also post 2.
     */
    private void httpAddCar() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", session_id)
                        .add("person_charge", getEditTextContent(et_name)) //车主
                        .add("car_name", getTextViewContent(tv_brand))  //品牌型号
                        .add("colour", getTextViewContent(tv_color))    //车辆颜色
                        .add("load_number", getTextViewContent(tv_load)) //核载人数
                        .add("car_type", getTextViewContent(tv_power_type)) //动力类型
                        .add("register_city", getTextViewContent(tv_city))  //注册城市
                        .add("car_num", getEditTextContent(et_car_number))  //车牌号码
                        .add("frame_number", getEditTextContent(et_vin)) //车辆识别代号
                        .add("engine_number", getEditTextContent(et_engine_number)) //发动机号
                        .add("annual_review", getTextViewContent(tv_limited_date)) //下一个年审时间
                        .add("start_buy_time", getTextViewContent(tv_buy_car_date)) //首次购车时间
                        .add("compulsory_insurance_start", getTextViewContent(tv_sali_start_date)) //交强险开始日期
                        .add("compulsory_insurance_end", getTextViewContent(tv_sali_end_date))
                        .add("commercial_insurance_start", getTextViewContent(tv_commercial_insurance_start_date))
                        .add("commercial_insurance_end", getTextViewContent(tv_commercial_insurance_end_date))
                        .add("net_car_num", getEditTextContent(et_online_car_number)) //联网车辆号码
                        .build();

                // The client comes from OkHttpClientUtil.getInstance; execute() blocks this worker
                // thread, not the UI thread.
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(getAddCar)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();

                    JSONObject jsonObject = new JSONObject(datd);
                    // getString turns a numeric recode into text as well, so a bare 200 in the
                    // JSON also matches "200".
                    if (jsonObject.getString("recode").equals("200")) {
                        c_url = jsonObject.getString("c_url");
                        mHandler.sendEmptyMessage(5);
                    } else {
                        remsg = jsonObject.getString("remsg");
                        mHandler.sendEmptyMessage(2);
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
     * 车辆信息修改提交接口
     */
    private void httpEditCar() {
        // Sends the same fields as httpAddCar, but to getEditCar; the difference lies in the
        // reply, where c_url and the photo list sit inside the "data" object.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", session_id)
                        .add("person_charge", getEditTextContent(et_name)) //车主
                        .add("car_name", getTextViewContent(tv_brand))  //品牌型号
                        .add("colour", getTextViewContent(tv_color))    //车辆颜色
                        .add("load_number", getTextViewContent(tv_load)) //核载人数
                        .add("car_type", getTextViewContent(tv_power_type)) //动力类型
                        .add("register_city", getTextViewContent(tv_city))  //注册城市
                        .add("car_num", getEditTextContent(et_car_number))  //车牌号码
                        .add("frame_number", getEditTextContent(et_vin)) //车辆识别代号
                        .add("engine_number", getEditTextContent(et_engine_number)) //发动机号
                        .add("annual_review", getTextViewContent(tv_limited_date)) //下一个年审时间
                        .add("start_buy_time", getTextViewContent(tv_buy_car_date)) //首次购车时间
                        .add("compulsory_insurance_start", getTextViewContent(tv_sali_start_date)) //交强险开始日期
                        .add("compulsory_insurance_end", getTextViewContent(tv_sali_end_date))
                        .add("commercial_insurance_start", getTextViewContent(tv_commercial_insurance_start_date))
                        .add("commercial_insurance_end", getTextViewContent(tv_commercial_insurance_end_date))
                        .add("net_car_num", getEditTextContent(et_online_car_number)) //联网车辆号码
                        .build();

                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(getEditCar)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();

                    JSONObject jsonObject = new JSONObject(datd);
                    if (jsonObject.getString("recode").equals("200")) {
                        // Unlike the add reply, c_url is read here from the nested data object
                        // rather than from the top level.
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        c_url = dataObject.getString("c_url");
                        // image_list is pulled out as a JSON string by Util.getJSONObjectString
                        // and mapped onto PhotoInfo with Gson, to be passed on with message 6.
                        photoInfo = new Gson().fromJson(Util.getJSONObjectString(dataObject, "image_list"),PhotoInfo.class);
                        mHandler.sendEmptyMessage(6);
                    } else {
                        remsg = jsonObject.getString("remsg");
                        mHandler.sendEmptyMessage(2);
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
     * The colour and brand/model lists come from the registration base URL, while the car
     * endpoints above use HY_CS_URL.
     */
    private String getCarColorOptions = Urls.HY_CS_REGISTER_URL + "getCarColorOptions";
    private String getCarBrandType = Urls.HY_CS_REGISTER_URL + "get_motorcycle_type";

    /**
     * Picker data filled by the fetch threads; each array stays null until its fetch succeeds, and
     * a failed fetch leaves the previous arrays in place.
     */
    private String[] carColorList;
    private String[] carBrandList;
    /**
     * carBrandKeyList[i] is the JSON key whose value is carBrandList[i]; that key is sent as
     * brandId when the models are fetched.
     */
    private String[] carBrandKeyList;
    private String[] carModelList;
    private String[] provinceList;
    /**
     * cityList[i] holds the city names for provinceList[i]; both are filled in the same loop, so
     * their indexes line up.
     */
    private String[][] cityList;


    /**
     * Set only by a tap that found its list empty, so the load messages open a picker for a user
     * who asked for one, while the fetches from onCreate just fill the arrays.
     */
    private boolean isColor = false;
    private boolean isCarBrand = false;
    private boolean isCity = false;

    /**
     * 获取车辆颜色
     */
    private void HttpGetCarColor() {
        // Posts confType=register; on success the reply's data field is read as text, its color
        // field is parsed as an array, each element becomes a label through toString, and message
        // 0 is posted.
        new Thread(new Runnable() {

            @Override
            public void run() {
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
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();

                    JSONObject jsonObject = new JSONObject(datd);
                    if (jsonObject.getString("recode").equals("200")) {
                        // data is read with getString and then parsed again, so it works whether
                        // it arrives as an object or as an encoded string. Example: data
                        // {"color":["A","B"]} gives carColorList ["A","B"].
                        JSONArray jsonArray = new JSONArray(new JSONObject(jsonObject.getString("data")).getString("color"));
                        carColorList = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            carColorList[i] = jsonArray.get(i).toString();
                        }
                        mHandler.sendEmptyMessage(0);
                    } else {
                        remsg = jsonObject.getString("remsg");
                        mHandler.sendEmptyMessage(2);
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
     * 获取车辆品牌
     */
    private void HttpGetCarBrandType() {
        // Posts an empty form; the reply's data object maps brand keys to brand names, which are
        // copied in key-iteration order into two parallel arrays before message 1 is posted.
        new Thread(new Runnable() {

            @Override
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
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();

                    JSONObject jsonObject = new JSONObject(datd);
                    if (jsonObject.getString("recode").equals("200")) {
                        JSONObject brandObject = new JSONObject(jsonObject.getString("data"));
                        // Both arrays are sized from the key count, so i ends equal to that count.
                        // Example: {"k1":"A","k2":"B"} gives the keys [k1,k2] and the names [A,B],
                        // in the order keys() returns them.
                        carBrandKeyList = new String[brandObject.length()];
                        carBrandList = new String[brandObject.length()];
                        Iterator<String> iterator = brandObject.keys();
                        int i = 0;
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            carBrandKeyList[i] = key;
                            carBrandList[i] = brandObject.getString(key);
                            i++;
                        }
                        mHandler.sendEmptyMessage(1);
                    } else {
                        remsg = jsonObject.getString("remsg");
                        mHandler.sendEmptyMessage(2);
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
     * 获取车辆型号
     */
    private void HttpGetCarModelType(final String brandId) {
        // Uses the same endpoint as the brand list but adds brandId; the values of the reply's
        // data object become carModelList, with the keys dropped, and message 3 opens the model
        // picker.
        new Thread(new Runnable() {
            @Override
            public void run() {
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
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();

                    JSONObject jsonObject = new JSONObject(datd);
                    if (jsonObject.getString("recode").equals("200")) {
                        JSONObject modelObject = new JSONObject(jsonObject.getString("data"));
                        carModelList = new String[modelObject.length()];
                        Iterator<String> iterator = modelObject.keys();
                        int i = 0;
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            carModelList[i] = modelObject.getString(key);
                            i++;
                        }
                        mHandler.sendEmptyMessage(3);
                    } else {
                        remsg = jsonObject.getString("remsg");
                        mHandler.sendEmptyMessage(2);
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
     * City data comes from the car base URL and, unlike the other list calls, the request carries
     * the login fields.
     */
    private String getCarCity = Urls.HY_CS_URL + "get_city_lists";

    /**
     * Builds provinceList from data.provinceList and, for each province key, gathers the cityName
     * of every entry found under that same key in data.cityList; success posts message 4.
     */
    private void HttpGetCity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", session_id)
                        .add("Beg", "iWanna")
                        .build();

                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(getCarCity)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();

                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    // remsg is read before the recode check, so the non-200 branch can post 2 with
                    // the server's text already in place; a reply without remsg throws
                    // JSONException even when it succeeds.
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
                        // The opt calls return null when a key is missing, and the length() or
                        // loop calls on that null then throw, which the final catch turns into the
                        // data error toast.
                        JSONObject provinceListObject = dataObject.optJSONObject("provinceList");
                        JSONObject cityListObject = dataObject.optJSONObject("cityList");
                        provinceList = new String[provinceListObject.length()];
                        // The outer size is set by the province count, and each inner array is
                        // sized from that province's city array. Example: provinceList {"p1":"X"}
                        // with cityList {"p1":[{"cityName":"Y"},{"cityName":"Z"}]} gives
                        // provinceList [X] and cityList [[Y,Z]].
                        cityList = new String[provinceListObject.length()][];
                        Iterator<String> iterator = provinceListObject.keys();
                        int i = 0;
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            provinceList[i] = provinceListObject.getString(key);
                            JSONArray cityArray = cityListObject.optJSONArray(key);
                            cityList[i] = new String[cityArray.length()];
                            for (int j = 0; j < cityArray.length(); j++) {
                                JSONObject cityObject = cityArray.getJSONObject(j);
                                cityList[i][j] = cityObject.getString("cityName");
                            }
                            i++;
                        }
                        mHandler.sendEmptyMessage(4);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorHint();
                } catch (Exception e) {
                    // Covers failures outside the IO and JSON types, such as a null object from
                    // the opt calls, with the same generic hint.
                    e.printStackTrace();
                    setDataErrorHint();
                }
            }
        }).start();
    }

    /**
     * Opens a picker set to today and writes the chosen date into tv as year-MM-DD, the same text
     * that is later submitted.
     */
    private void showDatePickDlg(final TextView tv) {
        mCalendar = Calendar.getInstance();
        pickerDialog = new DatePickerDialog(ctx, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String monthOfYears;
                String dayOfMonths;
                // DatePicker counts months from 0, so the value is raised by one for display.
                if (monthOfYear != 12) {
                    monthOfYear++;
                }
                // Months and days below 10 get a leading zero: month index 2 becomes 3 and then
                // "03", and day 7 becomes "07".
                if (monthOfYear < 10) {
                    monthOfYears = "0" + monthOfYear;
                } else {
                    monthOfYears = String.valueOf(monthOfYear);
                }
                if (dayOfMonth < 10) {
                    dayOfMonths = "0" + dayOfMonth;
                } else {
                    dayOfMonths = String.valueOf(dayOfMonth);
                }
                tv.setText(new StringBuilder().append(year).append("-").append(monthOfYears).append("-").append(dayOfMonths));
            }
        }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();
    }

    /**
     * Writes the chosen entry of carColorList into tv_color.
     */
    private void showColorSelect() {
        DialogTextViewBuilder.setChoiceDialog(ctx, "车辆颜色", carColorList, new DialogChoiceListener() {
            @Override
            public void onChoice(DialogInterface dialog, int position, String s) {
                tv_color.setText(carColorList[position]);
            }
        });
    }

    /**
     * Choosing a brand does not fill tv_brand yet: it records the index and fetches that brand's
     * models, whose arrival as message 3 opens showModelSelect.
     */
    private void showBrandtSelect() {
        DialogTextViewBuilder.setChoiceDialog(ctx, "选择车辆品牌", carBrandList, new DialogChoiceListener() {
            @Override
            public void onChoice(DialogInterface dialog, int position, String s) {
                modelPosition = position;
                progressDialogShow();
                HttpGetCarModelType(carBrandKeyList[position]);
            }
        });
    }

    private void showModelSelect() {
        DialogTextViewBuilder.setChoiceDialog(ctx, "选择车辆型号", carModelList, new DialogChoiceListener() {
            @Override
            public void onChoice(DialogInterface dialog, int position, String s) {
                // The shown text is the brand name followed directly by the model name; brand "A"
                // and model "B" give "AB", and that joined string is submitted as car_name.
                tv_brand.setText(carBrandList[modelPosition] + carModelList[position]);
            }
        });
    }

    private void showProvinceSelect() {
        DialogTextViewBuilder.setChoiceDialog(ctx, "选择省份", provinceList, new DialogChoiceListener() {
            @Override
            public void onChoice(DialogInterface dialog, int position, String s) {
                // Passes the chosen province's city array, matched by index, to the second picker.
                final String[] city = cityList[position];
                showCitySelect(city);
            }
        });
    }

    /**
     * A null city array only raises a toast; otherwise the chosen name replaces tv_city's text.
     */
    private void showCitySelect(final String[] city) {
        if (city == null) {
            Toast.makeText(ctx, "无城市数据", Toast.LENGTH_SHORT).show();
            return;
        }
        DialogTextViewBuilder.setChoiceDialog(ctx, "选择城市", city, new DialogChoiceListener() {
            @Override
            public void onChoice(DialogInterface dialog, int position, String s) {
                tv_city.setText(city[position]);
            }
        });

    }

    /**
     * Both helpers set remsg and post message 2 from the worker thread; the handler then dismisses
     * the progress dialog and shows the text.
     */
    private void setNetworkLoserHint(IOException e) {
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Fixed text used for every parsing or unexpected failure.
     */
    private void setDataErrorHint() {
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Index into carBrandList saved when a brand is picked and read later, when a model is picked,
     * to build the label.
     */
    private int modelPosition;

    /**
     * Created on first use and then reused, so every request shares one dialog; setCancelable lets
     * the user close it with back.
     */
    private ProgressDialog progressDialog = null;

    private void progressDialogShow() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if no tap has shown the dialog yet, as with the fetches started from onCreate.
     */
    private void progressDialogDismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Built while the activity is constructed on the UI thread, so handleMessage runs there and
     * may touch the dialogs, toasts and views. Message numbers: 0 colours, 1 brands, 2 error text,
     * 3 models, 4 cities, 5 add done, 6 edit done.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getMessageName yields "0x" plus the hex value of msg.what
            switch (mHandler.getMessageName(msg)) {
                // Each case dismisses the progress dialog first, since any of these messages can
                // end a wait.
                case "0x0":
                    progressDialogDismiss();
                    if (isColor) {
                        showColorSelect();
                    }
                    break;
                case "0x1":
                    progressDialogDismiss();
                    if (isCarBrand) {
                        showBrandtSelect();
                    }
                    break;
                // Example: a failed city fetch after a tap puts the server text in remsg and lands
                // here, so the picker is not opened.
                case "0x2":
                    progressDialogDismiss();
                    if (remsg != null && !remsg.equals("")) {
                        Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Models are only fetched after a brand choice, so the model picker opens without
                // a flag check.
                case "0x3":
                    progressDialogDismiss();
                    showModelSelect();
                    break;
                case "0x4":
                    progressDialogDismiss();
                    if (isCity) {
                        showProvinceSelect();
                    }
                    break;
                // Request code 1001 marks the add flow, and only c_url is passed on.
                case "0x5":
                    progressDialogDismiss();
                    if (remsg != null && !remsg.equals("")) {
                        Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent(ctx, CarPhotoActivity.class);
                    intent.putExtra("c_url", c_url);
                    startActivityForResult(intent, 1001);
                    break;
                // Request code 1002 marks the edit flow; the parsed photoInfo goes along with
                // c_url.
                case "0x6":
                    progressDialogDismiss();
                    if (remsg != null && !remsg.equals("")) {
                        Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    }
                    Intent intentEdit = new Intent(ctx, CarPhotoActivity.class);
                    intentEdit.putExtra("c_url", c_url);
                    intentEdit.putExtra("photoInfo",photoInfo);
                    startActivityForResult(intentEdit, 1002);
                    break;
            }
        }

    };

    /**
     * Reacts to the result code that CarPhotoActivity sets, not to the request code: 1001 or 1002
     * is passed on unchanged to this activity's caller and the screen closes. Any other code, such
     * as the RESULT_CANCELED a back press gives, leaves the form open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            Intent intent = new Intent();
            setResult(1001, intent);
            finish();
        } else if(resultCode == 1002){
            Intent intent = new Intent();
            setResult(1002, intent);
            finish();
        }
    }
}
