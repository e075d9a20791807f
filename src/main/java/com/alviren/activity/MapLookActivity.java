/*
 * Shows a map with start and end markers and plans a driving route between two points handed in
 * through the launching Intent, then draws the first path returned. onCreate reads the points,
 * sets up the map view and only then starts the search, because marking and searching need both
 * the points and the AMap instance. The search runs asynchronously in the AMap route service.
 * onDriveRouteSearched receives the result, hides the progress dialog and replaces the map
 * contents with the route. Each activity lifecycle callback is forwarded to the map view, and the
 * back image closes the screen.
 */
package com.alviren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.AMapUtil;
import com.alviren.activity.utils.DrivingRouteOverlay;

public class MapLookActivity extends BaseActivity implements
		RouteSearch.OnRouteSearchListener, View.OnClickListener {
	/**
	 * Map widget found in initView; the lifecycle overrides below forward to it, so it has to be
	 * assigned during onCreate.
	 */
	private MapView mMapView = null;;
	private AMap aMap;
	private ImageView iv_return;
	/**
	 * Picks the driving mode in setLuJing; nothing in this class assigns it, so it keeps its empty
	 * string and the switch takes its default branch.
	 */
	private String navi_policy = "";
	private LatLonPoint mStartPoint;
	private LatLonPoint mEndPoint;
	private RouteSearch mRouteSearch;
	/**
	 * The only route type that searchRouteResult turns into a query; setLuJing always passes it.
	 */
	private final int ROUTE_TYPE_DRIVE = 2;
	private Context ctx;
	private ProgressDialog progDialog = null;// 进度栏
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map_look);
		ctx = this;
		// initData must run before setLuJing so the points are set, and initView before it so aMap
		// exists when the markers are added.
		initData();
		initView(savedInstanceState);
		setLuJing();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	private void initView(Bundle savedInstanceState) {
		iv_return =(ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
		mMapView = (MapView) findViewById(R.id.mMapView);
		// The map view receives the saved state here, matching the onSaveInstanceState forwarding
		// above.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		// aMap is fetched only once; later calls keep the instance already held.
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
	}
	private void initData() {
		Intent intent = getIntent();
		// Both points arrive as Parcelable extras; if the caller left one out it is null here, and
		// searchRouteResult then shows a toast instead of searching.
		mStartPoint = (LatLonPoint) intent.getParcelableExtra("StartPoint");
		mEndPoint = (LatLonPoint) intent.getParcelableExtra("EndPoint");
	}
	
	/**
	 * 路线计算
	 */
	private void setLuJing() {
		// The listener is registered before any query is sent, because results come back only
		// through this activity's on...RouteSearched callbacks.
		mRouteSearch = new RouteSearch(this);
		mRouteSearch.setRouteSearchListener(this);
		setfromandtoMarker();
		// 按导航策略选择驾车模式
		switch (navi_policy) {
		case "0":
			searchRouteResult(ROUTE_TYPE_DRIVE, 10);
			break;
		case "1":
			searchRouteResult(ROUTE_TYPE_DRIVE,
					2);
			break;
		case "2":
			searchRouteResult(ROUTE_TYPE_DRIVE,
					4);
			break;
		case "3":
			searchRouteResult(ROUTE_TYPE_DRIVE,
					0);
			break;
		case "4":
			searchRouteResult(ROUTE_TYPE_DRIVE,
					12);
			break;
		case "5":
			searchRouteResult(ROUTE_TYPE_DRIVE,
					19);
			break;
		case "6":
			searchRouteResult(ROUTE_TYPE_DRIVE,
					20);
			break;
		default:
			searchRouteResult(ROUTE_TYPE_DRIVE,
					4);
			break;
		}
	}
	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(int routeType, int mode) {
		// These checks run before the dialog is shown, so a missing point produces only a toast
		// and leaves no spinner open.
		if (mStartPoint == null) {
			Toast.makeText(ctx, "起点未设置", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (mEndPoint == null) {
			Toast.makeText(ctx, "终点未设置", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		showProgressDialog();
		// Start and end are wrapped in one FromAndTo; the query gets no via points, no avoid areas
		// and an empty avoid-road string.
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				mStartPoint, mEndPoint);
		if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
					fromAndTo, mode, null,
					null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		}
	}
	//添加结点图标
	private void setfromandtoMarker() {
		aMap.addMarker(new MarkerOptions()
				.position(AMapUtil.convertToLatLng(mStartPoint))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.start)));
		aMap.addMarker(new MarkerOptions()
				.position(AMapUtil.convertToLatLng(mEndPoint))
				.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.end)));
	}

	/**
	 * 显示进度条
	 */
	private void showProgressDialog() {
		// The dialog is created lazily, only on the first search, and reused after that; the user
		// can cancel it.
		if (progDialog == null) {
			progDialog = new ProgressDialog(this);
			progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progDialog.setIndeterminate(false);
			progDialog.setCancelable(true);
			progDialog.setMessage("正在搜索");
		}
		progDialog.show();
	}

	/**
	 * 隐藏进度条
	 */
	private void dismissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}
	
	/**
	 * 驾车路线规划结果返回
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult mDriveRouteResult,
			int rCode) {
		// The dialog is dismissed first, so it closes on success and on every failure path alike.
		dismissProgressDialog();// 隐藏对话框
		// Clearing also removes the start and end markers placed by setfromandtoMarker before any
		// route is drawn.
		aMap.clear();// 清理地图上的所有覆盖物
		// Only result code 1000 counts as success; any other code is shown to the user inside the
		// error toast.
		if (rCode == 1000) {
			if (mDriveRouteResult != null
					&& mDriveRouteResult.getPaths() != null) {
				if (mDriveRouteResult.getPaths().size() > 0) {
					// Only the first of the returned paths is drawn, using the start and target
					// positions that come back in the result.
					final DrivePath drivePath = mDriveRouteResult.getPaths()
							.get(0);
					DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
							ctx, aMap, drivePath,
							mDriveRouteResult.getStartPos(),
							mDriveRouteResult.getTargetPos(), null);
					drivingRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
					drivingRouteOverlay.setIsColorfulline(false);// 是否用颜色展示交通拥堵情况
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
				} else if (mDriveRouteResult != null
						&& mDriveRouteResult.getPaths() == null) {
					Toast.makeText(ctx, "对不起，没有搜索到相关数据！请重新进入",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ctx, "对不起，没有搜索到相关数据！请重新进入",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(ctx, "规划路线错误，请重新进入。错误码：" + rCode,
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 公交路线查询服务返回数据的回调
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult arg0, int arg1) {

	}
	/**
	 * 步行路线查询服务返回数据的回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {

	}

	@Override
	public void onRideRouteSearched(RideRouteResult arg0, int arg1) {

	}

	@Override
	public void onClick(View v) {
		// Only the back image has a case; clicks on any other view do nothing.
		switch (v.getId()) {
		case R.id.iv_return:
			this.finish();
			break;
		}
	}
}
