package com.alviren.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 版本：显示当前版本，检测按钮向服务器 needUpdate 询问是否有新版本（与 QiDongActivity 同一接口）
 */
public class BanBenActivity extends BaseActivity {
	/**
	 * Posts the installed versionName and versionCode as form fields; the reply comes back through
	 * mHandler.
	 */
	private String urlIsUpdate = Urls.HY_CS_URL + "needUpdate";
	private TextView zuixin_tx;
	private String versionName = "", versionCode = "";

	/**
	 * Created while the activity is built on the main thread, so handleMessage updates zuixin_tx
	 * on the UI thread even though the request runs on a worker.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			zuixin_tx.setText((String) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.banben_activity);
		zuixin_tx = (TextView) findViewById(R.id.zuixin_tx);
		// If the package lookup fails, both fields stay "" and are sent to the server as empty
		// strings.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = info.versionName;
			versionCode = info.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.dangqian_tx)).setText("当前版本：" + versionName);
		findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.jiance_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpIsUpdate();
			}
		});
	}

	/**
	 * execute() blocks, so each tap starts its own thread. Repeated taps run requests in parallel,
	 * and the last reply to arrive sets the text.
	 */
	private void httpIsUpdate() {
		new Thread(new Runnable() {
			public void run() {
				RequestBody formBody = new FormBody.Builder()
						.add("versionName", versionName)
						.add("versionCode", versionCode)
						.build();
				Request request = new Request.Builder().url(urlIsUpdate)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody).build();
				String hint;
				try {
					Response response = OkHttpClientUtil.getInstance(BanBenActivity.this).newCall(request).execute();
					JSONObject jsonObject = new JSONObject(response.body().string());
					// Any recode other than "200" shows the server's remsg as it is.
					if (jsonObject.getString("recode").equals("200")) {
						String flag = Util.getJSONObjectString(jsonObject.optJSONObject("data"), "flag");
						hint = flag.equals("是") ? "有新版本，请更新" : "已是最新版本";
					} else {
						hint = jsonObject.getString("remsg");
					}
				} catch (IOException e) {
					e.printStackTrace();
					hint = OkHttpClientUtil.getNetworkLoserHintStr(e);
				} catch (JSONException e) {
					e.printStackTrace();
					hint = "数据发生错误，请重试";
				}
				mHandler.obtainMessage(0, hint).sendToTarget();
			}
		}).start();
	}
}
