/*
 * Shows the list of drivers recommended by the logged-in user. onCreate binds the views, reads the
 * stored username (decoded with DesUtil) and the session id, attaches an adapter over mList, shows
 * a progress dialog and starts a background POST to get_recommend_info. The worker thread parses
 * the JSON reply into RecommendInfo objects and posts them to mHandler. mHandler runs on the main
 * thread: it hides the dialog, appends the items to mList and refreshes the adapter, or on failure
 * shows remsg in a toast. recode and remsg are fields written by the worker and read by the
 * handler.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.info.RecommendInfo;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;

import java.io.IOException;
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
 * 司机推荐成功列表相关活动，主要用于获取推荐成功的司机信息
 */
@SuppressLint("HandlerLeak")
public class RecommendListActivity extends Activity implements View.OnClickListener{

	/**
	 * Set to the activity in onCreate before the progress dialog or the adapter's inflater use it.
	 */
	private Context ctx;
	// 存放网络请求后的到的司机信息结果
		private List<RecommendInfo> mList = new ArrayList<RecommendInfo>();
		// 推荐列表对应的适配器
		private RecommendListAdapter mAdapter;
		private ListView lv_recommend_list;
		private ImageView iv_return;
		/**
		 * recode and remsg are written on the worker thread, and remsg is read in mHandler after
		 * the message is posted, so each toast shows the text the latest request stored.
		 */
		private String username,session_id,recode,remsg;
		// 滚动提示框控件
		private ProgressDialog progressDialog = null;
		/**
		 * 网络请求时url 初始化
		 */
		private String urlGetRecommendList = Urls.HY_CS_URL
				+ "get_recommend_info";
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recommend_list);
		ctx = this;

		// initView must run before initData, because initData attaches the adapter to
		// lv_recommend_list, which is null until findViewById has run.
		initView();
		initData();
		showProgressDialog();
		httpGetRecommendList();
	}

	private void initData() {
		// 初始化SharedPreferences
		SharedPreferences sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		username = sharedPreferences.getString("username", "");
		// The username is stored encoded and is decoded here before being sent as a form field; a
		// missing preference passes "" to decode.
		this.username = DesUtil.decode(this, username);
		session_id = sharedPreferences.getString("session_id", "");
		
		// The adapter holds the same list instance as mList; the worker thread's results are
		// appended to it on the main thread just before notifyDataSetChanged is called.
		mAdapter = new RecommendListAdapter(mList);
		lv_recommend_list.setAdapter(mAdapter);
	}

	private void initView() {
		lv_recommend_list = (ListView) findViewById(R.id.lv_recommend_list);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_return.setOnClickListener(this);
	}
	
	/**
	 * 用于展示滚动提示框
	 */
	private void showProgressDialog() {
		// The dialog is created once and reused, so later calls only show it again; being
		// cancelable, the back key hides it without stopping the request.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}

	/**
	 * 用于取消滚动提示框
	 */
	private void dismissProgressDialog() {
		// Guards against a call before any dialog exists; every handler message calls this,
		// whatever the outcome.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		// Starts another request and shows the dialog again; its results are appended after the
		// rows already in mList.
		case R.id.pb_load_progress:
			showProgressDialog();
			httpGetRecommendList();
			break;
		}
	}

	/**
	 * 向服务器发送网络请求
	 */
	private void httpGetRecommendList() {
		// execute() blocks, so the request runs on a separate thread, and results reach the UI
		// only through mHandler.
		new Thread(new Runnable() {
			public void run() {
				RequestBody formBody = new FormBody.Builder()
				.add("username", username)
				.add("session_id", session_id)
				.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder().url(urlGetRecommendList)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				try {
					Response response = client.newCall(request).execute();

					// body().string() reads the whole response and closes it. If recode, remsg or
					// data is missing, a JSONException is thrown and the handler closes the
					// progress dialog and shows a failure toast.
					final String datd = response.body().string();

					LogUtil.i("httpGetRecommendList：", datd);
					JSONObject jsonObject = new JSONObject(datd);
					recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					// Only the string "200" counts as success; org.json's getString also turns a
					// numeric 200 into "200".
					if (recode.equals("200")) {
						// data is read as text and parsed again, so it must hold a JSON array;
						// anything else throws JSONException and ends in message 0x1.
						JSONArray jsonArray = new JSONArray(jsonObject
								.getString("data"));
						List<RecommendInfo> list = new ArrayList<RecommendInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element has its own try, so an element that fails is logged and
							// skipped while the others are still delivered.
							try {
								JSONObject jsonObject2 = jsonArray
										.getJSONObject(i);
								RecommendInfo info = new RecommendInfo();
								info.setId(Util.getJSONObjectString(jsonObject2, "id"));
								info.setDriver_id(Util.getJSONObjectString(jsonObject2, "driver_id"));
								info.setRecommend_name(Util.getJSONObjectString(jsonObject2, "recommend_name"));
								info.setRecommend_phone(Util.getJSONObjectString(jsonObject2, "recommend_phone"));
								info.setRegister_date(Util.getJSONObjectString(jsonObject2, "register_date"));
								info.setIf_reward(Util.getJSONObjectString(jsonObject2, "if_reward"));
								info.setReward_money(Util.getJSONObjectString(jsonObject2, "reward_money"));
								info.setCreat_time(Util.getJSONObjectString(jsonObject2, "creat_time"));
								info.setRecommend_source(Util.getJSONObjectString(jsonObject2, "recommend_source"));
								info.setIs_active(Util.getJSONObjectString(jsonObject2, "is_active"));
								info.setIs_active_time(Util.getJSONObjectString(jsonObject2, "is_active_time"));
								info.setReward_config(Util.getJSONObjectString(jsonObject2, "reward_config"));
								info.setRegister(Util.getJSONObjectString(jsonObject2, "register"));
								
								list.add(info);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The parsed list travels as msg.obj, so the worker never touches mList;
						// an empty data array still sends 0x0 with an empty list.
						mHandler.obtainMessage(0x0, list).sendToTarget();
					} else {
						// Non-200 codes are first passed to ForbiddenProgram.isCorrect; only when
						// it returns false is 0x1 sent, showing the server's remsg. When it
						// returns true, this branch posts nothing.
						if (!ForbiddenProgram.isCorrect(RecommendListActivity.this, recode,
								remsg)) {
						mHandler.sendEmptyMessage(0x1);}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Replaces any server text so the toast shows a generic retry message.
					remsg = "获取失败，请稍后重试";
					mHandler.sendEmptyMessage(0x1);
				} catch (JSONException e) {
					e.printStackTrace();
					remsg = "获取失败，请稍后重试";
					mHandler.sendEmptyMessage(0x1);
				}
			}
		}).start();
	}

	/**
	 * Created on the main thread when the activity is constructed, so handleMessage runs on the UI
	 * thread, where views and mList may be changed.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message, success or failure, closes the progress dialog first.
			dismissProgressDialog();
			switch (msg.what) {
			case 0x0:
				// Appends to the same list the adapter holds, then setData triggers
				// notifyDataSetChanged; on success the toast shows the server's remsg.
				mList.addAll((List<RecommendInfo>) msg.obj);
				mAdapter.setData(mList);
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			case 0x1:
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 推荐列表对应适配器自定义类
	 */
	class RecommendListAdapter extends BaseAdapter {
		/**
		 * After construction this refers to the activity's mList, so changes to either are visible
		 * to both.
		 */
		private List<RecommendInfo> mList;

		/**
		 * 自定义推荐列表适配器构造函数
		 * 
		 * @param list
		 *            推荐信息列表
		 */
		public RecommendListAdapter(List<RecommendInfo> list) {
			// A null argument is replaced by an empty list, so getCount and getView start from a
			// list.
			this.mList = list == null ? new ArrayList<RecommendInfo>() : list;
		}

		/**
		 * 重新设定推荐列表对应适配器展示数据
		 * 
		 * @param list
		 */
		public void setData(List<RecommendInfo> list) {
			// A null argument is ignored and the current rows stay.
			if (list != null) {
				this.mList = list;
				this.notifyDataSetChanged();
			}
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {

			return mList.get(position);
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position) {

			// The row id is the position itself; rows have no stable ids.
			return position;
		}

		/**
		 * 清空适配器中的数据源信息
		 */
		public void clearDeviceList() {
			// Clears in place, which also empties the activity's mList while both refer to the
			// same list.
			if (mList != null) {
				mList.clear();
			} else {
				mList = new ArrayList<RecommendInfo>();
			}
			this.notifyDataSetChanged();
		}

		/* (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row view is inflated and its TextViews looked up once; recycled views get the
			// holder back from their tag.
			if (convertView == null) {
				// With a null parent, the layout params on the root of item_recommend are not
				// applied.
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.item_recommend, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.tv_phone = (TextView) convertView
						.findViewById(R.id.tv_phone);
				viewHolder.tv_recommend_time = (TextView) convertView
						.findViewById(R.id.tv_recommend_time);
				viewHolder.tv_is_register = (TextView) convertView
						.findViewById(R.id.tv_is_register);
				viewHolder.tv_register_time = (TextView) convertView
						.findViewById(R.id.tv_register_time);
				viewHolder.tv_is_get_award = (TextView) convertView
						.findViewById(R.id.tv_is_get_award);			
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Any exception while binding a row is printed, and the view is returned as it is.
			try {
				RecommendInfo info = mList.get(position);
				viewHolder.tv_name.setText(info.getRecommend_name());
				viewHolder.tv_phone.setText(info.getRecommend_phone());
				// The recommend-time column shows creat_time, and the register-time column shows
				// register_date.
				viewHolder.tv_recommend_time.setText(info.getCreat_time());
				viewHolder.tv_is_register
						.setText(info.getRegister());
				viewHolder.tv_register_time.setText(info.getRegister_date());	
				viewHolder.tv_is_get_award.setText(info.getIf_reward());
			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/**
	 * 推荐列表对应自定义ViewHolder类用于缓存
	 */
	class ViewHolder {
		/**
		 * One holder per inflated row view, stored as that view's tag.
		 */
		public TextView tv_name, tv_phone, tv_recommend_time, tv_is_register,
				tv_register_time, tv_is_get_award;
	}
}
