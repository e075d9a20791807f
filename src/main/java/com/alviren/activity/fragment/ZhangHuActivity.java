/*
 * Shows a driver's account screen: the name, balance and frozen amount come from the "text"
 * SharedPreferences, and an earnings list is fetched from the server. Each network call builds a
 * form POST, runs OkHttp synchronously on a new thread, and treats a JSON "recode" of "200" as
 * success. Each call reports back by sending a numbered empty message to the handler, which does
 * every view update on the main thread. Two fields carry data between threads: list is filled
 * before message 0 is sent, and cash_balance before message 5.
 */
package com.alviren.activity.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.entity.ZhangHu;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhangHuActivity extends Activity {
	private LinearLayout yinhang_btn, tixian_btn, finish;
	/**
	 * id holds the stored session_id, and every request sends it as session_id together with
	 * username.
	 */
	private String id, name, username, cash_balance, frozen_capital;
	private ListView listview;
	private TextView dongjie_jiner_tx;// 冻结金额
	private TextView keyong_yuer_tx;// 可用余额
	private TextView yuer_tx;// 余额
	private TextView name_tx;
	private List<ZhangHu> list;
	private MyAdapter adapter;
	/**
	 * Each endpoint is the shared Urls base plus a path, and all four are posted form-encoded.
	 */
	private String url = Urls.HY_CS_URL + "driver_earnings_list";// 司机收入接口
	private String url1 = Urls.HY_CS_URL + "driver_info_change";// 修改司机资料
	private String url2 = Urls.HY_CS_URL + "enchashment_apply";// 司机申请提现
	private String url3 = Urls.HY_CS_URL + "driver_info";// 司机信息
	/**
	 * Holds the bank-card dialog so that message 2 can close it after a successful submit.
	 */
	private Dialog dialog;
	private String TAG = "ZhangHuFragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhanghu_fragment);
		SharedPreferences sharedPreferences = getSharedPreferences("text",
				Context.MODE_PRIVATE);
		username = sharedPreferences.getString("username", "");
		id = sharedPreferences.getString("session_id", "");
		name = sharedPreferences.getString("name", "");
		cash_balance = sharedPreferences.getString("cash_balance", "");
		frozen_capital = sharedPreferences.getString("frozen_capital", "");
		setView();
		Http();
	}

	private void setView() {
		finish = (LinearLayout) findViewById(R.id.finish);
		tixian_btn = (LinearLayout) findViewById(R.id.tixian_btn);
		listview = (ListView) this.findViewById(R.id.listview);
		name_tx = (TextView) this.findViewById(R.id.name_tx);
		name_tx.setText(name);
		dongjie_jiner_tx = (TextView) this.findViewById(R.id.dongjie_jiner_tx);
		keyong_yuer_tx = (TextView) this.findViewById(R.id.keyong_yuer_tx);
		yuer_tx = (TextView) this.findViewById(R.id.yuer_tx);
		yuer_tx.setText(cash_balance);
		dongjie_jiner_tx.setText(frozen_capital);
		// Both stored amounts must parse as doubles, because the available amount is derived from
		// them.
		double a = Double.parseDouble(yuer_tx.getText().toString());
		double b = Double.parseDouble(dongjie_jiner_tx.getText().toString());
		// The pattern gives at least one integer digit and exactly two decimals, so a balance of
		// 100.5 with 20 frozen shows "80.50".
		DecimalFormat df = new DecimalFormat("######0.00");   
		keyong_yuer_tx.setText(""+df.format(a-b));
		// The adapter is created here but is attached only when message 0 arrives, because
		// getCount reads list, which stays null until Http succeeds.
		adapter = new MyAdapter(ZhangHuActivity.this);
		yinhang_btn = (LinearLayout) findViewById(R.id.yinhang_btn);
		yinhang_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ZhangHuActivity.this);
				builder.setTitle("绑定银行卡");
				View view = LayoutInflater.from(ZhangHuActivity.this).inflate(
						R.layout.zhanghu_yinhangka, null);
				EditText name_ed = (EditText) view.findViewById(R.id.name_ed);
				final EditText haoma_ed = (EditText) view
						.findViewById(R.id.haoma_ed);
				final LinearLayout tijiao_btn = (LinearLayout) view
						.findViewById(R.id.tijiao_btn);
				builder.setView(view);
				// Submitting leaves the dialog open; it closes only on message 2, so after a
				// failure the user can correct the number and retry.
				tijiao_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("银行卡号", haoma_ed.getText().toString());
						HttpYH(haoma_ed.getText().toString());
					}
				});
				// show() returns the dialog it displays, and that dialog is kept in the field for
				// message 2 to dismiss.
				dialog = builder.show();
			}
		});
		tixian_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final EditText inputServer = new EditText(ZhangHuActivity.this);
				inputServer.setFocusable(true);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						ZhangHuActivity.this);
				builder.setTitle("提现金额").setView(inputServer)
						.setNegativeButton("取消", null);
				// Submitting only shows a notice; no request is sent from this dialog.
				builder.setPositiveButton("提交",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Toast.makeText(ZhangHuActivity.this, "此功能暂未开放", 0).show();
							}
						});
				builder.show();
			}
		});
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Posts a withdrawal amount; a "200" reply sends message 4, which reloads the balance through
	 * HttpJE, and any other code sends message 3.
	 */
	private void HttpTX(final String money) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder()

				.add("username", username).add("session_id", id)
						.add("money", money).build();

				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder()
						// 地址
						.url(url2)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")

						.post(formBody).build();

				// A network or JSON failure is only printed, and no message is sent, so the screen
				// does not change.
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();

					Log.i(TAG, "提现:" + datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					String remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}).start();

	}

	/**
	 * Loads the earnings records, sending message 0 once list is ready or message 1 when recode is
	 * not "200".
	 */
	private void Http() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder().add("username",
						username).add("session_id", id).build();

				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder()
						// 地址
						.url(url)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")

						.post(formBody).build();

				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					JSONObject jsonObject = new JSONObject(datd);
					Log.i(TAG, "HTTP JSONObject1 datd/datd/" + jsonObject.toString());
					String recode = jsonObject.getString("recode");
					String remsg = jsonObject.getString("remsg");
					Log.i(TAG, "链接状态为:/" + recode + "/" + remsg);
					if (recode.equals("200")) {

						// getString returns the text of the "data" array, which is parsed again
						// here into a JSONArray.
						JSONArray jsonArray = new JSONArray(jsonObject
								.getString("data"));
						// A fresh list replaces any earlier one, and every record must carry all
						// five keys or getString throws before message 0 is sent.
						list = new ArrayList<ZhangHu>();
						for (int i = 0; i < jsonArray.length(); i++) {
							ZhangHu zhanghu = new ZhangHu();
							JSONObject jsonObject2 = new JSONObject();
							jsonObject2 = (JSONObject) jsonArray.get(i);
							zhanghu.setBalance_type(jsonObject2.getString("balance_type"));
							zhanghu.setDriver_id(jsonObject2.getString("driver_id"));
							zhanghu.setEnchashment_schedule(jsonObject2.getString("enchashment_schedule"));
							zhanghu.setMoney(jsonObject2.getString("money"));
							zhanghu.setOperation_time(jsonObject2.getString("operation_time"));
							list.add(zhanghu);
						}
						// Sent only after the loop finishes, so the main thread never binds a
						// half-built list.
						handler.sendEmptyMessage(0);
						Log.i(TAG, "LIST<LiShi> :/" + list.size());
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * Sends the entered card number in the driving_licence field of the profile-change request,
	 * along with fixed values for the other profile fields.
	 */
	private void HttpYH(final String kh) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder()

				.add("username", username).add("session_id", id)
						.add("phone", "13113113113")
						.add("home_address", "大中国").add("weixin_num", "123456")
						.add("email", "123456@qq.com")
						.add("driving_licence", kh).build();

				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder()
						// 地址
						.url(url1)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")

						.post(formBody).build();

				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					String remsg = jsonObject.getString("remsg");
					Log.i("提交银行卡号", datd + "/" + recode + "/" + remsg);
					if (recode.equals("200")) {

						// Message 2 is sent only from here, and this call is made only from the
						// dialog's button, so dialog is already set when the message arrives.
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}).start();

	}

	/**
	 * Fetches driver info and reads only data.cash_balance, then stores it and sends message 5 to
	 * show it.
	 */
	private void HttpJE() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder().add("username",
						username).add("session_id", id).build();

				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder()
						// 地址
						.url(url3)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")

						.post(formBody).build();

				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					Log.i(TAG, "HTTP JSONObject1 datd/" + datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					String remsg = jsonObject.getString("remsg");
					Log.i(TAG, "JSONObject datd/" + recode + "/" + remsg);
					if (recode.equals("200")) {
						JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
						cash_balance = jsonObject2.getString("cash_balance");
						// 将用户信息保存到SharedPreferences中
						SharedPreferences mySharedPreferences = getSharedPreferences(
								"text", Activity.MODE_PRIVATE);
						android.content.SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						editor.putString("cash_balance", cash_balance);
						// commit writes synchronously, so the next onCreate reads the updated
						// balance.
						editor.commit();
						handler.sendEmptyMessage(5);
					} else {
						handler.sendEmptyMessage(1);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}).start();

	}

	/**
	 * Binds each ZhangHu record in list to one row of zhanghu_fragment_item.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater flater;

		public MyAdapter(Context context) {
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, since records have no id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is no view to recycle; recycled rows reuse the
			// ViewHolder stored in their tag, which avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = flater.inflate(R.layout.zhanghu_fragment_item,
						null);
				holder = new ViewHolder();
				holder.balance_type = (TextView) convertView
						.findViewById(R.id.balance_type);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.enchashment_schedule = (TextView) convertView
						.findViewById(R.id.enchashment_schedule);
				holder.operation_time = (TextView) convertView.findViewById(R.id.operation_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.balance_type.setText(list.get(position).getBalance_type());
			holder.money.setText(list.get(position).getMoney());
			holder.enchashment_schedule.setText(list.get(position)
					.getEnchashment_schedule());
			holder.operation_time.setText(list.get(position).getOperation_time());
			return convertView;
		}
	}

	/**
	 * Caches the four text views of one row so that getView can refill them directly.
	 */
	class ViewHolder {
		private TextView balance_type;
		private TextView enchashment_schedule;
		private TextView money;
		private TextView operation_time;
	}

	/**
	 * Built with no Looper argument during construction on the main thread, so handleMessage runs
	 * on the main thread, where views may be touched.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For a message with no callback, getMessageName returns "0x" plus the hex form of
			// what, so sendEmptyMessage(4) arrives as "0x4".
			switch (handler.getMessageName(msg)) {
			case "0x0":
				// Attaching the adapter here, after list exists, lets getCount and getView read
				// it.
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;

			case "0x1":
				Toast.makeText(ZhangHuActivity.this, "暂无数据", 1).show();
				break;

			case "0x2":
				// Closes the bank-card dialog only when the server accepted the card number.
				dialog.dismiss();
				Toast.makeText(ZhangHuActivity.this, "提交成功", 1).show();
				break;

			case "0x3":
				Toast.makeText(ZhangHuActivity.this, "提交错误", 1).show();
				break;

			case "0x4":
				// A successful withdrawal starts a fresh balance request, and the updated value is
				// shown once message 5 arrives.
				HttpJE();
				Toast.makeText(ZhangHuActivity.this, "提交成功", 1).show();
				break;

			case "0x5":
				// cash_balance was set on the worker thread before message 5 was sent.
				yuer_tx.setText(cash_balance);
				break;
			default:
				break;
			}

		}

	};

}
