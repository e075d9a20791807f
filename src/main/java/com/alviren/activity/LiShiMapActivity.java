/*
 * Shows one finished trip on an AMap map, with a swipeable card for each passenger and a summary
 * panel of driver earnings, reward, fine, mileage and toll. onCreate reads the trips and any
 * recorded GPS fixes from the launching Intent, then builds the views. If fixes exist, setGuiJi
 * parses them off the main thread and setUpMap draws them as a black polyline with start, end and
 * stopover markers. Otherwise JieJi or SongJi fills the start, end and via points, and setLuJing
 * starts an asynchronous drive search whose result onDriveRouteSearched draws. A toll request goes
 * to the server on a worker thread, the Handler opens LuQiaoFeiActivity on success, and the toll
 * it returns is shown and reported back on exit.
 */
package com.alviren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkRouteResult;
import com.alviren.activity.utils.AMapUtil;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DrivingRouteOverlay;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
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

public class LiShiMapActivity extends Activity implements OnRouteSearchListener,OnClickListener{
	private MapView mMapView = null; 
	private AMap aMap;
	private Context mContext;
	private RouteSearch mRouteSearch;
	// 去的经纬度
	private LatLonPoint mStartPoint;
	// 来的经纬度
	private LatLonPoint mEndPoint;
	private Context ctx;
	/**
	 * The only route type searchRouteResult acts on; any other value skips the query but still
	 * leaves the progress dialog showing.
	 */
	private final int ROUTE_TYPE_DRIVE = 2;
	private DriveRouteResult mDriveRouteResult;
	private ProgressDialog progDialog = null;
	/**
	 * Ordered waypoints for the drive query: points from the trip's "route" array plus the
	 * passenger stops in latLonPoints, in the order JieJi or SongJi adds them.
	 */
	private List<LatLonPoint> viaPoint = new ArrayList<LatLonPoint>();
	/**
	 * The trips passed in as "jsonarr"; it feeds the pager, the summary panel and all route-point
	 * parsing.
	 */
	private JSONArray array;
	/**
	 * Recorded fixes passed in as "listdw"; when it is non-empty it replaces the route search.
	 */
	private JSONArray listdw;
	/**
	 * Intermediate passenger stops; onDriveRouteSearched draws them again as stopover markers
	 * after clearing the map.
	 */
	private List<LatLonPoint> latLonPoints=new ArrayList<LatLonPoint>();
	/**
	 * Every recorded fix as a LatLng, in the order received; filled by setGuiJi's worker thread
	 * and read by setUpMap on the main thread.
	 */
	private List<LatLng> list=new ArrayList<LatLng>();
	/**
	 * The recorded fixes without the first and last, drawn as stopover markers.
	 */
	private List<LatLng> listjt=new ArrayList<LatLng>();
	private LinearLayout xiangqing_btn,fanhui_btn,dianji_btn;
	private TextView tv_driver_royalties, tv_reward_money, tv_fine_money, tv_mileage,luqiaofei_tx;
	private ViewPager viewpager;
	private ViewpageAdapter adpter;
	private String dispatch_id = "",plane_time = "";
	private SharedPreferences sharedPreferences;
	private String username;
	/**
	 * urlIsSend is the server endpoint HttpIsSend posts to; remsg holds the server's last message
	 * for the Handler's toasts; navi_policy picks the drive mode in setLuJing.
	 */
	private String id,urlIsSend = Urls.HY_CS_URL + "check_extra_cost",remsg,navi_policy = "";
	private LinearLayout ll_money,ll_reward_money,ll_fine_money,ll_mileage,ll_toll;
	private String reward_moneys,fine_money;
	private TextView tv_appeals,iv_put_toll,tv_toll_hint;
	/**
	 * Non-null once any result Intent comes back to onActivityResult; the back key and the back
	 * button then return isTool=true to the caller.
	 */
	private String toll = null;
	private ImageView iv_show;
	/**
	 * Tracks whether the details panel is open; it starts from the layout's visibility, and each
	 * tap on dianji_btn flips it.
	 */
	private boolean kg;
	
	/**
	 * Runs on the main thread and turns worker-thread signals into UI actions: what 0 means no
	 * usable track, 1 means the toll request was accepted, and 2 means it was refused with the
	 * message in remsg.
	 */
	Handler mHandler = new Handler (){

		@Override
		public void handleMessage(Message msg) {

			// For a message with no callback, getMessageName returns "0x" plus what in hex, so
			// sendEmptyMessage(1) arrives here as "0x1".
			switch (mHandler.getMessageName(msg)) {
			case "0x0":
				Toast.makeText(LiShiMapActivity.this, "没有移动轨迹", Toast.LENGTH_SHORT).show();
				break;
			case "0x4":
				Toast.makeText(LiShiMapActivity.this, remsg, Toast.LENGTH_SHORT).show();
				break;
			case "0x1": // 是否申请收费
				// Passes the trip id and time on; the result comes back through onActivityResult
				// with request code 1001.
				Intent intent = new Intent(ctx,LuQiaoFeiActivity.class);
				intent.putExtra("dispatch_id", dispatch_id);
				intent.putExtra("plane_time", plane_time);
				startActivityForResult(intent, 1001);
				break;
			case "0x2":
				Toast.makeText(LiShiMapActivity.this, remsg, Toast.LENGTH_SHORT).show();
				break;
			default:

			}

		}

	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉系统的标题栏
		setContentView(R.layout.lishi_map_activity);
		ctx = this;
		Intent intent = getIntent();
		try {
			// Both extras must be valid JSON arrays; on a parse error the catch only logs, and
			// array or listdw stays null.
			array = new JSONArray(intent.getStringExtra("jsonarr"));
			listdw = new JSONArray(intent.getStringExtra("listdw"));
			reward_moneys = intent.getStringExtra("reward_money");
			fine_money = intent.getStringExtra("fine_money");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Must run after the extras are parsed, because the pager adapter and the summary panel
		// both read array.
		setView();
		try {
			sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
			username = DesUtil.decode(this, sharedPreferences.getString("username", ""));
			id = sharedPreferences.getString("session_id", "");
			// The pager has only just been given its adapter, so getCurrentItem is 0 here and
			// these ids come from the first trip. Later swipes do not update them.
			dispatch_id = array.getJSONObject(viewpager.getCurrentItem()).getString("dispatch_id");
			plane_time = array.getJSONObject(viewpager.getCurrentItem()).getString("plane_time");
			navi_policy = array.getJSONObject(viewpager.getCurrentItem()).getString("navi_policy"); // 算路策略
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		mMapView = (MapView) findViewById(R.id.map);
		// 在activity执行onCreate时必须调用mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
		}

		// A recorded GPS track (listdw) takes priority. A planned route is searched only when no
		// fixes were recorded: "接机" and "接站" trips as JieJi, "送机", "送站" and "自由点" as SongJi.
		try {
			// An empty trip array throws here, the catch only logs, and neither the track nor the
			// route is drawn.
			JSONObject jsonObject=new JSONObject(array.get(0).toString());
			if(listdw.length()==0){
				String travel = jsonObject.getString("travel");
				if(travel.equals("接机") || travel.equals("接站")){
					// JieJi and SongJi only fill start, end and via points; setLuJing then needs
					// them already set to place markers and run the search.
					JieJi();
				}
				if(travel.equals("送机") || travel.equals("送站") || travel.equals("自由点")){
					SongJi();
				}
				setLuJing();
			}else if(listdw.length()>0){
				setGuiJi();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * For drop-off trips, every passenger starts from a different place. With three trips, the
	 * start is trip 0's pickup, the end is trip 0's drop-off, and trips 1 and 2 add their pickups
	 * as stops. With one trip, the start and end are that trip's pickup and drop-off, with no
	 * stops.
	 */
	private void SongJi() {
		try {
			if(array.length()>1){
				JSONObject jsonObject = new JSONObject(array.get(0).toString());
				// The y field is read as latitude and x as longitude, because LatLonPoint takes
				// latitude first.
				double qy = Double.valueOf(jsonObject.getString("on_car_address_y"));
				double qx = Double.valueOf(jsonObject.getString("on_car_address_x"));
				double zy = Double.valueOf(jsonObject.getString("leave_car_address_y"));
				double zx = Double.valueOf(jsonObject.getString("leave_car_address_x"));
				for (int i = 1; i < array.length(); i++) {
					JSONObject jsonObject2 = new JSONObject(array.get(i).toString());
					double ty=Double.valueOf(jsonObject2.getString("on_car_address_y"));
					double tx=Double.valueOf(jsonObject2.getString("on_car_address_x"));
					LatLonPoint latLonPoint=new LatLonPoint(ty, tx);
					latLonPoints.add(latLonPoint);
				}
				mEndPoint = new LatLonPoint(zy, zx);
				mStartPoint = new LatLonPoint(qy, qx);
			}else if(array.length()==1){
				JSONObject jsonObject = new JSONObject(array.get(0).toString());
				double qy = Double.valueOf(jsonObject.getString("on_car_address_y"));
				double qx = Double.valueOf(jsonObject.getString("on_car_address_x"));
				// Re-parses index 0, so the start and end both come from the single trip.
				JSONObject jsonObject2 = new JSONObject(array.get(0).toString());
				double zy = Double.valueOf(jsonObject2.getString("leave_car_address_y"));
				double zx = Double.valueOf(jsonObject2.getString("leave_car_address_x"));
				mEndPoint = new LatLonPoint(zy, zx);
				mStartPoint = new LatLonPoint(qy, qx);
			}
			// The passenger stops go into viaPoint before the trip's "route" points, the reverse
			// of JieJi's order.
			addViaPoint();
			setViaPoint();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * For pickup trips, every passenger ends somewhere different. With three trips, the start is
	 * trip 0's pickup, the end is trip 2's drop-off, and the drop-offs of trips 0 and 1 become
	 * stops. Route points go into viaPoint first, then addViaPoint appends these stops.
	 */
	private void JieJi() {
		JSONObject jsonObject;
		try {
			setViaPoint();
			if(array.length()>1){
				jsonObject = new JSONObject(array.get(0).toString());
				double qy = Double.valueOf(jsonObject.getString("on_car_address_y"));
				double qx = Double.valueOf(jsonObject.getString("on_car_address_x"));
				JSONObject jsonObject2 = new JSONObject(array.get(array.length() - 1).toString());
				double zy = Double.valueOf(jsonObject2.getString("leave_car_address_y"));
				double zx = Double.valueOf(jsonObject2.getString("leave_car_address_x"));
				mEndPoint = new LatLonPoint(zy, zx);
				mStartPoint = new LatLonPoint(qy, qx);
				// Stops at length-1, so the last trip's drop-off is used only as the end point and
				// is not also a stop.
				for (int i = 0; i < array.length()-1; i++) {
					JSONObject jsonObject3 = new JSONObject(array.get(i).toString());
					double ty=Double.valueOf(jsonObject3.getString("leave_car_address_y"));
					double tx=Double.valueOf(jsonObject3.getString("leave_car_address_x"));
					LatLonPoint latLonPoint=new LatLonPoint(ty, tx);
					latLonPoints.add(latLonPoint);
				}
			}else if(array.length()==1){
				jsonObject = new JSONObject(array.get(0).toString());
				double qy = Double.valueOf(jsonObject.getString("on_car_address_y"));
				double qx = Double.valueOf(jsonObject.getString("on_car_address_x"));
				JSONObject jsonObject2 = new JSONObject(array.get(array.length()-1).toString());
				double zy = Double.valueOf(jsonObject2.getString("leave_car_address_y"));
				double zx = Double.valueOf(jsonObject2.getString("leave_car_address_x"));
				mEndPoint = new LatLonPoint(zy, zx);
				mStartPoint = new LatLonPoint(qy, qx);
			}
			addViaPoint();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends the "route" waypoints of the last trip (or the only trip) to viaPoint. Each entry is
	 * a "longitude,latitude" string, so "116.4,39.9" becomes latitude 39.9 and longitude 116.4. A
	 * malformed entry is logged and skipped without stopping the rest.
	 */
	private void setViaPoint() {
		JSONObject jsonObject = null;
		try {
			if(array.length()==1){
				jsonObject = new JSONObject(array.get(0).toString());
			}else{
				jsonObject = new JSONObject(array.get(array.length() -1).toString());
			}
			
			if (jsonObject.has("route")) {
				JSONArray route = jsonObject.getJSONArray("route");
				if (route.length() != 0) { // 有轨迹信息
					for (int i = 0; i < route.length(); i++) {
						try {
							String vis = route.getString(i);
							double longitude = Double.valueOf(vis.substring(0, vis.indexOf(",")));
							double latitude = Double.valueOf(vis.substring(vis.indexOf(",") + 1, vis.length()));
							LatLonPoint mEndPoint1 = new LatLonPoint(latitude, longitude);
							viaPoint.add(mEndPoint1);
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
	/**
	 * Copies the passenger stops onto the end of viaPoint, keeping any points already there.
	 */
	private void addViaPoint() {
		for (LatLonPoint latLonPoint : latLonPoints) {
			viaPoint.add(latLonPoint);
		}
	}
	/**
	 * Places the start and end markers, then maps navi_policy "0" to "6" to the drive mode each
	 * case passes. An empty or unknown policy falls through to the same mode as "0".
	 */
	private void setLuJing() {
		mContext = getApplicationContext();
		// The listener must be set before any search, because results arrive only through
		// onDriveRouteSearched.
		mRouteSearch = new RouteSearch(this);
		mRouteSearch.setRouteSearchListener(this);
		setfromandtoMarker();
		switch (navi_policy) {
		case "0":
			searchRouteResult(ROUTE_TYPE_DRIVE, 10);
			return;
		case "1":
			searchRouteResult(ROUTE_TYPE_DRIVE, 2);
			return;
		case "2":
			searchRouteResult(ROUTE_TYPE_DRIVE, 4);
			return;
		case "3":
			searchRouteResult(ROUTE_TYPE_DRIVE, 0);
			return;
		case "4":
			searchRouteResult(ROUTE_TYPE_DRIVE, 12);
			return;
		case "5":
			searchRouteResult(ROUTE_TYPE_DRIVE, 19);
			return;
		case "6":
			searchRouteResult(ROUTE_TYPE_DRIVE, 20);
			return;
		}
		searchRouteResult(ROUTE_TYPE_DRIVE, 10);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_appeals: // 申诉
			Intent intent = new Intent(ctx, ReportApplyActivity.class);
			intent.putExtra("dispatch_id", dispatch_id);
			intent.putExtra("plane_time", plane_time);
			startActivityForResult(intent, 1000);
			break;
		case R.id.iv_put_toll:
			HttpIsSend();  // 是否发送路桥费指令
			break;
		}
	}
	
	/**
	 * Posts username, session id and trip id on a new thread, since OkHttp's execute blocks. The
	 * outcome reaches the UI only through mHandler. Network or JSON errors are logged and show the
	 * user nothing.
	 */
	private void HttpIsSend() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBody body = new FormBody.Builder()
						.add("username", username)
						.add("session_id", id)
						.add("dispatch_id", dispatch_id)
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder()
						.url(urlIsSend)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(body)
						.build();
				try {
					LogUtil.i("是否发送dispatch_id：", "dispatch_id：" + dispatch_id);
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i("是否发送", datd + "/" + remsg);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					// Only "200" leads to the toll page. Other codes show remsg only when
					// ForbiddenProgram.isCorrect returns false for them.
					if (recode.equals("200")) {
						mHandler.sendEmptyMessage(1);
					}else if(!ForbiddenProgram.isCorrect(LiShiMapActivity.this, recode, remsg)){
						mHandler.sendEmptyMessage(2);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(int routeType, int mode) {
		// Shows a toast and returns before the dialog appears if the start or end was never set,
		// for example when the trip's travel type matched neither branch in onCreate.
		if (mStartPoint == null) {
			Toast.makeText(this, "起点未设置", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mEndPoint == null) {
			Toast.makeText(this, "终点未设置", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressDialog();
		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint,
				mEndPoint);
		if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
			// The via points keep the order built by JieJi or SongJi; the search returns on
			// onDriveRouteSearched.
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, viaPoint, null, "");
			mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		}
	}
	
	/**
	 * 显示进度框
	 */
	private void showProgressDialog() {
		// Reuses one dialog across searches, so repeated calls do not stack new dialogs.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}
	/**
	 * Uses the start and end points set by JieJi or SongJi. These markers last only until
	 * onDriveRouteSearched clears the map.
	 */
	private void setfromandtoMarker() {
		aMap.addMarker(new MarkerOptions()
				.position(AMapUtil.convertToLatLng(mStartPoint))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.start)));
		aMap.addMarker(new MarkerOptions()
				.position(AMapUtil.convertToLatLng(mEndPoint))
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
	}
	
	/**
	 * Parses the fixes off the main thread. Each fix is x=longitude and y=latitude. With five
	 * fixes, list holds all five and listjt holds the middle three. Drawing is posted back to the
	 * main thread through mHandler, because AMap must be used there.
	 */
	private void setGuiJi() {//单独设置标记点
		 new Thread(new Runnable() {
	    	@Override
				public void run() {
	    		JSONObject jsonObject;
				try {
					for(int i=0;i<listdw.length();i++){
						jsonObject=new JSONObject(listdw.get(i).toString());
						double Longitude=Double.parseDouble(jsonObject.getString("x"));
						double Latitude=Double.parseDouble(jsonObject.getString("y"));
						LogUtil.i("坐标",Longitude +"/"+ Latitude);
						LatLng latLng=new LatLng(Latitude, Longitude);
						list.add(latLng);
					}
					for(int i=1;i<listdw.length()-1;i++){//计算经停点
						jsonObject=new JSONObject(listdw.get(i).toString());
						double Longitude=Double.parseDouble(jsonObject.getString("x"));
						double Latitude=Double.parseDouble(jsonObject.getString("y"));
						LatLng latLng=new LatLng(Latitude, Longitude);
						listjt.add(latLng);
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							setUpMap(list);
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
	    } ).start();
	}
	
	/**
	 * Needs at least two points. It centres at zoom 13 on the first fix, marks the first and last
	 * fixes as start and end, marks each stopover, and joins all fixes in order with an 8-pixel
	 * geodesic black line. A single fix sends message 0, which shows the "no track" toast.
	 */
	public void setUpMap(List<LatLng> list) {
        if (list.size()>1){
        	aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(list.get(0).latitude, list.get(0).longitude), 13));
        	
        	LatLng startLatLng=new LatLng(list.get(0).latitude, list.get(0).longitude);
        	LatLng endLatLng=new LatLng(list.get(list.size()-1).latitude, list.get(list.size()-1).longitude);
        	
        	aMap.addMarker(new MarkerOptions().position(startLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_start)));
        	aMap.addMarker(new MarkerOptions().position(endLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_end)));
        	
            LogUtil.i("经停坐标", listjt.size()+"");
            for(int i=0;i<listjt.size();i++){//经停点坐标
            	LatLng latLngjt=new LatLng(listjt.get(i).latitude, listjt.get(i).longitude);
            	aMap.addMarker(new MarkerOptions().position(latLngjt).icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_through)));
            }

            PolylineOptions polt = new PolylineOptions();
        	for(int i=0;i<list.size();i++){
        		polt.add(list.get(i));
        	}
        	polt.width(8).geodesic(true).color(Color.BLACK); //设置颜色
        	aMap.addPolyline(polt);
        }else{
        	mHandler.sendEmptyMessage(0);
        }
   }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtil.i("requestCode",requestCode+"");
		// The toll is saved from any returned Intent, whatever the request code. Only resultCode
		// 1001 updates the label. "刷新" leaves it unchanged; "35" shows as "35.00元"; a non-integer
		// such as "35.5" fails parseInt and shows as "35.5元".
		if (intent != null) {
			toll = intent.getStringExtra("toll");
			if (resultCode == 1001) {
				if (toll!=null&&!toll.equals("刷新")) {
					try {
						int t = Integer.parseInt(toll);
						luqiaofei_tx.setText(t + ".00元");
					} catch (Exception e) {
						luqiaofei_tx.setText(toll + "元");
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Tells the caller that a toll was submitted, so it can refresh; fanhui_btn's listener
			// does the same.
			if (toll!=null) {
				Intent intent = new Intent();
				intent.putExtra("isTool", true);
				setResult(1001,intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Binds the views and wires the click listeners, then fills the summary from the first trip
	 * and the reward and fine extras. A value of "no", or a missing extra, hides that row.
	 */
	private void setView() {
		iv_show = (ImageView) findViewById(R.id.iv_show);
		iv_put_toll = (TextView) findViewById(R.id.iv_put_toll);
		ll_money = (LinearLayout) findViewById(R.id.ll_money);
		ll_reward_money = (LinearLayout) findViewById(R.id.ll_reward_money);
		ll_fine_money = (LinearLayout) findViewById(R.id.ll_fine_money);
		ll_mileage = (LinearLayout) findViewById(R.id.ll_mileage);
		ll_toll = (LinearLayout) findViewById(R.id.ll_toll);
		tv_toll_hint = (TextView) findViewById(R.id.tv_toll_hint);
		tv_appeals = (TextView) findViewById(R.id.tv_appeals);
		iv_put_toll.setOnClickListener(this);
		tv_appeals.setOnClickListener(this);
		tv_driver_royalties = (TextView) findViewById(R.id.tv_driver_royalties);
		dianji_btn = (LinearLayout) findViewById(R.id.dianji_btn);
		xiangqing_btn = (LinearLayout) findViewById(R.id.xiangqing_btn);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// The adapter gets the same array object that instantiateItem reads from the activity.
		adpter = new ViewpageAdapter(array);
		viewpager.setAdapter(adpter);
		tv_reward_money = (TextView) findViewById(R.id.tv_reward_money);
		tv_fine_money = (TextView) findViewById(R.id.tv_fine_money);
		tv_mileage = (TextView) findViewById(R.id.tv_mileage);
		luqiaofei_tx = (TextView) findViewById(R.id.luqiaofei_tx);
		try {
			JSONObject jsonObject = new JSONObject(array.get(0).toString());

			if (Util.getJSONObjectString(jsonObject, "driver_royalties").equals("no")) { // 司机所得
				ll_money.setVisibility(View.GONE);
			} else {
				ll_money.setVisibility(View.VISIBLE);
				tv_driver_royalties.setText(Util.getJSONObjectString(jsonObject, "driver_royalties") + "元");
			}
			
			if (reward_moneys == null || reward_moneys.equals("no")) { // 奖励金额
				ll_reward_money.setVisibility(View.GONE);
			} else {
				ll_reward_money.setVisibility(View.VISIBLE);
				tv_reward_money.setText(reward_moneys + "元");
			}
			
			if (fine_money == null || fine_money.equals("no")) { // 罚款金额
				ll_fine_money.setVisibility(View.GONE);
			} else {
				ll_fine_money.setVisibility(View.VISIBLE);
				tv_fine_money.setText(fine_money + "元");
			}
			
			if (Util.getJSONObjectString(jsonObject, "mileage").equals("no")) { // 里程
				ll_mileage.setVisibility(View.GONE);
			} else {
				ll_mileage.setVisibility(View.VISIBLE);
				tv_mileage.setText(Util.getJSONObjectString(jsonObject, "mileage") + "公里");
			}
			
			if (Util.getJSONObjectString(jsonObject, "speed_cost").equals("no")) { // 路桥费
				ll_toll.setVisibility(View.GONE);
			} else {
				ll_toll.setVisibility(View.VISIBLE);
				luqiaofei_tx.setText(Util.getJSONObjectString(jsonObject, "speed_cost") + "元");
			}
			
			// isToll "0" overrides speed_cost: it hides both the toll button and the toll row and
			// shows the hint instead.
			if (jsonObject.has("isToll") && jsonObject.getString("isToll").equals("0")) {
				iv_put_toll.setVisibility(View.GONE);
				ll_toll.setVisibility(View.GONE);
				tv_toll_hint.setVisibility(View.VISIBLE);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// Reads the layout's initial visibility, so the first tap does the opposite of what is
		// showing.
		kg = xiangqing_btn.getVisibility() == View.VISIBLE;
		dianji_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!kg) {
					xiangqing_btn.setVisibility(View.VISIBLE);
					iv_show.setImageResource(R.drawable.show_open);
					kg = true;
				} else {
					xiangqing_btn.setVisibility(View.GONE);
					iv_show.setImageResource(R.drawable.show_default);
					kg = false;
				}
			}
		});
		fanhui_btn = (LinearLayout) findViewById(R.id.fanhui_btn);
		fanhui_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (toll!=null) {
					Intent intent = new Intent();
					intent.putExtra("isTool", true);
					setResult(1001,intent);
				}
				finish();
			}
		});
	}
	
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// The map view must get each lifecycle event, or it keeps rendering and holding resources
		// when the activity is not in front.
		mMapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	
	@Override
	public void onBusRouteSearched(BusRouteResult result, int errorCode) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
		// The dialog is dismissed before the error check, so it closes on failure too.
		dissmissProgressDialog();
		// Removes the start and end markers placed by setfromandtoMarker before drawing the
		// overlay and stopover markers.
		aMap.clear();// 清理地图上的所有覆盖物
		// 1000 is the AMap search success code; any other code is only logged, and the map stays
		// empty.
		if (errorCode == 1000) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					mDriveRouteResult = result;
					// Only the first returned path is drawn.
					final DrivePath drivePath = mDriveRouteResult.getPaths()
							.get(0);
					DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
							mContext, aMap, drivePath,
							mDriveRouteResult.getStartPos(),
							mDriveRouteResult.getTargetPos(), null);
					drivingRouteOverlay.setNodeIconVisibility(false);// 隐藏转弯的节点
					drivingRouteOverlay.setIsColorfulline(false);// 是否用颜色展示交通拥堵情况
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
					int dis = (int) drivePath.getDistance();
					int dur = (int) drivePath.getDuration();
					String des = AMapUtil.getFriendlyTime(dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
					int taxiCost = (int) mDriveRouteResult.getTaxiCost();
					// Stopover markers come from latLonPoints, not viaPoint, so the "route"
					// waypoints are not marked.
					if(latLonPoints.size()>0){
						for (int j = 0; j < latLonPoints.size(); j++) {
							aMap.addMarker((new MarkerOptions())
									.position(AMapUtil.convertToLatLng(latLonPoints.get(j)))
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.amap_through))
									.perspective(true)
									.draggable(true));
						}
					}
				} else if (result != null && result.getPaths() == null) {
					Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "对不起，没有搜索到相关数据！", Toast.LENGTH_SHORT).show();
			}
		} else {
			LogUtil.i("MyDingDanMapActivity", ""+errorCode);
		}
	}

	@Override
	public void onRideRouteSearched(RideRouteResult arg0, int arg1) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {
	}

	/**
	 * 隐藏进度框
	 */
	private void dissmissProgressDialog() {
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}
	
	/**
	 * Makes one page per trip, using the lishimap_item layout. Each page view is its own key
	 * object, which isViewFromObject relies on.
	 */
	class ViewpageAdapter extends PagerAdapter {

		private JSONArray list_view;

		public ViewpageAdapter(JSONArray list_view) {
			this.list_view = list_view;
		}

		@Override
		public int getCount() {
			// Returns 0 when the array is null or empty, so the pager shows no pages instead of
			// failing.
			if (list_view != null && list_view.length() > 0)
				return list_view.length();
			else
				return 0;
		}

		@Override
		public boolean isViewFromObject(View v, Object o) {
			return v == o;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(LiShiMapActivity.this).inflate(R.layout.lishimap_item, container, false);
			try {
				TextView name = (TextView) view.findViewById(R.id.name);
				TextView order_status = (TextView) view.findViewById(R.id.order_status);
				TextView pick_time = (TextView) view.findViewById(R.id.pick_time);
				TextView on_car_address = (TextView) view.findViewById(R.id.on_car_address);
				TextView leave_car_address = (TextView) view.findViewById(R.id.leave_car_address);
				ImageView card_lvl = (ImageView) view.findViewById(R.id.card_lvl);
				ImageView toll_charge = (ImageView) view.findViewById(R.id.toll_charge);

				// Reads the outer array at the page position; this is the same JSONArray passed to
				// the constructor.
				JSONObject jsonObject1 = new JSONObject(array.get(position).toString());
				name.setText(jsonObject1.getString("name"));
				pick_time.setText(jsonObject1.getString("pick_time"));
				on_car_address.setText(jsonObject1.getString("on_car_address"));
				leave_car_address.setText(jsonObject1.getString("leave_car_address"));

				// The VIP and toll icons are only ever made visible here, so they depend on the
				// layout's default being hidden.
				if (jsonObject1.getString("card_lvl").equals("VIP")) {
					card_lvl.setVisibility(View.VISIBLE);
				}
				if (jsonObject1.getString("toll_charge").equals("是")) {
					toll_charge.setVisibility(View.VISIBLE);
				}
				order_status.setText(jsonObject1.getString("order_status"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

	}
}
