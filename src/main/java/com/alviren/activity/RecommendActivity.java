/*
 * Screen where the logged-in user submits a referral's name and phone number. initData reads the
 * session id and decodes the stored username. The submit control checks both fields, shows a
 * progress dialog and posts the DES-encoded values on a worker thread. That thread reports back
 * through mHandler with what 0 or 1 and a message in remsg, and the handler dismisses the dialog
 * and toasts remsg. A separate control opens RecommendListActivity.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class RecommendActivity extends Activity implements View.OnClickListener {
	private TextView tv_recommend_list;
	private Context ctx;
	private LinearLayout finish, weixin_btn, tuijian_btn;
	private EditText name_ed, haoma_ed;
	private String url = Urls.HY_CS_URL + "new_recommend_info";
	/**
	 * id and name are filled by initData and read by the submit thread. remsg is written on that
	 * thread before each post and read by the handler on the UI thread.
	 */
	private String id, name, remsg = "";
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.activity_recommend);
		ctx = this;

		initView();
		initData();
	}

	/**
	 * 获取id和name
	 */
	private void initData() {
		SharedPreferences sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		id = sharedPreferences.getString("session_id", "");
		name = DesUtil.decode(this, sharedPreferences.getString("username", ""));
	}
	/**
	 * 绑定ui+初始化ui
	 */
	private void initView() {
		tv_recommend_list = (TextView) findViewById(R.id.tv_recommend_list);
		finish = (LinearLayout) findViewById(R.id.finish);
		name_ed = (EditText) findViewById(R.id.name_ed);
		haoma_ed = (EditText) findViewById(R.id.haoma_ed);
		weixin_btn = (LinearLayout) findViewById(R.id.weixin_btn);
		tuijian_btn = (LinearLayout) findViewById(R.id.tuijian_btn);
		
		tv_recommend_list.setOnClickListener(this);
		weixin_btn.setOnClickListener(this);
		tuijian_btn.setOnClickListener(this);
		finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish:// 返回上一页面
			finish();
			break;
		case R.id.tv_recommend_list:// 推荐记录列表
			startActivity(new Intent(ctx, RecommendListActivity.class));
			break;
		case R.id.tuijian_btn://提交信息
			// Both fields must be non-empty. The text is not trimmed, so spaces alone count as
			// filled.
			if (!name_ed.getText().toString().equals("") && !haoma_ed.getText().toString().equals("")) {
				showProgressDialog();
				HttpTJ(name_ed.getText().toString(),haoma_ed.getText().toString());
			} else {
				Toast.makeText(ctx, "请填写完整信息", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提交推薦信息
	 */
	private void HttpTJ(final String tjname,final String haoma) {
		// Runs off the UI thread because execute() blocks. The referral name and phone are encoded
		// with DesUtil before sending, and isEncode is sent as 1 alongside them.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 连接okhttp
				RequestBody formBody = new FormBody.Builder()
						.add("username", name)
						.add("session_id", id)
						.add("recommend_name", DesUtil.encode(ctx, tjname))
						.add("recommend_phone", DesUtil.encode(ctx, haoma))
						.add("isEncode", "1")
						.build();
				
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder()
						.url(url)
						.addHeader("content-type","application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i("链接", datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {//成功
						mHandler.sendEmptyMessage(0);
					} else if(!ForbiddenProgram.isCorrect(RecommendActivity.this,recode, remsg)){//失败
						mHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					// Any failure, whether network or JSON, replaces remsg with a generic text and
					// posts what 1.
					e.printStackTrace();
					remsg = "提交失败，请稍后重试";
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first dismisses the dialog opened by the submit click.
			dismissProgressDialog();
			// getMessageName yields "0x" plus the hex of what, so 0 and 1 arrive as "0x0" and
			// "0x1".
			switch (mHandler.getMessageName(msg)) {
			case "0x0":// 成功
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			case "0x1":// 失败
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private void showProgressDialog() {
		// The dialog is created once and reused by later submits. Because it is cancelable, back
		// can close it while the request keeps running.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
