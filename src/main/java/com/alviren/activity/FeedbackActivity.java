/*
 * Lets a logged-in user send a text feedback message to a server and reports the outcome with
 * toasts. A tap on submit checks the text, shows a progress dialog and starts a worker thread.
 * That thread posts a form built from stored credentials, the text and a device description. It
 * never touches views: it leaves a message in remsg and sends what 0 or 1 to mHandler, which
 * dismisses the dialog and shows the toast on the main thread.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Util;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈界面
 *
 */
public class FeedbackActivity extends BaseActivity implements OnClickListener{
	private Context ctx;
	private ImageView iv_return;
	private EditText et_content;
	private Button btn_submit;
	/**
	 * Filled by initData; username is decoded there, while session_id is used exactly as stored.
	 */
	private String username;
	private String session_id;
	private ProgressDialog progressDialog = null; // 对话框
	/**
	 * Written by the worker thread before it sends message 1, then read by mHandler for the
	 * failure toast.
	 */
	private String remsg = "";
	
	private String url = com.alviren.activity.utils.Urls.local("https://wx.courier.example/wechatmp/user_api/suggest");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		ctx = this;
		
		// Views are bound and credentials loaded before the activity can receive any click, so
		// submitFeedback always has both.
		initView();
		initData();
	}

	private void initData() {
		// Same "text" preferences file that FuWuActivity reads; a missing key falls back to an
		// empty string, which is then sent as-is.
		SharedPreferences info = getSharedPreferences("text", Context.MODE_PRIVATE);
		username = DesUtil.decode(this, info.getString("username", ""));
		session_id = info.getString("session_id", "");
	}

	private void initView() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		iv_return.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_return: // 回退
				finish();
				break;
			case R.id.btn_submit: // 提交
				String content = et_content.getText().toString();
				// Whitespace-only input such as "   " trims to "" and is rejected here, before the
				// dialog appears or any request starts.
				if(content == null || content.trim().equals("")){
					Toast.makeText(ctx, "内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// The dialog is shown before the thread starts, so it stays visible for the whole
				// request; mHandler dismisses it.
				showProgressDialog();
				submitFeedback(content);
				break;
		}
	}

	/**
	 * 提交反馈
	 * @param content
	 */
	private void submitFeedback(final String content) {
		String deviceBrand = Util.getDeviceBrand(); // 手机品牌
		String phoneModel = Util.getSystemModel(); // 手机型号
		String systemVersion = Util.getSystemVersion(); // 系统版本 
		if(deviceBrand == null){
			deviceBrand = "";
		}
		if(phoneModel == null){
			phoneModel = "";
		}
		if(systemVersion == null){
			systemVersion = "";
		}
		// Each null part was replaced by an empty string, so brand "Brand", a null model and
		// version "9" give "Brand::9".
		final String context = deviceBrand + ":" + phoneModel + ":" + systemVersion;// 手机信息
		
		// execute() blocks until the response arrives, so the request runs on a separate thread
		// rather than the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RequestBody formBody = new FormBody.Builder()
							.add("username", username)
							.add("session_id", session_id)
							.add("content", content)
							.add("context", context)
							.add("channel", "31")
							.build();
					OkHttpClient okHttpClient = OkHttpClientUtil.getInstance(ctx);
					Request request = new Request.Builder()
							.url(url)
							.addHeader("content-type", "application/x-www-form-urlencoded")
							.post(formBody)
							.build();
					Response response = okHttpClient.newCall(request).execute();
					
					String data = response.body().string();
					JSONObject object = new JSONObject(data);
					String recode = object.getString("code");
					// Only code "0" counts as success. For any other code, a failure message is
					// set and sent only when ForbiddenProgram.isCorrect returns false; otherwise
					// this thread sends no message.
					if(recode.equals("0")){
						mHandler.sendEmptyMessage(0);
					}else{
						if(!ForbiddenProgram.isCorrect(FeedbackActivity.this, recode, remsg)){
							remsg = "反馈失败";
							mHandler.sendEmptyMessage(1);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Turns the I/O error into a user message and message 1, so the dialog is
					// still dismissed.
					setNetworkLoserHint(e);
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed body or a missing "code" key ends here with a generic data-error
					// message.
					setDataErrorHint();
				}
			}
		}).start();
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			// getMessageName gives msg.what in hexadecimal, so sendEmptyMessage(0) arrives as
			// "0x0" and sendEmptyMessage(1) as "0x1".
			switch(this.getMessageName(msg)) {
				// 反馈成功
				case "0x0":
					et_content.setText("");
					dismissProgressDialog();
					Toast.makeText(ctx, "反馈成功", Toast.LENGTH_SHORT).show();
					break;
				// 反馈失败
				case "0x1":
					dismissProgressDialog();
					Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * 设置网络问题提示
	 * 
	 * @param e
	 */
	private void setNetworkLoserHint(IOException e) {
		try {
			// A timeout gets its own retry hint; every other IOException gets the general network
			// hint.
			if (e instanceof SocketTimeoutException) {
				remsg ="连接超时，请重试";
			} else {
				remsg ="网络开了小差，请重试";
			}
			mHandler.sendEmptyMessage(1);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * 设置数据错误提示
	 */
	private void setDataErrorHint() {
		remsg ="数据发生错误，请重试";
		mHandler.sendEmptyMessage(1);
	}
	
	/**
	 * 显示进度条
	 */
	private void showProgressDialog() {
		// Created once on first use and reused for later submissions; it is cancelable, so back
		// closes it while the request keeps running.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}
	
	/**
	 * 取消进度条
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
