/*
 * Lists the driver's assigned trips and lets the driver accept a trip, reassign it without
 * penalty, or open its map details. Each resume empties the list and starts httpGetOrder on a
 * worker thread; every worker thread posts a message to mHandler, which runs on the main thread,
 * dismisses the progress dialog and then rebuilds the adapter, shows remsg, or opens the detail
 * screen. remsg, listarrjson, itemPosition and the two view-holder fields are shared between these
 * steps. The preferences file supplies the session values and receives the recording and
 * order-start flags. A screen wake lock is held from each reload until pause or destroy.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.FunctionPresentation;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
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
 * 我的订单Activity
 * 
 * 在运行此Activity时让屏幕一直保持亮屏
 */
public class MyDingDanActivity extends Activity {
	/**
	 * This is held from each list reload until onPause or onDestroy. Null means this instance owns
	 * no lock.
	 */
	private PowerManager.WakeLock wakeLock;

	/**
	 * This is decoded with DesUtil from the stored value in onCreate. Every request form sends it
	 * as username.
	 */
	private String username;
	/**
	 * This is the stored session_id, not a row or order id. Every request form sends it as
	 * session_id.
	 */
	private String id;
	/**
	 * Worker threads and the handler share this text. Each worker writes it before posting, and
	 * handler cases 1 and 3 toast whatever it holds when the message is handled.
	 */
	private String remsg;
	private Context ctx;
	private ListView listview;
	private MyAdapter adapter;
	/**
	 * Holds one entry per trip, where each JSONArray is a group of order objects and the first
	 * element supplies the trip's dispatch_id and needConfirm. Handler case 0 replaces it, and
	 * clearListRequestOrder empties it in place.
	 */
	private List<JSONArray> listarrjson;
	/**
	 * Holds the holder of the most recently built single-order row. kongjian writes into
	 * viewHolderTwo, so getView must assign that field before its per-order loop.
	 */
	ViewHolderOne viewHolder;
	ViewHolderTwo viewHolderTwo;
	private LinearLayout finish;
	/**
	 * The four endpoints share the HY_CS_URL base: the list, the browse report, order acceptance
	 * and no-penalty reassignment.
	 */
	private String url = Urls.HY_CS_URL + "get_assignOrder";
	private String browseUrl = Urls.HY_CS_URL + "isDriverBrowse";
	private String driver_confirm_order = Urls.HY_CS_URL + "driver_confirm_order";
	private String urlReassignmentNoPunish = Urls.HY_CS_URL + "reassignmentNoPunish";
	private ProgressDialog dialog = null;
	/**
	 * Set on every tap and read later by openOrderDetails, including when that runs from handler
	 * case 2 after an acceptance round trip. The row opened is therefore the one tapped last.
	 */
	private int itemPosition;// 按下的item
	/**
	 * Cleared when the list reply has show_type "1". While it is false, every row leaves the
	 * amount text empty.
	 */
	private boolean isShowMoney = true;
	/**
	 * Set by httpGetOrder as soon as any trip's first order needs confirmation. Only
	 * clearListRequestOrder resets it, just before the next request.
	 */
	private boolean isShowConfirmOrderHint;// 是否显示订单确认提示

	/**
	 * Null whenever the latest list reply has no object under gaode_map, because optJSONObject
	 * returns null in that case.
	 */
	private JSONObject amapTrackObject;// amap_track返回

	private SharedPreferences mSharedPreferences;
	private String driver_id;
	/**
	 * Computed once in onCreate. Every reload by this instance therefore sends the same timestamp
	 * as both planeDate and planeDateEnd.
	 */
	private String date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_dingdan_activity);
		ctx = this;

		FunctionPresentation.getInstance().getWantPresentation(ctx, 2);

		// The "text" preferences hold the login values read here and also the orderStart,
		// recordTime and recordOrderId entries written later. The list is requested from onResume,
		// which follows onCreate, not from here.
		mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		username = DesUtil.decode(this, mSharedPreferences.getString("username", ""));
		id = mSharedPreferences.getString("session_id", "");
		driver_id = mSharedPreferences.getString("driver_id", "");

		// The pattern carries no time zone, so the device's default zone applies to the formatted
		// timestamp.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		date = sDateFormat.format(new java.util.Date());

		setView();
	}

	private void setView() {
		listview = (ListView) findViewById(R.id.listview);
		finish = (LinearLayout) findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap only routes to the next step. Nothing is sent until a dialog button is
				// pressed.
				itemPosition = position;

				// Only the trip's first order decides whether confirmation is required. The other
				// orders in the group are not checked.
				JSONObject object = listarrjson.get(position).optJSONObject(0);
				if (Util.getJSONObjectString(object, "needConfirm").equals("1")) {
					showConfirmOrderDialog(Util.getJSONObjectString(object, "dispatch_id"), Util.getJSONObjectString(object, "order_id"));
				} else {
					openOrderDetails();// 打开地图界面
				}
			}
		});

	}

	private void openOrderDetails() {
		Intent intent = new Intent();
		Intent intentOrderDetails = new Intent(this, MyDingDanMapActivity2.class);
		// The whole group and the track object are passed as JSON strings.
		// A reply without gaode_map passes none, so the trip's mileage query uses the SDK's
		// defaults.
		intentOrderDetails.putExtra("jsonarr", listarrjson.get(itemPosition).toString());
		intentOrderDetails.putExtra("amapTrackObject", amapTrackObject != null ? amapTrackObject.toString() : null);
		// Uses request code 1. Whatever the detail screen returns, onResume runs when this screen
		// is shown again and reloads the list.
		startActivityForResult(intentOrderDetails, 1);
	}

	/**
	 * 弹出订单确认界面
	 * 
	 * @param dispatch_id
	 */
	private void showConfirmOrderDialog(final String dispatch_id, final String order_id) {
		// The first button, "接受订单", maps to oneClick and the second, "无责改派", maps to twoClick.
		// Both show the progress dialog first, and the handler dismisses it when the worker's
		// message arrives.
		new DialogTextViewBuilder.Builder(ctx, "提示", "是否接受当前订单", "接受订单").twoButton("无责改派").listener(new DialogOnClickListener() {

			@Override
			public void twoClick(AlertDialog alertDialog) {
				progressDialogShow();
				httpNotDutyReassignment(order_id);
			}

			@Override
			public void oneClick(AlertDialog alertDialog) {
				progressDialogShow();
				confirmOrder(dispatch_id);
			}
		}).build(true);
	}

	/**
	 * 确认订单
	 * 
	 * @param dispatch_id
	 */
	private void confirmOrder(final String dispatch_id) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Acceptance identifies the trip by dispatch_id, while reassignment sends the
				// order_id of the trip's first order.
				RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", id).add("dispatch_id", dispatch_id).build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder().url(driver_confirm_order).addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody).build();

				try {
					Response response = client.newCall(request).execute();
					String data = response.body().string();
					JSONObject jsonObject = new JSONObject(data);
					// The other requests read these keys with getString, which throws
					// JSONException on a missing key and so ends in the data-error toast.
					String recode = Util.getJSONObjectString(jsonObject, "recode");
					remsg = Util.getJSONObjectString(jsonObject, "remsg");

					// Code 200 posts message 2, which opens the details for the row stored in
					// itemPosition.
					if (recode.equals("200")) {
						mHandler.sendEmptyMessage(2);
					} else {
						// When ForbiddenProgram.isCorrect returns true, this path posts no
						// message, so the handler and its dialog dismissal are not reached.
						if (!ForbiddenProgram.isCorrect(MyDingDanActivity.this, recode, remsg)) {
							mHandler.sendEmptyMessage(1);// 返回异常信息
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// An IOException from either the call or reading the body ends here. The toast
					// text comes from OkHttpClientUtil.
					setNetworkLoserHint(e);
				} catch (JSONException e) {
					e.printStackTrace();
					setDataErrorHint();
				}
			}
		}).start();
	}

	/**
	 * 无责改派
	 * 
	 * @param order_id
	 */
	private void httpNotDutyReassignment(final String order_id) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The coordinates are stored encoded under jingdu and weidu and decoded here.
					// The log line records both the stored and the decoded forms.
					String jingdu = mSharedPreferences.getString("jingdu", "");
					String weidu = mSharedPreferences.getString("weidu", "");
					String last_address_x = DesUtil.decode(ctx, jingdu);
					String last_address_y = DesUtil.decode(ctx, weidu);
					FileIo.logWriteAddTime(ctx, "订单列表无责改派经纬度：" + jingdu + "||" + weidu + "&&" + last_address_x + "||" + last_address_y);
					RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", id).add("order_id", order_id)
							.add("last_address_x", last_address_x).add("last_address_y", last_address_y).build();

					OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
					Request request = new Request.Builder().url(urlReassignmentNoPunish).addHeader("content-type", "application/x-www-form-urlencoded")
							.post(formBody).build();

					Response response = client.newCall(request).execute();
					String data = response.body().string();
					JSONObject jsonObject = new JSONObject(data);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");

					if (recode.equals("200")) {
						// Message 3 toasts the server's text and then reloads the whole list
						// through clearListRequestOrder.
						mHandler.sendEmptyMessage(3);// 刷新订单列表
					} else {
						if (!ForbiddenProgram.isCorrect(MyDingDanActivity.this, recode, remsg)) {
							mHandler.sendEmptyMessage(1);// 返回异常信息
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
	 * 向服务器上报司机已浏览的行程
	 * 
	 * @param dispatchIdList
	 */
	private void sendRecordHttp(final String dispatchIdList) {
		// Nothing is posted to the handler, so this neither dismisses the progress dialog nor
		// shows errors. The reply is only logged and parsed, and failures are printed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				LogUtil.i("sendRecordHttp", "driverId:" + driver_id + "/dispatchId:" + dispatchIdList);
				RequestBody formBody = new FormBody.Builder().add("username", username).add("driverId", driver_id).add("dispatchId", dispatchIdList)
						.add("session_id", id).build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder().url(browseUrl).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody)
						.build();

				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();

					LogUtil.i("sendRecordHttp", datd);

					// This parse only checks that the reply is JSON. The object is discarded.
					new JSONObject(datd);
					System.err.println();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void httpGetOrder() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// order_mode is fixed at 2, and the timestamp from onCreate is sent as both
				// planeDate and planeDateEnd.
				LogUtil.i("Http", "username:" + username + "/order_mode:" + 2 + "/planeDate:" + date + "/planeDateEnd:" + date);
				RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", id).add("order_mode", 2 + "")
						.add("planeDate", date).add("planeDateEnd", date).build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder().url(url).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();

				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i("MyDingDanActivity", datd);

					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");

					// Read before the branch so that both the 200 path and the 107 path can clear
					// a stored recording whose order is no longer listed.
					String recordOrderId = mSharedPreferences.getString("recordOrderId", "");// 获取正在录音中的订单号
					if (recode.equals("200")) {
						amapTrackObject = jsonObject.optJSONObject("gaode_map");
						// show_type is optional. If it is missing or has any value other than "1",
						// amounts are shown.
						if (jsonObject.has("show_type") && jsonObject.getString("show_type").equals("1")) {
							isShowMoney = false;
						} else {
							isShowMoney = true;
						}
						final List<JSONArray> newList = new ArrayList<JSONArray>();

						// Each element of data is one trip group. It is parsed again into its own
						// JSONArray, so newList holds new array objects.
						JSONArray array = new JSONArray(jsonObject.getString("data"));
						String dispatchIdList = "";

						for (int i = 0; i < array.length(); i++) {
							JSONArray arr2 = new JSONArray(array.get(i).toString());
							try {
								JSONObject object = arr2.optJSONObject(0);
								dispatchIdList += "," + Util.getJSONObjectString(object, "dispatch_id");// 获取行程id，调用isDriverBrowse用到的

								// The first order of any group with needConfirm "1" sets the flag,
								// and nothing in this loop clears it.
								if (!isShowConfirmOrderHint && Util.getJSONObjectString(object, "needConfirm").equals("1")) {// 是否显示订单确认提示
									isShowConfirmOrderHint = true;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							newList.add(arr2);
						}
						// Example: ids 11 and 12 build ",11,12", and substring(1) yields "11,12".
						// With no groups the string stays empty and no browse report is sent.
						if (!dispatchIdList.isEmpty()) {
							dispatchIdList = dispatchIdList.substring(1, dispatchIdList.length());
							sendRecordHttp(dispatchIdList);
						}

						// This second pass scans every order in every group, not just the first.
						// isHave becomes true if any order_id equals the recorded one, and isStart
						// becomes true if Util.isStartStatus accepts any order's status.
						boolean isStart = false;
						boolean isHave = false;

						for (int i = 0; i < array.length(); i++) {
							try {
								JSONArray arrayItem = array.optJSONArray(i);

								for (int j = 0; j < arrayItem.length(); j++) {
									JSONObject object = arrayItem.optJSONObject(j);
									String order_id = Util.getJSONObjectString(object, "order_id");
									if (recordOrderId.equals(order_id)) {
										isHave = true;
									}
									String order_status = Util.getJSONObjectString(object, "order_status");
									if (Util.isStartStatus(order_status)) {
										isStart = true;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The flag is written from this worker thread before the list reaches the
						// UI.
						setIsOrderStart(isStart);

						// With an empty recordOrderId, clearRecordTime changes nothing, although
						// the log line is still written.
						if (!isHave) {
							clearRecordTime(recordOrderId);// 清除录音时间和订单号
							FileIo.logWriteAddTime(ctx, "clearRecordTime 订单列表不存在时清除录音时间和订单号:" + recordOrderId);
						}
						// The list is handed over in the message rather than assigned here, so
						// listarrjson is only replaced on the main thread.
						mHandler.obtainMessage(0, newList).sendToTarget();
					} else {
						if (!ForbiddenProgram.isCorrect(MyDingDanActivity.this, recode, remsg)) {
							// Code 107 clears the recording and sets orderStart off. The list is
							// not replaced, so the rows emptied by clearListRequestOrder stay
							// empty.
							if (recode.equals("107")) {// 无订单列表
								clearRecordTime(recordOrderId);// 清除录音时间和订单号
								FileIo.logWriteAddTime(ctx, "clearRecordTime 订单列表无订单列表清除录音时间和订单号:" + recordOrderId);
								setIsOrderStart(false);
								mHandler.sendEmptyMessage(1);
							} else {
								mHandler.sendEmptyMessage(1);
							}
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
	 * 是否有订单开始executing状态
	 * 
	 * @param isStart
	 */
	private void setIsOrderStart(boolean isStart) {
		// commit writes synchronously. Here it runs on httpGetOrder's worker thread, not the main
		// thread.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		if (isStart) {
			editor.putString("orderStart", "on");
		} else {
			editor.putString("orderStart", "off");
		}
		editor.commit();
	}

	private void clearRecordTime(String recordOrderId) {
		// The guard turns the call into a no-op for an empty id, so repeated clears write nothing.
		if (!recordOrderId.equals("")) {
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putLong("recordTime", 0);
			editor.putString("recordOrderId", "");
			editor.commit();
		}
	}

	/**
	 * Handler
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// The handler is created when the activity instance is constructed on the main thread, so
		// this method runs there and may touch views.
		public void handleMessage(android.os.Message msg) {
			// Every message dismisses the progress dialog first, including case 0. Any worker that
			// posts therefore ends the spinner.
			progressDialogDismiss();
			switch (msg.what) {
			case 0:
				// msg.obj is the newList built by httpGetOrder. Each load gets a fresh adapter
				// instead of a notifyDataSetChanged call on the old one.
				listarrjson = (List<JSONArray>) msg.obj;
				adapter = new MyAdapter(MyDingDanActivity.this);
				listview.setAdapter(adapter);

				// Runs after the new adapter is set, so the hint dialog appears over the freshly
				// loaded rows.
				showConfirmOrderHint();
				break;
			case 1:

				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			case 2:// 打开地图订单详情
				openOrderDetails();
				break;
			case 3:// 刷新订单列表
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				clearListRequestOrder();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 网络异常提示
	 * 
	 * @param e
	 */
	private void setNetworkLoserHint(IOException e) {
		// OkHttpClientUtil chooses the text from the exception, and message 1 then toasts it.
		remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * 数据错误
	 * 
	 */
	private void setDataErrorHint() {
		remsg = "数据发生错误，请重试";
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * 显示有待接受订单提示
	 */
	private void showConfirmOrderHint() {
		// The flag reflects the last httpGetOrder reply, because clearListRequestOrder resets it
		// before each request.
		if (isShowConfirmOrderHint) {
			new DialogTextViewBuilder.Builder(ctx, "待接受订单提示", "您有待接受的订单需要确认，点击状态为待接受的订单可选择是否接受", "我知道了").isCancelable().build(false);
		}
	}

	private void setOrderStatus(TextView tv, String order_status, String needConfirm) {
		// needConfirm "1" takes priority over any status: the label shows a red "待接受" and
		// order_status is not shown. Otherwise the label shows order_status in colour #397990.
		if (needConfirm.equals("1")) {
			tv.setTextColor(Color.parseColor("#ff0000"));
			tv.setText("待接受");
		} else {
			tv.setTextColor(Color.parseColor("#397990"));
			tv.setText(order_status);
		}
	}

	/**
	 * Writes order number i of a multi-order trip into the shared viewHolderTwo. Index 0 fills the
	 * trip header and the first address and status. Indexes 1 to 5 reveal pinche_1 to pinche_5 and
	 * fill their address and status. Index 6 or higher, or a travel value outside the five listed,
	 * writes nothing beyond the flight status.
	 */
	public void kongjian(int i, JSONObject json) throws JSONException {
		// Each order overwrites the same flight-status text, so when several orders carry
		// flight_status the last one wins. A missing key leaves the previous text.
		try {
			viewHolderTwo.tv_flight_status.setText(json.getString("flight_status"));// 航班状态
		} catch (Exception e) {
			e.printStackTrace();
		}

		// For "送机", "送站" and "自由点" the extra slots show each order's on_car_address. For "接机"
		// and "接站" they show leave_car_address, because the shared leg is the drop-off.
		String travel = json.getString("travel");
		// getString throws JSONException when travel is missing. The caller catches it, which
		// skips the rest of this order.
		if (travel.equals("送机") || travel.equals("送站") || travel.equals("自由点")) {
			if (i == 0) {
				viewHolderTwo.xingcheng_id.setText("行程编号:" + json.getString("dispatch_id"));
				setOrderStatus(viewHolderTwo.dizhi_0_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
				viewHolderTwo.dizhi_0.setText(json.getString("on_car_address"));
				viewHolderTwo.zhongdian_tx.setText(json.getString("leave_car_address"));
				viewHolderTwo.travel.setText(json.getString("travel"));
				viewHolderTwo.pick_time.setText(json.getString("pick_time"));
				viewHolderTwo.pick_type.setText(json.getString("motorcycle_type") + "/" + json.getString("pick_type"));
				viewHolderTwo.jiner_tx.setText(isShowMoney ? "约￥:" + json.getString("money") : "");
			}
			if (i == 1) {
				viewHolderTwo.pinche_1.setVisibility(View.VISIBLE);
				viewHolderTwo.dizhi_1.setText(json.getString("on_car_address"));
				setOrderStatus(viewHolderTwo.dizhi_1_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
			}
			if (i == 2) {
				viewHolderTwo.pinche_2.setVisibility(View.VISIBLE);
				viewHolderTwo.dizhi_2.setText(json.getString("on_car_address"));
				setOrderStatus(viewHolderTwo.dizhi_2_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
			}
			if (i == 3) {
				viewHolderTwo.pinche_3.setVisibility(View.VISIBLE);
				viewHolderTwo.dizhi_3.setText(json.getString("on_car_address"));
				setOrderStatus(viewHolderTwo.dizhi_3_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
			}
			if (i == 4) {
				viewHolderTwo.pinche_4.setVisibility(View.VISIBLE);
				viewHolderTwo.dizhi_4.setText(json.getString("on_car_address"));
				setOrderStatus(viewHolderTwo.dizhi_4_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
			}
			if (i == 5) {
				viewHolderTwo.pinche_5.setVisibility(View.VISIBLE);
				viewHolderTwo.dizhi_5.setText(json.getString("on_car_address"));
				setOrderStatus(viewHolderTwo.dizhi_5_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
			}
		}
		if (travel.equals("接机") || travel.equals("接站")) {
			if (i == 0) {
				viewHolderTwo.xingcheng_id.setText("行程编号:" + json.getString("dispatch_id"));
				viewHolderTwo.dizhi_0.setText(json.getString("on_car_address"));
				setOrderStatus(viewHolderTwo.dizhi_0_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
				viewHolderTwo.zhongdian_tx.setText(json.getString("leave_car_address"));
				viewHolderTwo.travel.setText(json.getString("travel"));
				viewHolderTwo.pick_time.setText(json.getString("pick_time"));
				viewHolderTwo.pick_type.setText(json.getString("motorcycle_type") + "/" + json.getString("pick_type"));
				viewHolderTwo.jiner_tx.setText(isShowMoney ? "约￥:" + json.getString("money") : "");
			}
			if (i == 1) {
				viewHolderTwo.pinche_1.setVisibility(View.VISIBLE);
				viewHolderTwo.dizhi_1.setText(json.getString("leave_car_address"));
				setOrderStatus(viewHolderTwo.dizhi_1_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
			}
			if (i == 2) {
				viewHolderTwo.pinche_2.setVisibility(View.VISIBLE);
				viewHolderTwo.dizhi_2.setText(json.getString("leave_car_address"));
				setOrderStatus(viewHolderTwo.dizhi_2_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
			}
			if (i == 3) {
				viewHolderTwo.pinche_3.setVisibility(View.VISIBLE);
				viewHolderTwo.dizhi_3.setText(json.getString("leave_car_address"));
				setOrderStatus(viewHolderTwo.dizhi_3_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
			}
			if (i == 4) {
				viewHolderTwo.pinche_4.setVisibility(View.VISIBLE);
				viewHolderTwo.dizhi_4.setText(json.getString("leave_car_address"));
				setOrderStatus(viewHolderTwo.dizhi_4_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
			}
			if (i == 5) {
				viewHolderTwo.pinche_5.setVisibility(View.VISIBLE);
				viewHolderTwo.dizhi_5.setText(json.getString("leave_car_address"));
				setOrderStatus(viewHolderTwo.dizhi_5_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
			}
		}

	}

	/**
	 * Returns 0 for a group of exactly one order and 1 for any other length, including an empty
	 * group.
	 */
	public int getItemViewType(int position) {
		if (listarrjson.get(position).length() == 1) {
			return 0;
		}
		return 1;
	}

	/**
	 * Builds one row per trip group from listarrjson and chooses the layout by how many orders the
	 * group holds.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater flater;

		public MyAdapter(Context context) {
			this.flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the current listarrjson on every call. Clearing it and then calling
			// notifyDataSetChanged therefore empties the visible list before the reload.
			return listarrjson.size();
		}

		@Override
		public Object getItem(int position) {
			return listarrjson.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the row id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			JSONArray j = listarrjson.get(position);

			// BaseAdapter's own getItemViewType, always 0, so each row is inflated anew
			int itemViewType = getItemViewType(position);
			// A group of exactly one order uses layout item2 with ViewHolderOne, and a group of
			// two or more uses the layout with up to six address rows. An empty group matches
			// neither branch, and the incoming convertView is returned unchanged.
			if (listarrjson.get(position).length() == 1) {
				if (itemViewType == 0) {
					convertView = flater.inflate(R.layout.my_dingdan_activity_item2, null);
					viewHolder = new ViewHolderOne();
					viewHolder.travel = (TextView) convertView.findViewById(R.id.travel);
					viewHolder.pick_time = (TextView) convertView.findViewById(R.id.pick_time);
					viewHolder.pick_type = (TextView) convertView.findViewById(R.id.pick_type);
					viewHolder.dizhi_0 = (TextView) convertView.findViewById(R.id.dizhi_0);
					viewHolder.zhongdian_tx = (TextView) convertView.findViewById(R.id.zhongdian_tx);
					viewHolder.dizhi_0_zt = (TextView) convertView.findViewById(R.id.dizhi_0_zt);
					viewHolder.jiner_tx = (TextView) convertView.findViewById(R.id.jiner_tx);
					viewHolder.xingcheng_id = (TextView) convertView.findViewById(R.id.xingcheng_id);
					viewHolder.tv_flight_status = (TextView) convertView.findViewById(R.id.tv_flight_status);// 航班状态
					viewHolder.tv_toll_hint = (TextView) convertView.findViewById(R.id.tv_toll_hint);// 免费收费提示
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolderOne) convertView.getTag();
				}
				JSONObject json;
				try {
					json = new JSONObject();
					// Any missing required key throws JSONException and leaves the remaining
					// fields of this row unset.
					json = (JSONObject) listarrjson.get(position).get(0);// 取得第0个元素（默认）

					viewHolder.travel.setText(json.getString("travel"));
					viewHolder.pick_time.setText(json.getString("pick_time"));
					viewHolder.pick_type.setText(json.getString("motorcycle_type") + "/" + json.getString("pick_type"));
					viewHolder.dizhi_0.setText(json.getString("on_car_address"));
					viewHolder.zhongdian_tx.setText(json.getString("leave_car_address"));
					setOrderStatus(viewHolder.dizhi_0_zt, json.getString("order_status"), Util.getJSONObjectString(json, "needConfirm"));
					viewHolder.jiner_tx.setText(isShowMoney ? "约￥:" + json.getString("money") : "");
					viewHolder.xingcheng_id.setText("行程编号:" + json.getString("dispatch_id"));
					// Only toll_hint equal to "1" shows the toll note. A missing or different
					// value hides it.
					if (json.has("toll_hint") && json.getString("toll_hint").equals("1")) {
						viewHolder.tv_toll_hint.setVisibility(View.VISIBLE);
					} else {
						viewHolder.tv_toll_hint.setVisibility(View.GONE);
					}
					// flight_status has its own try, so a missing value leaves the rest of the row
					// filled.
					try {
						viewHolder.tv_flight_status.setText(json.getString("flight_status"));// 航班状态
					} catch (Exception e) {
						e.printStackTrace();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (listarrjson.get(position).length() > 1) {
				if (itemViewType == 0) {
					convertView = flater.inflate(R.layout.my_dingdan_activity_item, null);
					viewHolderTwo = new ViewHolderTwo();

					viewHolderTwo.travel = (TextView) convertView.findViewById(R.id.travel);
					viewHolderTwo.pick_time = (TextView) convertView.findViewById(R.id.pick_time);
					viewHolderTwo.pick_type = (TextView) convertView.findViewById(R.id.pick_type);
					viewHolderTwo.jiner_tx = (TextView) convertView.findViewById(R.id.jiner_tx);
					viewHolderTwo.dizhi_0 = (TextView) convertView.findViewById(R.id.dizhi_0);
					viewHolderTwo.dizhi_1 = (TextView) convertView.findViewById(R.id.dizhi_1);
					viewHolderTwo.dizhi_2 = (TextView) convertView.findViewById(R.id.dizhi_2);
					viewHolderTwo.dizhi_3 = (TextView) convertView.findViewById(R.id.dizhi_3);
					viewHolderTwo.dizhi_4 = (TextView) convertView.findViewById(R.id.dizhi_4);
					viewHolderTwo.dizhi_5 = (TextView) convertView.findViewById(R.id.dizhi_5);
					viewHolderTwo.zhongdian_tx = (TextView) convertView.findViewById(R.id.zhongdian_tx);
					viewHolderTwo.xingcheng_id = (TextView) convertView.findViewById(R.id.xingcheng_id);
					viewHolderTwo.tv_flight_status = (TextView) convertView.findViewById(R.id.tv_flight_status);// 航班状态

					viewHolderTwo.dizhi_0_zt = (TextView) convertView.findViewById(R.id.dizhi_0_zt);
					viewHolderTwo.dizhi_1_zt = (TextView) convertView.findViewById(R.id.dizhi_1_zt);
					viewHolderTwo.dizhi_2_zt = (TextView) convertView.findViewById(R.id.dizhi_2_zt);
					viewHolderTwo.dizhi_3_zt = (TextView) convertView.findViewById(R.id.dizhi_3_zt);
					viewHolderTwo.dizhi_4_zt = (TextView) convertView.findViewById(R.id.dizhi_4_zt);
					viewHolderTwo.dizhi_5_zt = (TextView) convertView.findViewById(R.id.dizhi_5_zt);

					viewHolderTwo.pinche_1 = (LinearLayout) convertView.findViewById(R.id.pinche_1);
					viewHolderTwo.pinche_2 = (LinearLayout) convertView.findViewById(R.id.pinche_2);
					viewHolderTwo.pinche_3 = (LinearLayout) convertView.findViewById(R.id.pinche_3);
					viewHolderTwo.pinche_4 = (LinearLayout) convertView.findViewById(R.id.pinche_4);
					viewHolderTwo.pinche_5 = (LinearLayout) convertView.findViewById(R.id.pinche_5);
					convertView.setTag(viewHolderTwo);

				} else {
					viewHolderTwo = (ViewHolderTwo) convertView.getTag();
				}
				// Each order of the group goes through kongjian in index order. A JSONException
				// from one order is printed and the loop moves on, so only that order's slot stays
				// incomplete.
				for (int i = 0; i < listarrjson.get(position).length(); i++) {
					JSONObject json;
					try {
						json = new JSONObject();
						json = (JSONObject) listarrjson.get(position).get(i);

						kongjian(i, json);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return convertView;
		}
	}

	/**
	 * 一个订单列表元素
	 * 
	 *
	 */
	class ViewHolderOne {
		private TextView travel; // 送机接机类型value
		private TextView pick_time; // 取车时间value
		private TextView pick_type; // 车型value
		/**
		 * Shows the single order's on_car_address. zhongdian_tx shows its leave_car_address.
		 */
		private TextView dizhi_0;
		/**
		 * setOrderStatus sets both the text and the colour of this label.
		 */
		private TextView dizhi_0_zt;
		private TextView xingcheng_id; // 行程id
		private TextView zhongdian_tx;
		private TextView jiner_tx; // 金额
		private TextView tv_flight_status;// 航班状态
		private TextView tv_toll_hint;// 免费收费提示
	}

	/**
	 * 两个及以上订单列表元素
	 * 
	 *
	 */
	class ViewHolderTwo {
		private TextView travel; // 送机接机类型value
		private TextView pick_time; // 取车时间value
		private TextView pick_type; // 车型value
		private TextView dizhi_0;
		/**
		 * dizhi_1 to dizhi_5 hold the addresses of orders 1 to 5 in the group. They sit inside
		 * pinche_1 to pinche_5, which kongjian makes visible.
		 */
		private TextView dizhi_1;
		private TextView dizhi_2;
		private TextView dizhi_3;
		private TextView dizhi_4;
		private TextView dizhi_5;
		/**
		 * Row containers for slots 1 to 5. Only slots that have an order are made visible.
		 */
		private LinearLayout pinche_1;
		private LinearLayout pinche_2;
		private LinearLayout pinche_3;
		private LinearLayout pinche_4;
		private LinearLayout pinche_5;
		private TextView zhongdian_tx;
		private TextView xingcheng_id; // 行程id
		private TextView jiner_tx; // 金额
		private TextView tv_flight_status;// 航班状态

		/**
		 * One status label per slot, filled by setOrderStatus with either "待接受" or the order's
		 * status.
		 */
		private TextView dizhi_0_zt;
		private TextView dizhi_1_zt;
		private TextView dizhi_2_zt;
		private TextView dizhi_3_zt;
		private TextView dizhi_4_zt;
		private TextView dizhi_5_zt;

	}

	// 清空列表并重新请求订单
	private void clearListRequestOrder() {
		// The dialog is shown before the request so that the handler message from httpGetOrder
		// dismisses it.
		progressDialogShow();
		if (listarrjson != null) {
			// Clears in place the list object handed over by the last load, so the adapter reports
			// zero rows after notifyDataSetChanged.
			listarrjson.clear();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// Reset so that the hint reflects only the coming reply.
		isShowConfirmOrderHint = false;// 是否显示订单确认提示

		httpGetOrder();

		acquireWakeLock();// 该操作为唤醒手机屏幕，有别于屏幕锁定的状态 无论什么时候保持屏幕常亮
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to this screen, including the first start, reloads the list. This is where
		// the first request is made.
		clearListRequestOrder();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The lock is released on every pause, so the screen is kept on only while this activity
		// is in front. onResume acquires it again through clearListRequestOrder.
		releaseWakeLock();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// releaseWakeLock does nothing here when onPause has already released the lock.
		releaseWakeLock();
	}

	/**
	 * 在运行此Activity时让屏幕一直保持亮屏
	 */
	private void acquireWakeLock() {
		// This creates and acquires one lock per activity instance. releaseWakeLock in onPause
		// and onDestroy sets it back to null.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed. The tag is this class's
			// canonical name.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
			// Acquired without a timeout, so the lock lasts until releaseWakeLock runs.
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		// The isHeld check avoids the exception that release throws for an unheld lock. Setting
		// the field to null lets the next acquire build a new lock.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	private void progressDialogShow() {
		// One dialog per activity, created lazily and reused. It is cancelable, so back hides it
		// while the worker thread keeps running.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setCancelable(true);
			dialog.show();
		} else {
			dialog.show();
		}
	}

	private void progressDialogDismiss() {
		// Does nothing when no dialog has been created yet.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
