/*
 * Starts and stops location-track reporting through the AMap track client, and asks the same
 * service for the distance driven since a start time. initStartTrace builds a client and looks up
 * a terminal named from the stored driver name and username. If that terminal is absent it creates
 * one, then startTrack starts the service, and the lifecycle listener begins gathering once the
 * start callback reports an accepted status. Each uploaded point carries attributes read from
 * shared preferences. stopTrace reuses the client and terminalId that initStartTrace left behind.
 * queryDistance resolves the terminal the same way with its own client and reports the result to a
 * caller listener.
 */
package com.alviren.activity.utils;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.OnCustomAttributeListener;
import com.amap.api.track.OnTrackLifecycleListener;
import com.amap.api.track.TrackParam;
import com.amap.api.track.query.model.AddTerminalRequest;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.DistanceRequest;
import com.amap.api.track.query.model.DistanceResponse;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.ParamErrorResponse;
import com.amap.api.track.query.model.QueryTerminalRequest;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackResponse;
import com.alviren.activity.R;
import com.alviren.activity.interfaces.QueryDistanceListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AMapTrackUtil {
	/**
	 * The single shared instance, created lazily by getInstance.
	 */
	private static AMapTrackUtil traceUtil;
	/**
	 * Set by initStartTrace and null until then; stopTrace checks it before acting.
	 */
	AMapTrackClient aMapTrackClient = null;
	/**
	 * Filled asynchronously by the query or create-terminal callback, and 0 until one of them
	 * succeeds; startTrack and stopTrace both pass it.
	 */
	long terminalId;
	final long serviceId=46457;
	private Context ctx;
	private String work_status="";
	/**
	 * 0 means not yet resolved; getMotorcycleType fills it with 1, 2 or 3.
	 */
	private int motorcycle_type;



	/**
	 * 初始化单例
	 */
	public static AMapTrackUtil getInstance() {
		// Double-checked locking: the outer test skips the lock once the instance exists, and the
		// inner test stops two threads that both passed the outer one from creating two instances.
		if (traceUtil == null) {
			synchronized (AMapTrackUtil.class) {
				if (traceUtil == null) {
					traceUtil = new AMapTrackUtil();
				}
			}
		}
		return traceUtil;
	}


	/**
	 * Joins the decoded stored values with an underscore, e.g. driver_name "A" and username "b"
	 * give "A_b"; initStartTrace and queryDistance both look terminals up by this name.
	 */
	private String getTerminalName(Context context){
		SharedPreferences msp = context.getSharedPreferences("text", Context.MODE_PRIVATE);
		String username = DesUtil.decode(context, msp.getString("username", ""));
		String driver_name = DesUtil.decode(context, msp.getString("driver_name", ""));
		String terminalName=driver_name+"_"+username;
		FileIo.logWriteAddTime(context,"猎鹰terminalName："+terminalName);
		return terminalName;
	}

	/**
	 * 开始轨迹追踪
	 */
	public void initStartTrace(Context context) {
		// The application context is kept because the callbacks below use ctx long after the
		// caller returns.
		ctx=context.getApplicationContext();
		aMapTrackClient = new AMapTrackClient(ctx);
		// The same 5 and 30 values that the Baidu variant passes as its gather and pack intervals.
		aMapTrackClient.setInterval(5,30);

		String terminalName = getTerminalName(ctx);

		// The lookup is asynchronous and startTrack runs only inside its callbacks, so tracking
		// starts only once a terminal id is known; a failed query or create is only logged, and
		// tracking then never starts.
		aMapTrackClient.queryTerminal(new QueryTerminalRequest(serviceId, terminalName), new SimpleOnTrackListener() {

			@Override
			public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
				if (queryTerminalResponse.isSuccess()) {
					if (!queryTerminalResponse.isTerminalExist()) {
						// terminal不存在，创建
						FileIo.logWriteAddTime(ctx,"猎鹰终端不存在");
						aMapTrackClient.addTerminal(new AddTerminalRequest(terminalName, serviceId), new SimpleOnTrackListener() {
							@Override
							public void onCreateTerminalCallback(AddTerminalResponse addTerminalResponse) {
								if (addTerminalResponse.isSuccess()) {
									terminalId = addTerminalResponse.getTid();
									startTrack();
								} else {
									FileIo.logWriteAddTime(ctx,"猎鹰添加终端失败"+"code:"+addTerminalResponse.getErrorCode()+"msg:"+addTerminalResponse.getErrorMsg());
									LogUtil.e("猎鹰添加终端失败","猎鹰添加终端失败"+"code:"+addTerminalResponse.getErrorCode()+"msg:"+addTerminalResponse.getErrorMsg());
								}
							}
						});
					} else {
						// terminal存在
						FileIo.logWriteAddTime(ctx,"猎鹰终端已存在");
						terminalId = queryTerminalResponse.getTid();
						startTrack();
					}
				} else {
					FileIo.logWriteAddTime(ctx,"猎鹰查询终端失败"+"code:"+queryTerminalResponse.getErrorCode()+"msg:"+queryTerminalResponse.getErrorMsg());
					LogUtil.e("猎鹰查询终端失败","猎鹰查询终端失败"+"code:"+queryTerminalResponse.getErrorCode()+"msg:"+queryTerminalResponse.getErrorMsg());
				}
			}
		});

		//自定义坐标上传字段
		aMapTrackClient.setOnCustomAttributeListener(new OnCustomAttributeListener() {
			@Override
			public Map<String, String> onTrackAttributeCallback() {
				Map<String, String> stringStringMap = new HashMap<>();
				stringStringMap.put("motorcycle_type", getMotorcycleType()+"");
				stringStringMap.put("work_status", getWorkStatus());
				FileIo.logWriteAddTime(ctx,"猎鹰发送自定义坐标");
				return stringStringMap;
			}
		});

	}

	// 开始轨迹服务
	private void startTrack() {
		// Pairs the fixed serviceId with the terminalId resolved above; the notification is handed
		// to the track service.
		TrackParam trackParam = new TrackParam(serviceId, terminalId);
		trackParam.setNotification(initNotification(ctx));
		aMapTrackClient.startTrack(trackParam, onTrackLifecycleListener);
		FileIo.logWriteAddTime(ctx,"猎鹰开启轨迹追踪terminalId:"+terminalId);
	}

	private OnTrackLifecycleListener onTrackLifecycleListener = new OnTrackLifecycleListener() {
		@Override
		public void onBindServiceCallback(int status, String msg) {
			FileIo.logWriteAddTime(ctx,"猎鹰绑定服务回调接口, status: " + status + ", msg: " + msg);
			LogUtil.w("AMapTrackUtil","猎鹰绑定服务回调接口, status: " + status + ", msg: " + msg);
		}

		@Override
		public void onStartTrackCallback(int status, String msg) {
			// Only these three codes lead to gathering, started with this same listener so the
			// gather callbacks below also arrive here; any other code is only logged.
			if (status == 2005 || status == 2006 || status == 2007) {
				aMapTrackClient.startGather(this);
				FileIo.logWriteAddTime(ctx,"猎鹰服务启动成功，继续开启收集上报, status: " + status + ", msg: " + msg);
				LogUtil.e("onStartTrackCallback","猎鹰服务启动成功，继续开启收集上报, status: " + status + ", msg: " + msg);
			} else {
				FileIo.logWriteAddTime(ctx,"猎鹰轨迹上报服务服务启动异常, status: " + status + ", msg: " + msg);
				LogUtil.e("onStartTrackCallback","猎鹰轨迹上报服务服务启动异常，" + msg);
			}
		}

		@Override
		public void onStopTrackCallback(int status, String msg) {
			// 2014 is the only code logged as a successful stop.
			if (status == 2014) {
				FileIo.logWriteAddTime(ctx,"猎鹰停止服务成功, status: " + status + ", msg: " + msg);
			} else {
				FileIo.logWriteAddTime(ctx,"猎鹰停止服务异常, status: " + status + ", msg: " + msg);
			}
		}

		@Override
		public void onStartGatherCallback(int status, String msg) {
			FileIo.logWriteAddTime(ctx,"猎鹰启动定位采集, status: " + status + ", msg: " + msg);
		}

		@Override
		public void onStopGatherCallback(int status, String msg) {
			FileIo.logWriteAddTime(ctx,"猎鹰停止定位采集, status: " + status + ", msg: " + msg);
		}
	};

	// 结束轨迹追踪
	public void stopTrace() {
		// Does nothing before initStartTrace; otherwise stops with whatever terminalId the last
		// successful query or create stored.
		if (aMapTrackClient != null) {
			aMapTrackClient.stopGather(onTrackLifecycleListener);
			aMapTrackClient.stopTrack(new TrackParam(serviceId, terminalId), onTrackLifecycleListener);
			FileIo.logWriteAddTime(ctx,"停止猎鹰");
		}
	}

	// 查询轨迹里程
	public void queryDistance(Context ctx, long orderStartTime, JSONObject amapTrackObject, final QueryDistanceListener listener) {
		// A local client separate from the tracking one, so a distance query leaves the
		// aMapTrackClient field untouched.
		final Context context=ctx.getApplicationContext();
		final AMapTrackClient aMapTrackClient = new AMapTrackClient(context);

		String terminalName = getTerminalName(ctx);
		FileIo.logWriteAddTime(ctx,"猎鹰开始查询里程，time:"+orderStartTime+"terminalName："+terminalName);
		aMapTrackClient.queryTerminal(new QueryTerminalRequest(serviceId, terminalName), new SimpleOnTrackListener() {
			@Override
			public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {
				// Within these callbacks each branch calls exactly one listener method:
				// onQuerySucceed with the distance, or onQueryLoser with the code and message of
				// the failing response.
				if (queryTerminalResponse.isSuccess()){ //查询终端成功
					if (queryTerminalResponse.isTerminalExist()) {  //终端已存在，去查询里程
						long tid=queryTerminalResponse.getTid();
						FileIo.logWriteAddTime(ctx,"猎鹰查询里程接口，tid:"+tid+"amapTrackObject："+amapTrackObject);
						DistanceRequest distanceRequest = getDistanceRequest(tid, orderStartTime, amapTrackObject);
						aMapTrackClient.queryDistance(distanceRequest, new SimpleOnTrackListener() {
							@Override
							public void onDistanceCallback(DistanceResponse distanceResponse) {
								// The base implementation is empty, so this call has no effect.
								super.onDistanceCallback(distanceResponse);
								if (distanceResponse.isSuccess()) { //查询里程成功
									double meters=distanceResponse.getDistance();
									listener.onQuerySucceed(meters);
									FileIo.logWriteAddTime(ctx,"猎鹰行驶里程成功，meters:"+meters);
								}else {
									listener.onQueryLoser(distanceResponse.getErrorCode(),distanceResponse.getErrorMsg());
									FileIo.logWriteAddTime(ctx,"猎鹰行驶里程查询失败"+"code:"+distanceResponse.getErrorCode()+"msg:"+distanceResponse.getErrorMsg());
									LogUtil.e("猎鹰行驶里程查询失败","猎鹰行驶里程查询失败"+"code:"+distanceResponse.getErrorCode()+"msg:"+distanceResponse.getErrorMsg());
								}
							}
						});
					} else {
						// Here the lookup itself succeeded, so the code and message forwarded come
						// from a successful response whose terminal was not found.
						listener.onQueryLoser(queryTerminalResponse.getErrorCode(),queryTerminalResponse.getErrorMsg());
						FileIo.logWriteAddTime(ctx,"里程猎鹰终端不存在"+"code:"+queryTerminalResponse.getErrorCode()+"msg:"+queryTerminalResponse.getErrorMsg());
						LogUtil.e("里程猎鹰终端不存在","里程猎鹰终端不存在"+"code:"+queryTerminalResponse.getErrorCode()+"msg:"+queryTerminalResponse.getErrorMsg());
					}
				} else {
					listener.onQueryLoser(queryTerminalResponse.getErrorCode(),queryTerminalResponse.getErrorMsg());
					FileIo.logWriteAddTime(ctx,"里程猎鹰查询终端失败"+"code:"+queryTerminalResponse.getErrorCode()+"msg:"+queryTerminalResponse.getErrorMsg());
					LogUtil.e("里程猎鹰查询终端失败","猎鹰查询终端失败"+"code:"+queryTerminalResponse.getErrorCode()+"msg:"+queryTerminalResponse.getErrorMsg());
				}
			}
		});
	}

	// 获取查询轨迹的参数
	private DistanceRequest getDistanceRequest(long tid,long startTime,JSONObject amapTrackObject) {
		DistanceRequest distanceRequest;
		// Custom options apply when an object is given and its use_status is not "NONE". Example:
		// correction "DRIVING", recoup "WALK", gap 50 yields is_correction 1, is_recoup 0, gap 50.
		// Both branches end the range at the current time and pass -1 as the fifth argument.
		if (amapTrackObject!=null &&  !Util.getJSONObjectString(amapTrackObject,"use_status").equals("NONE")){ //传了参数
			int is_correction = Util.getJSONObjectString(amapTrackObject,"correction").equals("DRIVING")?1:0;
			int is_recoup = Util.getJSONObjectString(amapTrackObject,"recoup").equals("DRIVING")?1:0;
			int gap = Util.getJSONObjectInt(amapTrackObject,"gap");
			distanceRequest=new DistanceRequest(serviceId, tid, startTime, System.currentTimeMillis(), -1,is_correction,is_recoup,gap);
		}else { //未传参数，使用默认参数
			distanceRequest=new DistanceRequest(serviceId, tid, startTime, System.currentTimeMillis(), -1);
		}
		return distanceRequest;
	}

	/**
	 * Empty implementations of every OnTrackListener callback, so the anonymous subclasses above
	 * override only the one they expect.
	 */
	public class SimpleOnTrackListener implements OnTrackListener {

		@Override
		public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {

		}

		@Override
		public void onCreateTerminalCallback(AddTerminalResponse addTerminalResponse) {

		}

		@Override
		public void onAddTrackCallback(AddTrackResponse addTrackResponse) {

		}

		@Override
		public void onQueryTrackCallback(QueryTrackResponse queryTrackResponse) {

		}

		@Override
		public void onDistanceCallback(DistanceResponse distanceResponse) {

		}

		@Override
		public void onParamErrorCallback(ParamErrorResponse paramErrorResponse) {

		}

		@Override
		public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {

		}

		@Override
		public void onLatestPointCallback(LatestPointResponse latestPointResponse) {

		}
	}

	/**
	 * A minimal notification with a small icon and a title, attached through TrackParam in
	 * startTrack.
	 */
	private Notification initNotification(Context context) {
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.iocd);
		builder.setContentTitle("安途出行");
		return builder.build();
	}


	/**
	 * Maps the stored text to 1, 2 or 3. Any other text leaves 0, and since 0 triggers a read, the
	 * preference is read again on each call until it matches. Once nonzero the value is cached and
	 * later preference changes are not seen. Before initStartTrace sets ctx, the cached value is
	 * returned.
	 */
	private int getMotorcycleType(){
		if (ctx==null){
			return motorcycle_type;
		}else {
			if (motorcycle_type==0){
				SharedPreferences sharedPreferences = ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
				String motorcycleType = sharedPreferences.getString("motorcycle_type", "");
				if (motorcycleType.equals("经济")) {
					motorcycle_type=1;
				} else if (motorcycleType.equals("舒适")) {
					motorcycle_type=2;
				} else if (motorcycleType.equals("豪华")) {
					motorcycle_type=3;
				}
			}
			return motorcycle_type;
		}
	}

	/**
	 * Unlike the motorcycle type, this is re-read on every call, defaulting to "2" when the key is
	 * absent; before ctx is set it returns the initial "".
	 */
	private String getWorkStatus(){
		if (ctx==null){
			return work_status;
		}else {
			SharedPreferences sharedPreferences = ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
			work_status = sharedPreferences.getString("workState", "2");
			return work_status;
		}
	}

}
