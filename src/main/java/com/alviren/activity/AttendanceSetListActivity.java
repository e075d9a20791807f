/*
 * Shows a paged list of attendance schedule records fetched from the server, and opens a detail
 * screen when a record is tapped. onCreate builds the views, reads the saved username, session id
 * and driver id, shows a progress dialog and requests the first page; tapping the footer requests
 * the next page the same way. httpGetList posts the form on a worker thread, parses the JSON into
 * rows, and hands either the rows or an error text to mHandler. On the main thread, mHandler
 * dismisses the dialog and then either appends the rows, advances page and refreshes the adapter,
 * or shows remsg as a toast.
 */
package com.alviren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.info.AttendanceSetListInfo;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.ToastUtile;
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
 * 考勤排班列表
 *
 */
public class AttendanceSetListActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_return;
	private ListView mListView;									//考勤列表
	private LinearLayout pb_load_progress;
	private View moreView;
	private AttendanceSetListAdapter mAdapter;
	
	/**
	 * Page number sent with each request. It starts at 0 and grows only after a page of rows has
	 * been appended in mHandler, so a failed request asks for the same page again.
	 */
	private int page;
	private SharedPreferences mSharedPreferences;
	private Context ctx;										//上下文
	private ProgressDialog progressDialog = null;				//数据加载项
	private String username;
	private String session_id;
	private String driver_id;
	/**
	 * Toast text. It is written on the worker thread just before message 0x1 is sent, and read by
	 * mHandler on the main thread.
	 */
	private String remsg;

	private String urlGetList = Urls.LEASE_URL +"getChangeList";
	
	/**
	 * Holds every loaded row. The adapter is built on this same list object, so rows appended here
	 * are what the list view shows after a refresh.
	 */
	private List<AttendanceSetListInfo> mList = new ArrayList<AttendanceSetListInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_attendance_set_list);
		ctx = this;
		
		initView();
		initData();

		progressDialogShow();
		httpGetList();
	}

	private void initData() {

		mSharedPreferences = getSharedPreferences("text", MODE_PRIVATE);
		// The stored username is decoded through DesUtil. session_id and driver_id are read as
		// stored, and each falls back to an empty string when absent.
		username = DesUtil.decode(ctx, mSharedPreferences.getString("username", ""));
		session_id = mSharedPreferences.getString("session_id", "");
		driver_id = mSharedPreferences.getString("driver_id", "");

		mAdapter = new AttendanceSetListAdapter(mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (position >= mList.size()) return; // the load-more footer is no record
				Intent intent = new Intent(ctx, AttendanceDetailsActivity.class);
				intent.putExtra("data", (Parcelable) mList.get(position));
				startActivity(intent);
			}
		});
	}

	private void initView() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		mListView = (ListView) findViewById(R.id.mListView);

		// Footer row that also acts as the load-more button. It is added once here, and mHandler
		// shows or hides it depending on whether the last page looked full.
		moreView = LayoutInflater.from(ctx).inflate(R.layout.footer_more, null);
		pb_load_progress = (LinearLayout) moreView.findViewById(R.id.pb_load_progress);
		mListView.addFooterView(moreView);

		iv_return.setOnClickListener(this);
		pb_load_progress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;
			case R.id.pb_load_progress:
				progressDialogShow();
				httpGetList();
				break;

			default:
				break;
		}

	}
	/**
	 * 发起网络请求（获取考勤列表）
	 */
	private void httpGetList() {
		
		// The request, the parsing and the list building all run on this thread, because network
		// calls cannot run on the main thread. Only the finished rows cross to the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder()
        				.add("username",username)
        				.add("session_id",session_id)
						.add("driver_id",driver_id)
        				.add("page",page+"")
        				.build();
				OkHttpClient mClient = OkHttpClientUtil.getInstance(ctx);

		        Request mRequest = new Request.Builder()
		                .url(urlGetList)
		                .addHeader("content-type","application/x-www-form-urlencoded")
		                .post(formBody)
		                .build();
		        try {
		        	
					Response response = mClient.newCall(mRequest).execute();
					String datd = response.body().string();
					
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					
					if(recode.equals("200")){
						// The data field is read as a string and parsed again as an array. A
						// missing or non-array data field raises JSONException, which ends in the
						// data-error toast.
						JSONArray array = new JSONArray(jsonObject.getString("data"));
						List<AttendanceSetListInfo> rows = new ArrayList<AttendanceSetListInfo>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.optJSONObject(i);
							AttendanceSetListInfo info = new AttendanceSetListInfo();
							info.setType(Util.getJSONObjectString(object, "type"));
							info.setDate(Util.getJSONObjectString(object, "date"));
							info.setRemark(Util.getJSONObjectString(object, "remark"));
							info.setReason(Util.getJSONObjectString(object, "reason"));
							info.setSchedule(Util.getJSONObjectString(object, "schedule"));
							info.setCreate_time(Util.getJSONObjectString(object, "create_time"));

							// Each record's time field is an array of inner arrays, and only the
							// first two strings of each inner array are kept, so
							// [["08:00","12:00"]] becomes one two-element list. A missing time
							// field leaves an empty list.
							JSONArray timeArray = object.optJSONArray("time");
							List<List<String>> timeAll = new ArrayList<List<String>>();

							for (int j = 0; timeArray != null && j < timeArray.length(); j++) {

								List<String> timeList = new ArrayList<>();
								JSONArray time = timeArray.optJSONArray(j);
								timeList.add(time.getString(0));
								timeList.add(time.getString(1));
								timeAll.add(timeList);
							}

							info.setTime(timeAll);
							rows.add(info);
						}
						// Message 0 carries the parsed rows as obj; an empty data array still
						// sends an empty list.
						mHandler.obtainMessage(0x0, rows).sendToTarget();
					}else{
						// Any code other than 200 goes to ForbiddenProgram.isCorrect first, and
						// the server's remsg is shown as a toast only when that call returns
						// false.
						if (!ForbiddenProgram.isCorrect(AttendanceSetListActivity.this, recode, remsg)) {
							mHandler.sendEmptyMessage(0x1);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Both failure paths set remsg and send message 0x1, so the dialog is
					// dismissed and page stays unchanged.
					setNetworkLoserHint(e);
				} catch (JSONException e) {
					e.printStackTrace();
					setDataErrorHint();
				}
			}
		}).start();
	}
	
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message, whether success or error.
			progressDialogDismiss();
			// For plain messages, Handler.getMessageName returns "0x" plus the hex value of what,
			// so what 0 and 1 arrive as "0x0" and "0x1".
			switch (mHandler.getMessageName(msg)) {
				case "0x0":
					// The page's rows join the adapter's list here, on the main thread, where the list view reads it.
					mList.addAll((List<AttendanceSetListInfo>) msg.obj);
					// A total that is a multiple of 10 is taken to mean more pages may exist.
					// After 10 rows the footer stays visible and after 17 it is hidden; with 0
					// rows the remainder is also 0, so the footer shows.
					if (mList.size()%10 == 0) {
						moreView.setVisibility(View.VISIBLE);
					}else {
						moreView.setVisibility(View.GONE);
					}
					// page advances only after rows have been appended, so the next footer tap
					// requests the following page.
					page++;
					mAdapter.setData(mList);

					break;
				case "0x1":
					ToastUtile.showTextShort(ctx, remsg);
					break;
			}
		}

	};

	private void setNetworkLoserHint(IOException exception){
		remsg = OkHttpClientUtil.getNetworkLoserHintStr(exception);
		mHandler.sendEmptyMessage(0x1);
	}
	private void setDataErrorHint(){
		remsg = "数据发生错误，请重试";
		mHandler.sendEmptyMessage(0x1);
	}
	private void progressDialogShow(){
		// One dialog is created on first use and reused afterwards. It is cancelable, so the user
		// can close it while a request is still running, and the result still arrives later.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}else{
			progressDialog.show();
		}
	}
	private void progressDialogDismiss(){
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 列表适配
	 */
	class AttendanceSetListAdapter extends BaseAdapter {

		private List<AttendanceSetListInfo> mList;

		public AttendanceSetListAdapter(List<AttendanceSetListInfo> list) {
			// A null list is replaced by an empty one so that getCount and getView do not read
			// null. Here the adapter receives the activity's own list object.
			this.mList = list == null ? new ArrayList<AttendanceSetListInfo>() : list;
		}

		public void setData(List<AttendanceSetListInfo> list) {

			if (list != null) {
				// A null argument is ignored and the current rows are kept.
				mList = list;
				notifyDataSetChanged();
			}

		}

		public void clearDeviceList() {
			if (mList != null) {
				// Empties the list in place, which also empties the activity's mList while both
				// refer to the same object.
				mList.clear();
			} else {
				mList = new ArrayList<AttendanceSetListInfo>();
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;
			// Rows are recycled. A new row inflates the layout once and stores its three text
			// views in a ViewHolder tag, and a reused row reads them back from that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(R.layout.item_attendance_set_list, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// If binding a row fails, the error is printed and the row is returned with whatever
			// text it held before.
			try {
				AttendanceSetListInfo info = mList.get(position);

				viewHolder.tv_content.setText(info.getType());
				viewHolder.tv_status.setText(info.getSchedule());
				viewHolder.tv_date.setText(info.getCreate_time());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	class ViewHolder {
		public TextView tv_content;
		public TextView tv_status;
		public TextView tv_date;
	}

}
