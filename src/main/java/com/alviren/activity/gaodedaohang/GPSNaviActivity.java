package com.alviren.activity.gaodedaohang;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.NaviLatLng;
import com.amap.api.navi.NaviType;

import java.util.Collections;

/**
 * 高德导航：从起点（QJ 纬度、QW 经度）驾车导航到终点（ZJ 纬度、ZW 经度），到达或退出即关闭，
 * 调用方在 onActivityResult 里记下导航用时
 */
public class GPSNaviActivity extends Activity implements AMapNaviListener {
    /**
     * AMapNaviView must receive the activity's lifecycle calls (onCreate, onResume, onPause,
     * onDestroy), which are forwarded below.
     */
    private AMapNaviView mAMapNaviView;
    private AMapNavi mAMapNavi;
    private TextView tv_hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_basic_navi);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
        mAMapNaviView.onCreate(savedInstanceState);
        // AMapNavi is a shared instance obtained with the application context, so the listener
        // added here has to be removed in onDestroy or this activity stays registered after it
        // closes.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
        try {
            // A missing extra or a non-numeric value throws here (NullPointerException or
            // NumberFormatException). It is caught below and treated as a route failure with code
            // -1.
            NaviLatLng start = new NaviLatLng(Double.parseDouble(getIntent().getStringExtra("QJ")), Double.parseDouble(getIntent().getStringExtra("QW")));
            NaviLatLng end = new NaviLatLng(Double.parseDouble(getIntent().getStringExtra("ZJ")), Double.parseDouble(getIntent().getStringExtra("ZW")));
            // Single start and end point, no waypoints, strategy 0. Navigation starts only after
            // onCalculateRouteSuccess fires.
            mAMapNavi.calculateDriveRoute(Collections.singletonList(start), Collections.singletonList(end), null, 0);
        } catch (RuntimeException e) {
            e.printStackTrace();
            onCalculateRouteFailure(-1);
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        mAMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        Toast.makeText(this, "路线规划失败：" + errorCode, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onGetNavigationText(String text) {
        tv_hint.setText(text);
    }

    @Override
    public void onArriveDestination() {
        Toast.makeText(this, "已到达目的地", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Unregisters from the shared AMapNavi before stopping, so later callbacks do not reach a
        // finished activity.
        mAMapNavi.removeAMapNaviListener(this);
        mAMapNavi.stopNavi();
    }
}
