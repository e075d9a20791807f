/*
 * Drives one trip of one or more orders, passed in as a JSON array, through its states on an AMap
 * map, with a card per order and a slide control. Each order's local state is kept in
 * SharedPreferences under order_id plus page index. setOrderStatus seeds that state from server
 * statuses. A completed slide sends the matching request on a worker thread, and a success
 * rewrites the key before posting to mHandler or mHandlerTwo, which redraw the slide on the main
 * thread. Location updates fill jingdu, weidu and address, which status requests send, and route
 * planning turns order addresses into start, end and via points.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alviren.activity.gaodedaohang.GPSNaviActivity;
import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.interfaces.HttpSendDataInterface;
import com.alviren.activity.interfaces.OnButtonClickListener;
import com.alviren.activity.interfaces.QueryDistanceListener;
import com.alviren.activity.service.RecordService;
import com.alviren.activity.utils.AMapNaviUtil;
import com.alviren.activity.utils.AMapTrackUtil;
import com.alviren.activity.utils.AMapUtil;
import com.alviren.activity.utils.BaiduTraceUtil;
import com.alviren.activity.utils.CommonTools;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.DialogWebViewUtil;
import com.alviren.activity.utils.DrivingRouteOverlay;
import com.alviren.activity.utils.FaceApi;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.SpeechSynthesizerUtil;
import com.alviren.activity.utils.ToastUtile;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.alviren.activity.view.MyDingDanMenuPopupWindow;
import com.alviren.activity.view.SlideView;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own location source, location listener, map click, marker and info-window
 * handler, info-window adapter, route-search listener and popup-menu listener, so all these
 * callbacks share the fields below. Most of them read the current order through getJsonString,
 * which needs array and viewpager, so they depend on onCreate having set both.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"}) public class MyDingDanMapActivity2 extends Activity implements LocationSource, AMapLocationListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, RouteSearch.OnRouteSearchListener, MyDingDanMenuPopupWindow.onPopupMenuItemClickListener {

    // Intent action that mOrderReceiver listens for; broadcasts with this action carry a "type"
    // extra of "refresh" or "startOrder" that picks what the receiver does.
    public static String BroadcastReceiverAction = "mOrderReceiver";
    // Request code for the camera capture used as the fallback face comparison; onActivityResult
    // handles it only when the result is RESULT_OK.
    private static int PHOTO_REQUEST_CAREMA = 1000;
    private AMap aMap;
    private ViewpageAdapter adpter;
    // Track settings passed in through the intent and handed to AMapTrackUtil each time the
    // driving distance is queried.
    private JSONObject amapTrackObject;
    // Orders of this trip: index i is ViewPager page i and also the suffix of that order's state
    // key. setUrgentReportShow replaces it with a modified copy.
    private JSONArray array;
    private String clientVirtualPhone;
    private Context ctx;
    private DialogWebViewUtil dialogWebViewUtil;
    private LinearLayout finish;
    private LinearLayout gengduo_btn;
    private View infoWindowLocationView;
    private AlertDialog inputDialogUrgentReport;
    private Intent intent1;
    // Keeps the 10-second order-status poll of the QR-code start running; clearing it ends the
    // loop after its current sleep, and onDestroy clears it too.
    private boolean isCirculationJudge;
    private boolean isError;
    // Set once liveness or photo comparison has passed in this activity instance, so later slides
    // from the "就位" state send the arrival without a new face check.
    private boolean isLivenessVerify;
    // Blocks a second "start" request while one is in flight; set in startOrderRequest and cleared
    // at the end of httpChangeOrderStatus's worker.
    private boolean isSendStartInfo;
    // Receives the latitude of the last accepted position in onLocationChanged, while weidu
    // receives the longitude; zero means no usable position, which detectionAndHint, navigation
    // and position sharing all reject.
    private double jingdu;
    private LinearLayout ll_driving_data;
    LinearLayout ll_urgent_report;
    private LinearLayout mDb06llNaviBtn;
    private DriveRouteResult mDriveRouteResult;
    // Route endpoints set by JieJi or SongJi from the order coordinates; searchRouteResult refuses
    // to search while either one is null.
    private LatLonPoint mEndPoint;
    private LocationSource.OnLocationChangedListener mListener;
    // The map marker found by getLocationMarker whose info window offers position sharing; null
    // until found and again after every route redraw.
    private Marker mLocationMarker;
    private AMapLocationClientOption mLocationOption;
    private RouteSearch mRouteSearch;
    private SharedPreferences mSharedPreferences;
    private LatLonPoint mStartPoint;
    private String manage_phone;
    private AMapLocationClient mlocationClient;
    private ProgressBar pb_loadingUrgentReport;
    // Target file for the camera fallback, written by the camera app and read back in
    // onActivityResult.
    private File photoFile;
    // Either "reassignment" or "cancel", set from the popup menu before httpReassignmentOrCancel;
    // message 6 reads it to open dialog 7 or 8, and it becomes the status_type of the final
    // request.
    private String qxgp;
    private JSONObject reassignmentData;
    // Last server message or local error text; worker threads write it and mHandler messages 1, 2
    // and 6 read it on the main thread.
    private String remsg;
    private String session_id;
    private SlideView slideView;
    // Text-to-speech helper, initialised in onCreate, used by messages 5 and 9, and released in
    // onDestroy.
    private SpeechSynthesizerUtil synthesizerUtil;
    private String travelType;
    private TextView tv_demand_remark;
    private TextView tv_driving_mileage;
    private TextView tv_driving_time;
    private String username;
    private ViewPager viewpager;
    private PowerManager.WakeLock wakeLock;
    // Endpoints built on Urls.HY_CS_URL: url carries every order status change (forward, start,
    // end, cancel, reassignment), url1 the arrival notice, url2 the reassignment or cancel usage
    // count, url3 the passenger's virtual phone number.
    private String url = Urls.HY_CS_URL + "change_orderStatus";
    private String url1 = Urls.HY_CS_URL + "sendsms";
    private String url2 = Urls.HY_CS_URL + "check_false_times";
    private String url3 = Urls.HY_CS_URL + "refreshOrder";
    private String urlSetOrder_report = Urls.HY_CS_URL + "new_order_report";
    private String urlGetOrder_report = Urls.HY_CS_URL + "get_order_report";
    private String sendFileUrl = Urls.HY_CS_URL + "upload_logs";
    private String urlGetOrderStatus = Urls.HY_CS_URL + "get_order_status";
    private String urlCheckDriverPositionSimulation = Urls.HY_CS_URL + "checkDriverPositionSimulation";
    private String urlDriverSharePosition = Urls.HY_CS_URL + "driverSharePosition";
    private String url_listen_navigation = Urls.local("https://www.app-backend.example/mixcall/?m=interface&c=app_log_api&a=listen_navigation");
    // Month-day-time pattern used in log file names and in log lines written on lifecycle events
    // and slide steps.
    private DateFormat formatter = new SimpleDateFormat("MM_dd_HH_mm_ss");
    private String logPath = FileIo.getAPPLogFileRootPath();
    private MyDingDanMenuPopupWindow mPopupMenu = null;
    private RelativeLayout top_layout = null;
    // Longitude of the last accepted position, paired with jingdu; reset to zero together with it
    // by clearLocation.
    private double weidu = 0D;
    private String address = "";
    // Reason picked from the radio group of the reassignment or cancel dialog; reset to empty each
    // time the menu button opens the popup, so an old choice is not reused.
    private String yuanyin = "";
    private MapView mMapView = null;
    private final int ROUTE_TYPE_DRIVE = 2;
    private ProgressDialog progDialog = null;
    // Intermediate order addresses drawn as "途经点" markers after a route is found; setMapRoute may
    // replace one entry with the current position.
    private List<LatLonPoint> latLonPoints = new ArrayList<>();
    // Waypoints passed to the driving route query: the entries of latLonPoints plus the "route"
    // strings of the last order, in an order that depends on the trip type.
    private List<LatLonPoint> viaPoint = new ArrayList<>();
    // Shared by every card: decides whether the next tap on a flight label shows the plane time or
    // the flight number.
    boolean hangban = false;
    // Voice prompt from the latest response's data.voice; message 9 speaks it when it is not
    // empty.
    private String voice = "";
    private ProgressDialog progDialog1 = null;
    private String navi_policy = "";
    // Request code for the rating screen opened when the trip ends; its return posts message 5 to
    // redraw the slide.
    private int overMark = 1100;
    private String lineStr = "\r\n";
    private String toAirport = "送机";
    private String fromAirport = "接机";
    private String toStation = "送站";
    private String fromStation = "接站";
    private String freeType = "自由点";
    // Allowed liveness failures before a photo comparison is offered; defaults to 3 and is
    // replaced by the server's retry_times whenever that value parses as an integer.
    private int retry_times = 3;
    // Liveness failures counted in this activity instance; it only grows, so once it reaches
    // retry_times every later failure offers the photo comparison.
    private int liveness_num = 0;
    // Number of liveness actions passed to FaceApi.livenessVerify; replaced by the server's
    // action_num in faceApiSucceed.
    private String action_num = "2";
    // Request code for GPSNaviActivity; its return triggers the navigation-duration report.
    private final int navigation_code = 1001;
    private String recordHint = "为保障服务质量和安全，滑动开始至行程结束将进行录音，录音文件保密，不会用做其他用途。";
    // Reward fields filled from the arrival response and shown by showTakePunctualityAwardDialog
    // when is_reward is "1"; the initial values apply until a response replaces them.
    private String is_reward = "";
    private int takeAwardProgress = 0;
    private String describe = "当日完成6单守时可领取奖励，当前守时值";
    private int reward_num = 6;
    private String reward_msg = "";
    private String punctual_status = "+1";
    // Keeps circulationShowDrivingData's minute loop alive; onDestroy clears it so the loop ends
    // after its current sleep.
    private boolean isCycleShowDrivingData = true;

    // Translates each order's server status into the local state the slide works from. For
    // example, server "已出发" is stored as "就位", which the slide maps to the arrival step, and "进行中"
    // is stored as "完成", which maps to the end step. Statuses not listed leave the stored key
    // untouched, and message 5 then redraws the slide for the current page.
    private void setOrderStatus() {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            String orderStatus = Util.getJSONObjectString(object, "order_status");
            String order_id = Util.getJSONObjectString(object, "order_id");
            if (orderStatus.equals("未出发")) {
                editorPutOrderState("未出发", order_id, i);
            } else if (orderStatus.equals("已出发")) {
                editorPutOrderState("就位", order_id, i);
            } else if (orderStatus.equals("待完成")) {
                editorPutOrderState("开始", order_id, i);
            } else if (orderStatus.equals("进行中")) {
                editorPutOrderState("完成", order_id, i);
            } else if (orderStatus.equals("已完成")) {
                editorPutOrderState("结束", order_id, i);
            }
        }
        mHandler.sendEmptyMessage(5);
    }

    // Writes one order's state under order_id followed by the page index, so order "A7" on page 1
    // uses key "A71". commit writes synchronously, so a read right after sees the new value.
    private void editorPutOrderState(String orderState, String order_id, int i) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(order_id + i, orderState);
        editor.commit();
    }

    private void showVerifyCodeHint() {
        new DialogTextViewBuilder.Builder(ctx, "温馨提示", "    此订单开始时需进行乘客扫二维码启动订单，请在订单开始时告诉乘客需要用微信扫二维码，关注公众号后启动订单。", "我知道了").isGravity(false).build(false);
    }

    // Must run before setView, which attaches listeners to viewpager and ll_urgent_report; the
    // adapter keeps the array reference it receives here.
    private void initView() {
        ll_urgent_report = (LinearLayout) findViewById(R.id.ll_urgent_report);
        tv_demand_remark = (TextView) findViewById(R.id.tv_demand_remark);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        adpter = new ViewpageAdapter(array);
        viewpager.setAdapter(adpter);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_dingdan_xiangqing2);
        ctx = MyDingDanMapActivity2.this;
        FileIo.logWriteFile(ctx, "进入MyDingDanMapActivity2");
        mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        // username and manage_phone are stored encoded and pass through DesUtil.decode, while
        // session_id is used exactly as stored.
        username = DesUtil.decode(this, mSharedPreferences.getString("username", ""));
        session_id = mSharedPreferences.getString("session_id", "");
        manage_phone = DesUtil.decode(ctx, mSharedPreferences.getString("manage_phone", ""));
        // Dismissed when setOrderStatus's message 5 reaches mHandler, which dismisses this dialog
        // before handling any message.
        progressDialogShow();
        synthesizerUtil = SpeechSynthesizerUtil.getInstance();
        synthesizerUtil.initialTts(ctx);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mOrderReceiver, makeGattUpdateIntentFilter());
        try {
            // The first order decides the trip type and route policy for all pages. A JSON error
            // skips the rest of this block, including initView and the route endpoints.
            array = new JSONArray(getIntent().getStringExtra("jsonarr"));
            amapTrackObject = Util.getJSONObject(getIntent().getStringExtra("amapTrackObject"));
            JSONObject jsonObject = new JSONObject(array.get(0).toString());
            FileIo.logWriteFile(ctx, "订单信息：" + jsonObject.toString());
            travelType = jsonObject.getString("travel");
            navi_policy = jsonObject.getString("navi_policy");
            initView();
            initClientDemandRemark(jsonObject);
            initClientuUrgentReport(jsonObject);
            // Pickup types build the route with JieJi, while drop-off and free-point types use
            // SongJi; any other travel value sets no endpoints, so searchRouteResult later shows
            // "起点未设置".
            if (travelType.equals(fromAirport) || travelType.equals(fromStation)) {
                JieJi();
            } else if (travelType.equals(toAirport) || travelType.equals(toStation)) {
                SongJi();
            } else if (travelType.equals(freeType)) {
                SongJi();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setView();
        setOrderStatus();
        if (!isRouteStart() && isVerifyCode()) {
            showVerifyCodeHint();
        }
        // MapDingWei creates aMap, which setLuJing's markers need, so these two calls keep this
        // order.
        MapDingWei(savedInstanceState);
        setLuJing();
        // Starts the minute loop for driving data; it exits at once unless the current order is
        // already "完成".
        circulationShowDrivingData();
    }

    // Shows the urgent-report entry when the order was marked locally (UrgentReport true) or the
    // server sent is_report "1". A true UrgentReport short-circuits before is_report is read, and
    // a missing is_report throws inside the try, which hides the entry.
    private void initClientuUrgentReport(JSONObject jsonObject) {
        try {
            if ((jsonObject.has("UrgentReport") && jsonObject.getBoolean("UrgentReport")) || jsonObject.getString("is_report").equals("1")) {
                ll_urgent_report.setVisibility(View.VISIBLE);
            } else {
                ll_urgent_report.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ll_urgent_report.setVisibility(View.GONE);
        }
    }

    // Shows remarks3 as the passenger remark unless it is empty or the literal text "null", which
    // JSON nulls can turn into.
    private void initClientDemandRemark(JSONObject jsonObject) {
        String demand_remark = Util.getJSONObjectString(jsonObject, "remarks3");
        if (!demand_remark.equals("") && !demand_remark.equals("null")) {
            tv_demand_remark.setVisibility(View.VISIBLE);
            tv_demand_remark.setText("乘客备注：" + demand_remark);
        } else {
            tv_demand_remark.setVisibility(View.GONE);
        }
    }

    // True as soon as any order's stored state is "完成" or "结束". onCreate uses it so the QR-code
    // hint is not shown again for a trip already past its start.
    private boolean isRouteStart() {
        boolean isRouteStart = false;
        for (int i = 0; i < array.length(); i++) {
            String kszt = "";
            try {
                kszt = mSharedPreferences.getString(getPositionJsonString("order_id", i) + i, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (kszt.equals("完成") || kszt.equals("结束")) {
                isRouteStart = true;
                break;
            }
        }
        return isRouteStart;
    }

    // True only when every order is "结束", "改派" or "取消". The first order in any other state,
    // including one with no stored key, makes it false, and an empty array gives true.
    private boolean isEnd() {
        boolean isEnd = true;
        for (int i = 0; i < array.length(); i++) {
            String kszt = "";
            try {
                kszt = mSharedPreferences.getString(getPositionJsonString("order_id", i) + i, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!kszt.equals("结束") && !kszt.equals("改派") && !kszt.equals("取消")) {
                isEnd = false;
                break;
            }
        }
        return isEnd;
    }

    // Builds a new RouteSearch on each call, adds start and end markers, then maps navi_policy "0"
    // to "6" onto drive mode values 10, 2, 4, 0, 12, 19 and 20. Any other value, including an
    // empty one, uses 10, and the result arrives in onDriveRouteSearched.
    private void setLuJing() {
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        setfromandtoMarker();
        switch (navi_policy) {
            case "0":
                searchRouteResult(ROUTE_TYPE_DRIVE, 10);
                break;

            case "1":
                searchRouteResult(ROUTE_TYPE_DRIVE, 2);
                break;

            case "2":
                searchRouteResult(ROUTE_TYPE_DRIVE, 4);
                break;

            case "3":
                searchRouteResult(ROUTE_TYPE_DRIVE, 0);
                break;

            case "4":
                searchRouteResult(ROUTE_TYPE_DRIVE, 12);
                break;

            case "5":
                searchRouteResult(ROUTE_TYPE_DRIVE, 19);
                break;

            case "6":
                searchRouteResult(ROUTE_TYPE_DRIVE, 20);
                break;

            default:
                searchRouteResult(ROUTE_TYPE_DRIVE, 10);
                break;
        }
    }

    // These markers are removed again by aMap.clear in onDriveRouteSearched when the search
    // returns.
    private void setfromandtoMarker() {
        if (mStartPoint != null) {
            aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mStartPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.start)).title("起点"));
        }
        if (mEndPoint != null) {
            aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(mEndPoint)).icon(BitmapDescriptorFactory.fromResource(R.drawable.end)).title("终点"));
        }
    }

    // mMapView.onCreate must receive the saved state before getMap is called; the lifecycle
    // methods forward onResume, onPause, onDestroy and onSaveInstanceState to the same view.
    private void MapDingWei(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        setUpMap();
    }

    // Needs both endpoints and sends viaPoint with the query, so JieJi or SongJi must have filled
    // them first. The spinner shown here is dismissed in onDriveRouteSearched.
    private void searchRouteResult(int routeType, int mode) {
        if (mStartPoint == null) {
            Toast.makeText(ctx, "起点未设置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEndPoint == null) {
            Toast.makeText(ctx, "终点未设置", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, viaPoint, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }
    }

    // Registering this activity as the location source and enabling the location layer makes the
    // map call activate, which creates mlocationClient.
    private void setUpMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    // Stores workState "1" while an order is being worked and "2" once the trip is over; messages
    // 1, 3 and 5 write it.
    private void setWorkState(boolean isState) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (isState) {
            editor.putString("workState", "1");
        } else {
            editor.putString("workState", "2");
        }
        editor.commit();
    }

    // Resets the slide to the look of the current page's stored state, so the driver can slide
    // again after a failed check or request.
    private void setSlideRevivification() {
        slideView.setChongHua(this, mSharedPreferences.getString(getJsonString("order_id") + viewpager.getCurrentItem(), ""));
    }

    // Starts a new log file for the current order. When logPath already holds 50 or more files,
    // the folder is emptied first. The name is username, order id and formatter time joined by
    // hyphens, and it is saved under logFileName for uploadLogFile. Without both storage
    // permissions, only a toast is shown.
    private void createHandlerLog() {
        if (Util.isAccredit(ctx, "android.permission.WRITE_EXTERNAL_STORAGE") && Util.isAccredit(ctx, "android.permission.READ_EXTERNAL_STORAGE")) {
            if (FileIo.getChildFileNumber(logPath) >= 50) {
                FileIo.deleteFile(logPath, false);
            }
            String orderId = getJsonString("order_id");
            String time = formatter.format(new Date());
            String fileName = username + "-" + orderId + "-" + time + ".txt";
            createFileName(fileName);
            String info = "姓名：" + username + lineStr + "订单id：" + orderId + lineStr + "service是否开启：" + mSharedPreferences.getString("serviceOnCreate", "");
            FileIo.logWriteFile(ctx, info);
        } else {
            Toast.makeText(ctx, "请在设置页面打开写入和读取文件权限", Toast.LENGTH_SHORT).show();
        }
    }

    // Reads the face settings returned by FaceApi. retry_times replaces the default only when it
    // parses, and action_num is always stored. face_on "false" skips the check and sends the
    // arrival at once. Otherwise the slide is reset and liveness verification starts, with its
    // result arriving in onActivityResult.
    private void faceApiSucceed(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            final String retryStr = Util.getJSONObjectString(jsonObject, "retry_times");
            retry_times = Integer.parseInt(retryStr);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        final String face_on = Util.getJSONObjectString(jsonObject, "face_on");
        action_num = Util.getJSONObjectString(jsonObject, "action_num");
        if (face_on.equals("false")) {
            takes();
        } else {
            setSlideRevivification();
            apiDissmissProgressDialog();
            FaceApi.livenessVerify(MyDingDanMapActivity2.this, username, getJsonString("order_id"), action_num, weidu + "," + jingdu);
        }
    }

    // Handles a start that the server refused with code 735. When if_wechat_code is "0", it shows
    // the QR-code page and polls the order status every 10 s, and either the dialog's confirm (one
    // check) or a successful poll leads to startOrderRequest. Otherwise it sends the start
    // directly.
    private void clientAffirmStartOrder() {
        if (isVerifyCode()) {
            dialogWebViewUtil = new DialogWebViewUtil();
            // Backslashes are stripped from url_code before the page is loaded.
            final String urlCode = getJsonString("url_code").replace("\\", "");
            dialogWebViewUtil.setData(ctx, R.layout.dialog_base_webview, "确定", urlCode, false, new DialogOnClickListener() {
                @Override public void twoClick(AlertDialog alertDialog) {
                    // Closing the dialog stops the poll and puts the slide back so the driver can
                    // start over.
                    isCirculationJudge = false;
                    setSlideRevivification();
                }

                @Override public void oneClick(AlertDialog alertDialog) {
                    progressDialogShow();
                    httpIsRequestSucceed(new SendCheckCode() {
                        @Override public void success() {
                            // Stops the poll before sending the start, so the poll cannot trigger
                            // a second send.
                            isCirculationJudge = false;
                            startOrderRequest(true, null);
                        }

                        @Override public void loser(String msg) {
                            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                            apiDissmissProgressDialog();
                        }
                    });
                }
            });
            isCirculationJudge = true;
            httpCirculationJudgeIsRequestSucceed(10000, new SendCheckCode() {
                @Override public void success() {
                    isCirculationJudge = false;
                    String orderId = getJsonString("order_id");
                    // Passing the order id makes startOrderRequest check that it still matches the
                    // current page and that the state is still "开始".
                    startOrderRequest(false, orderId);
                }

                @Override public void loser(String msg) {
                }
            });
            // Drops the request spinner while the QR page stays up and the poll runs in the
            // background.
            apiDissmissProgressDialog();
        } else {
            startOrderRequest(true, null);
        }
    }

    // Saves recording bookkeeping before the service starts. sumRecordTime is dispatch_time in
    // seconds times 1000, so "90" gives 90000, recordTime is the current time and recordOrderId is
    // the current order. An empty dispatch_time is logged and treated as 0.
    private void recordTime() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        long nowTime = System.currentTimeMillis();
        String dispatch_time = getJsonString("dispatch_time");
        if (dispatch_time == null || dispatch_time.equals("")) {
            Toast.makeText(ctx, "录音时间为空", Toast.LENGTH_SHORT).show();
            FileIo.logWriteFile(ctx, "录音时间为空" + dispatch_time);
            dispatch_time = "0";
        }
        editor.putLong("sumRecordTime", Long.parseLong(dispatch_time) * 1000);
        editor.putLong("recordTime", nowTime);
        editor.putString("recordOrderId", getJsonString("order_id"));
        editor.commit();
    }

    // The recording notice is shown on every start; the service is started only if
    // Util.isServiceWorked reports it as not running.
    private void startRecordService() {
        FileIo.logWriteFile(ctx, "startRecordService");
        new DialogTextViewBuilder.Builder(ctx, "提示", recordHint, "我知道了").build(false);
        if (!Util.isServiceWorked(ctx, "com.alviren.activity.service.RecordService")) {
            startService(new Intent(ctx, RecordService.class));
            FileIo.logWriteAddTime(ctx, "启动录音Service");
        }
    }

    // Clears recordTime and recordOrderId only when the stored order equals orderID, or the
    // current page's order when orderID is null or empty; sumRecordTime is kept.
    private void clearRecordTime(String orderID) {
        String recordOrderId = mSharedPreferences.getString("recordOrderId", "");
        if (!recordOrderId.equals("")) {
            if (recordOrderId.equals(orderID == null || orderID.equals("") ? getJsonString("order_id") : orderID)) {
                SharedPreferences.Editor editor = mSharedPreferences.edit();
                editor.putLong("recordTime", 0);
                editor.putString("recordOrderId", "");
                editor.commit();
                FileIo.logWriteAddTime(ctx, "clearRecordTime 订单详情清除录音时间和订单号:" + recordOrderId);
            }
        }
    }

    // Sends the departure; on success httpChangeOrderStatus stores "就位" and posts mHandlerTwo 0.
    // The permission check afterwards only shows a toast when permissions are missing.
    private void forward() {
        progressDialogShow();
        httpChangeOrderStatus(getJsonString("order_id"), "", "", "forward");
        if (Util.isAccredit(ctx, "android.permission.WRITE_EXTERNAL_STORAGE") && Util.isAccredit(ctx, "android.permission.READ_EXTERNAL_STORAGE")) {
        } else {
            Toast.makeText(ctx, "请在设置页面打开写入和读取文件权限", Toast.LENGTH_SHORT).show();
        }
    }

    // Sends the arrival notice with the fixed content "我到了" to the sendsms endpoint.
    private void takes() {
        httpTakes(getJsonString("order_id"), "我到了");
    }

    // Runs the start flow. Recording bookkeeping, the service and a log upload happen before the
    // request, so they occur even when the server refuses. Success stores "完成" through
    // startOrderHandler, and code 735 hands over to clientAffirmStartOrder through mHandlerTwo 2.
    private void startOrder() {
        recordTime();
        startRecordService();
        uploadLogFile(false);

        httpRequesStartOrder(getJsonString("order_id"), "", "", "start", new HttpSendDataInterface() {
            @Override public void success(String time) {
                startOrderHandler(Long.parseLong(time));
            }

            @Override public void loser(String msg) {
                mHandlerTwo.sendEmptyMessage(2);
            }
        });
    }

    // Posts the "start" status like httpChangeOrderStatus, but reports to the given callback. Code
    // 200 calls success with dispatch_time as text, 735 calls loser, and other codes post message
    // 1. The callbacks run on this worker thread, not on the main thread.
    private void httpRequesStartOrder(final String order_id, final String remark_type, final String remark, final String status_type, final HttpSendDataInterface sendDataInterface) {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id).

                            add("status_type", status_type).add("remark_type", remark_type).add("remark", remark).

                            add("last_address_x", "" + weidu).add("last_address_y", "" + jingdu).add("address", address).add("order_id", order_id).build();
                    FileIo.logWriteAddTime(ctx, "先请求开始订单接口经纬度：" + weidu + "||" + jingdu);
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder().url(url).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    FileIo.logWriteFile(ctx, "先请求开始订单接口返回：" + datd);
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    voice = getPlayHintVoiceString(jsonObject);
                    if (recode.equals("200")) {
                        sendDataInterface.success(Util.getJSONObjectLong(jsonObject, "dispatch_time") + "");
                    } else {
                        // When ForbiddenProgram.isCorrect returns true, the thread returns here
                        // without posting a message or a voice prompt.
                        if (ForbiddenProgram.isCorrect(MyDingDanMapActivity2.this, recode, remsg)) {
                            return;
                        }
                        if (recode.equals("735")) {
                            sendDataInterface.loser(remsg);
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                    // Speaks data.voice, if any, after the result has been handled.
                    setPlayHintVoice();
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

    // Binds the slide, menu, navigation, page and urgent-report listeners; it needs viewpager and
    // ll_urgent_report from initView already set.
    private void setView() {
        ll_driving_data = (LinearLayout) findViewById(R.id.ll_driving_data);
        tv_driving_mileage = (TextView) findViewById(R.id.tv_driving_mileage);
        tv_driving_time = (TextView) findViewById(R.id.tv_driving_time);
        slideView = (SlideView) findViewById(R.id.slider);
        slideView.setSlideListener(new SlideView.SlideListener() {
            @Override
            public void onDone() {

                // Device and state checks come first; on failure the slide snaps back and nothing
                // is sent.
                if (!detectionAndHint()) {
                    setSlideRevivification();
                } else {
                    // The current page's stored state picks the step: "未出发" departs, "就位" arrives
                    // (after a face check unless one passed), "开始" starts, "完成" ends, and the
                    // three terminal states only show a toast.
                    String kszt = mSharedPreferences.getString(getJsonString("order_id") + viewpager.getCurrentItem(), "");
                    LogUtil.i("订单状态：", kszt);
                    progressDialogShow();
                    switch (kszt) {
                        case "未出发":
                            forward();
                            break;
                        case "就位":
                            // Once a face check has passed in this instance, the arrival is sent
                            // without repeating it.
                            if (isLivenessVerify) {
                                takes();
                            } else {
                                // FaceApi fetches the face settings; success goes to
                                // faceApiSucceed, failure resets the slide and drops the spinner.
                                new FaceApi(MyDingDanMapActivity2.this, username, getJsonString("order_id"), new HttpSendDataInterface() {
                                    @Override public void success(String msg) {
                                        faceApiSucceed(msg);
                                    }

                                    @Override public void loser(String msg) {
                                        setSlideRevivification();
                                        apiDissmissProgressDialog();
                                    }
                                });

                            }
                            break;

                        case "开始":
                            String timeStart = formatter.format(new Date());
                            FileIo.logWriteFile(ctx, "开始" + timeStart);
                            startOrder();
                            break;

                        case "完成":
                            // Ending: success posts message 3, which stores "结束" and opens the
                            // rating screen.
                            httpChangeOrderStatus(getJsonString("order_id"), "", "", "end");
                            String timeEnd = formatter.format(new Date());
                            FileIo.logWriteFile(ctx, "完成" + timeEnd);
                            break;

                        case "取消":
                            apiDissmissProgressDialog();
                            Toast.makeText(ctx, "行程已经取消", Toast.LENGTH_SHORT).show();
                            break;

                        case "改派":
                            apiDissmissProgressDialog();
                            Toast.makeText(ctx, "行程已经改派", Toast.LENGTH_SHORT).show();
                            break;

                        case "结束":
                            apiDissmissProgressDialog();
                            Toast.makeText(ctx, "行程已经结束", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

            }
        });
        finish = (LinearLayout) findViewById(R.id.finish);
        finish.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View v) {
                finish();
            }
        });
        slideView.setSlideMoveListener(new SlideView.SlideMoveListener() {

            @Override
            public void onMove() {
                slideView.setBackgroundResource(R.drawable.side_back_proceed);
                slideView.setSilideButton(ctx, R.drawable.side_button_proceed);
            }
        });
        slideView.setSlideCancelListener(new SlideView.SlideCancelListener() {

            @Override
            public void onCancel() {
                slideView.setBackgroundResource(R.drawable.side_back_default);
                slideView.setSilideButton(ctx, R.drawable.side_button_default);
            }
        });
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        mPopupMenu = new MyDingDanMenuPopupWindow(this, 280, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupMenu.setOnPopupMenuItemClickListener(this);
        gengduo_btn = (LinearLayout) findViewById(R.id.gengduo_btn);
        mDb06llNaviBtn = (LinearLayout) findViewById(R.id.mDb06llNaviBtn);
        mDb06llNaviBtn.setOnClickListener(new View.OnClickListener() {


            @Override public void onClick(View v) {
                try {
                    aMapSdkNavi();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        gengduo_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Drops the popup below the title bar: its offset is the top bar height plus the
                // status bar height.
                int height = top_layout.getHeight() + CommonTools.getStatusBarHeight(MyDingDanMapActivity2.this);
                int width = top_layout.getWidth();
                mPopupMenu.showAtLocation(top_layout, Gravity.TOP, width, height);
                // Clears any reason left from an earlier reassignment or cancel dialog.
                yuanyin = "";
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Switching pages refreshes the remark and urgent-report views for that order and
            // redraws the slide from its stored state through message 5.
            @Override public void onPageSelected(int position) {
                try {
                    JSONObject jsonObject = array.optJSONObject(position);
                    initClientDemandRemark(jsonObject);
                    initClientuUrgentReport(jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(5);
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });
        // Tapping the urgent-report entry fetches the handling result of an earlier report.
        ll_urgent_report.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                httpUrgentReportResult();
            }
        });
    }

    // Sends "start" only when no start request is in flight; while one is, a tap gets a toast and
    // a poll or broadcast is ignored. A call that is not a tap goes on only when orderID is the
    // current page's order and its state is still "开始".
    private void startOrderRequest(boolean isClick, String orderID) {
        if (isSendStartInfo) {
            if (isClick) {
                Toast.makeText(ctx, "正在发送", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (!isClick) {
                String orderState = mSharedPreferences.getString(getJsonString("order_id") + viewpager.getCurrentItem(), "");
                if (orderID.equals(getJsonString("order_id")) && orderState.equals("开始")) {
                } else {
                    return;
                }
            }
            isSendStartInfo = true;
            httpChangeOrderStatus(getJsonString("order_id"), "", "", "start");
        }
    }

    // True when if_wechat_code is "0", which switches clientAffirmStartOrder to the QR-code page
    // and makes onCreate show the QR hint.
    private boolean isVerifyCode() {
        boolean isRequest = false;
        String need_verify = getJsonString("if_wechat_code");
        if (need_verify != null && need_verify.equals("0")) {
            isRequest = true;
        }
        return isRequest;
    }

    // Runs one get_order_status check; the callback runs on the main thread with the server
    // message, or with fixed texts for network and parse errors.
    private void httpIsRequestSucceed(final SendCheckCode sendCheckCode) {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id).add("order_id", getJsonString("order_id")).build();
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder().url(urlGetOrderStatus).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                    LogUtil.i("urlGetOrderStatus：", getJsonString("order_id"));
                    Response response = client.newCall(request).execute();
                    final String datd = response.body().string();
                    LogUtil.i("urlGetOrderStatus：", datd);
                    JSONObject jsonObject2 = new JSONObject(datd);
                    final String recode = jsonObject2.getString("recode");
                    final String remsg = jsonObject2.getString("remsg");
                    voice = getPlayHintVoiceString(jsonObject2);
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            if (recode.equals("200")) {
                                sendCheckCode.success();
                            } else {
                                sendCheckCode.loser(remsg);
                            }
                        }
                    });
                    setPlayHintVoice();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            sendCheckCode.loser("网络不好，请重试");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            sendCheckCode.loser("数据错误，请重试");
                        }
                    });
                }
            }
        }).start();
    }

    // Repeats the same check every longTime milliseconds while isCirculationJudge is true. Each
    // round's result, good or bad, is posted to the main thread, and the loop ends only when the
    // flag is cleared.
    private void httpCirculationJudgeIsRequestSucceed(final int longTime, final SendCheckCode sendCheckCode) {
        new Thread(new Runnable() {
            @Override public void run() {
                while (isCirculationJudge) {
                    try {
                        RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id).add("order_id", getJsonString("order_id")).build();
                        OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                        Request request = new Request.Builder().url(urlGetOrderStatus).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                        LogUtil.i("urlGetOrderStatus：", getJsonString("order_id"));

                        Response response = client.newCall(request).execute();
                        final String datd = response.body().string();
                        LogUtil.i("urlGetOrderStatus：", datd);
                        JSONObject jsonObject2 = new JSONObject(datd);
                        final String recode = jsonObject2.getString("recode");
                        final String remsg = jsonObject2.getString("remsg");
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                if (recode.equals("200")) {
                                    sendCheckCode.success();
                                } else {
                                    sendCheckCode.loser(remsg);
                                }
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                sendCheckCode.loser("网络不好，请重试");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                sendCheckCode.loser("数据错误，请重试");
                            }
                        });
                    }
                    try {
                        Thread.sleep(longTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    // Stores the current log file name in the same "text" preferences as mSharedPreferences; an
    // empty name means there is no current file, and uploadLogFile then does nothing.
    private void createFileName(String fileName) {
        SharedPreferences sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("logFileName", fileName);
        editor.commit();
    }

    // Uploads the file as the multipart part "uploadLogs", with photoName as its file name. A read
    // failure ends the thread without sending, and the reply is only logged.
    private void httpSendFile(final String photoName, final File file) {
        new Thread(new Runnable() {
            @Override public void run() {
                // the log is read once: the app goes on appending to it while the upload runs
                final byte[] content;
                try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                    content = source.readByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                builder.addFormDataPart("uploadLogs", photoName,
                        RequestBody.create(MediaType.parse("text/plain"), content));
                MultipartBody requestBody = builder.build();
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(sendFileUrl)
                        .post(requestBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String data = response.body().string();
                    LogUtil.i("上传成功", data);
                } catch (IOException e1) {
                    e1.printStackTrace();
                    LogUtil.i("上传失败", "上传失败");
                }
            }
        }).start();
    }

    // Opens an external map app on the current order's next address: the pickup before "完成", the
    // drop-off during "完成". An empty or "null" address gets a toast. It tries the AMap app, then
    // the Baidu map app, then the Baidu web geocoder page, and the last two also show a mileage
    // notice.
    private void thirdpartyAPPNav() {
        String kszt = mSharedPreferences.getString(getJsonString("order_id") + viewpager.getCurrentItem(), "");
        if (kszt.equals("结束")) {
            Toast.makeText(this, "行程已结束", Toast.LENGTH_SHORT).show();
        } else {
            String gaodePackageName = "com.autonavi.minimap"; //高德地图包名
            String baiduPackageName = "com.baidu.BaiduMap"; //百度地图包名
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(array.get(viewpager.getCurrentItem()).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String address;
            if (!kszt.equals("完成")) {
                address = Util.getJSONObjectString(jsonObject, "on_car_address");
            } else {
                address = Util.getJSONObjectString(jsonObject, "leave_car_address");
            }
            if (address.trim().equals("") || address.trim().equals("null")) {
                Toast.makeText(ctx, "地址错误，请联系乘客，确认地址后自行导航", Toast.LENGTH_SHORT).show();
            } else {
                if (checkApkExist(ctx, gaodePackageName)) {
                    goToGaode(address);
                } else if (checkApkExist(ctx, baiduPackageName)) {
                    goToBaidu(address);
                    baiduMapNavHint();
                } else {
                    goToBaiduWebpage(address);
                    baiduMapNavHint();
                }
            }
        }
    }

    private void baiduMapNavHint() {
        Toast.makeText(ctx, "最终核算里程以高德地图为准！", Toast.LENGTH_SHORT).show();
    }

    // A null or empty name returns false without a lookup; NameNotFoundException from the package
    // manager means the app is absent.
    private boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // setData replaces the navigation URI given to the constructor with a keyword POI search for
    // the address, sent only to the AMap package.
    private void goToGaode(String address) {
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://navi?sourceApplication=hyjs&lat=&dev=0"));
        intent.setPackage("com.autonavi.minimap");
        intent.setData(Uri.parse("androidamap://poi?sourceApplication=softname&keywords=" + address));
        startActivity(intent);
    }

    private void goToBaidu(String address) {
        Intent i1 = new Intent();
        i1.setData(Uri.parse("baidumap://map/direction?destination=" + address + "&mode=driving"));
        startActivity(i1);
    }

    // Used when neither map app is installed; the page opens in whatever handles ACTION_VIEW for
    // the link.
    private void goToBaiduWebpage(String address) {
        String uristr = "http://api.map.baidu.com/geocoder?address=" + address + "&output=html&src=hyjs";
        Uri uri = Uri.parse(uristr);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

    }

    // Builds an intent from a URI with a lat,lng destination and a name, aimed at the Baidu map
    // package.
    private void goToBaidu(String latLng, String address) {
        Intent intent = null;
        try {
            intent = Intent.getIntent("intent://map/direction?" + "destination=latlng:" + latLng + "|name:" + address +        // 终点
                    "&mode=driving&" + "src=某某公司#Intent;" + "scheme=bdapp;package=com.baidu.BaiduMap;end");
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        startActivity(intent);
    }

    // Checks in order: network, GPS, then both location and recording permissions. With those
    // granted, the stored work state must be "出车", a device allowing mock locations is reported
    // and still passes, and zero coordinates fail. Each failure shows one dialog, and types 0 to 2
    // open the matching settings page. It returns true only when nothing failed.
    private boolean detectionAndHint() {
        boolean isSuccess = true;
        String content = "";
        // 1000 marks "nothing failed"; any other value selects the message and the dialog button.
        int type = 1000;
        if (!Util.isNetworkAvailable(ctx)) {
            type = 0;
            content = "网络未连接";
        } else if (!Util.isOpenGPS(ctx)) {
            type = 1;
            content = "GPS未打开";
        } else if (Util.isAccredit(ctx, "android.permission.ACCESS_FINE_LOCATION") && Util.isAccredit(ctx, "android.permission.RECORD_AUDIO")) {
            if (!mSharedPreferences.getString("work_stauts", "").equals("出车")) {
                type = 3;
                content = "未出车，请到首页点击出车";
            } else if (Util.isAllowMockLocation(ctx)) {
                httpSendMockLocation();
                LogUtil.e("4模拟定位", "4模拟定位");
                return isSuccess;
            } else if (jingdu == 0 || weidu == 0) {
                type = 5;
                content = "未获取到经纬度，请到GPS信号好的地方再试！";
            }
        } else {
            type = 2;
            content = "请打开定位、录音权限，否则无法结束行程！";
        }
        if (type != 1000) {
            isSuccess = false;
            final int detectionType = type;
            String oneClick = "我知道了";
            switch (detectionType) {
                case 0:
                case 1:
                case 2:
                    oneClick = "去设置";
                    break;
            }
            new DialogTextViewBuilder.Builder(ctx, "提示", content, oneClick).listener(new DialogOnClickListener() {
                @Override public void twoClick(AlertDialog alertDialog) {
                }

                @Override public void oneClick(AlertDialog alertDialog) {
                    switch (detectionType) {
                        case 0:
                            openSettingPage(android.provider.Settings.ACTION_SETTINGS);
                            break;
                        case 1:
                            openSettingPage(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            break;
                        case 2:
                            startAppSettings();
                            break;
                    }
                }
            }).build(false);
        } else {
            isSuccess = true;
        }
        return isSuccess;
    }

    // Reports the device brand, model and system version for the current order to the
    // position-simulation check endpoint; the reply is only logged.
    private void httpSendMockLocation() {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    try {
                        String deviceBrand = Util.getDeviceBrand();
                        String phoneModel = Util.getSystemModel();
                        String systemVersion = Util.getSystemVersion();

                        RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id)
                                .add("order_id", getJsonString("order_id"))
                                .add("device_msg", deviceBrand + ":" + phoneModel + ":" + systemVersion).build();
                        OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                        Request request = new Request.Builder().url(urlCheckDriverPositionSimulation).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                        Response response = client.newCall(request).execute();
                        String datd = response.body().string();
                        LogUtil.i("发送模拟定位信息：", datd);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // Sends the arrival notice with the current position. On 200, the state becomes "开始", the
    // position is reset, reward fields are read from data and mHandlerTwo 1 shows the result.
    // Other codes post message 1.
    private void httpTakes(final String order_id, final String contents) {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id).add("order_id", order_id).add("contents", contents)
                            .add("last_address_x", "" + weidu).add("address", address).add("last_address_y", "" + jingdu).build();
                    FileIo.logWriteAddTime(ctx, "就位发送短信接口经纬度：" + weidu + "||" + jingdu);
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder().url(url1).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();

                    Response response = client.newCall(request).execute();

                    String datd = response.body().string();
                    LogUtil.i("这个是发短信", datd);
                    JSONObject jsonObject2 = new JSONObject(datd);
                    String recode = jsonObject2.getString("recode");
                    remsg = jsonObject2.getString("remsg");
                    voice = getPlayHintVoiceString(jsonObject2);
                    if (recode.equals("200")) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString(getJsonString("order_id") + viewpager.getCurrentItem(), "开始");
                        editor.commit();
                        // Zeroing the position makes the next slide wait for a new location
                        // update, since detectionAndHint rejects zero coordinates.
                        clearLocation();
                        try {
                            // Reward fields are read inside their own try, so a missing or
                            // malformed data object keeps the previous values and the arrival
                            // still completes.
                            JSONObject object = jsonObject2.optJSONObject("data");
                            is_reward = Util.getJSONObjectString(object, "is_reward");
                            takeAwardProgress = Util.getJSONObjectInt(object, "punctual_num");
                            reward_num = Util.getJSONObjectInt(object, "reward_num");
                            describe = Util.getJSONObjectString(object, "describe");
                            punctual_status = Util.getJSONObjectString(object, "punctual_status");
                            reward_msg = Util.getJSONObjectString(object, "reward_msg");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mHandlerTwo.sendEmptyMessage(1);

                    } else {
                        if (ForbiddenProgram.isCorrect(MyDingDanMapActivity2.this, recode, remsg)) {
                            return;
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                    setPlayHintVoice();
                } catch (IOException e) {
                    e.printStackTrace();
                    FileIo.logWriteFile(ctx, "就位网络错误：" + e.getMessage());
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    FileIo.logWriteFile(ctx, "就位数据错误：" + e.getMessage());
                    setDataErrorHint();
                }
            }
        }).start();
    }

    // Closes the QR-code dialog if one was built; message 4 calls it once the start has succeeded.
    private void imageDialogDismiss() {
        if (dialogWebViewUtil != null) {
            dialogWebViewUtil.dismissDialog();
        }
    }

    // pb_loadingUrgentReport belongs to the latest urgent-report dialog and stays null until one
    // has been shown.
    private void loadingShowUrgentReport() {
        if (pb_loadingUrgentReport != null) {
            pb_loadingUrgentReport.setVisibility(View.VISIBLE);
        }
    }

    private void loadingGoneUrgentReport() {
        if (pb_loadingUrgentReport != null) {
            pb_loadingUrgentReport.setVisibility(View.GONE);
        }
    }

    private void inputUrgentReportDialogDismiss() {
        if (inputDialogUrgentReport != null) {
            inputDialogUrgentReport.dismiss();
        }
    }

    // Central status request for forward, start, end, cancel and reassignment. It sends the
    // current position with weidu as last_address_x and jingdu as last_address_y. On 200, each
    // status stores the next local state and posts its message. Other codes, network errors and
    // parse errors post message 1 with the matching text.
    private void httpChangeOrderStatus(final String order_id, final String remark_type, final String remark, final String status_type) {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id).

                            add("status_type", status_type).add("remark_type", remark_type).add("remark", remark).

                            add("last_address_x", "" + weidu).add("last_address_y", "" + jingdu).add("address", address).add("order_id", order_id).build();
                    FileIo.logWriteAddTime(ctx, "改变订单状态经纬度：" + weidu + "||" + jingdu);
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder().url(url).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                    LogUtil.i("change_orderStatus：", "orderStatus：" + remark_type + "|" + remark);
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i("这个是订单状态", datd + "/" + jingdu + "/" + weidu);
                    JSONObject jsonObject2 = new JSONObject(datd);
                    String recode = jsonObject2.getString("recode");
                    remsg = jsonObject2.getString("remsg");
                    voice = getPlayHintVoiceString(jsonObject2);
                    FileIo.logWriteFile(ctx, "操作：" + status_type + "||返回：" + datd);
                    // End, reassignment and cancel upload the log before the reply code is
                    // checked, so the upload happens whether or not the server accepted the
                    // change.
                    if (status_type.equals("end") || status_type.equals("reassignment") || status_type.equals("cancel")) {
                        uploadLogFile(true);
                    }
                    if (recode.equals("200")) {
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        switch (status_type) {
                            case "forward":
                                editor.putString(getJsonString("order_id") + viewpager.getCurrentItem(), "就位");
                                editor.commit();
                                clearLocation();
                                mHandlerTwo.sendEmptyMessage(0);
                                break;
                            case "cancel":
                                editor.putString(getJsonString("order_id") + viewpager.getCurrentItem(), "取消");
                                editor.commit();
                                clearLocation();
                                mHandler.sendEmptyMessage(5);
                                break;
                            case "reassignment":
                                editor.putString(getJsonString("order_id") + viewpager.getCurrentItem(), "改派");
                                editor.commit();
                                clearLocation();
                                mHandler.sendEmptyMessage(5);
                                break;
                            case "start":
                                // Unlike the other statuses, "start" stores "完成" through
                                // startOrderHandler, which also saves sumRecordTime and posts
                                // message 4.
                                startOrderHandler(Util.getJSONObjectLong(jsonObject2, "dispatch_time"));
                                break;
                            case "end":
                                mHandler.sendEmptyMessage(3);
                                break;
                        }
                    } else {
                        if (ForbiddenProgram.isCorrect(MyDingDanMapActivity2.this, recode, remsg)) {
                            return;
                        }
                        mHandler.sendEmptyMessage(1);
                    }
                    setPlayHintVoice();
                } catch (IOException e) {
                    e.printStackTrace();
                    FileIo.logWriteFile(ctx, status_type + "网络错误：" + e.getMessage());
                    setNetworkLoserHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    FileIo.logWriteFile(ctx, status_type + "数据错误：" + e.getMessage());
                    setDataErrorHint();
                }
                // Reached after any reply or caught error, unless ForbiddenProgram.isCorrect
                // returned above, and lets startOrderRequest send again.
                isSendStartInfo = false;
            }
        }).start();
    }

    // Zero marks "no position", so every call that needs coordinates waits for the next
    // onLocationChanged.
    private void clearLocation() {
        jingdu = 0D;
        weidu = 0D;
    }

    // Runs on the worker thread that received the start reply. It saves dispatch_time seconds as
    // milliseconds, stores "完成" for the current page and posts message 4, which starts tracking
    // and rerouting.
    private void startOrderHandler(long sumRecordTime) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong("sumRecordTime", sumRecordTime * 1000);
        editor.putString(getJsonString("order_id") + viewpager.getCurrentItem(), "完成");
        editor.commit();
        mHandler.sendEmptyMessage(4);
    }

    // Returns data.voice, or "" when data is missing or the read fails.
    private String getPlayHintVoiceString(JSONObject object) {
        String voice = "";
        try {
            voice = Util.getJSONObjectString(object.optJSONObject("data"), "voice");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return voice;
    }

    private void setPlayHintVoice() {
        mHandler.sendEmptyMessage(9);
    }

    // Turns a network failure into toast text, with a timeout asking the driver to go back to the
    // order list. Message 1 also resets the slide.
    private void setNetworkLoserHint(IOException e) {
        try {
            if (e instanceof SocketTimeoutException) {
                remsg = "连接超时，请重试，如不能成功请返回订单列表";
            } else {
                remsg = "网络开了小差，请重试";
            }
            mHandler.sendEmptyMessage(1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void setDataErrorHint() {
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(1);
    }

    // Same texts for requests not tied to the slide; message 2 only shows the toast.
    private void setNetworkLoserDefaultHint(IOException e) {
        try {
            if (e instanceof SocketTimeoutException) {
                remsg = "连接超时，请重试";
            } else {
                remsg = "网络开了小差，请重试";
            }
            mHandler.sendEmptyMessage(2);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void setDataErrorDefaultHint() {
        remsg = "数据发生错误，请重试";
        mHandler.sendEmptyMessage(2);
    }

    // Uploads the current log if logFileName names an existing file under logPath, after appending
    // a marker line. isClear drops the name, so the next arrival creates a new file. A name whose
    // file is gone is cleared without uploading.
    private void uploadLogFile(boolean isClear) {
        String file = mSharedPreferences.getString("logFileName", "");
        if (!file.equals("")) {
            if (!FileIo.isAlFileExist(logPath + file)) {
                createFileName("");
            } else {
                String times = formatter.format(new Date());

                if (isClear) {
                    FileIo.logWriteFile(ctx, "完成后：" + times);
                } else {
                    FileIo.logWriteFile(ctx, "滑动开始后：" + times);
                }
                httpSendFile(file, new File(logPath + file));
                if (isClear) {

                    createFileName("");
                }
            }
        }
    }

    // Asks check_false_times how often the driver has used this operation. The reply's data string
    // is kept in remsg and, when longer than 3 characters, parsed as JSON into reassignmentData.
    // Code 200 posts message 6, and other codes post message 2 with that text.
    private void httpReassignmentOrCancel(final String type) {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id).add("operation_type", type).add("order_id", getJsonString("order_id")).build();
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder().url(url2).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i("这个是订单状态", datd + "/" + jingdu + "/" + weidu);
                    JSONObject jsonObject2 = new JSONObject(datd);
                    String recode = jsonObject2.getString("recode");
                    remsg = jsonObject2.getString("data");
                    voice = getPlayHintVoiceString(jsonObject2);
                    if (remsg != null && remsg.length() > 3) {
                        reassignmentData = new JSONObject(remsg);
                    }
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(6);

                    } else {
                        if (ForbiddenProgram.isCorrect(MyDingDanMapActivity2.this, recode, remsg)) {
                            return;
                        }
                        mHandler.sendEmptyMessage(2);
                    }
                    setPlayHintVoice();
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserDefaultHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorDefaultHint();
                }
            }
        }).start();
    }

    // Shows a settings prompt only when the permission is missing; onResume calls it each time the
    // screen returns.
    private void setPermission(String perm, String content) {
        if (!Util.isAccredit(ctx, perm)) {
            new DialogTextViewBuilder.Builder(ctx, "提示！", content, "去设置").listener(new DialogOnClickListener() {
                @Override public void twoClick(AlertDialog alertDialog) {
                }

                @Override public void oneClick(AlertDialog alertDialog) {
                    startAppSettings();
                }
            }).build(false);

        }
    }

    // Opens this app's system details page, where the user can grant permissions.
    private void startAppSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    private void openSettingPage(String action) {
        Intent intent = new Intent(action);
        startActivity(intent);
    }

    // Each lifecycle callback logs a timestamp and calls Util.judgeServiceIsExistAndStart.
    @Override protected void onStart() {
        super.onStart();
        String time = formatter.format(new Date());
        FileIo.logWriteFile(ctx, "onStart MyDingDanMapActivity2" + time);
        Util.judgeServiceIsExistAndStart(MyDingDanMapActivity2.this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The screen is kept on and the wake lock is taken each time the screen resumes; both are
        // released only in onDestroy.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        acquireWakeLock();
        mMapView.onResume();
        // mlocationClient is created in activate, which the map calls after setUpMap enables the
        // location layer in onCreate.
        mlocationClient.startLocation();
        setPermission("android.permission.ACCESS_FINE_LOCATION", "请打开定位权限，否则无法结束行程！");
        String time = formatter.format(new Date());
        FileIo.logWriteFile(ctx, "onResume MyDingDanMapActivity2" + time);
        Util.judgeServiceIsExistAndStart(MyDingDanMapActivity2.this);

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        String time = formatter.format(new Date());
        FileIo.logWriteFile(ctx, "onPause MyDingDanMapActivity2" + time);
        Util.judgeServiceIsExistAndStart(MyDingDanMapActivity2.this);
    }

    @Override protected void onStop() {
        super.onStop();
        String time = formatter.format(new Date());
        FileIo.logWriteFile(ctx, "onStop MyDingDanMapActivity2" + time);
        Util.judgeServiceIsExistAndStart(MyDingDanMapActivity2.this);
    }

    @Override protected void onRestart() {
        super.onRestart();
        String time = formatter.format(new Date());
        FileIo.logWriteFile(ctx, "onRestart MyDingDanMapActivity2" + time);
        Util.judgeServiceIsExistAndStart(MyDingDanMapActivity2.this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both flags lets the driving-data loop and the QR poll end after their current
        // sleep.
        isCycleShowDrivingData = false;
        isCirculationJudge = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseWakeLock();
        mMapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        // Runs while array and viewpager are still set, since clearSpData reads both.
        clearSpData();
        String time = formatter.format(new Date());
        FileIo.logWriteFile(ctx, "退出MyDingDanMapActivity2" + time);
        LogUtil.i("location", "MyDingDanMapActivity2 locationSend" + " onDestroy");
        try {
            // Wrapped in try because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            unregisterReceiver(mOrderReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            synthesizerUtil.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Util.judgeServiceIsExistAndStart(MyDingDanMapActivity2.this);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Forwarding to the map view is required for the map to restore its state on recreation.
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);

        String time = formatter.format(new Date());
        FileIo.logWriteFile(ctx, "onSaveInstanceState MyDingDanMapActivity2" + time);
    }

    // Deletes every order's state key, but only when the current page is in a terminal state and
    // isEnd confirms all orders are. Otherwise the keys stay, so reopening the trip restores the
    // slide state.
    private void clearSpData() {
        String orderState = mSharedPreferences.getString(getJsonString("order_id") + viewpager.getCurrentItem(), "");
        if ((orderState.equals("结束") || orderState.equals("改派") || orderState.equals("取消")) && isEnd()) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    Util.removeSharedPreferences(mSharedPreferences.edit(), getPositionJsonString("order_id", i) + i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Stores orderStart "on" after a successful start and "off" when the trip ends, is cancelled
    // or is reassigned.
    private void setIsOrderStart(boolean isStart) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (isStart) {
            editor.putString("orderStart", "on");
        } else {
            editor.putString("orderStart", "off");
        }
        editor.commit();
    }

    // Fills the reward dialog: the bar's maximum is reward_num and its progress is punctual_num,
    // both shown as order counts. When progress equals the target, the total label is hidden. The
    // progress label is positioned through post, after layout has given the views their widths.
    private void showTakePunctualityAwardDialog() {
        DialogTextViewBuilder builder = new DialogTextViewBuilder.Builder(ctx, "守时奖励任务", "", "再接再厉", R.layout.dialog_take_award_progress).build(false);
        View dialogView = builder.getDialogView();
        final ProgressBar pb_take_award = (ProgressBar) dialogView.findViewById(R.id.pb_take_award);
        final TextView tv_progesss_value = (TextView) dialogView.findViewById(R.id.tv_progesss_value);
        TextView tv_describe = (TextView) dialogView.findViewById(R.id.tv_describe);
        TextView tv_value = (TextView) dialogView.findViewById(R.id.tv_value);
        TextView tv_sum_order = (TextView) dialogView.findViewById(R.id.tv_sum_order);
        final TextView tv_title_money = (TextView) dialogView.findViewById(R.id.tv_title_money);
        TextView tv_look_award = (TextView) dialogView.findViewById(R.id.tv_look_award);
        tv_title_money.setText(reward_msg);
        pb_take_award.setMax(reward_num);
        pb_take_award.setProgress(takeAwardProgress);
        tv_sum_order.setText(reward_num + "单");
        tv_progesss_value.setText(takeAwardProgress + "单");
        tv_describe.setText(describe);
        tv_value.setText(punctual_status);
        if (takeAwardProgress == reward_num) {
            tv_sum_order.setVisibility(View.GONE);
        }
        tv_progesss_value.post(new Runnable() {
            @Override public void run() {
                setPos(pb_take_award, tv_progesss_value);
            }
        });
        tv_look_award.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(ctx, TakeAwardActivity.class));
            }
        });
    }

    // Centres the progress label over the end of the filled bar and keeps it inside the bar. For a
    // 600 px bar, progress 3 of 6 and an 80 px label, the end is at 300 and 300+40 fits, so
    // leftMargin is 260. At 6 of 6, 600+40 exceeds 600, so leftMargin is 520. A reward_num of 0
    // returns before dividing.
    private void setPos(ProgressBar pb_take_award, TextView tv_progesss_value) {
        int w = pb_take_award.getWidth();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv_progesss_value.getLayoutParams();
        int pro = pb_take_award.getProgress();
        int tW = tv_progesss_value.getWidth();

        if (reward_num == 0) {
            return;
        }
        if ((w * pro / reward_num + tW * 0.5) > w) {
            params.leftMargin = w - tW;
        } else if (w * pro / reward_num < tW * 0.5) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = (int) (w * pro / reward_num - tW * 0.5);
        }
        tv_progesss_value.setLayoutParams(params);
    }

    // Shows remsg only when it is neither null nor empty.
    private void showToastHint() {
        if (isHint()) {
            Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isHint() {
        return remsg != null && !remsg.equals("");
    }

    // Start time used for the driving-time display and as the start of the track distance query.
    private void recordOrderStartTime() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong("orderStartTime", System.currentTimeMillis());
        editor.commit();
    }

    // Main-thread handler for departure, arrival and refused-start results and for the
    // driving-data refresh. getMessageName gives "0x" plus the message's what value in hex, so
    // what 3 matches "0x3".
    @SuppressLint("HandlerLeak")
    Handler mHandlerTwo = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (getMessageName(msg)) {
                case "0x0":
                    apiDissmissProgressDialog();
                    slideView.setChongHua(MyDingDanMapActivity2.this, "就位");
                    break;
                case "0x1":
                    // A successful arrival creates the order's log file name before the slide
                    // moves to "开始".
                    createHandlerLog();
                    apiDissmissProgressDialog();
                    slideView.setChongHua(MyDingDanMapActivity2.this, "开始");
                    setWorkState(true);
                    // The reward dialog appears only when the arrival reply set is_reward to "1".
                    if (is_reward.equals("1")) {
                        showTakePunctualityAwardDialog();
                    }
                    break;
                case "0x2":
                    clientAffirmStartOrder();
                    break;
                case "0x3":
                    showDrivingData();
                    break;
                default:
                    break;
            }
        }
    };

    // Works only while the current order is "完成". It uses orderStartTime, saving the current time
    // if none is stored, asks AMapTrackUtil for the distance driven since then, and shows whole
    // minutes and kilometres. For example, 754000 ms elapsed shows 12 minutes, and 300 m shows
    // "0.30公里".
    private void showDrivingData() {
        if (mSharedPreferences.getString(getJsonString("order_id") + viewpager.getCurrentItem(), "").equals("完成")) {
            long orderStartTime = mSharedPreferences.getLong("orderStartTime", 0);
            if (orderStartTime == 0) {
                recordOrderStartTime();
                orderStartTime = System.currentTimeMillis();
            }
            final long startTime = orderStartTime;

            AMapTrackUtil.getInstance().queryDistance(ctx, startTime, amapTrackObject, new QueryDistanceListener() {
                @Override
                public void onQuerySucceed(double meters) {
                    ll_driving_data.setVisibility(View.VISIBLE);

                    int minTime = (int) ((System.currentTimeMillis() - startTime) / 1000 / 60);
                    tv_driving_time.setText(minTime + "分钟");
                    DecimalFormat fnum = new DecimalFormat("######0.00");
                    tv_driving_mileage.setText(fnum.format(meters / 1000) + "公里");
                }

                @Override
                public void onQueryLoser(int code, String Msg) {
                    ToastUtile.showTextShort(ctx, "查询行驶里程失败,code:" + code + "msg:" + Msg);
                }
            });
        }
    }

    // Main-thread handler for the other worker results; it dismisses the request spinner before
    // handling any message. Codes: 0 dial, 1 error toast and slide reset, 2 toast, 3 end, 4
    // started, 5 redraw from stored state, 6 usage warning, 7 reassignment reasons, 8 cancel
    // reasons, 9 voice prompt.
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            apiDissmissProgressDialog();
            if (mHandler.getMessageName(msg).equals("0x0")) {
                if (clientVirtualPhone == null || clientVirtualPhone.equals("")) {
                    Toast.makeText(ctx, "号码为空", Toast.LENGTH_SHORT).show();
                } else {
                    Util.callPhone(ctx, clientVirtualPhone);
                }
            }
            if (mHandler.getMessageName(msg).equals("0x1")) {
                showToastHint();
                setSlideRevivification();
            }
            if (mHandler.getMessageName(msg).equals("0x2")) {
                showToastHint();
            }
            if (mHandler.getMessageName(msg).equals("0x3")) {
                // A "完成" state ends the trip here. It stores "结束", opens the rating screen, sets
                // the work state idle when all orders have ended, and clears recording data. An
                // already "结束" state only shows a toast.
                String orderState = mSharedPreferences.getString(getJsonString("order_id") + viewpager.getCurrentItem(), "");
                switch (orderState) {
                    case "完成":
                        SharedPreferences.Editor editor = mSharedPreferences.edit();
                        editor.putString(getJsonString("order_id") + viewpager.getCurrentItem(), "结束");
                        editor.commit();
                        slideView.setChongHua(MyDingDanMapActivity2.this, "结束");
                        Intent intent = new Intent(MyDingDanMapActivity2.this, SiJiPingJiaActivity.class);
                        intent.putExtra("order_id", getJsonString("order_id"));
                        startActivityForResult(intent, overMark);
                        if (isEnd()) {
                            setWorkState(false);
                        }
                        clearRecordTime("");
                        setIsOrderStart(false);
                        break;
                    case "结束":
                        Toast.makeText(ctx, "行程结束", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
            // After a successful start, this saves the start time, restarts the driving-data loop,
            // closes a QR dialog, redraws the slide, reroutes from the current position and starts
            // both trace helpers.
            if (mHandler.getMessageName(msg).equals("0x4")) {
                recordOrderStartTime();
                circulationShowDrivingData();
                imageDialogDismiss();
                slideView.setChongHua(MyDingDanMapActivity2.this, "完成");
                setMapRoute();
                Util.judgeServiceIsExistAndStart(MyDingDanMapActivity2.this);
                BaiduTraceUtil.getInstance().initStartTrace(ctx);
                AMapTrackUtil.getInstance().initStartTrace(ctx);
                setIsOrderStart(true);
            }
            if (mHandler.getMessageName(msg).equals("0x5")) {
                // Redraws the slide from the stored state. Cancel, end, reassignment and
                // in-progress are also spoken, and cancel or reassignment also clear recording
                // data.
                String key = getJsonString("order_id") + viewpager.getCurrentItem();
                final String status = mSharedPreferences.getString(key, "");
                switch (status) {
                    case "取消":
                        slideView.setChongHua(MyDingDanMapActivity2.this, "取消");
                        synthesizerUtil.speak(ctx, "行程已经取消");
                        clearRecordTime("");
                        setIsOrderStart(false);
                        break;
                    case "结束":
                        slideView.setChongHua(MyDingDanMapActivity2.this, "结束");
                        synthesizerUtil.speak(ctx, "行程已经结束");
                        break;
                    case "改派":
                        slideView.setChongHua(MyDingDanMapActivity2.this, "改派");
                        synthesizerUtil.speak(ctx, "行程已经改派");
                        clearRecordTime("");
                        setIsOrderStart(false);
                        break;
                    case "未出发":
                        slideView.setChongHua(MyDingDanMapActivity2.this, "未出发");
                        break;
                    case "完成":
                        slideView.setChongHua(MyDingDanMapActivity2.this, "完成");
                        synthesizerUtil.speak(ctx, "行程进行中");
                        break;
                    case "就位":
                        slideView.setChongHua(MyDingDanMapActivity2.this, "就位");
                        break;

                    case "开始":
                        slideView.setChongHua(MyDingDanMapActivity2.this, "开始");
                        setWorkState(true);
                        break;
                }
            }

            if (mHandler.getMessageName(msg).equals("0x6")) {
                try {
                    String content;
                    // A data string shorter than 3 characters is shown as the usage count, so "2"
                    // reads as two uses out of 3 per month. Otherwise the JSON supplies the used
                    // count, limit and fine, or a plain content text. Confirming opens the reason
                    // dialog chosen by qxgp.
                    if (remsg != null && remsg.length() < 3) {
                        content = "请注意！您已经操作“改派”订单" + remsg + "次，本月可操作次数为3次，超过将进行扣罚";
                    } else if (reassignmentData.has("is_used_times")) {
                        content = "请注意！您已经操作“改派”订单" + reassignmentData.getString("is_used_times") + "次，本月可操作次数为" + reassignmentData.getString("most_times") + "次，超过将每次扣罚" + reassignmentData.getString("punish_money") + "元";
                    } else {
                        content = reassignmentData.getString("content");
                    }
                    new AlertDialog.Builder(MyDingDanMapActivity2.this).setTitle("系统提示").setMessage(content).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override public void onClick(DialogInterface dialog, int which) {
                            if (qxgp.equals("reassignment")) {
                                mHandler.sendEmptyMessage(7);
                            }
                            if (qxgp.equals("cancel")) {
                                mHandler.sendEmptyMessage(8);
                            }

                        }
                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {

                        @Override public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (mHandler.getMessageName(msg).equals("0x7")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyDingDanMapActivity2.this);
                builder.setTitle("订单改派");
                final View view = LayoutInflater.from(MyDingDanMapActivity2.this).inflate(R.layout.gaipai_tanchu, null);
                builder.setView(view);
                final EditText edtx = (EditText) view.findViewById(R.id.edtx);
                Button ok_btn = (Button) view.findViewById(R.id.ok_btn);
                Button no_btn = (Button) view.findViewById(R.id.no_btn);
                RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup1);
                final Dialog dialog2 = builder.show();
                ok_btn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        String remark = edtx.getText().toString();
                        // Reassignment needs a chosen reason, and "其他" also needs text; the dialog
                        // stays open until the request is sent.
                        if (yuanyin == null || yuanyin.equals("")) {

                            Toast.makeText(ctx, "请选择一项", Toast.LENGTH_SHORT).show();
                        } else {
                            if (yuanyin.equals("其他") && remark.equals("")) {
                                Toast.makeText(ctx, "选择其他需输入详细描述", Toast.LENGTH_SHORT).show();
                            } else {
                                progressDialogShow();
                                httpChangeOrderStatus(getJsonString("order_id"), yuanyin, remark, qxgp);
                                dialog2.dismiss();
                            }

                        }
                    }
                });
                no_btn.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Reads the checked button from the inflated view and keeps its text as
                        // the reason.
                        int radioButtonId = group.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
                        yuanyin = rb.getText().toString();
                        Toast.makeText(ctx, rb.getText(), Toast.LENGTH_SHORT).show();
                    }
                });
                dialog2.show();
            }
            if (mHandler.getMessageName(msg).equals("0x8")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyDingDanMapActivity2.this);
                builder.setTitle("订单取消");
                final View view = LayoutInflater.from(MyDingDanMapActivity2.this).inflate(R.layout.quxiao_tanchu, null);
                builder.setView(view);
                final EditText edtx = (EditText) view.findViewById(R.id.edtx);
                RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup1);
                Button ok_btn = (Button) view.findViewById(R.id.ok_btn);
                Button no_btn = (Button) view.findViewById(R.id.no_btn);
                final Dialog dialog2 = builder.show();
                ok_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (yuanyin == null || yuanyin.equals("")) {
                            Toast.makeText(ctx, "请选择一项", Toast.LENGTH_SHORT).show();
                        } else {
                            progressDialogShow();
                            httpChangeOrderStatus(getJsonString("order_id"), yuanyin, edtx.getText().toString(), qxgp);
                        }
                        // The cancel dialog closes on confirm even when no reason was chosen; in
                        // that case nothing is sent.
                        dialog2.dismiss();
                    }
                });
                no_btn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        int radioButtonId = group.getCheckedRadioButtonId();
                        RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
                        yuanyin = rb.getText().toString();
                        Toast.makeText(ctx, rb.getText(), Toast.LENGTH_SHORT).show();
                    }
                });
                dialog2.show();
            }

            if (mHandler.getMessageName(msg).equals("0x9")) {
                if (voice != null && !voice.equals("")) {
                    synthesizerUtil.speak(ctx, voice);
                }
            }
        }
    };

    // Runs after a successful start, and only when a position is known. On page 0 the current
    // position becomes the route start. On later pages of a multi-order drop-off or free trip, it
    // replaces the entry at page minus one in both lists, since order 0 supplies the start. Pickup
    // trips return without rerouting. The point is built as (jingdu, weidu), latitude then
    // longitude.
    private void setMapRoute() {
        if (weidu != 0 && weidu != 0 && jingdu != 0 && jingdu != 0) {
            LatLonPoint latLonPoint = new LatLonPoint(jingdu, weidu);
            if (viewpager.getCurrentItem() == 0) {
                mStartPoint = latLonPoint;
            } else {
                if (array.length() > 1) {
                    if (travelType.equals(toAirport) || travelType.equals(toStation) || travelType.equals(freeType)) {
                        int position = viewpager.getCurrentItem() - 1;
                        latLonPoints.set(position, latLonPoint);
                        viaPoint.set(position, latLonPoint);
                    } else if (travelType.equals(fromAirport) || travelType.equals(fromStation)) {
                        return;
                    }
                }
            }
            setLuJing();
            clearLocation();
        }
    }

    /**
     * 定位结果回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Error code 15 triggers the same mock-location report that detectionAndHint sends.
        if(amapLocation.getErrorCode()==15){
            httpSendMockLocation();
            LogUtil.e("模拟定位", "模拟定位");
        }
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // Forwarding to the map's listener draws the location dot.
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                setLocationMarkerShowInfoWindow();
                // A position is kept only when both latitude and longitude exceed 10 degrees;
                // anything smaller is logged and ignored.
                if (amapLocation.getLatitude() > 10 && amapLocation.getLongitude() > 10) {
                    jingdu = amapLocation.getLatitude();
                    weidu = amapLocation.getLongitude();
                    address = amapLocation.getAddress();
                } else {
                    FileIo.logWriteFile(ctx, "Activity定位监听getLatitude小于20，Longitude：" + amapLocation.getLongitude() + "Latitude：" + amapLocation.getLatitude());
                }
            } else {
                FileIo.logWriteFile(ctx, "Activity定位监听getErrorCode不为0：" + amapLocation.getErrorCode());
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                LogUtil.e("AmapErr", errText);
                // The failure toast appears once per activity instance; later failures are only
                // logged.
                if (!isError) {
                    Toast.makeText(ctx, errText, Toast.LENGTH_SHORT).show();
                }
                isError = true;
            }
        } else {
            FileIo.logWriteFile(ctx, "Activity定位监听amapLocation为空");
        }
    }


    // Looks for the location marker on each good update until one is found, then opens its "分享位置"
    // info window. onDriveRouteSearched resets mLocationMarker after clearing the map, so the
    // marker is searched for again.
    private void setLocationMarkerShowInfoWindow() {
        try {
            if (mLocationMarker == null) {
                mLocationMarker = getLocationMarker(aMap.getMapScreenMarkers());
                if (mLocationMarker != null) {
                    mLocationMarker.setTitle("分享位置");
                    mLocationMarker.setSnippet("分享位置");
                    mLocationMarker.showInfoWindow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLocationAgainShowInfoWindow() {
        if (mLocationMarker != null && !mLocationMarker.isInfoWindowShown()) {
            mLocationMarker.showInfoWindow();
        }
    }


    // Returns the first visible marker whose title is not "起点", "终点" or "途经点"; markers without a
    // title qualify.
    private Marker getLocationMarker(List<Marker> mListMarker) {
        if (mListMarker != null) {
            for (Marker mMarker : mListMarker) {
                if (mMarker.isVisible()) {
                    if ((mMarker.getTitle() != null && (mMarker.getTitle().equals("起点") || mMarker.getTitle().equals("终点") || mMarker.getTitle().equals("途经点")))) {
                    } else {
                        return mMarker;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 激活定位
     */

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {

        // The map's listener is kept so that onLocationChanged can forward positions to it.
        mListener = listener;

        // The client is built once: continuous updates every 4000 ms in high-accuracy mode with
        // mock locations disabled, each delivered to onLocationChanged.
        if (mlocationClient == null) {

            mlocationClient = new AMapLocationClient(this);

            mLocationOption = new AMapLocationClientOption();

            mlocationClient.setLocationListener(this);

            mLocationOption.setOnceLocation(false);

            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            mLocationOption.setInterval(4000);

            mLocationOption.setMockEnable(false);

            mlocationClient.setLocationOption(mLocationOption);

            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */

    @Override
    public void deactivate() {

        // Destroys the client and nulls it, so the next activate builds a new one.
        mListener = null;

        if (mlocationClient != null) {

            mlocationClient.stopLocation();

            mlocationClient.onDestroy();

        }

        mlocationClient = null;
    }

    // Spinner for server requests, shared by all of them; mHandler dismisses it on every message,
    // and it can also be cancelled with back.
    private void progressDialogShow() {
        if (progDialog1 == null) {
            progDialog1 = new ProgressDialog(this);
            progDialog1.setCancelable(true);
            progDialog1.show();
        } else {
            progDialog1.show();
        }
    }
    // 取消进度框

    private void apiDissmissProgressDialog() {
        if (progDialog1 != null) {

            progDialog1.dismiss();

        }
    }

    // 显示进度框
    private void showProgressDialog() {

        // Separate spinner for route searches, dismissed in onDriveRouteSearched rather than by
        // mHandler.
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    // 隐藏进度框
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {

    }

    // 驾车

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        dissmissProgressDialog();
        // Clearing removes the setfromandtoMarker markers and the previous route, so
        // mLocationMarker is dropped and searched for again.
        aMap.clear();// 清理地图上的所有覆盖物
        mLocationMarker = null;
        // 1000 is the success code checked here; any other code is only logged.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    setLocationAgainShowInfoWindow();
                    mDriveRouteResult = result;
                    // Only the first returned path is drawn, without node icons or traffic
                    // colours, and the camera zooms to fit it.
                    final DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(this, aMap, drivePath, mDriveRouteResult.getStartPos(), mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况，默认true
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    // Order addresses in latLonPoints get "途经点" markers; the extra "route" points
                    // in viaPoint get none.
                    if (latLonPoints.size() > 0) {
                        for (int i = 0; i < latLonPoints.size(); i++) {
                            aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(latLonPoints.get(i))).icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_through)).perspective(true).draggable(true).title("途经点"));
                        }
                    }
                } else if (result != null && result.getPaths() == null) {
                    Toast.makeText(ctx, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(ctx, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
            }
        } else {
            LogUtil.i("MyDingDanMapActivity", errorCode + "");
        }

    }

    // Ray-casting point-in-polygon with longitude as the ray axis: it counts edges crossed on the
    // side of larger latitude, and an odd count means inside. For a square with corners (lat,lon)
    // (0,0), (0,2), (2,2), (2,0) and point (1,1), only the edge at latitude 2 counts, giving one
    // crossing, so the point is inside.
    private boolean PtInPolygon(LatLng point, List<LatLng> APoints) {
        int nCross = 0;
        for (int i = 0; i < APoints.size(); i++) {
            LatLng p1 = APoints.get(i);
            LatLng p2 = APoints.get((i + 1) % APoints.size());

            if (p1.longitude == p2.longitude) {        // 边与射线平行
                continue;
            }

            if (point.longitude < Math.min(p1.longitude, p2.longitude)) {    // 该射线不会与此边线相交
                continue;
            }

            // The half-open longitude range keeps a vertex shared by two edges from being counted
            // twice.
            if (point.longitude >= Math.max(p1.longitude, p2.longitude)) {    // 该射线不会与此边线相交
                continue;
            }

            // 求交点的 X 坐标
            double x = (point.longitude - p1.longitude) * (p2.latitude - p1.latitude) / (p2.longitude - p1.longitude) + p1.latitude;

            if (x > point.latitude) {        // 只统计单边交点
                nCross++;
            }
        }

        return nCross % 2 == 1;
    }

    @Override
    public void onRideRouteSearched(RideRouteResult arg0, int arg1) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

    }

    // Toggles the info window for the location marker (untitled or "分享位置") and hides any open one.
    // Returning true marks the click as handled here.
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!marker.isInfoWindowShown()) {
            if (marker.getTitle() == null || marker.getTitle().equals("分享位置")) {
                marker.setTitle("分享位置");
                marker.setSnippet("分享位置");
                marker.showInfoWindow();
            }
        } else {
            marker.hideInfoWindow();
        }
        return true;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return showInfoWindowView(marker);
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return showInfoWindowView(marker);
    }

    // One inflated view is reused for every marker's info window and returned to both adapter
    // callbacks.
    private View showInfoWindowView(Marker marker) {
        if (infoWindowLocationView == null) {
            infoWindowLocationView = LayoutInflater.from(MyDingDanMapActivity2.this).inflate(R.layout.map_infowindow, null);
        }
        render(marker, infoWindowLocationView);
        return infoWindowLocationView;
    }

    public void render(Marker marker, View view) {
    }

    // Tapping the info window asks whether to send the current position to the passenger.
    @Override
    public void onInfoWindowClick(Marker marker) {

        new DialogTextViewBuilder.Builder(ctx, "提示", "是否将位置分享给乘客", "是").twoButton("否").listener(new DialogOnClickListener() {
            @Override public void twoClick(AlertDialog alertDialog) {
            }

            @Override public void oneClick(AlertDialog alertDialog) {
                httpDriverSharePosition();
            }
        }).build(false);
    }

    @Override
    public void onMapClick(LatLng arg0) {

    }

    // Menu item one, reassignment, starts with the usage-count check, and the reason dialog
    // follows through message 6.
    @Override
    public void onOneButtunClick() {
        progressDialogShow();
        qxgp = "reassignment";
        httpReassignmentOrCancel(qxgp);
    }

    // Needs a position and a non-empty address. It sends the position with locate_time in Unix
    // seconds and shows the reply's remsg through message 2.
    private void httpDriverSharePosition() {
        if (jingdu == 0 || weidu == 0 || address == null || address.equals("")) {
            ToastUtile.showTextShort(ctx, "未获取到经纬度，请稍后再试");
        } else {
            new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id).add("order_id", getJsonString("order_id"))
                                .add("last_address", address).add("last_address_x", weidu + "").add("last_address_y", jingdu + "")
                                .add("locate_time", System.currentTimeMillis() / 1000 + "").build();
                        FileIo.logWriteAddTime(ctx, "分享位置给乘客经纬度：" + weidu + "||" + jingdu + "||" + address);
                        OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                        Request request = new Request.Builder().url(urlDriverSharePosition).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                        Response response = client.newCall(request).execute();
                        String data = response.body().string();
                        FileIo.logWriteAddTime(ctx, "分享位置给乘客返回：" + data);
                        JSONObject jsonObject2 = new JSONObject(data);
                        remsg = jsonObject2.getString("remsg");
                        voice = getPlayHintVoiceString(jsonObject2);
                        mHandler.sendEmptyMessage(2);
                        setPlayHintVoice();
                    } catch (IOException e) {
                        e.printStackTrace();
                        setNetworkLoserDefaultHint(e);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setDataErrorDefaultHint();
                    }
                }
            }).start();
        }
    }

    // Menu item two, urgent report: on success the dialog closes and the entry is marked so
    // initClientuUrgentReport shows it.
    @Override
    public void onTwoButtunClick() {
        showDialogUrgentReport(new InputComplete() {
            @Override public void etContent(String content) {
                httpUrgentReport(content, new IsVerifyCodeSuccess() {
                    @Override public void success(String meg) {
                        Toast.makeText(ctx, meg, Toast.LENGTH_SHORT).show();
                        inputUrgentReportDialogDismiss();
                        setUrgentReportShow();
                    }

                    @Override public void loser(int type, String meg) {
                        loadingGoneUrgentReport();
                        Toast.makeText(ctx, meg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    // Copies each order into a new array, adding UrgentReport true to the current page's order,
    // then applies the visibility again.
    private void setUrgentReportShow() {
        JSONArray jsonArraySpare = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = new JSONObject(array.get(i).toString());
                if (viewpager.getCurrentItem() == i) {
                    object.put("UrgentReport", true);
                }
                jsonArraySpare.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        array = jsonArraySpare;
        try {
            initClientuUrgentReport(array.optJSONObject(viewpager.getCurrentItem()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Menu item three, passenger cancellation, runs the same usage-count check as reassignment
    // after a confirmation.
    @Override
    public void onThreeButtunClick() {
        new DialogTextViewBuilder.Builder(ctx, "乘客取消", "乘客是否取消订单，或搭乘其他车辆出发", "确定").twoButton("取消").listener(new DialogOnClickListener() {
            @Override public void twoClick(AlertDialog alertDialog) {
            }

            @Override public void oneClick(AlertDialog alertDialog) {
                qxgp = "cancel";
                httpReassignmentOrCancel(qxgp);
            }
        }).build(false);
    }

    // Menu item four calls manage_phone, with a toast when it is empty.
    @Override
    public void onFourButtunClick() {
        if (!manage_phone.equals("")) {
            Util.callPhone(ctx, manage_phone);
        } else {
            Toast.makeText(ctx, "电话为空", Toast.LENGTH_SHORT).show();
        }
    }

    // Result of an urgent-report submission; loser receives type 1 for a server refusal.
    interface IsVerifyCodeSuccess {
        void success(String meg);

        void loser(int type, String meg);
    }

    // Posts the report text and hands the server result to the callback on the main thread. Other
    // failures are only printed, and the callback is not called.
    private void httpUrgentReport(final String content, final IsVerifyCodeSuccess isVerifyCodeSuccess) {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id).add("order_id", getJsonString("order_id"))
                            .add("content", content).build();
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder().url(urlSetOrder_report).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                    LogUtil.i("紧急报备发送：", content);
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    LogUtil.i("紧急报备获取：", datd);
                    JSONObject jsonObject2 = new JSONObject(datd);
                    final String recode = jsonObject2.getString("recode");
                    final String remsg = jsonObject2.getString("remsg");
                    voice = getPlayHintVoiceString(jsonObject2);
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            if (recode.equals("200")) {
                                isVerifyCodeSuccess.success(remsg);
                            } else {
                                isVerifyCodeSuccess.loser(1, remsg);
                            }
                        }
                    });
                    setPlayHintVoice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    // The positive button's listener is set after show, replacing the default one that closes the
    // dialog, so empty text keeps the dialog open and shows a toast.
    private void showDialogUrgentReport(final InputComplete inputComplete) {
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_base_edittext_big, null);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText("紧急报备");
        tv_title.setTextSize(17);
        final EditText et = (EditText) dialogView.findViewById(R.id.et_content);
        et.setHint("请输入报备内容");
        pb_loadingUrgentReport = (ProgressBar) dialogView.findViewById(R.id.pb_loading);
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setView(dialogView).setPositiveButton("确定", null).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                inputUrgentReportDialogDismiss();
            }
        });

        inputDialogUrgentReport = builder.create();
        inputDialogUrgentReport.setCanceledOnTouchOutside(false);
        inputDialogUrgentReport.show();
        inputDialogUrgentReport.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String content = et.getText().toString();
                if (content == null || content.trim().equals("")) {
                    Toast.makeText(ctx, "请输入报备内容", Toast.LENGTH_SHORT).show();
                } else {
                    inputComplete.etContent(content);
                    loadingShowUrgentReport();
                }
            }
        });
    }

    // Delivers the non-empty text typed into the urgent-report dialog.
    interface InputComplete {
        void etContent(String content);
    }

    // Builds the route for drop-off and free-point trips. The first order gives both the start
    // (its pickup) and the end (its drop-off), and each later order's pickup becomes a stop in
    // latLonPoints. Coordinates are read as LatLonPoint(y, x). viaPoint gets the stops first, then
    // the last order's "route" points.
    private void SongJi() {
        LogUtil.i("自由点", array.length() + "");
        try {
            if (array.length() > 1) {
                JSONObject jsonObject = new JSONObject(array.get(0).toString());
                final double qy = Double.valueOf(jsonObject.getString("on_car_address_y"));
                final double qx = Double.valueOf(jsonObject.getString("on_car_address_x"));
                final double zy = Double.valueOf(jsonObject.getString("leave_car_address_y"));
                final double zx = Double.valueOf(jsonObject.getString("leave_car_address_x"));
                for (int i = 1; i < array.length(); i++) {
                    final JSONObject jsonObject1 = new JSONObject(array.get(i).toString());
                    double ty = Double.valueOf(jsonObject1.getString("on_car_address_y"));
                    double tx = Double.valueOf(jsonObject1.getString("on_car_address_x"));
                    LatLonPoint latLonPoint = new LatLonPoint(ty, tx);
                    latLonPoints.add(latLonPoint);
                }

                mEndPoint = new LatLonPoint(zy, zx);
                mStartPoint = new LatLonPoint(qy, qx);
            } else if (array.length() == 1) {
                JSONObject jsonObject = new JSONObject(array.get(0).toString());
                final double qy = Double.valueOf(jsonObject.getString("on_car_address_y"));
                final double qx = Double.valueOf(jsonObject.getString("on_car_address_x"));
                JSONObject jsonObject2 = new JSONObject(array.get(0).toString());
                final double zy = Double.valueOf(jsonObject2.getString("leave_car_address_y"));
                final double zx = Double.valueOf(jsonObject2.getString("leave_car_address_x"));
                mEndPoint = new LatLonPoint(zy, zx);
                mStartPoint = new LatLonPoint(qy, qx);
            }
            addViaPoint();
            setViaPoint();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Builds the route for pickup trips: start at the first order's pickup, end at the last
    // order's drop-off, and the drop-offs of all orders but the last as stops. Here viaPoint gets
    // the last order's "route" points before the stops. A single order gives no stops.
    private void JieJi() {
        try {
            setViaPoint();
            if (array.length() > 1) {
                JSONObject jsonObject = new JSONObject(array.get(0).toString());
                final double qy = Double.valueOf(jsonObject.getString("on_car_address_y"));
                final double qx = Double.valueOf(jsonObject.getString("on_car_address_x"));
                JSONObject jsonObject2 = new JSONObject(array.get(array.length() - 1).toString());
                final double zy = Double.valueOf(jsonObject2.getString("leave_car_address_y"));
                final double zx = Double.valueOf(jsonObject2.getString("leave_car_address_x"));
                mEndPoint = new LatLonPoint(zy, zx);
                mStartPoint = new LatLonPoint(qy, qx);
                for (int i = 0; i < array.length() - 1; i++) {
                    final JSONObject jsonObject1 = new JSONObject(array.get(i).toString());
                    double ty = Double.valueOf(jsonObject1.getString("leave_car_address_y"));
                    double tx = Double.valueOf(jsonObject1.getString("leave_car_address_x"));
                    LatLonPoint latLonPoint = new LatLonPoint(ty, tx);
                    latLonPoints.add(latLonPoint);
                }
            } else if (array.length() == 1) {
                JSONObject jsonObject = new JSONObject(array.get(0).toString());
                final double qy = Double.valueOf(jsonObject.getString("on_car_address_y"));
                final double qx = Double.valueOf(jsonObject.getString("on_car_address_x"));
                JSONObject jsonObject2 = new JSONObject(array.get(array.length() - 1).toString());
                final double zy = Double.valueOf(jsonObject2.getString("leave_car_address_y"));
                final double zx = Double.valueOf(jsonObject2.getString("leave_car_address_x"));
                mEndPoint = new LatLonPoint(zy, zx);
                mStartPoint = new LatLonPoint(qy, qx);
            }
            addViaPoint();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Reads the last order's "route" array of "longitude,latitude" strings; "121.5,31.2" adds
    // LatLonPoint(31.2, 121.5). A malformed entry is skipped without stopping the rest.
    private void setViaPoint() {
        try {
            JSONObject jsonObject;
            if (array.length() == 1) {
                jsonObject = new JSONObject(array.get(0).toString());
            } else {
                jsonObject = new JSONObject(array.get(array.length() - 1).toString());
            }
            if (jsonObject.has("route")) {
                JSONArray routeArray = jsonObject.getJSONArray("route");
                if (routeArray.length() != 0) {
                    for (int i = 0; i < routeArray.length(); i++) {
                        try {
                            String route = routeArray.getString(i);
                            double longitude = Double.valueOf(route.substring(0, route.indexOf(",")));
                            double latitude = Double.valueOf(route.substring(route.indexOf(",") + 1, route.length()));
                            LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                            viaPoint.add(latLonPoint);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Appends every stop to the via list sent with the route query.
    private void addViaPoint() {
        for (LatLonPoint point : latLonPoints) {
            viaPoint.add(point);
        }
    }

    // Fetches the handling result of an urgent report and shows its status as the title and
    // re_content as the text.
    private void httpUrgentReportResult() {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id).add("order_id", getJsonString("order_id")).build();
                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request = new Request.Builder().url(urlGetOrder_report).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                    Response response = client.newCall(request).execute();
                    final String datd = response.body().string();
                    LogUtil.i("紧急报备处理结果获取：", datd);
                    final JSONObject jsonObject2 = new JSONObject(datd);
                    final String recode = jsonObject2.getString("recode");
                    final String remsg = jsonObject2.getString("remsg");
                    voice = getPlayHintVoiceString(jsonObject2);
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            if (recode.equals("200")) {
                                try {
                                    JSONObject object = new JSONObject(jsonObject2.getString("data"));
                                    setDialog(object.getString("status"), object.getString("re_content"), "确定");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    setPlayHintVoice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void setDialog(String title, String content, String button) {
        View dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_base_textview, null);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        tv_title.setTextSize(16);
        TextView tv = (TextView) dialogView.findViewById(R.id.tv_content);
        tv.setText(content);
        new AlertDialog.Builder(ctx).setView(dialogView).setPositiveButton(button, null).show();
    }

    // Asks refreshOrder for the passenger's virtual number. Code 200 stores data and posts message
    // 0 to dial, and other codes show remsg.
    private void httpGetVirtualPhone() {
        new Thread(new Runnable() {
            @Override public void run() {
                RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id).add("order_id", getJsonString("order_id")).build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder().url(url3).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string();
                    JSONObject jsonObject = new JSONObject(datd);
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    voice = getPlayHintVoiceString(jsonObject);
                    if (recode.equals("200")) {
                        clientVirtualPhone = Util.getJSONObjectString(jsonObject, "data");
                        mHandler.sendEmptyMessage(0);
                    } else {
                        if (ForbiddenProgram.isCorrect(MyDingDanMapActivity2.this, recode, remsg)) {
                            return;
                        }
                        mHandler.sendEmptyMessage(2);
                    }
                    setPlayHintVoice();
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserDefaultHint(e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDataErrorDefaultHint();
                }
            }
        }).start();
    }

    // One card per order. getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds
    // every page.
    class ViewpageAdapter extends PagerAdapter {
        private JSONArray list_view;

        public ViewpageAdapter(JSONArray list_view) {
            this.list_view = list_view;
        }

        @Override
        public int getCount() {
            // The page count comes from the array given at construction.
            if (list_view != null && list_view.length() > 0) {
                return list_view.length();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(MyDingDanMapActivity2.this).inflate(R.layout.fragment_page, container, false);
            TextView tv_dispatch_id = (TextView) view.findViewById(R.id.tv_dispatch_id);
            TextView name_tx = (TextView) view.findViewById(R.id.name_tx);
            TextView qidian_tx = (TextView) view.findViewById(R.id.qidian_tx);
            TextView zhongdian_tx = (TextView) view.findViewById(R.id.zhongdian_tx);
            TextView shijian_tx = (TextView) view.findViewById(R.id.shijian_tx);
            ImageView card_lvl = (ImageView) view.findViewById(R.id.card_lvl);
            ImageView toll_charge = (ImageView) view.findViewById(R.id.toll_charge);
            ImageView tonghua_btn = (ImageView) view.findViewById(R.id.tonghua_btn);
            final TextView hangban_tx = (TextView) view.findViewById(R.id.hangban_tx);
            // Flight text is shown only for airport trips; station and free-point cards hide it.
            if (travelType.equals(toStation) || travelType.equals(fromStation) || travelType.equals(freeType)) {
                hangban_tx.setVisibility(View.GONE);
            }
            ImageView xyd_im = (ImageView) view.findViewById(R.id.xyd_im);
            TextView tv_flight_status = (TextView) view.findViewById(R.id.tv_flight_status);
            // The next-page hint shows on every card of a multi-order trip except the last.
            if (list_view.length() > 1) {
                xyd_im.setVisibility(View.VISIBLE);
            }
            if (position == list_view.length() - 1) {
                xyd_im.setVisibility(View.GONE);
            }
            try {
                // Card data is read from the activity's array at the time the page is built.
                JSONObject jsonObject = new JSONObject(array.get(position).toString());
                try {
                    tv_dispatch_id.setText("订单号:" + jsonObject.getString("order_id"));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                name_tx.setText(jsonObject.getString("name"));
                qidian_tx.setText(jsonObject.getString("on_car_address"));
                zhongdian_tx.setText(jsonObject.getString("leave_car_address"));
                // For a value in "yyyy-MM-dd HH:mm:ss" form, characters 10 to 18 are the space and
                // the time of day.
                shijian_tx.setText(jsonObject.getString("pick_time").subSequence(10, 19));
                hangban_tx.setText("航班:  " + jsonObject.getString("fight_num"));
                if (jsonObject.getString("toll_charge").equals("是")) {
                    toll_charge.setVisibility(View.VISIBLE);
                }
                if (jsonObject.getString("card_lvl").equals("VIP")) {
                    card_lvl.setVisibility(View.VISIBLE);
                }
                try {
                    String flight_status = Util.getJSONObjectString(jsonObject, "flight_status");
                    tv_flight_status.setVisibility(flight_status.equals("") ? View.GONE : View.VISIBLE);
                    tv_flight_status.setText(flight_status);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            tonghua_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressDialogShow();
                    httpGetVirtualPhone();
                }
            });
            hangban_tx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap switches between plane time and flight number. hangban is shared,
                    // so a tap on another card continues from the last state.
                    if (hangban == false) {
                        try {
                            JSONObject jsonObject = new JSONObject(array.get(position).toString());
                            hangban_tx.setText("航班:" + jsonObject.getString("plane_time").subSequence(10, 19));
                            hangban = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (hangban == true) {
                        try {
                            JSONObject jsonObject = new JSONObject(array.get(position).toString());
                            hangban_tx.setText("航班:  " + jsonObject.getString("fight_num"));
                            hangban = false;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            container.addView(view);
            return view;
        }
    }

    // Reports when navigation started and how many seconds it lasted; the reply is not read.
    private void httpSendUseNaviTime(final String start_time, final String use_time) {
        new Thread(new Runnable() {
            @Override public void run() {
                RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id).
                        add("order_id", getJsonString("order_id")).
                        add("start_time", start_time).
                        add("use_time", use_time).
                        build();
                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder().url(url_listen_navigation)
                        .addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
                try {
                    Response response = client.newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                    setNetworkLoserDefaultHint(e);
                }
            }
        }).start();
    }

    // Reads a field of the current page's order; a missing field returns "" instead of throwing.
    private String getJsonString(String json) {
        String jsonstring = "";
        try {
            JSONObject jsonObject = new JSONObject(array.get(viewpager.getCurrentItem()).toString());
            jsonstring = jsonObject.getString(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonstring;
    }

    private String getPositionJsonString(String json, int posotion) {
        String jsonstring = "";
        try {
            JSONObject jsonObject = new JSONObject(array.get(posotion).toString());
            jsonstring = jsonObject.getString(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonstring;
    }

    // Starts in-app navigation from the current position: to the pickup for states before "完成", to
    // the drop-off during "完成", and a toast only for an ended trip. The start time is saved for
    // the duration report in onActivityResult.
    private void aMapSdkNavi() {
        try {
            if (jingdu != 0 && weidu != 0) {
                String orderStatus = mSharedPreferences.getString(getJsonString("order_id") + viewpager.getCurrentItem(), "");

                JSONObject jsonObject = new JSONObject(array.get(viewpager.getCurrentItem()).toString());
                Intent intent = new Intent(ctx, GPSNaviActivity.class);

                if (orderStatus.equals("未出发") || orderStatus.equals("就位") || orderStatus.equals("开始")) {
                    // QJ and QW carry jingdu then weidu; ZJ and ZW carry the order's _y then _x
                    // coordinate.
                    intent.putExtra("QJ", "" + jingdu);
                    intent.putExtra("QW", "" + weidu);
                    intent.putExtra("ZJ", jsonObject.getString("on_car_address_y"));
                    intent.putExtra("ZW", jsonObject.getString("on_car_address_x"));

                    startActivityForResult(intent, navigation_code);
                } else if (orderStatus.equals("完成")) {
                    intent.putExtra("QJ", "" + jingdu);
                    intent.putExtra("QW", "" + weidu);
                    intent.putExtra("ZJ", jsonObject.getString("leave_car_address_y"));
                    intent.putExtra("ZW", jsonObject.getString("leave_car_address_x"));

                    startActivityForResult(intent, navigation_code);
                } else if (orderStatus.equals("结束")) {
                    ToastUtile.showTextShort(ctx, "行程已结束");
                    return;
                }
                FileIo.logWriteAddTime(ctx, "开始使用导航：" + orderStatus);
                recordNavigationStartTime();
            } else {
                Toast.makeText(ctx, "经纬度未获取，请重试", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtile.showTextShort(ctx, "导航数据错误");
        }
    }

    // Uses the same destination choice as aMapSdkNavi but goes through AMapNaviUtil with Poi
    // objects; each LatLng is built latitude first, from jingdu or the _y field.
    private void aMapSystemNavi() {
        try {
            LatLng startLatLng = new LatLng(jingdu, weidu);
            Poi startPoi = new Poi(address, startLatLng, "");
            Poi endPoi = null;
            String orderStatus = mSharedPreferences.getString(getJsonString("order_id") + viewpager.getCurrentItem(), "");
            final JSONObject jsonObject = Util.getJSONObject(array.get(viewpager.getCurrentItem()).toString());
            if (orderStatus.equals("未出发") || orderStatus.equals("就位") || orderStatus.equals("开始")) {
                LatLng endLatLng = new LatLng(Double.parseDouble(Util.getJSONObjectString(jsonObject, "on_car_address_y")), Double.parseDouble(Util.getJSONObjectString(jsonObject, "on_car_address_x")));
                endPoi = new Poi(Util.getJSONObjectString(jsonObject, "on_car_address"), endLatLng, "");
            } else if (orderStatus.equals("完成")) {
                LatLng endLatLng = new LatLng(Double.parseDouble(Util.getJSONObjectString(jsonObject, "leave_car_address_y")), Double.parseDouble(Util.getJSONObjectString(jsonObject, "leave_car_address_x")));
                endPoi = new Poi(Util.getJSONObjectString(jsonObject, "leave_car_address"), endLatLng, "");
            } else if (orderStatus.equals("结束")) {
                ToastUtile.showTextShort(ctx, "行程已结束");
                return;
            }
            if (startPoi != null && endPoi != null) {
                AMapNaviUtil.getInstance().startNavi(ctx, startPoi, endPoi, null);
                FileIo.logWriteAddTime(ctx, "开始使用导航：" + orderStatus);
                recordNavigationStartTime();
            } else {
                ToastUtile.showTextShort(ctx, "导航数据为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtile.showTextShort(ctx, "导航数据错误");
        }
    }

    // Saved so that onActivityResult can compute how long navigation ran.
    private void recordNavigationStartTime() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong("navigationStartTime", System.currentTimeMillis());
        editor.commit();
    }

    // Dispatches returns. The rating screen redraws the slide. Liveness result 2 passes and sends
    // the arrival, and other results go to faceLoser. A taken photo is compressed and compared.
    // Navigation reports its duration.
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == overMark) {
            mHandler.sendEmptyMessage(5);
        } else if (requestCode == FaceApi.OFFLINE_FACE_LIVENESS_REQUEST && data != null) {
            int result = data.getIntExtra("result", 0);
            if (result == 2) {
                isLivenessVerify = true;
                progressDialogShow();
                takes();
            } else {
                faceLoser(result);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == PHOTO_REQUEST_CAREMA) {
            PictureUtil.getFaceCompressPhoto(photoFile);
            new FaceApi(ctx, photoFile, username, "1", getJsonString("order_id"), weidu + "," + jingdu, new HttpSendDataInterface() {
                @Override public void success(String msg) {
                    isLivenessVerify = true;
                    progressDialogShow();
                    takes();
                }

                @Override public void loser(String msg) {
                    Util.showHintDialog(ctx, "提示", msg, "我知道了", new OnButtonClickListener() {
                        @Override public void onClick() {
                            faceLoser(1);
                        }
                    });
                }
            });
        } else if (requestCode == navigation_code) {
            FileIo.logWriteAddTime(ctx, "结束使用导航");
            long navigationStartTime = mSharedPreferences.getLong("navigationStartTime", 0);
            // Duration in whole seconds: starting at 1,000,000 ms and returning at 1,090,500 ms
            // gives 90.
            long use_time = (System.currentTimeMillis() - navigationStartTime) / 1000;
            String startTime = Util.dateToString(navigationStartTime, "yyyy-MM-dd HH:mm:ss");
            httpSendUseNaviTime(startTime, use_time + "");
        }
    }

    // Result 0 is a liveness failure: below retry_times failures a retry is offered, and from then
    // on a photo comparison. Result 1 is a failed photo comparison and offers liveness again. With
    // retry_times 3, failures one and two offer a retry and the third offers the camera.
    private void faceLoser(int result) {
        if (result == 0) {
            liveness_num++;
            if (liveness_num >= retry_times) {
                new DialogTextViewBuilder.Builder(ctx, "提示", "是否拍照进行人脸比对", "是").twoButton("否").listener(new DialogOnClickListener() {
                    @Override public void twoClick(AlertDialog alertDialog) {
                    }

                    @Override public void oneClick(AlertDialog alertDialog) {
                        int random = Util.randomCommon(1, 10000, 1)[0];
                        // The photo name joins a random number from Util.randomCommon with the
                        // current time, so repeated photos get different names.
                        final String filename = random + new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
                        photoFile = FileIo.createFaceCameraPath(filename + ".jpg");
                        PictureUtil.openCamera(MyDingDanMapActivity2.this, photoFile, PHOTO_REQUEST_CAREMA);
                    }
                }).build(false);

            } else {
                new DialogTextViewBuilder.Builder(ctx, "提示", "验证失败，是否重试", "是").twoButton("否").listener(new DialogOnClickListener() {
                    @Override public void twoClick(AlertDialog alertDialog) {
                    }

                    @Override public void oneClick(AlertDialog alertDialog) {
                        FaceApi.livenessVerify(MyDingDanMapActivity2.this, username, getJsonString("order_id"), action_num, weidu + "," + jingdu);
                    }
                }).build(false);
            }
        } else if (result == 1) {
            new DialogTextViewBuilder.Builder(ctx, "提示", "人脸比对失败，是否重试", "是").twoButton("否").listener(new DialogOnClickListener() {
                @Override public void twoClick(AlertDialog alertDialog) {
                }

                @Override public void oneClick(AlertDialog alertDialog) {
                    FaceApi.livenessVerify(MyDingDanMapActivity2.this, username, getJsonString("order_id"), action_num, weidu + "," + jingdu);
                }
            }).build(false);
        }
    }

    /**
     * 循环汽车里程时间
     */
    private void circulationShowDrivingData() {
        // Background loop that posts mHandlerTwo 3 once a minute while the flag is set and the
        // current page is "完成". It stops at the first check that fails, so message 4 starts it
        // again after a new start.
        new Thread(new Runnable() {
            @Override public void run() {
                while (isCycleShowDrivingData && mSharedPreferences.getString(getJsonString("order_id") + viewpager.getCurrentItem(), "").equals("完成")) {
                    mHandlerTwo.sendEmptyMessage(3);
                    try {
                        Thread.sleep(60 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    // Taken on the first onResume and kept until releaseWakeLock; later resumes reuse the held
    // lock.
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {

        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    // "refresh" closes this screen after a toast. "startOrder" stops the QR poll and sends the
    // start if the order still matches the current page. A missing type makes the switch throw,
    // and the catch below absorbs it.
    private final BroadcastReceiver mOrderReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {

            try {
                final String action = intent.getAction();

                if (BroadcastReceiverAction.equals(action)) {
                    final String type = intent.getStringExtra("type");
                    switch (type) {
                        case "refresh":
                            Toast.makeText(ctx, "订单状态发生改变，自动帮您刷新数据", Toast.LENGTH_SHORT).show();
                            MyDingDanMapActivity2.this.finish();
                            break;
                        case "startOrder":
                            isCirculationJudge = false;
                            String orderID = intent.getStringExtra("order_id");
                            startOrderRequest(false, orderID);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // Filter for the single action BroadcastReceiverAction.
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastReceiverAction);
        return intentFilter;
    }

    // Result of an order-status check; loser receives the server message or a fixed error text.
    interface SendCheckCode {
        void success();

        void loser(String msg);
    }

}
