/*
 * Shows a paged list of past dispatches fetched from a server, where each dispatch holds one or
 * more orders. onCreate reads the saved session and calls Http, which posts a form on a worker
 * thread, keeps the returned page in array and sends message 0 to a main-thread Handler. The
 * Handler appends each dispatch to five parallel lists, refreshes MyAdapter, and calls setjiazai
 * to decide whether a load-more footer fetches the next page. The popup-menu callbacks and a
 * qualifying result from LiShiMapActivity clear the lists and reload from page one. Tapping a row
 * opens LiShiMapActivity with that row's data.
 */
package com.alviren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.utils.CommonTools;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.FunctionPresentation;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.view.HistoryOrderMenuPopupWindow;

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
 * Implementing the popup's listener lets the four menu callbacks at the end of the class receive
 * its item clicks, wired up in setView.
 */
public class LiShiActivity extends Activity implements HistoryOrderMenuPopupWindow.onPopupMenuItemClickListener {
	private ListView listview;
	private Context ctx;
	/**
	 * Every page request, whatever its shortcut or filter, posts to this single endpoint.
	 */
	private String url = Urls.HY_CS_URL + "get_historyOrder";
	private String TAG = "LiShiFragment";
	private LinearLayout finish;
	/**
	 * Shared holder slots: getView assigns them, and kongjian writes into viewHolderer, so
	 * kongjian is only correct right after getView has set it for the current row.
	 */
	ViewHolderyi viewHolder;
	ViewHolderyier viewHolderer;
	private String username, id;
	private ImageView suoyou_btn;
	private HistoryOrderMenuPopupWindow mPopupMenu = null;
	private RelativeLayout top_layout = null;
	private ProgressDialog dialog = null;
	private String remsg;
	/**
	 * lx is sent as "shortcut", sl as "start_row" (a page number starting at 1), and zs keeps the
	 * entry count of the last page received.
	 */
	private int lx = 1, sl = 1, zs = 0;
	/**
	 * listarrjson, listdw, reward_money, fine_money and reportStatusList are parallel: index n in each
	 * belongs to list row n, so every append or clear must touch all five together.
	 */
	private List<JSONArray> listarrjson = new ArrayList<>();
	/**
	 * The route_line of each row's dispatch, which a clicked row passes on.
	 */
	private List<JSONArray> listdw = new ArrayList<>();
	/**
	 * Written by the worker thread in Http before it sends message 0, then read by the Handler on
	 * the main thread.
	 */
	JSONArray array;

	private List<String> reward_money = new ArrayList<>();
	private List<String> fine_money = new ArrayList<>();
	private List<String> reportStatusList = new ArrayList<String>();
	private MyAdapter adapter;
	/**
	 * Sent as the "type" form field; the menu callbacks set it to "valid" or "invalid".
	 */
	private String getDataType = "valid";
	/**
	 * Recomputed from show_type on every successful response; decides whether the driver_royalties
	 * amount appears in each row.
	 */
	private boolean isShowMoney = true;
	/**
	 * Running row index the list jumps to after a page is shown; it grows by the page size
	 * whenever a full page arrives and is reset to 0 by clearListData and by a toll result's reload.
	 */
	private int scrollOffset = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lishi_fragment);
		ctx = this;

		FunctionPresentation.getInstance().getWantPresentation(ctx, 3);

		// The dialog stays up until the Handler dismisses it on message 0 or 1.
		dialog = new ProgressDialog(this);
		dialog.setCancelable(true);
		dialog.show();

		SharedPreferences sharedPreferences = getSharedPreferences("text", MODE_PRIVATE);
		// The stored username passes through DesUtil.decode before use, while session_id is sent
		// as stored; both default to "" when absent.
		username = DesUtil.decode(this, sharedPreferences.getString("username", ""));
		id = sharedPreferences.getString("session_id", "");
		// Calling Http before setView still works, because message 0 is handled on the main looper
		// only after onCreate returns, by which point listview and adapter exist.
		Http(lx + "", sl + "");
		setView();
	}

	private LinearLayout pb_load_progress;
	private View moreView;

	private void setView() {
		moreView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_more, null);
		pb_load_progress = (LinearLayout) moreView.findViewById(R.id.pb_load_progress);
		finish = (LinearLayout) findViewById(R.id.finish);
		suoyou_btn = (ImageView) findViewById(R.id.suoyou_btn);

		top_layout = (RelativeLayout) findViewById(R.id.top_layout);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.addFooterView(moreView);

		// The popup is 280 wide and as tall as its content.
		mPopupMenu = new HistoryOrderMenuPopupWindow(this, 280, LayoutParams.WRAP_CONTENT);
		mPopupMenu.setOnPopupMenuItemClickListener(this);

		suoyou_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup drops just below the top bar: for a 120 px bar under a 72 px status
				// bar, y is 192, and x is the bar's full width.
				int offsety = top_layout.getHeight() + CommonTools.getStatusBarHeight(LiShiActivity.this);
				int offsetx = top_layout.getWidth();
				mPopupMenu.showAtLocation(top_layout, Gravity.TOP, offsetx, offsety);
			}
		});
		finish.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.i("LISTITEM", position + "");
				Intent data = new Intent();
				Intent intent = new Intent(LiShiActivity.this, LiShiMapActivity.class);
				// With 10 records the footer sits at position 10, equal to listarrjson.size(), so
				// it returns here instead of indexing past the lists.
				if (position >= listarrjson.size()) return; // the load-more footer is no record
				intent.putExtra("jsonarr", listarrjson.get(position).toString());
				intent.putExtra("listdw", listdw.get(position).toString());
				intent.putExtra("reward_money", reward_money.get(position).toString());
				intent.putExtra("fine_money", fine_money.get(position).toString());
				// onActivityResult reloads only when the result code is 1001 and isTool is set; it
				// never examines the request code.
				startActivityForResult(intent, 1001);
			}
		});
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// For a message without a callback, Handler.getMessageName gives "0x" plus the hex of
			// what, so sendEmptyMessage(0) lands in "0x0" and sendEmptyMessage(1) in "0x1".
			switch (this.getMessageName(msg)) {

			case "0x0":
				// One catch covers the whole loop, so rows parsed before a failing entry are kept
				// and the rest of that page is dropped.
				try {
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = new JSONObject(array.get(i).toString());
						// "orders" arrives as a string, so it is parsed a second time into the
						// array this row displays.
						JSONArray jsonArray = new JSONArray(json.getString("orders"));
						LogUtil.i("json2222", jsonArray.toString());
						// A route_line of "[]" or "" becomes an empty JSONArray; any other value
						// is parsed, and a malformed one throws into the catch below.
						if (json.getString("route_line").equals("[]") || json.getString("route_line").equals("")) {
							LogUtil.i("json", json.getString("route_line"));
							listdw.add(new JSONArray());
							listarrjson.add(jsonArray);
						} else {
							LogUtil.i("json111", json.toString());
							listdw.add(new JSONArray(json.getString("route_line")));
							listarrjson.add(jsonArray);
						}
						reward_money.add(json.getString("reward_money"));
						fine_money.add(json.getString("fine_money"));

						reportStatusList.add(json.getString("report_status"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				LogUtil.e("listarrjson", "listarrjson:" + listarrjson.size());
				// zs counts every entry in the page, including any the loop failed to parse, and
				// setjiazai uses it for the full-page test.
				zs = array.length();
				adapter.notifyDataSetChanged();
				// This selection is set again inside setjiazai when a full page arrived.
				listview.setSelection(scrollOffset);
				dialog.dismiss();
				setjiazai();
				break;
			case "0x1":
				dialog.dismiss();
				Toast.makeText(LiShiActivity.this, remsg, Toast.LENGTH_LONG).show();
				try {
					// After a menu reload has cleared the lists, a failed request still refreshes
					// the adapter so stale rows disappear.
					if (listarrjson.size() == 0) {
						adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "0x2":
				listview.requestLayout();
				break;
			default:
				break;

			}
		};
	};

	private void Http(final String leixing, final String sl) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// start_row carries the page number sl, not a row offset: the second page sends
				// "2".
				RequestBody formBody = new FormBody.Builder().add("username", username).add("shortcut", leixing)
						.add("session_id", id).add("start_row", sl).add("type", getDataType).build();
				LogUtil.i("参数值", username + "/" + leixing);
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder().url(url).addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody).build();
				try {
					Response response = client.newCall(request).execute();
					// The body is read once as a string; a null body or invalid JSON throws into
					// the catch below.
					String datd = response.body().string();
					LogUtil.i(TAG, "datd/" + datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					// remsg is stored before the code check, so the toast for message 1 shows the
					// server's own text.
					remsg = jsonObject.getString("remsg");
					LogUtil.i(TAG, "链接状态为:/" + recode + "/" + remsg);
					if (recode.equals("200")) {

						// Only a show_type of exactly "1" hides amounts; a missing key or any
						// other value such as "0" shows them.
						if (jsonObject.has("show_type")) {
							if (jsonObject.getString("show_type").equals("1"))
								isShowMoney = false;
							else
								isShowMoney = true;
						}else{
							isShowMoney = true;
							
						}
						
						// "data" is itself a JSON string, and its "orderArray" holds the page's
						// dispatches.
						JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
						array = new JSONArray(jsonObject2.getString("orderArray"));
						LogUtil.i("arr长度", array.length() + "");
						// array is assigned before the message is sent, so the Handler always
						// reads this response's page.
						handler.sendEmptyMessage(0);

					}else{
						// Message 1, a toast with remsg, is sent when
						// ForbiddenProgram.isCorrect returns false for the non-200 code.
						// Exceptions, including parse failures, send message 1 with a fixed text.
						if(!ForbiddenProgram.isCorrect(LiShiActivity.this, recode, remsg)){
							handler.sendEmptyMessage(1);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					remsg = "网络连接失败";
					handler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	/**
	 * Fills the multi-stop row held in viewHolderer for stop i of one dispatch. i == 0 also sets
	 * the header fields, and i 1 to 5 reveal pinche_i. Any index above 5 changes nothing. "送机",
	 * "送站" and "自由点" list on_car_address at the extra stops; "接机" and "接站" list leave_car_address.
	 */
	public void kongjian(final int i, JSONObject json) throws JSONException {

		String travel = json.getString("travel");
		// A travel value in neither group fills nothing, and the row keeps its layout defaults.
		if (travel.equals("送机") || travel.equals("送站") || travel.equals("自由点")) {

			if (i == 0) {
				viewHolderer.xingcheng_id.setText("行程编号:" + json.getString("dispatch_id"));
				viewHolderer.dizhi_0.setText(json.getString("on_car_address"));
				viewHolderer.dizhi_0_zt.setText(json.getString("order_status"));
				viewHolderer.zhongdian_tx.setText(json.getString("leave_car_address"));
				viewHolderer.travel.setText(json.getString("travel"));
				viewHolderer.pick_time.setText(json.getString("pick_time"));
				viewHolderer.pick_type.setText(json.getString("pick_type"));

				if (isShowMoney) {
					viewHolderer.jiner_tx.setText("约￥:" + json.getString("driver_royalties") + "(" + json.getString("motorcycle_type")
							+ ")");
				} else {
					viewHolderer.jiner_tx.setText("(" + json.getString("motorcycle_type") + ")");
				}

			}
			if (i == 1) {
				viewHolderer.pinche_1.setVisibility(View.VISIBLE);
				viewHolderer.dizhi_1.setText(json.getString("on_car_address"));
				viewHolderer.dizhi_1_zt.setText(json.getString("order_status"));

			}
			if (i == 2) {
				viewHolderer.pinche_2.setVisibility(View.VISIBLE);
				viewHolderer.dizhi_2.setText(json.getString("on_car_address"));
				viewHolderer.dizhi_2_zt.setText(json.getString("order_status"));

			}
			if (i == 3) {
				viewHolderer.pinche_3.setVisibility(View.VISIBLE);
				viewHolderer.dizhi_3.setText(json.getString("on_car_address"));
				viewHolderer.dizhi_3_zt.setText(json.getString("order_status"));
			}
			if (i == 4) {
				viewHolderer.pinche_4.setVisibility(View.VISIBLE);
				viewHolderer.dizhi_4.setText(json.getString("on_car_address"));
				viewHolderer.dizhi_4_zt.setText(json.getString("order_status"));

			}
			if (i == 5) {
				viewHolderer.pinche_5.setVisibility(View.VISIBLE);
				viewHolderer.dizhi_5.setText(json.getString("on_car_address"));
				viewHolderer.dizhi_5_zt.setText(json.getString("order_status"));

			}

		}
		if (travel.equals("接机") || travel.equals("接站")) {
			if (i == 0) {
				viewHolderer.xingcheng_id.setText("行程编号:" + json.getString("dispatch_id"));
				viewHolderer.dizhi_0.setText(json.getString("on_car_address"));
				viewHolderer.dizhi_0_zt.setText(json.getString("order_status"));
				viewHolderer.zhongdian_tx.setText(json.getString("leave_car_address"));
				viewHolderer.travel.setText(json.getString("travel"));
				viewHolderer.pick_time.setText(json.getString("pick_time"));
				viewHolderer.pick_type.setText(json.getString("pick_type"));
				if (isShowMoney) {
					viewHolderer.jiner_tx.setText("约￥:" + json.getString("driver_royalties") + "(" + json.getString("motorcycle_type")
							+ ")");
				} else {
					viewHolderer.jiner_tx.setText("(" + json.getString("motorcycle_type") + ")");
				}
			}
			if (i == 1) {
				viewHolderer.pinche_1.setVisibility(View.VISIBLE);
				viewHolderer.dizhi_1.setText(json.getString("leave_car_address"));
				viewHolderer.dizhi_1_zt.setText(json.getString("order_status"));

			}
			if (i == 2) {
				viewHolderer.pinche_2.setVisibility(View.VISIBLE);
				viewHolderer.dizhi_2.setText(json.getString("leave_car_address"));
				viewHolderer.dizhi_2_zt.setText(json.getString("order_status"));

			}
			if (i == 3) {
				viewHolderer.pinche_3.setVisibility(View.VISIBLE);
				viewHolderer.dizhi_3.setText(json.getString("leave_car_address"));
				viewHolderer.dizhi_3_zt.setText(json.getString("order_status"));
			}
			if (i == 4) {
				viewHolderer.pinche_4.setVisibility(View.VISIBLE);
				viewHolderer.dizhi_4.setText(json.getString("leave_car_address"));
				viewHolderer.dizhi_4_zt.setText(json.getString("order_status"));

			}
			if (i == 5) {
				viewHolderer.pinche_5.setVisibility(View.VISIBLE);
				viewHolderer.dizhi_5.setText(json.getString("leave_car_address"));
				viewHolderer.dizhi_5_zt.setText(json.getString("order_status"));

			}

		}

	}

	/**
	 * A page of at least 10 entries is taken to mean more may follow; a shorter page hides the
	 * footer.
	 */
	private void setjiazai() {

		// With 10 entries, sl goes from 1 to 2 and scrollOffset from 0 to 10, which puts the
		// selection on the footer just after the tenth row; a page of 7 hides the footer instead.
		if (zs >= 10) {
			sl++;
			moreView.setVisibility(View.VISIBLE);
			// Each full page replaces the listener, and it reads sl when tapped, so it always
			// requests the page that follows the last one loaded.
			pb_load_progress.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Http(lx + "", sl + "");

				}
			});

			scrollOffset += zs;
			listview.setSelection(scrollOffset);

		} else {
			moreView.setVisibility(View.GONE);
		}

	}

	/**
	 * Not an adapter override, and not called: the getItemViewType call in MyAdapter.getView
	 * resolves to BaseAdapter's own, which returns 0. It returns 0 for a dispatch with exactly one
	 * order and 1 otherwise.
	 */
	public int getItemViewType(int i) {

		if (listarrjson.get(i).length() == 1)
			return 0;
		else
			return 1;
	}

	/**
	 * Every call reads the activity's list fields directly, so replacing those lists in
	 * onActivityResult is visible to the adapter without creating a new one.
	 */
	private class MyAdapter extends BaseAdapter {

		private LayoutInflater flater;

		public MyAdapter(Context context) {
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The footer is not counted here; ListView adds it after these rows.
			return listarrjson.size();
		}

		@Override
		public Object getItem(int position) {
			return listarrjson.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// This resolves to BaseAdapter's getItemViewType, so type is 0 and each call inflates
			// a new layout with a new holder.
			final int type = getItemViewType(position);
			LogUtil.i("JSON数组长度", listarrjson.get(position).length() + "");
			JSONArray jsonarr = listarrjson.get(position);

			// A dispatch with one order uses the compact item_history_order2 layout and
			// ViewHolderyi.
			if (listarrjson.get(position).length() == 1) {
				if (type == 0) {
					View comsumView = flater.inflate(R.layout.item_history_order2, null);
					viewHolder = new ViewHolderyi();
					viewHolder.travel = (TextView) comsumView.findViewById(R.id.travel);
					viewHolder.pick_time = (TextView) comsumView.findViewById(R.id.pick_time);
					viewHolder.pick_type = (TextView) comsumView.findViewById(R.id.pick_type);
					viewHolder.dizhi_0 = (TextView) comsumView.findViewById(R.id.dizhi_0);
					viewHolder.zhongdian_tx = (TextView) comsumView.findViewById(R.id.zhongdian_tx);
					viewHolder.dizhi_0_zt = (TextView) comsumView.findViewById(R.id.dizhi_0_zt);
					viewHolder.jiner_tx = (TextView) comsumView.findViewById(R.id.jiner_tx);
					viewHolder.xingcheng_id = (TextView) comsumView.findViewById(R.id.xingcheng_id);
					viewHolder.tv_report = (TextView) comsumView.findViewById(R.id.tv_report);
					comsumView.setTag(viewHolder);
					convertView = comsumView;
				} else {
					viewHolder = (ViewHolderyi) convertView.getTag();
				}
				try {
					JSONObject json = new JSONObject();

					// The cast assumes each entry of orders is a JSON object; anything else throws
					// ClassCastException, which the JSONException catch does not handle.
					json = (JSONObject) listarrjson.get(position).get(0);

					viewHolder.travel.setText(json.getString("travel"));

					viewHolder.pick_time.setText(json.getString("pick_time"));
					viewHolder.pick_type.setText(json.getString("pick_type"));
					viewHolder.dizhi_0.setText(json.getString("on_car_address"));
					viewHolder.zhongdian_tx.setText(json.getString("leave_car_address"));
					viewHolder.dizhi_0_zt.setText(json.getString("order_status"));
					// With driver_royalties "85" and motorcycle_type "X", the row shows "约￥:85(X)"
					// when amounts are shown and " (X) " when they are hidden.
					if (isShowMoney)
						viewHolder.jiner_tx.setText("约￥:" + json.getString("driver_royalties") + "(" + json.getString("motorcycle_type")
								+ ")");
					else
						viewHolder.jiner_tx.setText(" (" + json.getString("motorcycle_type") + ") ");

					viewHolder.xingcheng_id.setText("行程编号:" + json.getString("dispatch_id"));
					try {
						viewHolder.tv_report.setText(reportStatusList.get(position));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// A dispatch with two or more orders uses item_history_order, with one stop line per
			// order filled by kongjian.
			if (listarrjson.get(position).length() > 1) {

				if (type == 0) {
					View chargeView = flater.inflate(R.layout.item_history_order, null);
					viewHolderer = new ViewHolderyier();
					viewHolderer.travel = (TextView) chargeView.findViewById(R.id.travel);
					viewHolderer.pick_time = (TextView) chargeView.findViewById(R.id.pick_time);
					viewHolderer.pick_type = (TextView) chargeView.findViewById(R.id.pick_type);
					viewHolderer.jiner_tx = (TextView) chargeView.findViewById(R.id.jiner_tx);
					viewHolderer.dizhi_0 = (TextView) chargeView.findViewById(R.id.dizhi_0);
					viewHolderer.dizhi_1 = (TextView) chargeView.findViewById(R.id.dizhi_1);
					viewHolderer.dizhi_2 = (TextView) chargeView.findViewById(R.id.dizhi_2);
					viewHolderer.dizhi_3 = (TextView) chargeView.findViewById(R.id.dizhi_3);
					viewHolderer.dizhi_4 = (TextView) chargeView.findViewById(R.id.dizhi_4);
					viewHolderer.dizhi_5 = (TextView) chargeView.findViewById(R.id.dizhi_5);
					viewHolderer.zhongdian_tx = (TextView) chargeView.findViewById(R.id.zhongdian_tx);
					viewHolderer.xingcheng_id = (TextView) chargeView.findViewById(R.id.xingcheng_id);
					viewHolderer.dizhi_0_zt = (TextView) chargeView.findViewById(R.id.dizhi_0_zt);
					viewHolderer.dizhi_1_zt = (TextView) chargeView.findViewById(R.id.dizhi_1_zt);
					viewHolderer.dizhi_2_zt = (TextView) chargeView.findViewById(R.id.dizhi_2_zt);
					viewHolderer.dizhi_3_zt = (TextView) chargeView.findViewById(R.id.dizhi_3_zt);
					viewHolderer.dizhi_4_zt = (TextView) chargeView.findViewById(R.id.dizhi_4_zt);
					viewHolderer.dizhi_5_zt = (TextView) chargeView.findViewById(R.id.dizhi_5_zt);
					viewHolderer.pinche_1 = (LinearLayout) chargeView.findViewById(R.id.pinche_1);
					viewHolderer.pinche_2 = (LinearLayout) chargeView.findViewById(R.id.pinche_2);
					viewHolderer.pinche_3 = (LinearLayout) chargeView.findViewById(R.id.pinche_3);
					viewHolderer.pinche_4 = (LinearLayout) chargeView.findViewById(R.id.pinche_4);
					viewHolderer.pinche_5 = (LinearLayout) chargeView.findViewById(R.id.pinche_5);
					viewHolderer.tv_report = (TextView) chargeView.findViewById(R.id.tv_report);
					chargeView.setTag(viewHolderer);
					convertView = chargeView;
				} else {
					viewHolderer = (ViewHolderyier) convertView.getTag();
				}
				
				try {
					viewHolderer.tv_report.setText(reportStatusList.get(position));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The loop runs only after viewHolderer has been set above for this position, and
				// a bad order is skipped without stopping the remaining stops.
				for (int i = 0; i < listarrjson.get(position).length(); i++) {

					try {

						JSONObject json = new JSONObject();
						json = (JSONObject) listarrjson.get(position).get(i);
						kongjian(i, json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// A dispatch whose orders array is empty matches neither branch, so the convertView
			// passed in is returned unchanged.
			return convertView;
		}

	}

	/**
	 * Only result code 1001 with isTool set restarts from page one. Fresh list objects replace the
	 * old ones and scrollOffset returns to 0; the shortcut restarts at 1 and the valid/invalid
	 * filter keeps its value.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			boolean isTool = data.getBooleanExtra("isTool", false);
			// New list objects are assigned instead of cleared; the adapter picks them up because
			// it reads the fields each time.
			if (resultCode == 1001 && isTool) {
				listarrjson = new ArrayList<>();
				listdw = new ArrayList<>();
				scrollOffset = 0;
				reward_money = new ArrayList<>();
				fine_money = new ArrayList<>();

				reportStatusList = new ArrayList<String>();

				lx = 1;
				sl = 1;
				zs = 0;
				Http(lx + "", sl + "");
			}
		}
	}

	/**
	 * Holds the views of the single-order layout; each is filled once per getView call.
	 */
	class ViewHolderyi {
		private TextView dizhi_0;
		private TextView dizhi_0_zt;
		private TextView pick_type;
		private TextView zhongdian_tx;
		private TextView travel;
		private TextView pick_time;
		private TextView jiner_tx;
		private TextView xingcheng_id;
		private TextView tv_report;
	}

	/**
	 * Holds the multi-order layout: address and status slots 0 to 5 and containers pinche_1 to
	 * pinche_5, which line up with the stop index i in kongjian.
	 */
	class ViewHolderyier {
		private TextView dizhi_0, dizhi_1, dizhi_2, dizhi_3, dizhi_4, dizhi_5;
		private TextView dizhi_0_zt, dizhi_1_zt, dizhi_2_zt, dizhi_3_zt, dizhi_4_zt, dizhi_5_zt;
		private LinearLayout pinche_1, pinche_2, pinche_3, pinche_4, pinche_5;
		private TextView pick_type;
		private TextView zhongdian_tx;
		private TextView travel;
		private TextView pick_time;
		private TextView jiner_tx;
		private TextView xingcheng_id;
		private TextView tv_report;
	}

	/**
	 * Reloads page one with shortcut 1 and the "valid" filter; each menu callback shows the
	 * dialog, clears the lists, then requests.
	 */
	@Override
	public void onMyFavoritesButtunClick() {
		LogUtil.i(TAG, "onMyFavoritesButtunClick");
		dialog.show();
		lx = 1;
		sl = 1;
		clearListData();
		// The filter is set before Http starts its thread, so the new request sends this value.
		getDataType = "valid";
		Http(lx + "", sl + "");
	}

	@Override
	public void onMyOrderButtunClick() {
		LogUtil.i(TAG, "onMyOrderButtunClick");
		dialog.show();
		// The only handler that requests shortcut 2.
		lx = 2;
		sl = 1;
		clearListData();
		getDataType = "valid";
		Http(lx + "", sl + "");
	}

	@Override
	public void onMyResetPasswdButtunClick() {
		LogUtil.i(TAG, "onMyresetPasswdButtunClick");
		dialog.show();
		// The only handler that requests shortcut 3.
		lx = 3;
		sl = 1;
		clearListData();
		getDataType = "valid";
		Http(lx + "", sl + "");
	}

	@Override
	public void onMyInvalidOrderClick() {
		LogUtil.i(TAG, "onMyInvalidOrderClick");
		dialog.show();
		lx = 1;
		sl = 1;
		clearListData();
		// Uses shortcut 1 like onMyFavoritesButtunClick, but asks for the "invalid" set.
		getDataType = "invalid";
		Http(lx + "", sl + "");
	}

	/**
	 * Clears all five parallel lists together so their indexes stay aligned, and resets the scroll
	 * target for the new query.
	 */
	private void clearListData() {
		scrollOffset = 0;
		listarrjson.clear();
		listdw.clear();
		reward_money.clear();
		fine_money.clear();

		reportStatusList.clear();
	}

}
