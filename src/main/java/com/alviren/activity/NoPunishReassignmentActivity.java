/*
 * Shows a paged list of announcements fetched from the server and opens a record's detail when it
 * is tapped. onCreate builds the views, reads the cid, decoded username and session id from the
 * "text" preferences, shows the progress dialog and requests page 1. httpGetMessage posts a form
 * on a new thread, parses the JSON reply into MessageInfo objects and hands the result to
 * mHandler. The handler runs on the main thread and updates the list, the footer and the page
 * counter. recode, remsg, array and page are shared between the request thread and the handler,
 * and the footer's load control requests the next page.
 */
package com.alviren.activity;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.NoPunishReassignment;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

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

public class NoPunishReassignmentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set in onCreate before initView, which needs it for the dialog and for the footer inflater.
	 */
	private Context ctx;
    private ListView lv_message;
    private View moreView;
    private LinearLayout pb_load_progress;
	/**
	 * Grows by one page per successful reply; both the adapter and the item click listener index
	 * into it.
	 */
	private List<MessageInfo> mList = new ArrayList<MessageInfo>();
	private ImageView iv_return;
	private String cid;
	private String recode;
	private String remsg;
	private String username;
	private String session_id;
	private ProgressDialog progressDialog = null;
	private String urlGetMessage = Urls.HY_CS_URL+"get_reassignment_inform_list";//请求公告列表
	private SharedPreferences mSharedPreferences;
	/**
	 * The last parsed data array, written by the request thread and read by the handler to decide
	 * whether the footer shows.
	 */
	private JSONArray array;
	/**
	 * The next page to request. Only the handler's success branch advances it, so after a failure
	 * the footer asks for the same page again.
	 */
	private int page = 1;
	/**
	 * Called back from the request thread. what 0 means a page was parsed, 1 means the server
	 * returned an error code, and 2 means the request or its parsing failed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialogDismiss();
			switch (msg.what) {
			case 0:
				
				// A page with ten or more records keeps the load-more footer visible. For example,
				// 10 records show it and page goes from 1 to 2, while 4 records hide it.
				if(array.length()>9){
					moreView.setVisibility(View.VISIBLE);
				}else{
					moreView.setVisibility(View.GONE);
				}
				page++;
				// New records are appended rather than replacing the list, so earlier pages stay
				// on screen.
				mList.addAll((List<MessageInfo>) msg.obj);
				messageAdapter.notifyDataSetChanged();
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// With recode "106" the footer is hidden as well, so no further page is offered.
				if(recode!=null && recode.equals("106")){
					moreView.setVisibility(View.GONE);
				}
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				
				break;
			case 2:
				Toast.makeText(ctx, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private MessageAdapter messageAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_no_punish_reassignment);
		ctx = this;
		// initView must come before initData, which attaches the adapter and click listener to the
		// lv_message created in initView.
		initView();
		initData();
        progressDialog.show();
        httpGetMessage();
	}
	private void initData() {
		mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		cid=mSharedPreferences.getString("cid", "");
		// The stored username is decoded with DesUtil before it is sent; cid and session_id are
		// sent as stored, and missing keys give empty strings.
		username=DesUtil.decode(this, mSharedPreferences.getString("username", ""));
		session_id = mSharedPreferences.getString("session_id", "");
		messageAdapter = new MessageAdapter();
		lv_message.setAdapter(messageAdapter);
		lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(arg2>=mList.size()) return; // the load-more footer is no record
				MessageInfo messageInfo = mList.get(arg2);
				// The tapped record's full JSON text and its id are handed to
				// NoPunishReassignment.
				new NoPunishReassignment(NoPunishReassignmentActivity.this, messageInfo.getData(),messageInfo.getId());
			}
		});
	}

	private void initView() {
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setCancelable(true);
		lv_message = (ListView) findViewById(R.id.lv_message);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		moreView = LayoutInflater.from(ctx).inflate(R.layout.footer_more, null);
		// The pb_load_progress view inside the footer is the control that fetches the next page
		// through onClick.
		pb_load_progress = (LinearLayout) moreView.findViewById(R.id.pb_load_progress);
		lv_message.addFooterView(moreView);
		iv_return.setOnClickListener(this);
		pb_load_progress.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			this.finish();
			break;
		case R.id.pb_load_progress:
			// The dialog is shown before each request, and the handler dismisses it for every
			// message it receives.
			progressDialog.show();
			httpGetMessage();
			
			break;
		}
	}
	/**
	 * 请求公告列表数据
	 */
	private void httpGetMessage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				 // The form carries the current page as a string; page is read on this thread, and
				 // only the handler changes it.
				 RequestBody formBody = new FormBody.Builder().
							add("c_id",cid).
							add("username", username).
							add("page", page+"").
							add("session_id", session_id).
							build();
				OkHttpClient httpClient = OkHttpClientUtil.getInstance(ctx);
				Request httpRequest = new Request.Builder().url(urlGetMessage)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")
						.post(formBody).build();
				try {
					LogUtil.i("httpGetMessage：", "c_id："+cid+"|page："+page);
					// execute blocks until the reply arrives, which is why the request runs on its
					// own thread and not the main one.
					Response httpResponse = httpClient.newCall(httpRequest).execute();
					String datd = httpResponse.body().string();
					LogUtil.i("httpGetMessage", datd + "/" + remsg);
					JSONObject jsonObject = new JSONObject(datd);
					// Both recode and remsg are required. If either is missing, a JSONException is
					// thrown and the handler receives message 2.
					recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					// Only recode "200" is parsed as data; the data field is itself a JSON string
					// that holds the array.
					if(recode.equals("200")){
						array = new JSONArray(jsonObject.getString("data"));
						List<MessageInfo> pageList = new ArrayList<MessageInfo>();
						for(int i=0;i<array.length();i++){
							JSONObject object = array.getJSONObject(i);
							MessageInfo messageInfo = new MessageInfo();
							
							messageInfo.setId(object.getString("id"));
							messageInfo.setTime(object.getString("times"));
							messageInfo.setTitle(object.getString("title"));
							messageInfo.setContent(object.getString("content"));
							// The whole record is kept as JSON text so the click listener can pass
							// every field on, including those not copied into MessageInfo.
							messageInfo.setData(object.toString());
							pageList.add(messageInfo);
							
						}
						mHandler.obtainMessage(0, pageList).sendToTarget();
					}else{
						// Message 1 is sent only when ForbiddenProgram.isCorrect returns false;
						// otherwise this request sends the handler nothing.
						if(!ForbiddenProgram.isCorrect(NoPunishReassignmentActivity.this, recode, remsg)){
							mHandler.sendEmptyMessage(1);
						}
					}
				} catch (IOException e) {
					// Network failures and parse failures both end as message 2.
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}

		}).start();
	}
	private void progressDialogDismiss() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	class MessageAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mList!=null?mList.size():0;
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
			// Rows are recycled: a convertView is reused, and its ViewHolder is created once and
			// kept in the view's tag.
			View view = null ;
			if ( convertView != null) {
				 view = convertView;
			 }else {
				 view = LayoutInflater.from(ctx).inflate(R.layout.item_history_message, null);
			 }			
			ViewHolder holder = (ViewHolder) view.getTag();
			if ( holder == null ) {
				holder = new ViewHolder();
				holder.tv_child = (TextView) view.findViewById(R.id.tv_child);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				view.setTag(holder);
			}
			try {
				MessageInfo messageInfo = mList.get(position);
				holder.tv_time.setText(messageInfo.getTime());
				// Title and content share one text view, separated by a line break.
				holder.tv_child.setText(messageInfo.getTitle() + "\n" + messageInfo.getContent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}
		
	}
	class ViewHolder{
		public TextView tv_child, tv_time;
	}
	class MessageInfo{
		String id;
		String title;
		String content;
		String time;
		String data;//解析参数用
		
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}
	}
}
