package com.alviren.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 升级讲稿：各版本的更新内容
 */
public class UpdateContentActivity extends BaseActivity {
	private String urlGetList = Urls.HY_CS_URL + "get_update_content";
	private static final String[] KEYS = {"version", "content"};
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private String username, session_id;
	private String remsg;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				list.clear();
				list.addAll((List<Map<String, String>>) msg.obj);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(UpdateContentActivity.this, remsg, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_content);
		findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new SimpleAdapter(this, list, android.R.layout.simple_list_item_2, KEYS, new int[]{android.R.id.text1, android.R.id.text2});
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		SharedPreferences sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		username = DesUtil.decode(this, sharedPreferences.getString("username", ""));
		session_id = sharedPreferences.getString("session_id", "");
		httpGetList();
	}

	private void httpGetList() {
		new Thread(new Runnable() {
			public void run() {
				RequestBody formBody = new FormBody.Builder()
						.add("username", username)
						.add("session_id", session_id)
						.build();
				Request request = new Request.Builder().url(urlGetList)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody).build();
				try {
					Response response = OkHttpClientUtil.getInstance(UpdateContentActivity.this).newCall(request).execute();
					JSONObject jsonObject = new JSONObject(response.body().string());
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						JSONArray array = jsonObject.getJSONArray("data");
						List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> row = new HashMap<String, String>();
							for (String key : KEYS) {
								row.put(key, Util.getJSONObjectString(array.getJSONObject(i), key));
							}
							rows.add(row);
						}
						mHandler.obtainMessage(0, rows).sendToTarget();
					} else if (!ForbiddenProgram.isCorrect(UpdateContentActivity.this, recode, remsg)) {
						mHandler.sendEmptyMessage(1);
					}
				} catch (IOException e) {
					e.printStackTrace();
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
