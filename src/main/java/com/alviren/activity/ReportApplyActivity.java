/*
 * Asks whether to report an exception for one dispatch. On the yes button it fetches the report
 * categories from order_report on a background thread, turning the "data" object into ReportInfo
 * entries, each with a list of Child options. It then opens ReportChoiceActivity with them,
 * together with dispatch_id and plane_time. The isClick flag blocks more yes taps until mHandler
 * has handled the outcome, and a fetched mList is reused on later taps without a new request. A
 * 1001 result from the choice screen is passed up with its "toll" extra, and this activity
 * finishes.
 */
package com.alviren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.info.ReportInfo;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportApplyActivity extends Activity implements View.OnClickListener{
	
	private Context ctx;
	private SharedPreferences sharedPreferences;
	private String username, id, plane_time;
	/**
	 * The "" default is overwritten in initData by the intent extra, which is null when the caller
	 * did not supply it.
	 */
	private String dispatch_id = "";
	private TextView tv_yes, tv_no;
	private LinearLayout ll_return;
    private String urlOrderReport = Urls.HY_CS_URL + "order_report";
    private String remsg; // 请求后得到的消息
	/**
	 * Filled by the worker thread; whether it is empty decides if a yes tap fetches or reuses it.
	 */
	private List<ReportInfo> mList = new ArrayList<ReportInfo>();
	/**
	 * True from a yes tap until the request's message is handled, so repeated taps start at most
	 * one request at a time.
	 */
	private boolean isClick;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_report_apply);
        ctx = this;
        initData();
        initView();
	}
	
	private void initData() {
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		username = sharedPreferences.getString("username", "");
		username = DesUtil.decode(this, username);
		id = sharedPreferences.getString("session_id", "");
		// Both values come from the starting intent and are forwarded unchanged to
		// ReportChoiceActivity.
		dispatch_id = getIntent().getStringExtra("dispatch_id");
		plane_time = getIntent().getStringExtra("plane_time");
	}

	private void initView() {
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		tv_yes = (TextView) findViewById(R.id.tv_yes);
		tv_no = (TextView) findViewById(R.id.tv_no);
		ll_return.setOnClickListener(this);
		tv_yes.setOnClickListener(this);
		tv_no.setOnClickListener(this);
	}
	
	/**
	 * 向服务器发送网络请求
	 */
	private void httpOrderReport() {
		new Thread(new Runnable() {
			public void run() {
				RequestBody formBody = new FormBody.Builder()
				.add("username", username)
				.add("session_id", id)
				.add("dispatch_id", dispatch_id)
				.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder().url(urlOrderReport)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				try {
					LogUtil.i("ReportApplyActivity：","dispatch_id：" + dispatch_id);
					Response response = client.newCall(request).execute();
					final String datd = response.body().string();
					// remsg still holds the previous request's text here (or null on the first
					// request), since it is assigned only below.
					LogUtil.i("ReportApplyActivity", datd + "/" + remsg);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					// recode:200请求成功，0作为标志符
					if (recode.equals("200")) {
						try {
							// Parsed as an object: each key names an exception type, and its value
							// holds "info" (the label) and "menue" (the options).
							JSONObject jo = new JSONObject(jsonObject.getString("data"));
							Iterator<String> it = jo.keys();
							while(it.hasNext()){// 遍历JSONObject
							    String key = it.next();
							    ReportInfo info = new ReportInfo();
							    List<ReportInfo.Child> listC = new ArrayList<ReportInfo.Child>();
							    // The key itself becomes the exception code; the label comes from
							    // the value's "info".
							    info.setException(key);
							    String value = jo.getString(key);
							    JSONObject obj = new JSONObject(value);
							    info.setExceptionValue(obj.getString("info"));
							    // optJSONArray gives null when "menue" is absent or not an array;
							    // length() then throws, and the inner catch sends 0x2.
							    JSONArray jsonArray = obj.optJSONArray("menue");
 				                for (int i = 0; i < jsonArray.length(); i++) {
 				                	JSONObject	json = jsonArray.getJSONObject(i);
 				                	ReportInfo.Child child = new ReportInfo.Child();
 				                	child.setCode(json.getString("code"));
 				                	child.setInfo(json.getString("info"));
 				                	child.setToll(json.getString("isToll"));
 				                	listC.add(child);
 				                }
 				                info.setChild(listC);
 				                mList.add(info);
							}
							// Sent only after every key was parsed; an exception inside the loop
							// sends 0x2 instead.
							mHandler.sendEmptyMessage(0x0);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(0x2);
						}
					} else {
						// Only when isCorrect returns false is 0x1 sent, showing the server's
						// remsg; otherwise this branch posts nothing.
						if (!ForbiddenProgram.isCorrect(ReportApplyActivity.this, recode,
								remsg)) {
							mHandler.sendEmptyMessage(0x1);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(0x2);
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(0x2);
				}
			}
		}).start();
	}
	
	/**
	 * Runs on the main thread: 0x0 opens the choice screen, 0x1 shows the server message, and 0x2
	 * shows a fixed connection-error toast.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x0:
				Intent intent = new Intent(ctx, ReportChoiceActivity.class);
				// The cast relies on mList being the ArrayList created at its declaration.
				intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) mList);
				intent.putExtra("dispatch_id", dispatch_id);
				intent.putExtra("plane_time", plane_time);
				// Request code 1000; onActivityResult checks only the result code.
				startActivityForResult(intent, 1000);
				break;
			case 0x1:
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			case 0x2:
				Toast.makeText(ctx, "连接错误，请重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			// Cleared after every message, errors included, so yes can be tapped again.
			isClick = false;
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		case R.id.tv_yes:
			if (!isClick) {
				isClick = true;
				if (mList == null || mList.size() == 0) {
					// mList为空说明之前没请求过，所以这里要先请求获取list集合
					httpOrderReport();
				} else {
					// Like the 0x0 path, plane_time is forwarded here to the next screen.
					Intent intent = new Intent(ctx, ReportChoiceActivity.class);
					intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) mList);
					intent.putExtra("dispatch_id", dispatch_id);
					intent.putExtra("plane_time", plane_time);
					startActivityForResult(intent, 1000);
					// No request runs on this path, so the flag is cleared right away.
					isClick = false;
				}
			}
			break;
		case R.id.tv_no:
			finish();
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The choice screen returns 1001 with a "toll" extra, which is copied into a new intent
		// for this screen's caller; any other result leaves this screen open.
		if(resultCode == 1001) {
			Intent intent = new Intent();
			intent.putExtra("toll", data.getStringExtra("toll"));
			setResult(1001, intent);
			finish();
		}
	}

}
