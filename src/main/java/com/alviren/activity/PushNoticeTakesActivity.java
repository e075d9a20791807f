/*
 * Shows an incoming order notice as a dialog and, when the driver taps its button, reports arrival
 * at the pickup point after an optional face check. The tap reads the encoded coordinates from the
 * "text" preferences, then either calls forward, which posts a status change and continues to
 * faceVeriface, or goes to faceVeriface directly. faceVeriface either calls httpTakes at once or
 * starts a liveness check whose outcome returns through onActivityResult, with faceLoser handling
 * retries and a camera photo fallback. Worker threads hand results to mHandler through shared
 * fields such as remsg, is_reward and the reward values, and the message code (0 done, 1 request
 * error, 2 face service failure) decides whether to toast, show the reward dialog or close.
 */
package com.alviren.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.interfaces.HttpSendDataInterface;
import com.alviren.activity.interfaces.OnButtonClickListener;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.DialogTextViewButtonBuilder;
import com.alviren.activity.utils.FaceApi;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNoticeTakesActivity extends Activity {

	private Context ctx;
	/**
	 * Message from the last server reply or error; worker threads set it before posting to
	 * mHandler, which shows it as a toast.
	 */
	private String remsg = "";

	private SharedPreferences mSharedPreferences;

	private String topActivity;
	private ProgressDialog mProgressDialog = null;
	private AlertDialog mAlertDialog ;

	private String username;
	private String id;
	/**
	 * Set once a server call answers with recode 200; closeActivity broadcasts a refresh only when
	 * this is true.
	 */
	private boolean isRefresh ;

	private String changeOrderStatusUrl = Urls.HY_CS_URL+"change_orderStatus";
	private String takeOrder = Urls.HY_CS_URL+"sendsms";
	
	/**
	 * Failed liveness attempts allowed before a photo comparison is offered; 3 until a face
	 * service reply supplies retry_times.
	 */
	private int retry_times = 3;
	/**
	 * Count of liveness results of 0 since the check was last started from faceVeriface, which
	 * resets it.
	 */
	private int liveness_num = 0;
	private String action_num = "2";
	/**
	 * Order id kept for onActivityResult and faceLoser, which run after the call that started the
	 * check has returned.
	 */
	private String takeOrderId = "";
	/**
	 * Longitude and latitude joined as "x,y", set on the button tap and passed to every liveness
	 * and photo check.
	 */
	private String lng_lat;
	
	/**
	 * Directory for per-order logs; createHandlerLog clears it once it holds 50 entries.
	 */
	private String logPath = FileIo.getAPPLogFileRootPath();
	private DateFormat formatter = new SimpleDateFormat("MM_dd_HH_mm_ss");
	private String lineStr = "\r\n";
	
	/**
	 * Filled from the data object of a successful arrival reply; is_reward "1" makes mHandler show
	 * the reward dialog and the following fields fill it, with these defaults showing until a
	 * reply overwrites them.
	 */
	private String is_reward="";
	private int takeAwardProgress = 0;
	private String describe = "守时就位成功，守时值";
	private int reward_num = 6 ;
	private String reward_msg ="";
	private String punctual_status ="+1";
	/**
	 * Camera output file created in faceLoser and read back in onActivityResult once the camera
	 * returns RESULT_OK.
	 */
	private File photoFile;
	private static int PHOTO_REQUEST_CAREMA = 1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push_notice_takes);

		ctx = this;
		mSharedPreferences = getSharedPreferences("text", MODE_PRIVATE);
		username = DesUtil.decode(this, mSharedPreferences.getString("username", ""));
		id = mSharedPreferences.getString("session_id", "");

		// Any exception while reading the data extra or building the dialog ends the activity
		// through the catch below.
		try {
			topActivity = getIntent().getStringExtra("topActivity") ;
			String data = getIntent().getStringExtra("data") ;
			JSONObject object = new JSONObject(data);

			final String order_id = Util.getJSONObjectString(object,"order_id");
			DialogTextViewButtonBuilder builder =new DialogTextViewButtonBuilder.Builder(ctx, Util.getJSONObjectString(object,"title"), 
					Util.getJSONObjectString(object,"message"),"就位行程", R.layout.dialog_push_notice)
					.isCancelable()
					.notClose()
					.listener(new DialogOnClickListener() {
						@Override
						public void twoClick(AlertDialog alertDialog) {
						}
						@Override
						public void oneClick(AlertDialog alertDialog) {

							// Coordinates are re-read on each tap, so a retry after a GPS fix
							// picks up new values.
							String jingdu = mSharedPreferences.getString("jingdu", "");
							String weidu = mSharedPreferences.getString("weidu", "");
							String last_address_x  = DesUtil.decode(ctx, jingdu);
							String last_address_y = DesUtil.decode(ctx, weidu);

							// Both decoded values must be non-null and non-empty; otherwise only a
							// toast is shown and the dialog stays open for another tap.
							if(last_address_x ==null || last_address_y==null|| last_address_x.equals("")|| last_address_y.equals("")){
								//经纬度为空 
								FileIo.logWriteAddTime(ctx, "推送提醒前往乘客目的地经纬度为空："+jingdu+"||"+weidu+"&&"+last_address_x+"||"+last_address_y);
								Toast.makeText(ctx, "未获取到经纬度，请到GPS信号好的地方再试！",Toast.LENGTH_SHORT).show();
							}else {
								//经纬度不为空
								lng_lat = last_address_x+","+last_address_y;
								progressDialogShow();
								// Kept so the handler and the face-failure dialogs can dismiss the
								// notice dialog later.
								mAlertDialog = alertDialog;
								// An order_status of "61" skips the forward status change and goes
								// straight to the face check.
								if(Util.getJSONObjectString(object, "order_status").equals("61")){
									faceVeriface(order_id);
								}else{
									forward(order_id, last_address_x, last_address_y);
								}	
							}
						}
					}).build(false);
			// The dialog view is filled after build with the pickup time, origin and destination
			// from the push data.
			View view = builder.getDialogView();
			TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
			TextView tv_origin = (TextView) view.findViewById(R.id.tv_origin) ;
			TextView tv_terminal = (TextView) view.findViewById(R.id.tv_terminal);

			tv_date.setText(Util.getJSONObjectString(object,"pick_time"));
			tv_origin.setText(Util.getJSONObjectString(object,"on_car_address"));
			tv_terminal.setText(Util.getJSONObjectString(object,"leave_car_address"));

		} catch (Exception e) {
			e.printStackTrace() ;
			dialogDismiss() ;
			closeActivity() ;
		}
	}

	/**
	 * Posts status_type forward with the given coordinates on a worker thread, then continues with
	 * the face check on the UI thread.
	 */
	private void forward(final String order_id,final String last_address_x,final String last_address_y){
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RequestBody formBody = new FormBody.Builder()
							.add("username", username)
							.add("session_id", id)
							.add("status_type", "forward")
							.add("remark_type", "") 
							.add("remark", "") 
							.add("last_address_x", last_address_x) 
							.add("last_address_y", last_address_y) 
							.add("address", DesUtil.decode(ctx, mSharedPreferences.getString("dili", ""))) 
							.add("order_id", order_id)
							.build();

					FileIo.logWriteAddTime(ctx, "推送提醒前往乘客目的地经纬度："+last_address_x+"||"+last_address_y);
					OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
					Request request = new Request.Builder()
							.url(changeOrderStatusUrl)
							.addHeader("content-type", "application/x-www-form-urlencoded")
							.post(formBody)
							.build();
					Response response = client.newCall(request).execute();
					String responseData = response.body().string();

					JSONObject responseJson = new JSONObject(responseData);
					String recode = responseJson.getString("recode");
					// Only recode 200 marks isRefresh; any other code still falls through to
					// faceVeriface below.
					if(recode.equals("200")){
						//前往终点成功
						isRefresh = true ;

					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							faceVeriface(order_id);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					setNetworkLoserHint(e) ;
				} catch (JSONException e) {
					e.printStackTrace();
					setDataErrorHint() ;
				}
			}
		}).start();
	}
	
	/**
	 * Sends the arrival message with fresh coordinates; it re-reads them because it also runs
	 * after liveness or camera checks, possibly well after the tap.
	 */
	private void httpTakes(final String order_id){
		String jingdu = mSharedPreferences.getString("jingdu", "");
		String weidu = mSharedPreferences.getString("weidu", "");
		final String last_address_x  = DesUtil.decode(ctx, jingdu);
		final String last_address_y = DesUtil.decode(ctx, weidu);

		// Missing coordinates close the progress dialog and stop here; the notice dialog remains.
		if(last_address_x ==null || last_address_y==null|| last_address_x.equals("")|| last_address_y.equals("")){
			//经纬度为空 
			progressDialogDismiss();
			FileIo.logWriteAddTime(ctx, "推送提醒就位发送短信接口经纬度为空："+jingdu+"||"+weidu+"&&"+last_address_x+"||"+last_address_y);
			Toast.makeText(ctx, "未获取到经纬度，请到GPS信号好的地方再试！",Toast.LENGTH_SHORT).show();
		}else {
			//经纬度不为空
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						RequestBody formBody = new FormBody.Builder()
								.add("username", username)
								.add("session_id", id)
								.add("order_id", order_id)
								.add("contents", "我到了")
								.add("last_address_x", last_address_x) 
								.add("last_address_y", last_address_y) 
								.add("address", DesUtil.decode(ctx, mSharedPreferences.getString("dili", ""))) 
								.build();

						FileIo.logWriteAddTime(ctx, "推送提醒就位发送短信接口经纬度："+last_address_x+"||"+last_address_y);
						OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
						Request request = new Request.Builder()
								.url(takeOrder)
								.addHeader("content-type", "application/x-www-form-urlencoded")
								.post(formBody)
								.build();
						Response response = client.newCall(request).execute();
						String responseData = response.body().string();

						JSONObject responseJson = new JSONObject(responseData);
						String recode = responseJson.getString("recode");
						remsg = responseJson.getString("remsg");
						// Cleared before recode is checked, so a non-200 reply never leads the
						// handler to the reward dialog.
						is_reward ="";
						if(recode.equals("200"))
						{
							isRefresh = true ;

							// On success the order log is created and workState set to "1" before
							// the reward fields are read.
							createHandlerLog(order_id);
							setWorkState(true);
							
							// A failure reading the reward data is swallowed, so fields not yet
							// read keep their previous values and the success path still runs.
							try {
								JSONObject object = responseJson.optJSONObject("data") ;
								is_reward = Util.getJSONObjectString(object, "is_reward");
								takeAwardProgress = Util.getJSONObjectInt(object, "punctual_num");
								reward_num = Util.getJSONObjectInt(object, "reward_num");
								describe = Util.getJSONObjectString(object, "describe");
								punctual_status = Util.getJSONObjectString(object, "punctual_status");
								reward_msg = Util.getJSONObjectString(object, "reward_msg");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}


						// what 0 is posted for every parsed reply, success or not; the handler
						// toasts remsg and closes or shows the reward dialog.
						Message msg = mHandler.obtainMessage() ;
						msg.what = 0 ;
						msg.sendToTarget() ;
					} catch (IOException e) {
						e.printStackTrace();
						setNetworkLoserHint(e) ;
					} catch (JSONException e) {
						e.printStackTrace();
						setDataErrorHint() ;
					}
				}
			}).start();
		}
	}

	/**
	 * 创建 handler的日志
	 */
	private void createHandlerLog(String orderId){
		// Both storage permissions must be granted; otherwise only a toast is posted to the UI
		// thread, since this method runs on the httpTakes worker thread.
		if(Util.isAccredit(ctx,permission.WRITE_EXTERNAL_STORAGE) && Util.isAccredit(ctx,permission.READ_EXTERNAL_STORAGE)){
			// At 50 or more entries the log directory is passed to FileIo.deleteFile before the
			// new log is started.
			if(FileIo.getChildFileNumber(logPath)>=50){
				//大于一定数值，删除文件
				FileIo.deleteFile(logPath,false);
			}
			String time = formatter.format(new Date());
			// The name is username-orderId-time with the MM_dd_HH_mm_ss pattern, so two logs for
			// one order differ only by the timestamp.
			String fileName = username+"-"+orderId+"-"+time+".txt";
			// The name is committed to preferences under logFileName before FileIo.logWriteFile
			// writes the info block.
			createFileName(fileName);
			String info = "姓名："+username+lineStr
					+"订单id："+orderId+lineStr
					+"service是否开启："+mSharedPreferences.getString("serviceOnCreate", "");
			FileIo.logWriteFile(ctx,info);
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(ctx, "请在设置页面打开写入和读取文件权限", Toast.LENGTH_SHORT).show(); 
				}
			});
		}
		
	}
	

	/**
	 * 创建原始的文件名
	 * @param fileName
	 */
	private void createFileName(String fileName){
		// Uses the same "text" preferences file as mSharedPreferences; commit writes synchronously
		// before returning.
		SharedPreferences sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();//获取编辑器
		editor.putString("logFileName",fileName);
		editor.commit();
	}

	/**
	 * 设置工作状态
	 * @param isState
	 */
	private void setWorkState(boolean isState){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// true stores "1" and false stores "2"; the only caller here passes true.
		if(isState){
			editor.putString("workState", "1") ;			
		}else{
			editor.putString("workState", "2") ;
		}
		editor.commit() ;
		
	}
	/**
	 * 人脸认证
	 * @param order_id
	 */
	private void faceVeriface(final String order_id){
		// Asks the face service whether a check is needed for this order; the callback decides
		// between sending arrival directly and starting a liveness check.
		new FaceApi("", this, username, order_id, new HttpSendDataInterface() {

			@Override
			public void success(String data) {

				JSONObject jsonObject = null ;
				try {
					jsonObject = new JSONObject(data);
					String retryStr = Util.getJSONObjectString(jsonObject, "retry_times");
					// A blank or non-numeric retry_times makes parseInt throw
					// NumberFormatException; retry_times then keeps its previous value.
					retry_times = Integer.parseInt(retryStr);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// face_on "false" means no check, so arrival is sent with the progress dialog
				// still showing; any other value hides it and starts liveness with the attempt
				// count reset.
				String face_on = Util.getJSONObjectString(jsonObject, "face_on");
				action_num = Util.getJSONObjectString(jsonObject, "action_num") ;
				//交给就位发送短信接口
				if(face_on.equals("false")){
					httpTakes(order_id);
				}else {
					progressDialogDismiss();
					takeOrderId = order_id;
					liveness_num = 0;
					FaceApi.livenessVerify(PushNoticeTakesActivity.this, username, order_id, action_num,lng_lat);
				}
			}

			@Override
			public void loser(String msg) {
				remsg = msg;
				Message message = mHandler.obtainMessage();
				message.what = 2;
				message.sendToTarget();
			}
		});
	}

	
	/**
	 * 守时就位成功，展示守时任务进度弹窗
	 */

	private void showTakePunctualityAwardDialog(){
		// The confirm button closes the activity, while the look-award text opens
		// TakeAwardActivity and leaves this dialog up.
		DialogTextViewBuilder builder = new DialogTextViewBuilder.Builder(ctx, "守时奖励任务", "", "再接再厉",R.layout.dialog_take_award_progress)
				.isCancelable()
				.listener(new DialogOnClickListener() {

					@Override
					public void twoClick(AlertDialog alertDialog) {

					}

					@Override
					public void oneClick(AlertDialog alertDialog) {
						closeActivity();
					} }).build(false);
		
		View dialogView = 	builder.getDialogView() ;
		final ProgressBar pb_take_award = (ProgressBar) dialogView.findViewById(R.id.pb_take_award);
		final TextView tv_progesss_value = (TextView) dialogView.findViewById(R.id.tv_progesss_value);
		TextView tv_describe = (TextView) dialogView.findViewById(R.id.tv_describe);
		TextView tv_value = (TextView) dialogView.findViewById(R.id.tv_value);
		TextView tv_sum_order = (TextView) dialogView.findViewById(R.id.tv_sum_order);
		TextView tv_title_money = (TextView) dialogView.findViewById(R.id.tv_title_money);
		TextView tv_look_award = (TextView) dialogView.findViewById(R.id.tv_look_award);
		tv_title_money.setText(reward_msg);
		// Bar max is the target count and progress the punctual count, e.g. 3 of 6 gives a
		// half-filled bar labelled 3单 with 6单 as the total.
		pb_take_award.setMax(reward_num);
		pb_take_award.setProgress(takeAwardProgress);
		tv_sum_order.setText(reward_num+"单");
		tv_progesss_value.setText(takeAwardProgress+"单");
		tv_describe.setText(describe);
		tv_value.setText(punctual_status);
		if(takeAwardProgress==reward_num){
			tv_sum_order.setVisibility(View.GONE);
		}
		
		// Positioning waits for a post because view widths are 0 until the dialog has been laid
		// out.
		tv_progesss_value.post(new Runnable() {

			@Override
			public void run() {
				setPos(pb_take_award, tv_progesss_value);
				
			}
		});

		tv_look_award.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, TakeAwardActivity.class);
				startActivity(intent);
				
			}
		});
	}
	
	/**
	 * 重新设置显示进度的textview位置 
	 */
	private void setPos(ProgressBar pb_take_award,TextView tv_progesss_value) {
		int w = pb_take_award.getWidth();
		ViewGroup.MarginLayoutParams params=(ViewGroup.MarginLayoutParams) tv_progesss_value.getLayoutParams();
		int pro = pb_take_award.getProgress();
		int tW = tv_progesss_value.getWidth();
		// Integer division runs before the comparison, so with w=600, pro=3, reward_num=6 the bar
		// end sits at 300 px and a 100 px label gets leftMargin 250; with reward_num of 0 the
		// label is left where it is.
		if(reward_num==0){
			return;
		}
		// Clamps the label inside the bar: with w=600, tW=100 and pro equal to reward_num the
		// centre would be 650, so leftMargin becomes 500; with pro 0 the centre is -50 and
		// leftMargin becomes 0.
		if(w*pro/reward_num+tW*0.5>w){
			params.leftMargin=w-tW;
		}else if(w*pro/reward_num<tW*0.5){
			params.leftMargin=0;
		}else{
			params.leftMargin=(int)(w*pro/reward_num-tW*0.5);
		}
		tv_progesss_value.setLayoutParams(params);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		//返回的intent可能为null
		if(requestCode == FaceApi.OFFLINE_FACE_LIVENESS_REQUEST && intent!=null){
			// A missing result extra reads as 0 and is treated like a failed liveness check; 2 is
			// the only success value.
			int result=intent.getIntExtra("result", 0);
			if(result == 2){
				progressDialogShow();
				httpTakes(takeOrderId);
			}else {
				faceLoser(result);
			}
		}else if(resultCode == -1 && requestCode==PHOTO_REQUEST_CAREMA){
			// The photo is compressed before upload; a rejected comparison shows the message, then
			// faceLoser(1) offers another liveness attempt.
			PictureUtil.getFaceCompressPhoto(photoFile);
			new FaceApi(ctx, photoFile, username,"1", takeOrderId,lng_lat, new HttpSendDataInterface() {

				@Override
				public void success(String msg) {
					progressDialogShow();
					httpTakes(takeOrderId);
				}

				@Override
				public void loser(String msg) {
					Util.showHintDialog(ctx, "提示", msg, "我知道了", new OnButtonClickListener() {

						@Override
						public void onClick() {
							faceLoser(1);
						}
					});
				}
			});
	    
	  }
	}
	
	

	/**
	 * 就位人脸验证失败 
	 * @param result
	 */
	private void faceLoser(int result) {
		// Each 0 counts a failed attempt; once liveness_num reaches retry_times, e.g. the third 0
		// with the default 3, photo comparison is offered instead of another retry. Results other
		// than 0 and 1 do nothing.
		if(result == 0){ //系统判断不合格
			liveness_num++ ;
			if(liveness_num >= retry_times){
				//是否拍照比对
				new DialogTextViewBuilder.Builder(ctx, "提示", "是否拍照进行人脸比对", "是").twoButton("否").listener(new DialogOnClickListener() {

					@Override
					public void twoClick(AlertDialog alertDialog) {
						// Declining dismisses the notice dialog and closes the activity.
						dialogDismiss() ;
						closeActivity() ;
					}

					@Override
					public void oneClick(AlertDialog alertDialog) {

						// The photo name joins a number from Util.randomCommon with a timestamp,
						// and the file is kept in photoFile for onActivityResult.
						int random = Util.randomCommon(1, 10000, 1)[0] ;
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
						String filename = random+ sDateFormat.format(new java.util.Date());
						photoFile = FileIo.createFaceCameraPath(filename+".jpg");
						PictureUtil.openCamera(PushNoticeTakesActivity.this,photoFile, PHOTO_REQUEST_CAREMA);

					}
				}).build(false);
			}else {
				//调取活体界面
				new DialogTextViewBuilder.Builder(ctx, "提示", "验证失败，是否重试", "是").twoButton("否").listener(new DialogOnClickListener() {

					@Override
					public void twoClick(AlertDialog alertDialog) {
						dialogDismiss() ;
						closeActivity() ;
					}

					@Override
					public void oneClick(AlertDialog alertDialog) {
						FaceApi.livenessVerify(PushNoticeTakesActivity.this, username, takeOrderId, action_num,lng_lat);
					}
				}).build(false);
			}
		}else if(result == 1){
			new DialogTextViewBuilder.Builder(ctx, "提示", "人脸比对失败，是否重试", "是").twoButton("否").listener(new DialogOnClickListener() {

				@Override
				public void twoClick(AlertDialog alertDialog) {
					dialogDismiss() ;
					closeActivity() ;
				}

				@Override
				public void oneClick(AlertDialog alertDialog) {
					FaceApi.livenessVerify(PushNoticeTakesActivity.this, username, takeOrderId, action_num,lng_lat);
				}
			}).build(false);
		}
	}

	/**
	 * 关闭activity
	 */
	private void closeActivity() {
		// The refresh broadcast goes out only after a 200 reply and only when the launching screen
		// was the map activity or this one; finish runs in every case.
		if(isRefresh && topActivity!=null && (topActivity.equals("com.alviren.activity.MyDingDanMapActivity2") 
				|| topActivity.equals("com.alviren.activity.PushNoticeTakesActivity"))){
			Intent intentStartOrder = new Intent();
			intentStartOrder.setAction(MyDingDanMapActivity2.BroadcastReceiverAction);
			intentStartOrder.putExtra("type", "refresh") ;
			sendBroadcast(intentStartOrder);
		}
		finish();
	}

	private void dialogDismiss(){
		if(mAlertDialog != null){
			mAlertDialog.dismiss();
		}
	}

	private void progressDialogShow(){
		// Created once and reused, so repeated shows never stack progress dialogs; back can cancel
		// it.
		if(mProgressDialog == null){
			mProgressDialog = new ProgressDialog(PushNoticeTakesActivity.this);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
	}

	private void progressDialogDismiss(){
		if(mProgressDialog != null){
			mProgressDialog.dismiss();
		}
	}



	/**
	 * The no-argument Handler binds to the looper of the thread constructing the activity, the
	 * main thread, so the cases below may touch views.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// getMessageName returns "0x" plus the hex of what for messages without a callback, so
			// "0x0", "0x1" and "0x2" match what 0, 1 and 2.
			switch (mHandler.getMessageName(msg)) {
			case "0x0":
				
				progressDialogDismiss();
				dialogDismiss() ;
				
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				
				// With a reward, closing is left to the reward dialog's own button.
				if(is_reward.equals("1")){
					showTakePunctualityAwardDialog() ;
				}else {
					closeActivity() ;
				}
				break;

			case "0x1": //错误提示
				progressDialogDismiss() ;
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break ;

			// Face service failure ends the flow: both dialogs close and the activity finishes.
			case "0x2":
				progressDialogDismiss();
				dialogDismiss() ;
				
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();

				closeActivity() ;
				break;
			default:
				break;
			}
		}
	} ;

	/**
	 * Turns the IO error into a readable hint and posts what 1, like setDataErrorHint below does
	 * with a fixed text.
	 */
	private void setNetworkLoserHint(IOException e) {
		remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
		mHandler.sendEmptyMessage(1) ;
	}

	private void setDataErrorHint() {
		remsg = "数据发生错误，请重试";
		mHandler.sendEmptyMessage(1) ;
	}
}
