/*
 * Shows the signed-in user's cars. On start, and after some returning screens, it posts the stored
 * username and session id to a list endpoint on a background thread. It parses each JSON entry
 * into a CarInfo and hands the result to the main-thread handler, which fills the header with the
 * first car and the list with all of them. The add button first asks a second endpoint whether
 * adding is allowed and only then opens the car entry screen. Worker threads and the handler share
 * remsg and mList, and each request shows the progress dialog that the handler dismisses on any
 * message.
 */
package com.alviren.activity.car;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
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
 * 爱车管理主界面
 */
public class CarManageActivity extends BaseActivity implements View.OnClickListener {

    private SharedPreferences mSharedPreferences;
    private ProgressDialog progressDialog = null;
    private Context ctx;
    private ImageView iv_return, iv_add;
    private TextView tv_car_number, tv_brand, tv_color, tv_more;
    private ListView mListView;
    private CarAdapter mAdapter;
    private String urlGetList = Urls.HY_CS_URL + "car_manage_index";//获取车辆列表接口地址
    private String urlIsAdd = Urls.HY_CS_URL + "is_can_add_car";//判断是否可以添加车辆接口地址
    private String session_id;
    private String username;
    /**
     * Message text written by worker threads just before they post to mHandler; the handler reads
     * it for the 0x1 toast and the 0x2 dialog.
     */
    private String remsg;
    /**
     * Replaced as a whole by the 0x0 message and indexed by position in the click handlers, so row
     * positions here must match the adapter's list, which setData points at the same object.
     */
    private List<CarInfo> mList = new ArrayList<CarInfo>();
    /**
     * Request codes for screens whose return should reload the list; onActivityResult compares the
     * returned resultCode against these values.
     */
    private final int addCarCode = 1001;
    private final int carDetailsCode = 1002;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every request shows the dialog before it starts, so every reply, success or failure,
            // dismisses it here first.
            progressDialogDismiss();
            switch (mHandler.getMessageName(msg)) {
                case "0x0":
                    // msg.obj is the new list built by httpGetCarList; the cast to List<CarInfo>
                    // is unchecked.
                    mList = (List<CarInfo>) msg.obj;
                    if (mList != null && mList.size() != 0) {
                        try {
                            // The header fields show only the first car, while the list below
                            // shows every parsed entry.
                            CarInfo carInfo = mList.get(0);
                            tv_car_number.setText(carInfo.getCarNumber());
                            tv_brand.setText(carInfo.getCarName());
                            tv_color.setText(carInfo.getColor());
                            // The worker thread builds a new list rather than filling
                            // the old one, so the adapter must be handed the new reference here or
                            // it keeps showing stale data.
                            mAdapter.setData(mList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "车辆信息有误", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ctx, "无车辆信息", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "0x1":
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    // On failure mList still holds the last successful list, so the rows stay on
                    // screen while the header fields are cleared.
                    mAdapter.setData(mList);
                    tv_car_number.setText("");
                    tv_brand.setText("");
                    tv_color.setText("");
                    break;
                case "0x2":
                    // The dialog is skipped when no message text is available.
                    if (remsg != null) {
                        new DialogTextViewBuilder.Builder(ctx, "提示", remsg, "我知道了").build(false);
                    }
                    break;
                case "0x3":
                    // Opened with addCarCode so that the return from the add screen can trigger a
                    // reload in onActivityResult.
                    startActivityForResult(new Intent(ctx, CarInfoActivity.class), addCarCode);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_manage);
        ctx = this;
        initView();
        initData();
        progressDialogShow();
        httpGetCarList();//获取车辆列表（车牌号）
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Credentials come from the "text" preferences. The username is stored encoded and decoded
        // through DesUtil; the session id is read as stored. Missing keys fall back to empty
        // strings.
        mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        username = DesUtil.decode(ctx, mSharedPreferences.getString("username", ""));
        session_id = mSharedPreferences.getString("session_id", "");

        // The adapter starts with the same list reference as mList; later loads hand it new lists
        // through setData.
        mAdapter = new CarAdapter(mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A row opens details only when id, status and type are all present, because all
                // three are passed on as extras.
                if (mList.get(position).getId() != null && mList.get(position).getStatus() != null && mList.get(position).getType() != null) {
                    //车辆信息
                    Intent intent = new Intent(ctx, CarDetailsActivity.class);
                    intent.putExtra("carId", mList.get(position).getId());
                    intent.putExtra("status", mList.get(position).getStatus());
                    intent.putExtra("type", mList.get(position).getType());
                    startActivityForResult(intent, carDetailsCode);
                } else {
                    Toast.makeText(ctx, "无车辆信息", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * 加载布局
     */
    private void initView() {
        iv_return = (ImageView) findViewById(R.id.iv_return);//返回键
        iv_add = (ImageView) findViewById(R.id.iv_add);//添加车辆
        tv_car_number = (TextView) findViewById(R.id.tv_car_number);//车牌号
        tv_brand = (TextView) findViewById(R.id.tv_brand);//品牌
        tv_color = (TextView) findViewById(R.id.tv_color);//车辆颜色
        tv_more = (TextView) findViewById(R.id.tv_more);//查看车辆详情

        mListView = (ListView) findViewById(R.id.mListView);

        // The per-row tv_guarantee buttons also route to onClick; CarAdapter.getView registers
        // them.
        tv_more.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_return.setOnClickListener(this);
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return://返回键
                finish();
                break;
            case R.id.iv_add://跳转添加车辆界面
                // The dialog shown here is dismissed by whichever message httpIsAdd posts: 0x2 or
                // 0x3.
                progressDialogShow();
                httpIsAdd();
                break;
            case R.id.tv_more://查看车辆详情（车辆保单）
                // tv_more always refers to the first car, matching the header fields that were set
                // from mList.get(0).
                if (mList == null || mList.size() == 0 || mList.get(0).getId() == null || mList.get(0).getStatus() == null || mList.get(0).getType() == null) {
                    Toast.makeText(ctx, "无车辆信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(ctx, CarDetailsActivity.class);
                intent.putExtra("status", mList.get(0).getStatus());//车辆状态
                intent.putExtra("carId", mList.get(0).getId());//车辆ID
                intent.putExtra("type", mList.get(0).getType());
                startActivityForResult(intent, carDetailsCode);
                break;
            case R.id.tv_guarantee:
                // CarAdapter.getView stores the row position as the tag; for example, tapping the
                // third row's button yields index 2.
                int index = (int) v.getTag();
                if (mList.get(index).getId() == null || mList.get(index).getType() == null || mList.get(index).getStatus() == null) {
                    Toast.makeText(ctx, "无车辆信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intentInsurance = new Intent(ctx, InsuranceDetailsActivity.class);
                intentInsurance.putExtra("carId", mList.get(index).getId());//车辆ID
                intentInsurance.putExtra("type", mList.get(index).getType());
                intentInsurance.putExtra("status", mList.get(index).getStatus());//车辆状态
                intentInsurance.putExtra("c_url", mList.get(index).getC_url());
                // The policy screen is started with addCarCode, so its return follows the same
                // reload rule.
                startActivityForResult(intentInsurance, addCarCode);
                break;

        }
    }

    /**
     * Posts username and session_id to urlIsAdd on a new thread. recode "200" posts what 3, which
     * opens the add screen. Any other code is first passed to ForbiddenProgram.isCorrect, and what
     * 2 is sent only when that returns false. IO and JSON errors also end in what 2, with remsg
     * set beforehand.
     */
    private void httpIsAdd() {
        new Thread(new Runnable() {// 开启线程

            // 构建请求参数

            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", session_id)
                        .build();
                // execute() below blocks until the response arrives, which is why the whole call
                // runs off the main thread.
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlIsAdd)
                        .addHeader("content-type",
                                "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                Response response;
                try {
                    response = client.newCall(request).execute();

                    // If the recode or remsg key is missing, getString throws JSONException, which
                    // is handled as a data error with what 2.
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        if (!ForbiddenProgram.isCorrect(CarManageActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(2);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorHint(2);
                }
            }
        }).start();
    }

    /**
     * 获取车辆列表网络请求数据
     */
    private void httpGetCarList() {
        // Same request shape as httpIsAdd but sent to urlGetList. recode "200" builds a new list
        // and posts it as what 0; other codes and errors lead to what 1.
        new Thread(new Runnable() {// 开启线程

            // 构建请求参数

            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", session_id)
                        .build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlGetList)
                        .addHeader("content-type",
                                "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                Response response;
                try {
                    response = client.newCall(request).execute();

                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    if (recode.equals("200")) {
                        // Works whether data is a nested array or a string holding one, since
                        // getString returns its text either way and it is parsed again; an absent
                        // key goes to setDataErrorHint(1).
                        JSONArray data = new JSONArray(jsonObject.getString("data"));
                        List<CarInfo> list = new ArrayList<CarInfo>();
                        for (int i = 0; i < data.length(); i++) {
                            // A bad entry is logged and skipped, so the list can be shorter than
                            // data; for example, three entries with one unreadable give two cars.
                            try {

                                JSONObject temp = data.getJSONObject(i);
                                CarInfo entity = new CarInfo();
                                entity.setId(Util.getJSONObjectString(temp, "car_id"));
                                entity.setColor(Util.getJSONObjectString(temp, "colour"));
                                entity.setCarName(Util.getJSONObjectString(temp, "car_name"));
                                entity.setCarNumber(Util.getJSONObjectString(temp, "car_num"));
                                entity.setStatus(Util.getJSONObjectString(temp, "car_status"));
                                entity.setType(Util.getJSONObjectString(temp, "type"));
                                entity.setC_url(Util.getJSONObjectString(temp, "c_url"));

                                list.add(entity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // what is 0 and obj is the list, so the handler sees this as case "0x0".
                        mHandler.obtainMessage(0x0, list).sendToTarget();

                    } else {
                        // what 1 is posted only when ForbiddenProgram.isCorrect returns false.
                        if (!ForbiddenProgram.isCorrect(CarManageActivity.this, recode, remsg)) {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserHint(e, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorHint(1);
                }
            }
        }).start();
    }


    //区分网络是否正常的情况提示不同内容
    private void setNetworkLoserHint(IOException e, int what) {
        // remsg is set before posting so that the handler, reading it on the main thread, shows
        // this hint; what selects which case displays it.
        remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
        mHandler.sendEmptyMessage(what);
    }

    //接收到的数据无法被解析的情况
    private void setDataErrorHint(int what) {
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(what);
    }

    /**
     * Reuses one dialog instance across requests; it is cancelable, so the user can close it while
     * a request is still running.
     */
    private void progressDialogShow() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.show();
        } else {
            progressDialog.show();
        }

    }

    private void progressDialogDismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog so it is not left showing over an activity that has finished.
        progressDialogDismiss();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads when the returned resultCode equals either code; any other result code
        // leaves the list as it is.
        switch (resultCode) {
            case addCarCode:
                progressDialogShow();
                httpGetCarList();//获取车辆列表（车牌号）
                break;
            case carDetailsCode:
                progressDialogShow();
                httpGetCarList();//获取车辆列表（车牌号）
                break;
        }
    }

    /**
     * Keeps its own reference to the list it draws. A null list given to the constructor becomes
     * an empty one, and setData ignores null, so getItem and getView never see a null list.
     */
    class CarAdapter extends BaseAdapter {
        private List<CarInfo> mList;

        public CarAdapter(List<CarInfo> mList) {
            this.mList = mList;
            if (this.mList == null) {
                this.mList = new ArrayList<CarInfo>();
            }
        }

        public void setData(List<CarInfo> list) {
            if (list != null) {
                mList = list;
                notifyDataSetChanged();
            }
        }

        /**
         * Clears in place, so while the outer mList is the same object, it is emptied too.
         */
        public void clearDeviceList() {
            if (mList != null) {
                mList.clear();
            } else {
                mList = new ArrayList<CarInfo>();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position itself serves as the id.
            return position;
        }

        @SuppressWarnings({"deprecation"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a view is inflated only when none is offered, and its ViewHolder
            // is kept in the tag so reused views skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(R.layout.item_car_manage, null);
                holder = new ViewHolder();

                holder.tv_car_number = (TextView) convertView.findViewById(R.id.tv_car_number);//item车辆号码
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);//item车辆状态
                holder.tv_guarantee = (TextView) convertView.findViewById(R.id.tv_guarantee);//item车辆查询保单
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null status throws at equals; the catch logs it and the rest of that row is left
            // unset.
            try {
                CarInfo info = mList.get(position);
                holder.tv_car_number.setText(info.getCarNumber());
                // The status text picks the colour: the first status string gets one colour,
                // either of the next two gets a second, and any other status gets the default.
                if (info.getStatus().equals("待审核")) {
                    holder.tv_status.setTextColor(Color.parseColor("#ff9000"));
                } else if (info.getStatus().equals("未通过") || info.getStatus().equals("保单未通过")) {
                    holder.tv_status.setTextColor(Color.parseColor("#ff0000"));
                } else {
                    holder.tv_status.setTextColor(Color.parseColor("#1888C8"));
                }
                holder.tv_status.setText(info.getStatus());
                // The button label changes only when the status is "保单未通过"; every other status
                // shows the plain label.
                holder.tv_guarantee.setText(info.getStatus().equals("保单未通过") ? "修改保单" : "保单");
                // The tag is set again on every bind because a recycled view still carries the
                // previous row's position.
                holder.tv_guarantee.setTag(position);
                holder.tv_guarantee.setOnClickListener(CarManageActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }

    class ViewHolder {
        public TextView tv_car_number, tv_status, tv_guarantee;
    }

    /**
     * One row of the car list, filled from the JSON fields car_id, colour, car_name, car_num,
     * car_status, type and c_url; click handlers check id, status and type for null before using
     * them.
     */
    class CarInfo {
        String id, carName, color, carNumber, status, type, c_url;

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getC_url() {
            return c_url;
        }

        public void setC_url(String c_url) {
            this.c_url = c_url;
        }
    }
}
