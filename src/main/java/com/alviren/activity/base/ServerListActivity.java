package com.alviren.activity.base;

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

import com.alviren.activity.R;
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
 * 服务器列表页：以 username、session_id 向司机接口请求一个列表，按字段逐行显示；
 * 消息记录、我的搭档、升级讲稿、准点奖励记录和完成情况共用它
 */
public abstract class ServerListActivity extends BaseActivity {
	/**
	 * Set once per subclass through the constructor; the page loads one fixed endpoint.
	 */
	private final String urlGetList;
	private final String[] keys;
	private final int layoutId, itemLayoutId;
	private final int[] itemViewIds;
	/**
	 * Backing list shared with the SimpleAdapter. It is changed only in mHandler, on the UI
	 * thread.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private String username, session_id;
	/**
	 * Written on the worker thread before message 1 is sent, then read in handleMessage for the
	 * toast.
	 */
	private String remsg;

	/**
	 * @param action      司机接口的方法名（Urls.HY_CS_URL 之后的部分）
	 * @param keys        每行显示的字段
	 * @param layoutId    页面布局（含 iv_return 和 listview）
	 * @param itemLayoutId 行布局，itemViewIds 依次显示 keys
	 */
	protected ServerListActivity(String action, String[] keys, int layoutId, int itemLayoutId, int[] itemViewIds) {
		this.urlGetList = Urls.HY_CS_URL + action;
		this.keys = keys;
		this.layoutId = layoutId;
		this.itemLayoutId = itemLayoutId;
		this.itemViewIds = itemViewIds;
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// what 0 carries the parsed rows; any other value shows remsg.
			if (msg.what == 0) {
				// Replaces the rows rather than appending to them.
				list.clear();
				list.addAll((List<Map<String, String>>) msg.obj);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(ServerListActivity.this, remsg, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
		findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// keys and itemViewIds are paired by index: keys[i] is shown in itemViewIds[i].
		adapter = new SimpleAdapter(this, list, itemLayoutId, keys, itemViewIds);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
		SharedPreferences sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		// The username is stored encoded and decoded before sending; session_id is stored and sent
		// as is.
		username = DesUtil.decode(this, sharedPreferences.getString("username", ""));
		session_id = sharedPreferences.getString("session_id", "");
		// Loaded once per onCreate; nothing reloads the list afterwards.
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
					Response response = OkHttpClientUtil.getInstance(ServerListActivity.this).newCall(request).execute();
					JSONObject jsonObject = new JSONObject(response.body().string());
					String recode = jsonObject.getString("recode");
					// remsg is read even on "200", so a reply without remsg fails as a JSON error
					// and shows a toast instead of the list.
					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						JSONArray array = jsonObject.getJSONArray("data");
						List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
						for (int i = 0; i < array.length(); i++) {
							Map<String, String> row = new HashMap<String, String>();
							// Each row holds only the listed keys, which are the ones
							// SimpleAdapter binds.
							for (String key : keys) {
								row.put(key, Util.getJSONObjectString(array.getJSONObject(i), key));
							}
							rows.add(row);
						}
						// Rows are built completely off the UI thread and handed over in one
						// message.
						mHandler.obtainMessage(0, rows).sendToTarget();
					} else if (!ForbiddenProgram.isCorrect(ServerListActivity.this, recode, remsg)) {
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
