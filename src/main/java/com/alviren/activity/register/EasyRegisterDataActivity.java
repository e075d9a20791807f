/*
 * A quick-registration screen that collects a driver's personal and vehicle fields, pre-fills them
 * from a JSON string passed in the intent, and posts them as a form to the server. Option lists
 * for city, car colour and car brand are fetched on worker threads at start-up and cached in
 * fields, and choosing a brand starts a second fetch for that brand's models. Every worker thread
 * reports back through mHandler with a numbered message. The handler runs on the UI thread and
 * closes the progress dialog, shows a result or opens a pick dialog. The is-flags record that the
 * user tapped before a list was loaded, so a load that finishes later only caches its data unless
 * a tap is waiting.
 */
package com.alviren.activity.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogBottom;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for all its clickable views itself, and onClick picks the action by view id.
 */
public class EasyRegisterDataActivity extends Activity implements View.OnClickListener {

    /**
     * Same object as this, kept so inner classes and worker threads can pass the activity as a
     * Context.
     */
    private Context ctx;
    private ImageView iv_return;
    private Button btn_next;
    private EditText et_name;
    private EditText et_phone_number;
    private EditText et_identity_card;
    private EditText et_bank_card;
    private EditText et_license_plate_number;
    private EditText et_driving_licence_number;
    private EditText et_engine_number;
    private EditText et_vehicle_identification_number;
    private TextView tv_city;
    private EditText et_brand_type;
    private EditText et_car_color;
    private EditText et_load_number;
    /**
     * Replaced by a new adapter each time the prefix grid opens.
     */
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Colour names from the colour request; null until that request succeeds.
     */
    private String[] carColorList;
    /**
     * Brand names; carBrandKeyList holds, at the same index, the key sent as brandId when that
     * brand is chosen.
     */
    private String[] carBrandList;
    private String[] carBrandKeyList;
    /**
     * Model names of the last chosen brand, replaced by each model request.
     */
    private String[] carModelList;
    /**
     * Index into carBrandList of the brand whose models are shown, so the pick can join the brand
     * name and the model name.
     */
    private int modelPosition;

    /**
     * Endpoints are the base strings from Urls plus an action suffix, built once per activity.
     */
    private String easy_regist = Urls.HY_CS_URL + "easy_regist";
    private String getCityListUrl = Urls.HY_CS_URL + "get_city_list&Beg=iWanna";
    private SharedPreferences sharedPreferences;
    /**
     * Phone decoded from preferences in initData; this is the phone value sent on submit, not the
     * text of et_phone_number.
     */
    private String UserPhone;
    private String getCarColorOptions = Urls.HY_CS_REGISTER_URL + "getCarColorOptions";
    private String getCarBrandType = Urls.HY_CS_REGISTER_URL + "get_motorcycle_type";

    /**
     * 33 one-character plate prefixes shown in the seven-column grid; their order fixes which
     * positions get the wide cells.
     */
    String[] carNumberPrefix = new String[]{"\u7ca4", "\u4eac", "\u6caa", "\u8fbd", "\u5409", "\u5ddd", "\u82cf", "\u6d59",
            "\u6e1d", "\u9ed1", "\u6d25", "\u9c81", "\u7696", "\u664b", "\u5180", "\u9752", "\u8c6b", "\u95fd",
            "\u8d63", "\u6e58", "\u9102", "\u743c", "\u7518", "\u9655", "\u8d35", "\u4e91", "\u8499", "\u65b0",
            "\u6e2f", "\u85cf", "\u5b81", "\u6842", "\u6fb3"};
    private TextView prefix;

    private ProgressDialog dialog = null;
    /**
     * Message text for messages 2 and 4; worker threads set it just before sending them, and the
     * handler reads it on the UI thread.
     */
    private String remsg;
    /**
     * Backs the city adapter, so a position in the city list maps straight to an entry here.
     */
    private List<String> cityList = new ArrayList<>();
    /**
     * Set when the user tapped the city field before the list was loaded, so message 5 opens the
     * picker; the start-up load leaves it false and only caches.
     */
    private boolean isGetCity;
    private ArrayAdapter<String> adapter;
    /**
     * Same role as isGetCity for message 6 and the colour picker.
     */
    private boolean isColor;
    /**
     * Same role as isGetCity for message 7 and the brand picker.
     */
    private boolean isCarBrand;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_easy_register_data);
        ctx = this;
        // initView must run before initData, since initData writes into the views it looks up; the
        // three fetches then start with no progress dialog and all flags false, so they only fill
        // the caches.
        initView();
        initData();
        HttpGetCity();
        HttpGetCarColor();
        HttpGetCarBrandType();
    }

    private void initData() {
        sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        // This decoded value is what gets submitted as UserPhone.
        UserPhone = DesUtil.decode(ctx,
                sharedPreferences.getString("UserPhone", ""));
        // Pre-fill happens only when the extra parses and has a non-blank DriverName; if any later
        // key is missing, JSONException is caught and the fields filled so far stay while the rest
        // remain empty.
        String data = getIntent().getStringExtra("data");
        try {
            JSONObject object = new JSONObject(data);
            if (object.has("DriverName")) {
                if (!object.getString("DriverName").trim().equals("")) {
                    et_name.setText(object.getString("DriverName"));
                    et_brand_type.setText(object.getString("CarName"));
                    et_car_color.setText(object.getString("CarColor"));
                    et_load_number.setText(object.getString("LoadNumber"));
                    tv_city.setText(object.getString("RegisterCity"));
                    et_phone_number.setText(object.getString("UserPhone"));
                    et_identity_card.setText(object.getString("Idcard"));
                    // The plate is split into its first character, shown in the prefix picker, and
                    // the rest; a seven-character plate gives 1 + 6 characters, and a
                    // one-character plate is not shown at all.
                    String carNumber = object.getString("CarNumber");
                    if (carNumber != null && !carNumber.equals("")) {
                        if (carNumber.length() > 1) {
                            prefix.setText(carNumber.subSequence(0, 1));
                            et_license_plate_number.setText(carNumber.subSequence(1, carNumber.length()));
                        }
                    }
                    et_driving_licence_number.setText(object.getString("DrivingRecord"));
                    et_engine_number.setText(object.getString("EngineNumber"));
                    et_vehicle_identification_number.setText(object.getString("FrameNumber"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up every field and makes this activity the click listener of the return and next
     * buttons and of the fields that open pickers.
     */
    private void initView() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        btn_next = (Button) findViewById(R.id.btn_next);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_identity_card = (EditText) findViewById(R.id.et_identity_card);
        et_bank_card = (EditText) findViewById(R.id.et_bank_card);
        et_license_plate_number = (EditText) findViewById(R.id.et_license_plate_number);
        et_driving_licence_number = (EditText) findViewById(R.id.et_driving_licence_number);
        et_engine_number = (EditText) findViewById(R.id.et_engine_number);
        et_vehicle_identification_number = (EditText) findViewById(R.id.et_vehicle_identification_number);
        tv_city = (TextView) findViewById(R.id.tv_city);
        et_brand_type = (EditText) findViewById(R.id.et_brand_type);
        et_car_color = (EditText) findViewById(R.id.et_car_color);
        et_load_number = (EditText) findViewById(R.id.et_load_number);
        prefix = (TextView) findViewById(R.id.prefix);

        iv_return.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        et_load_number.setOnClickListener(this);
        et_car_color.setOnClickListener(this);
        prefix.setOnClickListener(this);
        et_brand_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each picker field reuses its cached list when present; otherwise it shows a progress
        // dialog, sets its flag and fetches, and the handler opens the picker when the data
        // arrives.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_city:
                // A refetch happens only while the list is empty. The first successful load fills
                // cityList, so the list is filled once and reused afterwards.
                if (cityList == null || cityList.size() == 0) {
                    isGetCity = true;
                    showProgressDialog();
                    HttpGetCity();
                } else {
                    citySelectDialog();
                }
                break;
            case R.id.prefix:
                showCarNumberPrefixSelect();
                break;
            case R.id.et_brand_type:
                if (carBrandList == null || carBrandList.length == 0) {
                    showProgressDialog();
                    isCarBrand = true;
                    HttpGetCarBrandType();
                } else {
                    showBrandtSelect();
                }
                break;
            case R.id.et_car_color:
                if (carColorList == null || carColorList.length == 0) {
                    showProgressDialog();
                    isColor = true;
                    HttpGetCarColor();
                } else {
                    showColorSelect();
                }
                break;
            case R.id.et_load_number:
                // Two fixed options with the first preselected; picking one writes it into the
                // field and closes the dialog.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle("\u6838\u8f7d\u4eba\u6570");
                final String[] choiceLoad = new String[]{"5\u4eba", "7\u4eba"};
                dialogBuilder.setSingleChoiceItems(choiceLoad, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        et_load_number.setText(choiceLoad[which]);
                        dialog.dismiss();
                    }
                });
                dialogBuilder.create().show();
                break;
            case R.id.btn_next:
                // A prefix is required: empty text or the placeholder literal stops here with a
                // toast.
                if (prefix.getText().toString().equals("") || prefix.getText().toString().equals("\u8bf7\u9009\u62e9")) {
                    Toast.makeText(ctx, "\u8bf7\u9009\u62e9\u8f66\u724c\u53f7\u7801\u524d\u7f00", Toast.LENGTH_SHORT).show();
                    return;
                }
                // sendServiceData starts its thread before the progress dialog is shown, but the
                // reply is handled through mHandler on this UI thread only after onClick returns,
                // so the dialog exists by the time message 1, 0 or 2 dismisses it.
                if (isCorrect()) {
                    // The literal passed here is the same one sendServiceData compares against, so
                    // a 200 reply from this screen leads to message 1.
                    sendServiceData("\u5426");
                    showProgressDialog();
                } else {
                    Toast.makeText(ctx, "\u8bf7\u586b\u5199\u5b8c\u6574", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Picking a brand stores its index and requests that brand's models with the key at the same
     * index; message 8 then opens the model picker.
     */
    private void showBrandtSelect() {
        AlertDialog.Builder carClorBuilder = new AlertDialog.Builder(this);
        carClorBuilder.setTitle("\u9009\u62e9\u8f66\u8f86\u54c1\u724c");
        carClorBuilder.setSingleChoiceItems(carBrandList, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                modelPosition = which;
                showProgressDialog();
                HttpGetCarModelType(carBrandKeyList[which]);
                dialog.dismiss();
            }
        });
        carClorBuilder.create().show();
    }

    /**
     * Writes the brand name joined directly to the model name, e.g. brand "B" and model "X1" give
     * "BX1".
     */
    private void showModelSelect() {
        AlertDialog.Builder carClorBuilder = new AlertDialog.Builder(this);
        carClorBuilder.setTitle("\u9009\u62e9\u8f66\u8f86\u578b\u53f7");
        carClorBuilder.setSingleChoiceItems(carModelList, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                et_brand_type.setText(carBrandList[modelPosition] + carModelList[which]);
                dialog.dismiss();
            }
        });
        carClorBuilder.create().show();
    }

    /**
     * Builds a bottom dialog holding a grid of the 33 prefixes; touching a cell highlights it, and
     * clicking it writes the prefix into the field and closes the dialog.
     */
    private void showCarNumberPrefixSelect() {
        View contentView = LayoutInflater.from(ctx).inflate(R.layout.car_number_prefix, null);
        RecyclerView mRecyclerView = (RecyclerView) contentView.findViewById(R.id.id_recyclerview);
        // Set the layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ctx));
        // Set the item animator of the RecyclerView
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Seven columns; the items at 28 and 32 take two cells
        GridLayoutManager layoutManage = new GridLayoutManager(ctx, 7);
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 33 items in 7 columns: positions 0 to 27 fill four full rows, and the last row
                // holds 28 (2 cells), 29 to 31 (1 each) and 32 (2 cells), so 2 + 3 + 2 = 7 and the
                // row ends flush.
                return (position == 28 || position == 32) ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManage);

        mRecyclerView.setAdapter(recyclerViewAdapter = new RecyclerViewAdapter());
        // setData does not notify the adapter; this works because the data is set before the grid
        // is first laid out.
        recyclerViewAdapter.setData(carNumberPrefix);

        final Dialog payDialog = DialogBottom.createDialogShow(ctx, contentView);

        recyclerViewAdapter.setItemTouchListener(new ItemTouchListener() {
            @Override
            public void itemTouch(View v, int position) {
                // Marks the pressed cell with the clicked background and white text.
                v.setBackgroundResource(R.drawable.item_keyboard_click);
                TextView textview = (TextView) v;
                textview.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        recyclerViewAdapter.setItemClickAndLongListener(new ItemClickAndLongListener() {
            @Override
            public void itemClick(View v, int position) {
                // The position indexes carNumberPrefix directly, since the adapter holds the same
                // array.
                String item = carNumberPrefix[position];
                prefix.setText(item);
                Toast.makeText(ctx, item, Toast.LENGTH_SHORT).show();
                payDialog.dismiss();
            }
        });
    }

    /**
     * Grid adapter for the prefix picker: it shows one string per cell and forwards touches and
     * clicks, with the bound position, to the listeners its owner sets.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        /**
         * Starts empty, so getItemCount is 0 until setData is called.
         */
        private String[] mList = new String[0];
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
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(
                    LayoutInflater.from(ctx).inflate(R.layout.item_car_number_prefix, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                if (holder instanceof ViewHolder) {
                    holder.textView.setText(mList[position]);
                    // Stored on the holder because the click and touch handlers report this
                    // position.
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

        /**
         * Holds one cell's TextView and the position last bound to it; the TextView itself
         * receives the click and touch events.
         */
        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {
            private TextView textView;
            public int position;

            ViewHolder(View view) {
                super(view);
                textView = (TextView) view.findViewById(R.id.tv_content);
                textView.setOnClickListener(this);
                textView.setOnTouchListener(this);
            }

            @Override
            public void onClick(View v) {// item click callback
                // There is no null check here, so a click listener must be set before the grid can
                // be tapped.
                itemClickAndLongListener.itemClick(v, position);
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {// item touch callback
                itemTouchListener.itemTouch(v, position);
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs and onClick follows the touch.
                return false;
            }
        }
    }

    /**
     * Callback for a click on a prefix cell, given the bound position.
     */
    interface ItemClickAndLongListener {
        void itemClick(View v, int position);
    }

    /**
     * Callback for a touch on a prefix cell, given the bound position.
     */
    interface ItemTouchListener {
        void itemTouch(View v, int position);
    }

    /**
     * Uses the adapter built by message 5, which wraps cityList itself, so the clicked position
     * indexes cityList; the item click sets the field and closes the dialog.
     */
    private void citySelectDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.zhuce_chengshi_listview, null);
        ListView myListView = (ListView) layout.findViewById(R.id.listview);
        myListView.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setView(layout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String city = cityList.get(position).toString();
                Toast.makeText(ctx, city , Toast.LENGTH_SHORT).show();
                tv_city.setText(city);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Creates a new cancelable dialog on each call and keeps only the newest in dialog, which is
     * the one dismissProgressDialog closes.
     */
    private void showProgressDialog() {
        dialog = new ProgressDialog(this);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Does nothing before the first progress dialog has been created.
     */
    private void dismissProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // Request the city list
    private void HttpGetCity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A blocking GET run on its own thread so the UI thread is not held; results and
                // errors come back only through mHandler.
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(getCityListUrl)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .get()
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();

                    LogUtil.i("\u57ce\u5e02", datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    // A reply without recode, or a body that is not JSON, throws JSONException and
                    // ends in the timeout message.
                    if (jsonObject.getString("recode").equals("200")) {
                        // Parse the value of "data" as a JSONObject
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        // getString gives the JSON text of a nested value, which is then reparsed,
                        // so data and CityList may each arrive either as an object or array or as
                        // a string holding one.
                        JSONArray array = new JSONArray(jsonObject2.getString("CityList"));
                        List<String> loaded = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            // Cities are collected on the worker thread and handed to the UI
                            // thread with message 5, which fills cityList.
                            loaded.add(array.get(i).toString());
                        }
                        LogUtil.i("\u57ce\u5e02", array.toString());
                        mHandler.sendMessage(mHandler.obtainMessage(5, loaded));
                    } else {
                        // The server's error text is stored before message 2 so the handler can
                        // show it; if remsg is missing, the JSONException path replaces it with
                        // the timeout text.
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
        }).start();
    }

    /**
     * Shared by every request for both network and parse failures, so a malformed reply shows the
     * same toast as a dropped connection.
     */
    private void requestTimeOut() {
        remsg = "\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5";
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Picking a colour writes it into the field and closes the dialog; the first entry is
     * preselected.
     */
    private void showColorSelect() {
        AlertDialog.Builder carClorBuilder = new AlertDialog.Builder(this);
        carClorBuilder.setTitle("\u8f66\u8f86\u989c\u8272");
        carClorBuilder.setSingleChoiceItems(carColorList, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                et_car_color.setText(carColorList[which]);
                dialog.dismiss();
            }
        });
        carClorBuilder.create().show();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread
     * building the activity, the UI thread; worker threads post here so that only this thread
     * touches views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getMessageName gives "0x" plus msg.what in hex when no callback is set, so what 5
            // matches "0x5"; the handled codes 0 to 8 each fit one hex digit.
            switch (mHandler.getMessageName(msg)) {
                case "0x1":// submitted successfully
                    // Submit succeeded: close the progress dialog, toast, and leave the screen.
                    dismissProgressDialog();
                    Toast.makeText(ctx, "\u586b\u5199\u5b8c\u6210", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                // Code 3 is accepted and ignored.
                case "0x3":
                    break;
                case "0x0":
                    dismissProgressDialog();
                    // Reached when submit returns 200 with a Blacklist value other than the
                    // compared literal; the screen stays open.
                    Toast.makeText(ctx, "\u67e5\u8be2\u5230\u60a8\u662f\u5931\u4fe1\u88ab\u6267\u884c\u4eba\uff0c\u4e0d\u80fd\u6ce8\u518c\uff01", Toast.LENGTH_LONG).show();
                    break;
                case "0x2": // failure
                    dismissProgressDialog();
                    // An empty remsg shows nothing, but the progress dialog is still closed.
                    if (remsg != null && !remsg.equals("")) {
                        Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "0x4":
                    dismissProgressDialog();
                    // Shows remsg in the red-text dialog instead of a toast.
                    setDialog("\u63d0\u793a", remsg, "\u6211\u77e5\u9053\u4e86");
                    break;
                case "0x5":
                    // Filling only an empty list stops a second load, from a tap while the
                    // start-up load is in flight, from doubling the entries; two replies of 30
                    // cities leave 30.
                    if (cityList.isEmpty()) {
                        cityList.addAll((List<String>) msg.obj);
                    }
                    // The adapter is rebuilt on each message but always wraps the same cityList.
                    adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1,
                            android.R.id.text1, cityList);
                    if (isGetCity) {
                        dismissProgressDialog();
                        citySelectDialog();
                    }
                    break;
                case "0x6":
                    dismissProgressDialog();
                    // Without the flag the colours are only cached, and no picker appears unasked.
                    if (isColor) {
                        showColorSelect();
                    }
                    break;
                case "0x7":
                    dismissProgressDialog();
                    // Without the flag the brands are only cached, and no picker appears unasked.
                    if (isCarBrand) {
                        showBrandtSelect();
                    }
                    break;

                case "0x8":
                    dismissProgressDialog();
                    // No flag is checked, because model requests start only from a brand pick.
                    showModelSelect();
                    break;
            }
        }
    };

    /**
     * Shows a dialog with a title at text size 19 and red content text; the button has no
     * listener, so it only closes the dialog.
     */
    private void setDialog(String title, String content, String button) {
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_base_textview, null);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextSize(19);
        TextView tv = (TextView) dialogView.findViewById(R.id.tv_content);
        tv.setText(content);
        tv.setTextColor(Color.parseColor("#ff0000"));
        new AlertDialog.Builder(ctx)
                .setView(dialogView)
                .setPositiveButton(button, null)
                .show();
    }

    // Send the simple registration data
    private void sendServiceData(final String blacklist) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Field text is read on the worker thread when the form is built; the plate is
                // sent as prefix plus number, so prefix "A" and "12345" give "A12345".
                RequestBody formBody = new FormBody.Builder()
                        .add("type", "submit")
                        .add("DriverName", et_name.getText().toString())
                        .add("RegisterCity", tv_city.getText().toString())
                        .add("CarName", et_brand_type.getText().toString())
                        .add("CarColor", et_car_color.getText().toString())
                        .add("LoadNumber", et_load_number.getText().toString())
                        .add("Idcard", et_identity_card.getText().toString())
                        .add("CarNumber", prefix.getText().toString() + et_license_plate_number.getText().toString())
                        .add("DrivingRecord", et_driving_licence_number.getText().toString())
                        .add("EngineNumber", et_engine_number.getText().toString())
                        .add("FrameNumber", et_vehicle_identification_number.getText().toString())
                        .add("UserPhone", UserPhone)
                        .add("Blacklist", blacklist)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(easy_regist)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    // Body returned by the server
                    String datd = response.body().string();
                    LogUtil.i("\u53d1\u9001\u7b80\u6613\u6ce8\u518c\u4fe1\u606f\uff1a", datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    // remsg is read before recode is checked, so both success and failure carry
                    // the server text; a reply without remsg takes the timeout path even when
                    // recode is 200.
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        // Success splits on the blacklist argument: the compared literal gives
                        // message 1 (done, close the screen), and any other value gives message 0.
                        if (blacklist != null && blacklist.equals("\u5426")) {
                            mHandler.sendEmptyMessage(1);
                        } else {
                            mHandler.sendEmptyMessage(0);
                        }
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
        }).start();
    }

    // Request the car brands
    private void HttpGetCarBrandType() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Empty form body; the brand list is requested with no parameters.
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
                    LogUtil.i("\u54c1\u724c", datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    if (jsonObject.getString("recode").equals("200")) {
                        // Parse the value of "data" as a JSONObject
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        // Both arrays are sized to the key count and filled at the same index,
                        // e.g. data {"12":"A","15":"B"} gives keys [12, 15] and names [A, B], and
                        // picking B later sends brandId 15.
                        carBrandKeyList = new String[jsonObject2.length()];
                        carBrandList = new String[jsonObject2.length()];
                        Iterator iterator = jsonObject2.keys();
                        int i = 0;
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            carBrandKeyList[i] = key;
                            carBrandList[i] = jsonObject2.getString(key);
                            i++;
                        }
                        LogUtil.i("\u54c1\u724c", carBrandList.toString());
                        mHandler.sendEmptyMessage(7);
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
        }).start();
    }

    // Request the car models of a brand
    private void HttpGetCarModelType(final String brandId) {
        // Posted to the same endpoint as the brand list, with brandId in the form naming the
        // chosen brand.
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
                    LogUtil.i("\u578b\u53f7", datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    if (jsonObject.getString("recode").equals("200")) {
                        // Parse the value of "data" as a JSONObject
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        // The keys are dropped and only model names are kept, replacing the
                        // previous brand's list.
                        carModelList = new String[jsonObject2.length()];
                        Iterator iterator = jsonObject2.keys();
                        int i = 0;
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            carModelList[i] = jsonObject2.getString(key);
                            i++;
                        }
                        LogUtil.i("\u578b\u53f7", carModelList.toString());
                        mHandler.sendEmptyMessage(8);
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
        }).start();
    }

    // Request the car colours
    private void HttpGetCarColor() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends confType=register as the only form field.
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
                    LogUtil.i("\u989c\u8272", datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    if (jsonObject.getString("recode").equals("200")) {
                        // Parse the value of "data" as a JSONObject
                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
                        // Colours come from the array under color inside data, and each element's
                        // toString becomes one option.
                        JSONArray array = new JSONArray(jsonObject2.getString("color"));
                        carColorList = new String[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            carColorList[i] = array.get(i).toString();
                        }
                        LogUtil.i("\u989c\u8272", array.toString());
                        mHandler.sendEmptyMessage(6);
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
        }).start();

    }

    /**
     * True only when every listed field has non-blank text; && stops at the first blank one.
     */
    private boolean isCorrect() {
        return isNull(et_name) && isTextViewNull(tv_city) && isNull(et_phone_number)
                && isNull(et_identity_card) && isNull(et_license_plate_number)
                && isNull(et_driving_licence_number) && isNull(et_engine_number)
                && isNull(et_vehicle_identification_number) && isNull(et_brand_type)
                && isNull(et_car_color) && isNull(et_load_number);
    }

    // Returns true when the field holds non-blank text
    private boolean isNull(EditText editText) {
        // Text made only of spaces counts as blank: "  " trims to "" and returns false.
        String c = editText.getText().toString();
        return c != null && !c.trim().equals("");
    }

    // Returns true when the view holds non-blank text
    private boolean isTextViewNull(TextView editText) {
        // The same test, applied to the city TextView, which the picker fills rather than the
        // keyboard.
        String c = editText.getText().toString();
        return c != null && !c.trim().equals("");
    }
}
