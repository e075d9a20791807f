package com.alviren.activity.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 注册最后一步：岗前培训（服务流程页）。看完后报告服务器该手机号（extra UserPhone）已培训，
 * 成功则返回 1001 关闭整个注册流程
 */
public class CultivateActivity extends BaseActivity {
	private String urlCultivate = Urls.HY_CS_REGISTER_URL + "driverCultivate";
	/**
	 * Set by the worker thread before it sends the message, then read in handleMessage.
	 */
	private String remsg;

	/**
	 * Created on the main thread, so handleMessage runs on the UI thread. what 0 means success and
	 * 1 means failure, and both show remsg.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(CultivateActivity.this, remsg, Toast.LENGTH_LONG).show();
			if (msg.what == 0) {
				// 1001 tells the caller to close the whole registration flow.
				setResult(1001);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_cultivate);
		findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView wv_show = (WebView) findViewById(R.id.wv_show);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		wv_show.setWebViewClient(new WebViewClient());
		wv_show.loadUrl("https://wx.driver-service.example/appH5/serviceTrain.html");
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpCultivate(getIntent().getStringExtra("UserPhone"));
			}
		});
	}

	private void httpCultivate(final String userPhone) {
		new Thread(new Runnable() {
			public void run() {
				// The phone number is sent encoded by DesUtil.encode, and isEncode 1 marks the
				// field as encoded.
				RequestBody formBody = new FormBody.Builder()
						.add("UserPhone", DesUtil.encode(CultivateActivity.this, userPhone))
						.add("isEncode", "1").build();
				Request request = new Request.Builder().url(urlCultivate)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody).build();
				try {
					Response response = OkHttpClientUtil.getInstance(CultivateActivity.this).newCall(request).execute();
					JSONObject jsonObject = new JSONObject(response.body().string());
					remsg = jsonObject.getString("remsg");
					// Only recode "200" counts as success. Any other code shows the server's remsg
					// and keeps the page open. A missing key throws JSONException, which is caught
					// below.
					mHandler.sendEmptyMessage(jsonObject.getString("recode").equals("200") ? 0 : 1);
				} catch (IOException e) {
					e.printStackTrace();
					// Network failures show a hint derived from the exception instead of a server
					// message.
					remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
					mHandler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					remsg = "数据发生错误，请重试";
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
}
