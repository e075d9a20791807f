/*
 * Shows a driver a paged list of open orders from a server, lets them open an order's route on a
 * map, grab an order through a confirmation dialog, and filter the list by pickup time or trip
 * type. Network calls run on plain worker threads that store recode and remsg in fields and then
 * post a message code to mHandler, which updates the adapter, footer and dialogs on the main
 * thread. afreshLoadData resets page to 0 and replaces mList before fetching, and each successful
 * load increments page, so the footer control fetches the next page and appends it to the same
 * list. Countdown timers drive a scale-animated refresh hint that appears five seconds before each
 * 300.3-second cycle ends.
 */
package com.alviren.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.alviren.activity.info.GrabOrderInfo;
import com.alviren.activity.interfaces.CoupleOrderHandlerClickListener;
import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.utils.CommonTools;
import com.alviren.activity.utils.CoupleOrderHandler;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.FunctionPresentation;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.alviren.activity.view.GrabOrderMenuPopupWindow;
import com.alviren.activity.view.ReFlashListView;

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
 * Implements IReflashListener so the list's pull-to-refresh gesture calls onReflash, and
 * OnClickListener so the header buttons, the footer and every row's grab button share one onClick.
 */
@SuppressLint("HandlerLeak")
public class GrabOrderActivity extends Activity implements View.OnClickListener,ReFlashListView.IReflashListener{
	
	/**
	 * Rows gathered across all loaded pages; afreshLoadData swaps in a new empty list, and the
	 * adapter keeps the old object until setDeviceList hands over the new one.
	 */
	private List<GrabOrderInfo> mList = new ArrayList<GrabOrderInfo>();
	/**
	 * Raw data array of the last loaded page, written on the worker thread; message 0 reads its
	 * length to decide whether another page may exist.
	 */
	private JSONArray array;
	private Context ctx;
	private ReFlashListView lv_grab_order;
	private TextView tv_refresh_hint,tv_refresh;
	private RelativeLayout rl_top;
	private ImageView iv_return,iv_popup_menu;
	private View moreView;
	private LinearLayout pb_load_progress;
	/**
	 * Zero-based page index sent with each list request; reset only by afreshLoadData and advanced
	 * only when message 0 arrives.
	 */
	private int page;
	/**
	 * Status of the last response, shared by both worker threads and the handler: "200" is
	 * success, while "107" and "501" get special handling in message 1.
	 */
	private String recode;
	private String remsg;
	private ProgressDialog progressDialog = null;
	private GrabOrderAdapter orderAdapter;
	private String urlGetGrabOrder = Urls.HY_CS_URL+"get_pushList_data";
	private String urlGetReserveOrder = Urls.HY_CS_URL+"get_reserveOrder";
	private String username,session_id,driver_id;
	/**
	 * Set from each list response's display_amount and read by getView when it fills the money
	 * column.
	 */
	private boolean isShowMoney = true;
	private GrabOrderMenuPopupWindow mPopupMenu = null;
	/**
	 * Filter values sent with every list request, both "1" by default; the popup menu changes them
	 * together with travel below.
	 */
	private String pick_time = "1";
	private String travel = "1";
	/**
	 * Confirmation dialog passed back by CoupleOrderHandler, kept so it can be closed once the
	 * grab request returns.
	 */
	private AlertDialog coupleOrderDialog;
	//true while the grab confirmation dialog is open
	private boolean isGrabDialogShow;
	private RefreshHintCountDown mRefreshHintCountDown;
	private RefreshHintShowCountDown mRefreshHintShowCountDown;
	private TimeCount mTimeCount;
	//300 s plus 300 ms
	private long totalTime = 300*1000+300;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_grab_order);
        ctx = this;
        FunctionPresentation.getInstance().getWantPresentation(ctx,1);
        // initView must run first because initData attaches the adapter to lv_grab_order, and
        // initData must run before the first load because the request sends the stored username
        // and session.
        initView();
        initData();
        // Every message mHandler handles dismisses this dialog, so each request shown with it must
        // end in a handler message.
        progressDialogShow();
        afreshLoadData();
    }

	private void initData() {
		// Credentials come from the "text" preferences; a missing key yields an empty string,
		// which is still sent with each request.
		SharedPreferences sp = getSharedPreferences("text", Context.MODE_PRIVATE);
		username = DesUtil.decode(this, sp.getString("username",""));
		session_id = sp.getString("session_id","");
		driver_id = sp.getString("driver_id","");
		
		// The adapter starts with the same list object as the activity, so appends show up until
		// afreshLoadData replaces mList.
		orderAdapter = new GrabOrderAdapter(mList);
		lv_grab_order.setAdapter(orderAdapter);
		lv_grab_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {	
					//the list view has a header, so positions are shifted by one
					GrabOrderInfo mGrabOrderInfo = (GrabOrderInfo) orderAdapter.getItem(position-1);
					// The y coordinate goes in the first LatLonPoint argument and the x coordinate
					// in the second, for both the pickup and drop-off points.
					Intent intent = new Intent(ctx,MapLookActivity.class);
					intent.putExtra("StartPoint", new LatLonPoint(mGrabOrderInfo.getOn_car_address_y(), mGrabOrderInfo.getOn_car_address_x()));
					intent.putExtra("EndPoint", new LatLonPoint(mGrabOrderInfo.getLeave_car_address_y(), mGrabOrderInfo.getLeave_car_address_x()));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ctx, "\u5750\u6807\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private void initView() {
		tv_refresh_hint = (TextView) findViewById(R.id.tv_refresh_hint);
		lv_grab_order = (ReFlashListView) findViewById(R.id.lv_grab_order);
		lv_grab_order.setInterface(this);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_refresh = (TextView) findViewById(R.id.tv_refresh);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_popup_menu = (ImageView) findViewById(R.id.iv_popup_menu);
		
		// The footer is inflated without a parent; its pb_load_progress view works as the
		// load-more button handled in onClick.
		moreView = LayoutInflater.from(ctx).inflate(R.layout.footer_more, null);
		pb_load_progress = (LinearLayout)moreView.findViewById(R.id.pb_load_progress);
		lv_grab_order.addFooterView(moreView);
		mPopupMenu = new GrabOrderMenuPopupWindow(this, 280, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupMenu.setOnPopupMenuItemClickListener(new popupMenuItemClickListener());
		
		iv_return.setOnClickListener(this);
		tv_refresh.setOnClickListener(this);
		pb_load_progress.setOnClickListener(this);
		iv_popup_menu.setOnClickListener(this);
	}
	
	/**
	 * Each menu choice sets both filters and reloads from page 0: choices one to three vary
	 * pick_time with travel "1", and choices four and five vary travel with pick_time "1".
	 */
	class popupMenuItemClickListener implements GrabOrderMenuPopupWindow.onPopupMenuItemClickListener{

		@Override
		public void onMenuOneClick() {
			pick_time = "1";
			travel = "1";
			progressDialogShow();
			afreshLoadData();
		}

		@Override
		public void onMenuTwoClick() {
			pick_time = "2";
			travel = "1";
			progressDialogShow();
			afreshLoadData();
		}

		@Override
		public void onMenuThreeClick() {
			pick_time = "3";
			travel = "1";
			progressDialogShow();
			afreshLoadData();
		}

		@Override
		public void onMenuFourClick() {
			pick_time = "1";
			travel = "2";
			progressDialogShow();
			afreshLoadData();
		}

		@Override
		public void onMenuFiveClick() {
			pick_time = "1";
			travel = "3";
			progressDialogShow();
			afreshLoadData();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_return: finish(); break;
			case R.id.tv_refresh : progressDialogShow(); afreshLoadData(); break;
			case R.id.iv_popup_menu:
				// The y offset is the title bar height plus the status bar height, so the popup
				// opens just under the title bar; x is the bar's full width.
				int toplen = rl_top.getHeight() + CommonTools.getStatusBarHeight(ctx);
				int xOff = rl_top.getWidth();
				mPopupMenu.showAtLocation(rl_top, Gravity.TOP, xOff,toplen);
				break;
			// Unlike the refresh button, this keeps page as it is, so the next page is requested
			// and appended to the current rows.
			case R.id.pb_load_progress:
				progressDialogShow();
				httpGetGrabOrder();
				break;
			case R.id.tv_grab_order:
				try {					
					//the item position is stored in the button's tag
					int position = (Integer) v.getTag();
					GrabOrderInfo mGrabOrderInfo = (GrabOrderInfo) orderAdapter.getItem(position);
					// Set before the dialog opens so TimeCount.onFinish does not stack its refresh
					// prompt on top of the grab dialog.
					isGrabDialogShow = true;
			        new CoupleOrderHandler(this,mGrabOrderInfo.getDispatch_id(),new CoupleOrderHandlerClickListener(){

						@Override
						public void onOneClick(String dispatch_id, AlertDialog alertDialog) {
							// The dialog stays open during the request; message 2 or a "501"
							// result closes it through coupleOrderDialogDismiss.
							coupleOrderDialog = alertDialog;
							progressDialogShow();
							httpGrabOrder(dispatch_id);
						}

						@Override
						public void onTwoClick() {
							// Declining only clears the flag; nothing is sent to the server.
							isGrabDialogShow = false;
						}});
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	
	}
	
	private void coupleOrderDialogDismiss() {
		try {					
			if(coupleOrderDialog!=null){
				coupleOrderDialog.dismiss();
			}
			// The reference and the flag are reset even when no dialog was stored, so both end up
			// cleared after any grab result.
			coupleOrderDialog = null;
			isGrabDialogShow = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the current page of the grab order pool.
	 */
	private void httpGetGrabOrder() {
		// execute() blocks, and Android forbids network calls on the main thread, so the request
		// runs on its own thread and hands results back through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder()
						.add("driver_id", driver_id)
						.add("page", page+"")
						.add("session_id",session_id)
						.add("pick_time", pick_time)
						.add("travel", travel)
						.add("username", username)
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder()
						.url(urlGetGrabOrder + "")
						.addHeader("content-type","application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				try {			
					LogUtil.i("GrabOrderActivity\uff1a", "driver_id\uff1a"+driver_id+"|page\uff1a"+page);
					Response response = client.newCall(request).execute();
					String responseText = response.body().string();
					JSONObject jobject = new JSONObject(responseText);
					recode = jobject.getString("recode");
					remsg = jobject.getString("remsg");
					String display_amount = Util.getJSONObjectString(jobject, "display_amount");
					setIsShowMoney(display_amount);
					if (recode.equals("200")) {
						array = new JSONArray(jobject.getString("data"));
						// Rows are collected in a local list and handed over as msg.obj, so mList
						// is only changed on the main thread.
						List<GrabOrderInfo> pageList = new ArrayList<GrabOrderInfo>();
						for (int i = 0; i < array.length(); i++) {
							// A row with a missing key or a non-numeric coordinate throws inside
							// this try and is skipped, while the rest of the page is kept.
							try {
								JSONObject object1 = array.getJSONObject(i);
								GrabOrderInfo mGrabOrderInfo = new GrabOrderInfo();
								mGrabOrderInfo.setCouple_flag(Util.getJSONObjectString(object1, "couple_flag"));
								mGrabOrderInfo.setType(object1.getString("pick_type"));
								mGrabOrderInfo.setKind(object1.getString("motorcycle_type"));
								mGrabOrderInfo.setMoney(object1.getString("money"));
								mGrabOrderInfo.setDate(object1.getString("pick_time"));
								mGrabOrderInfo.setOrigin(object1.getString("on_car_address"));
								mGrabOrderInfo.setTerminal(object1.getString("leave_car_address"));
								mGrabOrderInfo.setDispatch_id(object1.getString("dispatch_id"));
								mGrabOrderInfo.setTravel(object1.getString("travel"));
								mGrabOrderInfo.setFlight(object1.getString("flight_num"));
								mGrabOrderInfo.setFlight_status(object1.getString("flight_status"));
								mGrabOrderInfo.setColor(object1.getString("color"));
								mGrabOrderInfo.setOn_car_address_x(Double.parseDouble(Util.getJSONObjectString(object1, "on_car_address_x")));
								mGrabOrderInfo.setOn_car_address_y(Double.parseDouble(Util.getJSONObjectString(object1, "on_car_address_y")));
								mGrabOrderInfo.setLeave_car_address_x(Double.parseDouble(Util.getJSONObjectString(object1, "leave_car_address_x")));
								mGrabOrderInfo.setLeave_car_address_y(Double.parseDouble(Util.getJSONObjectString(object1, "leave_car_address_y")));
								pageList.add(mGrabOrderInfo);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						mHandler.obtainMessage(0, pageList).sendToTarget();
					} else {
						// When ForbiddenProgram.isCorrect returns false, message 1 shows remsg and
						// handles the "107" and "501" codes.
						if (!ForbiddenProgram.isCorrect(GrabOrderActivity.this, recode, remsg)) {
							mHandler.sendEmptyMessage(1);
						}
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
	 * Hides the money column when the server sends "0".
	 * @param display_amount
	 */
	private void setIsShowMoney(String display_amount) {
		// Only the exact string "0" hides the money; any other value, including an empty string,
		// shows it.
		if (display_amount.equals("0")) {
			isShowMoney = false;
		}else {
			isShowMoney = true;
		}
	}
	
	/**
	 * Grabs the order with the given dispatch id.
	 * @param dispatch_id
	 */
	private void httpGrabOrder(final String dispatch_id) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder()
						.add("username", username)
						.add("session_id", session_id)
						.add("order_mode", "2")
						.add("dispatch_id", dispatch_id)
						.add("scene", "2")
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder()
						.url(urlGetReserveOrder+"")
						.addHeader("content-type","application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				try {
					LogUtil.i("GrabOrderActivity\uff1a", "dispatch_id\uff1a"+dispatch_id);
					Response response = client.newCall(request).execute();
					String responseText = response.body().string();
					LogUtil.i("GrabOrderActivity",responseText);
					JSONObject json = new JSONObject(responseText);
					recode = json.getString("recode");
					remsg = json.getString("remsg");
					// Only "200" counts as a successful grab and leads to message 2, which closes
					// the dialog and reloads the list.
					if (recode.equals("200")) {
						mHandler.sendEmptyMessage(2);
					}else {
						if (!ForbiddenProgram.isCorrect(GrabOrderActivity.this, recode, remsg)) {
							mHandler.sendEmptyMessage(1);
						}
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
	 * @param e
	 */
	private void setNetworkLoserHint(IOException e) {
		// Only remsg is replaced here; recode keeps the value from the last parsed response.
		remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
		mHandler.sendEmptyMessage(1);
	}
	
	private void setDataErrorHint() {
		remsg = "\u6570\u636e\u53d1\u751f\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5";
		mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * Restarts the timers and reloads the list from the first page.
	 */
	private void afreshLoadData() {
		// Restarting the timers makes the refresh-hint cycle count from this reload.
		timeCountStart();
		refreshHintCountDownStart();
		page = 0;
		// A new list is used instead of clearing the old one, so the adapter keeps showing the
		// previous rows until message 0 or a "107" result passes it the new list.
		mList = new ArrayList<GrabOrderInfo>();
		httpGetGrabOrder();
	}
	
	private void progressDialogShow() {
		// One dialog is created lazily and reused; it can be cancelled with back, and the handler
		// dismisses it after each result.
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
	
	/**
	 * 0: list loaded, 1: error or failed request, 2: order grabbed.
	 */
	Handler mHandler = new Handler() {
		// The handler is created with the activity on the main thread, so this runs there and may
		// touch views.
		public void handleMessage(android.os.Message msg) {
			progressDialogDismiss();
			switch (msg.what) {
			case 0:
				// A page of ten or more rows shows the load-more footer; a page of nine or fewer
				// hides it, ending paging.
				if(array.length() > 9)
					moreView.setVisibility(View.VISIBLE);
				else
					moreView.setVisibility(View.GONE);
				page++;
				// The worker thread sent this page's rows, which are appended to mList here, so the
				// adapter must be given that list. After afreshLoadData, mList is a new object the
				// adapter does not yet hold.
				mList.addAll((List<GrabOrderInfo>) msg.obj);
				orderAdapter.setDeviceList(mList);
				lv_grab_order.reflashComplete();
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// After a reload, "107" hands the adapter the new empty mList, so the list is
				// emptied and the footer hidden; "501" closes the grab dialog and reloads from
				// page 0.
				if (recode!=null&&recode.equals("107")) {
					moreView.setVisibility(View.GONE);
					orderAdapter.setDeviceList(mList);
				}else if(recode!=null&&recode.equals("501")){
					coupleOrderDialogDismiss();
					afreshLoadData();
				}
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// A successful grab closes the confirmation dialog, shows the server message and
				// reloads from page 0, so the grabbed order leaves the list.
				coupleOrderDialogDismiss();
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				afreshLoadData();
				break;
			default:
				break;
			}
		};
	};
	
	private boolean isTravel(String travel) {
		// The match picks which background getView gives the grab button.
		return travel.equals("\u63a5\u673a");
	}
	
	/**
	 * Maps the flight status color code to a text color.
	 * @param color
	 * @return
	 */
	private int getColor(String color) {
        // "1" maps to red, "2" to green, "3" to blue, and any other code to grey #555555.
        int coler = 0;
		if (color.equals("1")) {
			coler = Color.RED;
		}else if (color.equals("2")) {
			coler = Color.GREEN;
		}else if (color.equals("3")) {
			coler = Color.BLUE;
		}else{
			coler = Color.parseColor("#555555"); 
		}
		return coler;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// CountDownTimer keeps firing after the activity is destroyed, so all three timers are
		// stopped here.
		timeCountCancel();
		refreshHintCountDownCancel();
		refreshHintShowCountDownCancel();
	}

	private void refreshHintCountDownStart() {
		// Both hint timers are stopped first so only one cycle runs; this also shrinks away a
		// visible hint.
		refreshHintCountDownCancel();
		refreshHintShowCountDownCancel();
		// The cancel calls above always set this to null, so a fresh timer of totalTime with
		// one-second ticks is made on each start.
		if (mRefreshHintCountDown==null) {
			mRefreshHintCountDown = new RefreshHintCountDown(totalTime, 1000);
		}
		mRefreshHintCountDown.start();
	}

	private void refreshHintCountDownCancel() {
		if (tv_refresh_hint.getVisibility()==View.VISIBLE) {
			//shrink the hint away before hiding it
			ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv_refresh_hint,"scaleX", 1.0F,0.0F);
			ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_refresh_hint,"scaleY", 1.0F,0.0F);
			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.play(animatorX).with(animatorY);
			animatorSet.setDuration(500);
			animatorSet.start();
			animatorSet.addListener(new AnimatorListenerAdapter(){
				@Override
					public void onAnimationEnd(Animator animation) {
						tv_refresh_hint.setVisibility(View.GONE);
					}
			});
		}
		if (mRefreshHintCountDown!=null) {
			mRefreshHintCountDown.cancel();
			mRefreshHintCountDown = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// If the hint is still shown when the user returns, RefreshHintShowCountDown restarts the
		// cycle after five seconds, which also hides the hint.
		if(tv_refresh_hint.getVisibility() == View.VISIBLE){
			refreshHintShowCountDownStart();
		}
	}
	
	private void refreshHintShowCountDownStart() {
		refreshHintShowCountDownCancel();
		if (mRefreshHintShowCountDown == null) {
			// Five seconds in total with one-second ticks; only onFinish does any work.
			mRefreshHintShowCountDown = new RefreshHintShowCountDown(5000, 1000);
		}
		mRefreshHintShowCountDown.start();
	}
	
	private void refreshHintShowCountDownCancel() {
		if (mRefreshHintShowCountDown!=null) {
			mRefreshHintShowCountDown.cancel();
			mRefreshHintShowCountDown = null;
		}
	}

	private void timeCountStart() {
	}
	
	private void timeCountCancel() {
		if (mTimeCount!=null) {
			mTimeCount.cancel();
			mTimeCount = null;
		}
	}

	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// With the grab dialog open, timeCountStart is called instead of the prompt; otherwise
			// a dialog asks whether to refresh, "yes" reloads from page 0 and "no" calls
			// timeCountStart.
			if (!isFinishing()) {
				if (isGrabDialogShow) {
					timeCountStart();
				}else{
					new DialogTextViewBuilder.Builder(ctx,"\u63d0\u793a","\u60a8\u8d85\u8fc7"+totalTime/(1000*60)+"\u5206\u949f\u672a\u5237\u65b0\u62a2\u5355\u6c60\uff0c\u53ef\u80fd\u6709\u65b0\u7684\u8ba2\u5355\u8fdb\u5165\uff0c\u662f\u5426\u5237\u65b0", "\u662f").twoButton("\u5426").isCancelable().listener(
						new DialogOnClickListener() {
							@Override
							public void oneClick(AlertDialog alertDialog) {
								progressDialogShow();
								afreshLoadData();
							}
							
							@Override
							public void twoClick(AlertDialog alertDialog) {
								timeCountStart();
							}
						}).build(false);
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}
	}
	
	class RefreshHintCountDown extends CountDownTimer{
		public RefreshHintCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The cycle restarts only while Util.isActivityTop reports this activity on top;
			// otherwise it stays stopped until onResume finds the hint visible.
			if (!isFinishing()&&Util.isActivityTop(ctx, GrabOrderActivity.class)) {		
				refreshHintCountDownStart();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (!isFinishing()) {
				//show the refresh hint five seconds before the countdown ends
				if(millisUntilFinished / 1000 == 5&&tv_refresh_hint.getVisibility() != View.VISIBLE){
					tv_refresh_hint.setVisibility(View.VISIBLE);
					ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv_refresh_hint,"scaleX", 0.0F,1.0F);
					ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_refresh_hint,"scaleY", 0.0F,1.0F);
					AnimatorSet animatorSet = new AnimatorSet();
					animatorSet.play(animatorX).with(animatorY);
					animatorSet.setDuration(500);
					animatorSet.start();
				}
			}
		}	
	}
	
	class RefreshHintShowCountDown extends CountDownTimer{
		public RefreshHintShowCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onFinish() {
			if (!isFinishing()) {
				refreshHintCountDownStart();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}	
	}

	@Override
	public void onReflash() {
		// The delay is 500 ms; message 0 later calls reflashComplete to end the pull-to-refresh
		// state.
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
            	progressDialogShow();
                afreshLoadData();
            }

        }, 500);
	}
	
	class GrabOrderAdapter extends BaseAdapter{

		/**
		 * This field shadows the activity's mList and can point to a different list after
		 * afreshLoadData.
		 */
		private List<GrabOrderInfo> mList;

		public GrabOrderAdapter(List<GrabOrderInfo> mList) {
			// A null list becomes an empty one, so getCount and getItem work before the first
			// load.
			this.mList = mList==null ? new ArrayList<GrabOrderInfo>() : mList;
		}

		/**
		 * A null argument is ignored; otherwise the adapter takes the caller's list object as its
		 * own and redraws.
		 */
		public void setDeviceList(List<GrabOrderInfo> mList) {
            if (null != mList) {
            	this.mList = mList;
                notifyDataSetChanged();
            }
        }

        public void clearDeviceList() {
            if (null != mList) {
            	// Clearing works in place, so it also empties the activity's mList while both
            	// point to the same object.
            	mList.clear();
            }else{
                this.mList = new ArrayList<GrabOrderInfo>();
            }		
            notifyDataSetChanged();
        }

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Throws IndexOutOfBoundsException outside 0 to count - 1, which both click paths rely
			// on their try blocks to catch.
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder ;
			// Row views are recycled: new ones are inflated and their child views cached in a
			// ViewHolder tag, and reused ones take the cached holder.
			if (convertView==null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.item_grab_order, null);
				mViewHolder = new ViewHolder();
				mViewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
				mViewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				mViewHolder.tv_grab_order = (TextView) convertView.findViewById(R.id.tv_grab_order);
				mViewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
				mViewHolder.tv_origin = (TextView) convertView.findViewById(R.id.tv_origin);
				mViewHolder.tv_terminal = (TextView) convertView.findViewById(R.id.tv_terminal);
				mViewHolder.ll_back = (LinearLayout) convertView.findViewById(R.id.ll_back);
				mViewHolder.tv_flight = (TextView) convertView.findViewById(R.id.tv_flight);
				mViewHolder.tv_flight_status = (TextView) convertView.findViewById(R.id.tv_flight_status);
				mViewHolder.tv_couple_falg = (TextView) convertView.findViewById(R.id.tv_couple_falg);
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder = (ViewHolder) convertView.getTag();
			}	
			try {
				GrabOrderInfo mGrabOrderInfo = mList.get(position);
		        mViewHolder.tv_type.setText(mGrabOrderInfo.getType()+"/"+mGrabOrderInfo.getKind()+"\u2014"+mGrabOrderInfo.getTravel());
		        // tv_money is only written while isShowMoney is true.
		        if (isShowMoney) {
		        	mViewHolder.tv_money.setText(mGrabOrderInfo.getMoney()+"\u5143");
				}
				mViewHolder.tv_date.setText(mGrabOrderInfo.getDate());
				mViewHolder.tv_origin.setText(mGrabOrderInfo.getOrigin());
				mViewHolder.tv_terminal.setText(mGrabOrderInfo.getTerminal());
				mViewHolder.tv_flight.setText(mGrabOrderInfo.getFlight());
				mViewHolder.tv_flight_status.setText(mGrabOrderInfo.getFlight_status());
				mViewHolder.tv_flight_status.setTextColor(getColor(mGrabOrderInfo.getColor()));
				// The marker shows only when couple_flag is exactly "1".
				mViewHolder.tv_couple_falg.setVisibility(mGrabOrderInfo.getCouple_flag().equals("1") ? View.VISIBLE : View.GONE);
				//keep the position so onClick can find the order
				mViewHolder.tv_grab_order.setTag(position);
				
				// The activity's onClick recognises this view by its R.id.tv_grab_order id and
				// reads the tag set above.
				mViewHolder.tv_grab_order.setOnClickListener(GrabOrderActivity.this);
				if (isTravel(mGrabOrderInfo.getTravel())) {
					mViewHolder.tv_grab_order.setBackground(getResources().getDrawable(R.drawable.frame_item_grab_order));
				}else{
					mViewHolder.tv_grab_order.setBackground(getResources().getDrawable(R.drawable.frame_item_in_grab_order));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}
	
	/**
	 * Cached child views of one order row, stored as the row view's tag.
	 */
	class ViewHolder{
		public TextView tv_type;
		public TextView tv_money;
		public TextView tv_grab_order;
		public TextView tv_date;
		public TextView tv_origin;
		public TextView tv_terminal;
		public LinearLayout ll_back;
		public TextView tv_flight;
		public TextView tv_flight_status;
		public TextView tv_couple_falg;
	}
	
}
