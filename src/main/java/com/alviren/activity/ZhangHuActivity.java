/*
 * Shows an account screen with balance figures, a paged list of account records, a bank card
 * binding dialog and a withdrawal dialog. onCreate reads the login values from preferences and
 * starts three requests at once: the first record page, the balance and the bank list. Every
 * request runs on its own new thread, makes a blocking OkHttp form POST, parses the JSON reply and
 * stores results in activity fields such as remsg. It then signals mHandler, which updates views
 * and shows dialogs on the main thread. The popup menu callbacks and the load-more footer re-run
 * the record request with new filter and paging values.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.info.ZhangHu;
import com.alviren.activity.utils.CommonTools;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.FunctionPresentation;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.alviren.activity.view.ZhangHuPopupWindow;

import java.io.IOException;
import java.text.DecimalFormat;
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
 * The anonymous Handler field keeps a reference to this activity; the annotation silences the lint
 * warning about that. The activity is also the popup menu's listener, so the four button callbacks
 * below change the record filter.
 */
@SuppressLint("HandlerLeak")
public class ZhangHuActivity extends BaseActivity implements ZhangHuPopupWindow.onPopupMenuItemClickListener {

	private Context ctx;
	private SharedPreferences mSharedPreferences;
	/**
	 * username and name are kept encoded in the "text" preferences and decoded in onCreate;
	 * session_id is used as stored and goes into every request form.
	 */
	private String username;
	private String session_id;
	private String name;

	/**
	 * Each request method posts a form to one of these endpoints, all built on the same base URL.
	 */
	private String url = Urls.HY_CS_URL + "driver_earnings_list";
	private String url2 = Urls.HY_CS_URL + "enchashment_apply";
	private String url3 = Urls.HY_CS_URL + "driver_info";
	private String url4 = Urls.HY_CS_URL + "enchashment_count";
	private String url5 = Urls.HY_CS_URL + "get_bank_list"; // 获取总银行列表
	private String setBankCard = Urls.HY_CS_URL + "verifyBankCard";
	private String codeUrl = Urls.HY_CS_URL + "verifyBankCardsms";

	private String TAG = "ZhangHuFragment";
	// ListView
	private ListView mListview;
	private MyAdapter mAdapter;
	private View moreView;// 加载更多
	private LinearLayout pb_load_progress;
	
	/**
	 * The adapter is handed this same list object, so clearing or filling it changes what the
	 * ListView shows once the adapter is notified.
	 */
	private List<ZhangHu> mList = new ArrayList<ZhangHu>();

	private RelativeLayout top_layout = null;

	private LinearLayout finish;
	private LinearLayout yinhang_btn;
	private LinearLayout tixian_btn;
	private ImageView suoyou_btn;

	private Dialog dialog;

	private ZhangHuPopupWindow mPopupMenu = null;

	private TextView yuer_tx;
	private TextView keyong_yuer_tx;
	private TextView name_tx;
	private TextView dongjie_jiner_tx;

	/**
	 * startRow is sent as the page number and is raised by setjiazai; itemCount is the list size
	 * last taken in the handler, and setjiazai compares it with 10.
	 */
	private int startRow = 1; // 开始行数
	private int itemCount = 0; // 刷新过程中item条目个数
	private int shortcutType = 0; // 快捷类型

	/**
	 * Written by worker threads just before they signal mHandler, so each toast shows the message
	 * of the reply that arrived last.
	 */
	private String remsg; // 接口返回的提示信息
	private String cash_balance;
	private String frozen_capital;

	/**
	 * Filled in the same loop, so index i in bankList (names shown in the picker) and in
	 * bankInfoList (name and code) is the same bank.
	 */
	private List<String> bankList = new ArrayList<String>();
	private List<BankInfo> bankInfoList = new ArrayList<BankInfo>();

	/**
	 * A 120-second countdown, started by message 0x9 after a code is sent, that keeps the code
	 * button disabled.
	 */
	private TimeCount timeCount; // 倒计时对象
	private Button btn_code;
	private AlertDialog alertDialog; // 二级dialog

	/**
	 * The picker row index chosen in setBankType, used when the bind form is submitted to find the
	 * bank code.
	 */
	private int bankPosition = 1000;

	/**
	 * The fields up to balace_money hold the figures returned by HttpTXPrepare, which message 0x6
	 * puts into the withdrawal dialog; recode is the only reply code kept in a field.
	 */
	private AlertDialog withdrawAlertDialog; // 提现二级弹出框
	private String recode;
	private String rate;
	private String balance_period;
	private String procedure_money; // 手续费
	private String rate_msg;
	private String balace_money; // 到账金额

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhanghu_fragment);
		ctx = this;
		FunctionPresentation.getInstance().getWantPresentation(ctx, 5);
		mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		// 根据userID查询值
		username = DesUtil.decode(this, mSharedPreferences.getString("username", ""));
		session_id = mSharedPreferences.getString("session_id", "");
		name = DesUtil.decode(this,mSharedPreferences.getString("name", ""));
		frozen_capital = mSharedPreferences.getString("frozen_capital", "");
		// 120000 ms total with a 1000 ms tick, so onTick fires about once a second and shows 119,
		// 118 … seconds.
		timeCount = new TimeCount(120000, 1000);
		setView();

		// 请求接口提交数据
		httpRecord(shortcutType + "", startRow + ""); // 默认获取当日订单
		httpMoney();
		httpGetBankList();

	}

	private void setView() {
		// 加载更多
		moreView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_more, null);
		pb_load_progress = (LinearLayout) moreView.findViewById(R.id.pb_load_progress);

		suoyou_btn = (ImageView) findViewById(R.id.suoyou_btn);
		top_layout = (RelativeLayout) findViewById(R.id.top_layout);
		// The popup is 280 pixels wide and as tall as its content, and it reports clicks back
		// through the interface this activity implements.
		mPopupMenu = new ZhangHuPopupWindow(this, 280, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupMenu.setOnPopupMenuItemClickListener(this);

		finish = (LinearLayout) findViewById(R.id.finish);
		tixian_btn = (LinearLayout) findViewById(R.id.tixian_btn);
		mListview = (ListView) findViewById(R.id.listview);
		// The footer is added before setAdapter, which the platform has required for list footers.
		mListview.addFooterView(moreView);// 设置列表底部视图
		name_tx = (TextView) findViewById(R.id.name_tx);
		name_tx.setText(name);
		dongjie_jiner_tx = (TextView) findViewById(R.id.dongjie_jiner_tx);
		keyong_yuer_tx = (TextView) findViewById(R.id.keyong_yuer_tx);
		yuer_tx = (TextView) findViewById(R.id.yuer_tx);
		mAdapter = new MyAdapter(ctx, mList);
		mListview.setAdapter(mAdapter);

		yinhang_btn = (LinearLayout) findViewById(R.id.yinhang_btn);
		yinhang_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new binding dialog is built on each click, so its fields always start empty.
				AlertDialog.Builder builder = new AlertDialog.Builder(ZhangHuActivity.this);
				builder.setTitle("绑定银行卡");
				View view = LayoutInflater.from(ZhangHuActivity.this).inflate(R.layout.zhanghu_yinhangka, null);
				final EditText name_ed = (EditText) view.findViewById(R.id.name_ed);
				final EditText et_name = (EditText) view.findViewById(R.id.et_name);
				final EditText haoma_ed = (EditText) view.findViewById(R.id.haoma_ed);
				final EditText et_phone = (EditText) view.findViewById(R.id.et_phone);
				final EditText et_code = (EditText) view.findViewById(R.id.et_code);
				// Stored in a field so TimeCount can update this dialog's button; opening the
				// dialog again points the timer at the new button.
				btn_code = (Button) view.findViewById(R.id.btn_code);
				LinearLayout tijiao_btn = (LinearLayout) view.findViewById(R.id.tijiao_btn);

				builder.setView(view);

				name_ed.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The bank name field opens a picker instead of taking typed text.
						setBankType(name_ed); // 设置银行类型
					}

				});
				
				// 获取验证码
				btn_code.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String phone = et_phone.getText().toString();
						if (null != phone && !phone.equals("")) {
							getCode(phone);
						} else {
							Toast.makeText(ctx, "手机号不能为空", Toast.LENGTH_SHORT).show();
						}

					}

				});

				tijiao_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String type = name_ed.getText().toString();
						String name = et_name.getText().toString();
						String number = haoma_ed.getText().toString();
						String phone = et_phone.getText().toString();
						String code = et_code.getText().toString();

						// Every field must be non-blank after trimming; phone and code are trimmed
						// without a null check because getText().toString() on an EditText gives a
						// string.
						if (null != type && number != null && name != null && !type.trim().equals("")
								&& !number.trim().equals("") && !name.trim().equals("") && !phone.trim().equals("")
								&& !code.trim().equals("")) {
							// bankPosition is the index last picked in setBankType, and the same
							// index in bankInfoList gives that bank's code.
							String bankCode = bankInfoList.get(bankPosition).getBankCode();
							LogUtil.i("提交银行卡号：", "银行类型：" + type + "姓名：" + name + "银行卡号：" + number + "银行Code：" + bankCode
									+ "手机号码：" + phone);
							HttpYH(name, number, bankCode, phone, code);
						} else {
							Toast.makeText(ctx, "请填写完整", Toast.LENGTH_SHORT).show();
						}

					}

				});

				// The shown dialog is kept so message 0x2 can close it after a successful bind.
				dialog = builder.show();
			}
		});

		// 全部
		suoyou_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The y offset is the top bar height plus the status bar height, so the popup
				// opens just below the bar; the x offset is the bar's full width.
				int yoff = top_layout.getHeight() + CommonTools.getStatusBarHeight(ZhangHuActivity.this);
				int xoff = top_layout.getWidth();

				mPopupMenu.showAtLocation(top_layout, Gravity.TOP, xoff, yoff);
			}
		});

		// Withdrawal is two steps: HttpTXPrepare fetches the fees and amounts, message 0x6 shows
		// them, and the dialog's submit button calls HttpTX.
		tixian_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 请求接口提交数据
				HttpTXPrepare();
			}
		});

		// 返回
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}

		});

		// 条目详细
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= mList.size()) return; // the load-more footer is no record
				ZhangHu info = mList.get(position);
				// The detail screen gets the record's fields as intent extras.
				Intent intent = new Intent(ctx, BillDetailsActivity.class);
				intent.putExtra("money", info.getMoney());
				intent.putExtra("bill_info", info.getEnchashment_schedule());
				intent.putExtra("bill_type", info.getBalance_type());
				intent.putExtra("time", info.getOperation_time());
				intent.putExtra("dispatch_id", info.getDispatch_id());
				intent.putExtra("serial_number", info.getSerial_number());
				startActivity(intent);
			}
		});

	}

	// 设置银行卡类型
	private void setBankType(final EditText name_ed) {
		// Builds a picker dialog over bankList; the picked name goes into name_ed and its index
		// into bankPosition.
		View layout = (((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.zhuce_chengshi_listview, null));
		ListView myListView = (ListView) layout.findViewById(R.id.listview);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_list_item_1,
				android.R.id.text1, bankList);
		myListView.setAdapter(adapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position indexes bankInfoList directly, which relies on both bank lists being
				// filled in the same order.
				name_ed.setText(bankInfoList.get(position).getBankName());
				bankPosition = position;
				// alertDialog is the field set just below, so this listener always dismisses the
				// picker it belongs to.
				alertDialog.dismiss();
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setView(layout);
		alertDialog = builder.create();
		alertDialog.show();
	}

	// 获取验证码
	private void getCode(final String phone) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The phone number is encoded with DesUtil before sending, and isEncode "1" goes
				// along with it; username and session_id are sent as they are.
				RequestBody formBody = new FormBody.Builder().add("phone", DesUtil.encode(ctx,phone))
						.add("username", username).add("session_id", session_id).add("isEncode", "1").build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);// 获取client
				Request request = new Request.Builder().url(codeUrl).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
				try {
					Response response = client.newCall(request).execute();
					LogUtil.i(TAG, "发送验证码:" + phone + ":" + phone);
					String datd = response.body().string();
					LogUtil.i(TAG, "发送验证码结果:" + datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					// Success sends 0x9, which shows remsg and starts the countdown; on failure
					// the toast is sent only when ForbiddenProgram.isCorrect returns false.
					if (recode.equals("200")) {
						mHandler.sendEmptyMessage(9);
					} else {
						if(!ForbiddenProgram.isCorrect(ZhangHuActivity.this, recode, remsg)){
							mHandler.sendEmptyMessage(3);
						}
					}

				} catch (IOException e) {
					e.printStackTrace();
					// Network and parse failures both set remsg and send 0x3, so the user sees a
					// toast in every failing case.
					setNetworkLoserHint(e);
				} catch (JSONException e) {
					e.printStackTrace();
					setDataErrorHint();
				}
			}
		}).start();
	}

	// 获取银行总列表
	private void httpGetBankList() {
		// Runs once from onCreate; on success no message is sent, because the lists are only read
		// later when the picker opens.
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id)
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);// 获取client
				Request request = new Request.Builder().url(url5).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
				try {
					Response response = client.newCall(request).execute();
					LogUtil.i(TAG, "获取银行发送:" + username);
					String datd = response.body().string();
					LogUtil.i(TAG, "获取银行结果:" + datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");

					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						// "data" is read as a string and parsed again, which accepts it either as
						// a nested object or as a string holding JSON; BankList is read the same
						// way.
						JSONObject data = new JSONObject(jsonObject.getString("data"));
						JSONArray BankList = new JSONArray(data.getString("BankList"));
						for (int i = 0; i < BankList.length(); i++) {
							BankInfo info = new BankInfo();
							String bank_name = BankList.getJSONObject(i).getString("bank_name");
							String bank_code = BankList.getJSONObject(i).getString("bank_code");
							info.setBankName(bank_name);
							info.setBankCode(bank_code);
							bankList.add(bank_name); // 设置银行名
							bankInfoList.add(info);
						}
					} else {
						mHandler.sendEmptyMessage(7);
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

	/*
	 * 提现功能预先获取信息
	 */
	private void HttpTXPrepare() {
		// On success the five withdrawal figures are stored in fields before 0x6 is sent, so the
		// handler reads complete values.
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id)
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);// 获取client
				Request request = new Request.Builder().url(url4).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
				try {
					Response response = client.newCall(request).execute();
					LogUtil.i(TAG, "预备ZhangHuActivity:" + username);
					String datd = response.body().string();
					LogUtil.i(TAG, "预备ZhangHuActivity:" + datd);
					JSONObject jsonObject = new JSONObject(datd);
					// Unlike the other requests this stores recode in the field, which message 0x7
					// checks for "912" to close the screen.
					recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						JSONObject data = new JSONObject(jsonObject.getString("data"));
						rate = data.getString("rate");
						balance_period = data.getString("balance_period");
						procedure_money = data.getString("procedure_money");
						rate_msg = data.getString("rate_msg");
						balace_money = data.getString("balace_money");
						mHandler.sendEmptyMessage(6);
					} else {
						if(!ForbiddenProgram.isCorrect(ZhangHuActivity.this, recode, remsg)){
							mHandler.sendEmptyMessage(7);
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

	// 提交提现信息
	private void HttpTX(final String money) {
		// Only username and session_id are posted; success sends 0x4, which refreshes the balance
		// and reloads the records.
		new Thread(new Runnable() {

			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id)
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);// 获取client
				Request request = new Request.Builder().url(url2).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i(TAG, "ZhangHuActivity:" + datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						mHandler.sendEmptyMessage(4);
					} else {
						if(!ForbiddenProgram.isCorrect(ZhangHuActivity.this, recode, remsg)){
							mHandler.sendEmptyMessage(3);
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

	/*
	 * HTTP请求方法 1.
	 */
	private void httpRecord(final String shortcutType, final String startRow) {
		// The filter and page arrive as string snapshots taken when the request started, so the
		// check after the reply can compare them with the current fields.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id)
						.add("shortcut", shortcutType).add("start_row", startRow).build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);// 获取client
				Request request = new Request.Builder().url(url).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					JSONObject jsonObject = new JSONObject(datd);// POST请求返回JSONObject
					LogUtil.i(TAG, "HTTP JSONObject1 datd/datd/" + jsonObject.toString());
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					LogUtil.i(TAG, "链接状态为:/" + recode + "/" + remsg);
					if (recode.equals("200")) {
						JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
						// The page is built off the main thread in a separate list and added to
						// mList only on the main thread.
						final List<ZhangHu> page = new ArrayList<ZhangHu>();
						for (int i = 0; i < jsonArray.length(); i++) {
							ZhangHu zhanghu = new ZhangHu();
							JSONObject jsonObject2 = new JSONObject();
							jsonObject2 = (JSONObject) jsonArray.get(i);
							zhanghu.setBalance_type(jsonObject2.getString("balance_type"));
							zhanghu.setDriver_id(jsonObject2.getString("driver_id"));
							zhanghu.setEnchashment_schedule(jsonObject2.getString("enchashment_schedule"));
							zhanghu.setMoney(jsonObject2.getString("money"));
							zhanghu.setOperation_time(jsonObject2.getString("operation_time"));
							zhanghu.setDispatch_id(Util.getJSONObjectString(jsonObject2, "dispatch_id"));
							zhanghu.setSerial_number(Util.getJSONObjectString(jsonObject2, "serial_number"));
							page.add(zhanghu);
						}
						// Example: a request for filter "1", page "2" is in flight when the user
						// picks filter 2, which resets the fields to 2 and 1; the reply no longer
						// matches and is dropped, so old rows never mix into the new list.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// Only a page for the current filter and row is added to the list.
								if (shortcutType.equals(ZhangHuActivity.this.shortcutType + "")
										&& startRow.equals(ZhangHuActivity.this.startRow + "")) {
									mList.addAll(page);
									// 0x0 runs at once, so the list is never seen grown and untold.
									mHandler.dispatchMessage(mHandler.obtainMessage(0));
								}
							}
						});
					} else {
						if(!ForbiddenProgram.isCorrect(ZhangHuActivity.this, recode, remsg)){
							// List failures send 0x1, which shows remsg and also re-binds the
							// adapter to the current list.
							mHandler.sendEmptyMessage(1);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// The list-specific hint helpers send 0x1 instead of 0x3, so list failures
					// take the same handler path as a failed list reply.
					setListNetworkLoserHint(e);
				} catch (JSONException e) {
					e.printStackTrace();
					setListDataErrorHint();
				}
			}
		}).start();

	}

	// 提交银行卡信息
	private void HttpYH(final String name, final String number, final String bankCode, final String phone,
			final String code) {
		// Card number, mobile, real name and code are encoded with DesUtil and flagged with
		// isEncode "1"; bank_code is sent as it is.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id)
						.add("bankcard", DesUtil.encode(ctx,number)).add("bank_code", bankCode).add("mobile", DesUtil.encode(ctx,phone))
						.add("realname", DesUtil.encode(ctx,name)).add("verifyCode", DesUtil.encode(ctx,code)).add("isEncode", "1").build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);// 获取client
				Request request = new Request.Builder().url(setBankCard).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i("提交银行卡号:", "" + datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						// 0x2 closes the binding dialog and confirms the bind.
						mHandler.sendEmptyMessage(2);
					} else {
						if(!ForbiddenProgram.isCorrect(ZhangHuActivity.this, recode, remsg)){
							mHandler.sendEmptyMessage(3);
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

	/*
	 * HTTP请求方法 2.
	 */
	private void httpMoney() {
		// Fetches the cash balance and frozen amount; a failed reply always sends 0x3, without the
		// ForbiddenProgram.isCorrect check the other requests make.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id", session_id)
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);// 获取client
				Request request = new Request.Builder().url(url3).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i(TAG, "HTTP JSONObject1 datd/" + datd);
					JSONObject jsonObject = new JSONObject(datd);// 填充
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					LogUtil.i(TAG, "JSONObject datd/" + recode + "/" + remsg);
					if (recode.equals("200")) {
						JSONObject data = new JSONObject(jsonObject.getString("data"));
						cash_balance = data.getString("cash_balance");
						// Replaces the frozen_capital value that onCreate read from preferences.
						frozen_capital = data.getString("frozen_capital");
						mHandler.sendEmptyMessage(5);
					} else {
						mHandler.sendEmptyMessage(3);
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
	 * Created during activity construction on the main thread, so it runs on the main looper and
	 * every view change below happens there.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Branches on the label getMessageName returns for the message; each case reads the
			// fields the sending thread wrote.
			switch (getMessageName(msg)) {
			case "0x0": {
				// itemCount takes the whole list size, not the new page's size; setjiazai then
				// decides whether to offer another page.
				itemCount = mList.size();
				mAdapter.setData(mList);
				setjiazai();
				break;
			}
			case "0x1":
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				itemCount = mList.size();
				mAdapter.setData(mList);
				break;
			case "0x2":
				// dialog is null until the binding dialog has been opened once.
				if(dialog != null){
					dialog.dismiss();
				}
				Toast.makeText(ctx, "绑定银行卡成功", Toast.LENGTH_SHORT).show();
				break;
			case "0x3":
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			// After a withdrawal the balance is fetched again and the list is reset to filter 0,
			// page 1.
			case "0x4": // 提现结果
				httpMoney();
				todayIncome();
				Toast.makeText(ctx, "提交成功", Toast.LENGTH_SHORT).show();
				if (withdrawAlertDialog != null) {
					withdrawAlertDialog.dismiss();
				}
				break;
			case "0x5": // 余额获取成功
				yuer_tx.setText(cash_balance);
				dongjie_jiner_tx.setText(frozen_capital);
				// The numbers are parsed back from the TextViews just set, so the displayed
				// strings must be numeric.
				double cash = Double.parseDouble(yuer_tx.getText().toString());
				double frozen = Double.parseDouble(dongjie_jiner_tx.getText().toString());
				// The pattern keeps at least one integer digit and exactly two decimals; cash
				// 120.5 and frozen 20 show "100.50", and 0.5 shows "0.50".
				DecimalFormat df = new DecimalFormat("######0.00");
				keyong_yuer_tx.setText(df.format(cash - frozen) + "");
				break;
			case "0x6":
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				View view = LayoutInflater.from(ctx).inflate(R.layout.zhanghu_withdraw_regulation, null);
				builder.setView(view);

				TextView tv_procedure_money = (TextView) view.findViewById(R.id.tv_procedure_money);
				TextView tv_balace_money = (TextView) view.findViewById(R.id.tv_balace_money);
				TextView tv_rate_msg = (TextView) view.findViewById(R.id.tv_rate_msg);
				TextView tv_balance_period = (TextView) view.findViewById(R.id.tv_balance_period);
				TextView tv_rate = (TextView) view.findViewById(R.id.tv_rate);

				tv_balance_period.setText(balance_period);
				tv_rate.setText(rate);
				tv_procedure_money.setText("手续费：" + procedure_money);
				tv_balace_money.setText("到账金额：" + balace_money);
				tv_rate_msg.setText(rate_msg);

				// The cancel button has no listener, so it only closes the dialog.
				builder.setTitle("提现").setNegativeButton("取消", null);
				builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Submitting starts the withdrawal request; its result comes back as 0x4
						// or 0x3.
						HttpTX(null);
					}

				});

				// show() can throw if the activity's window is no longer usable, so the error is
				// caught here.
				try {
					withdrawAlertDialog = builder.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "0x7":
				Toast.makeText(ZhangHuActivity.this, remsg, Toast.LENGTH_LONG).show();
				// recode is the field set only by HttpTXPrepare, so for other senders of 0x7 it
				// keeps its last value and is null before any prepare call; on "912" the screen
				// closes with result code 1002.
				if(recode != null && recode.equals("912")){
					Intent intent = new Intent();
					setResult(1002, intent);
					finish();					
				}
				break;
			case "0x8":
				Toast.makeText(ZhangHuActivity.this, remsg, Toast.LENGTH_SHORT).show();
				break;
			case "0x9":
				Toast.makeText(ZhangHuActivity.this, remsg, Toast.LENGTH_SHORT).show();
				// The countdown starts only after the server accepts the code request.
				timeCount.start();
				break;
			default:
				break;
			}
		}
	};

	// 计时器
	class TimeCount extends CountDownTimer {
		/**
		 * Takes the total time and the tick interval in milliseconds.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends the button is enabled again and asks the user to verify
			// again.
			btn_code.setText("重新验证");
			btn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Example: with 119500 ms left the button shows "119秒", because integer division drops
			// the fraction.
			btn_code.setClickable(false);
			btn_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	// listView Adapter
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater flater;
		private List<ZhangHu> mList;

		/**
		 * A null list is replaced by an empty one, so getCount never fails; the activity passes
		 * mList, so both share the same object.
		 */
		public MyAdapter(Context context, List<ZhangHu> list) {
			flater = LayoutInflater.from(context);
			mList = list == null ? new ArrayList<ZhangHu>() : list;
		}

		/**
		 * A null argument is ignored, so the adapter keeps its current list.
		 */
		public void setData(List<ZhangHu> list) {
			if (list != null) {
				mList = list;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and recycled; the holder caches the four TextViews so
			// recycled rows skip findViewById.
			if (convertView == null) {
				convertView = flater.inflate(R.layout.zhanghu_fragment_item, null);
				viewHolder = new ViewHolder();

				viewHolder.balance_type = (TextView) convertView.findViewById(R.id.balance_type);
				viewHolder.money = (TextView) convertView.findViewById(R.id.money);
				viewHolder.enchashment_schedule = (TextView) convertView.findViewById(R.id.enchashment_schedule);
				viewHolder.operation_time = (TextView) convertView.findViewById(R.id.operation_time);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.balance_type.setText(mList.get(position).getBalance_type());
			viewHolder.money.setText(mList.get(position).getMoney());
			viewHolder.enchashment_schedule.setText(mList.get(position).getEnchashment_schedule());
			viewHolder.operation_time.setText(mList.get(position).getOperation_time());

			return convertView;
		}

	}

	/**
	 * Row view cache attached to each list row as its tag.
	 */
	class ViewHolder {
		private TextView balance_type;
		private TextView money;
		private TextView enchashment_schedule;
		private TextView operation_time;
	}

	int rowOffset = 0;

	/**
	 * Resets paging to filter 0, page 1, empties the list and notifies the adapter before asking
	 * for the first page again.
	 */
	private void todayIncome() {
		shortcutType = 0; // 快捷分类 0 是当日
		startRow = 1; // 页数
		rowOffset = 0;
		if (mList != null) {
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}
		// 请求接口提交数据
		httpRecord(shortcutType + "", startRow + "");
	}

	@Override
	public void onMyFavoritesButtunClick() {
		todayIncome();
	}

	@Override
	public void onMyOrderButtunClick() {
		// The list is cleared here on the main thread, before the request starts, so the new page
		// is added to an empty list.
		shortcutType = 1;
		startRow = 1; // 页数
		rowOffset = 0;
		if (mList != null) {
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}
		// 请求接口提交数据
		httpRecord(shortcutType + "", startRow + "");
	}

	@Override
	public void onKeFuButtunClick() {
		shortcutType = 2;
		startRow = 1; // 页数
		rowOffset = 0;
		if (mList != null) {
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}
		// 请求接口提交数据
		httpRecord(shortcutType + "", startRow + "");
	}

	@Override
	public void onJiaGuanButtunClick() {
		shortcutType = 3;
		startRow = 1; // 页数
		rowOffset = 0;
		if (mList != null) {
			mList.clear();
			mAdapter.notifyDataSetChanged();
		}
		// 请求接口提交数据
		httpRecord(shortcutType + "", startRow + "");
	}

	/**
	 * Example: with 10 rows loaded, itemCount is 10, startRow goes from 1 to 2 and the footer is
	 * shown; with 7 rows the footer is hidden and startRow stays.
	 */
	protected void setjiazai() {
		if (itemCount >= 10) {
			startRow++;
			moreView.setVisibility(View.VISIBLE);
			// The listener reads shortcutType and startRow when it is clicked, so it always asks
			// for the page setjiazai last advanced to.
			pb_load_progress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					httpRecord(shortcutType + "", startRow + "");
				}
			});
		} else {
			moreView.setVisibility(View.GONE);
		}
	}

	/**
	 * One bank from the bank list reply: the name shown in the picker and the code sent when
	 * binding a card.
	 */
	class BankInfo {
		String bankName;
		String bankCode;

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getBankCode() {
			return bankCode;
		}

		public void setBankCode(String bankCode) {
			this.bankCode = bankCode;
		}
	}

	/**
	 * OKHttp请求数据失败问题提示
	 * 
	 * @param mIOException
	 */
	private void setListNetworkLoserHint(IOException mIOException) {
		// Same text source as setNetworkLoserHint, but it sends 0x1 so the list path also re-binds
		// the adapter.
		remsg = OkHttpClientUtil.getNetworkLoserHintStr(mIOException);
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * JSONException错误
	 */
	private void setListDataErrorHint() {
		// A parse failure on the list shows a fixed retry message through message 0x1.
		remsg = "数据发生错误，请重试";
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * OKHttp请求数据失败问题提示
	 * 
	 * @param mIOException
	 */
	private void setNetworkLoserHint(IOException mIOException) {
		// Turns the IOException into a user-facing message through OkHttpClientUtil and shows it
		// through message 0x3.
		remsg = OkHttpClientUtil.getNetworkLoserHintStr(mIOException);
		mHandler.sendEmptyMessage(3);
	}

	/**
	 * JSONException错误
	 */
	private void setDataErrorHint() {
		// A parse failure on any non-list request shows the fixed retry message through message
		// 0x3.
		remsg = "数据发生错误，请重试";
		mHandler.sendEmptyMessage(3);
	}
}
