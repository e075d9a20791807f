package com.alviren.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.Utils.HongBao;
import com.alviren.activity.Utils.QiangHongBao;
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

/**
 * 抢红包界面
 * @Title: QangHongBaoActivity.java 
 * @Package com.alviren.activity 
 */
public class QangHongBaoActivity extends Activity {

	private LinearLayout finish; // 按钮
	private ListView listview_hb; // listview
	private MyAdapter adapter; // 适配器
	private List<HongBao> list = new ArrayList<HongBao>(); // 队列
	private HongBao hongbao ; // 红包实体
	private TextView jiner_tx ; // 金额
	private SharedPreferences sharedPreferences; // sp
	private String driver_id , session_id , je =""; // 参数
	private int index = 0 ;
	private QiangHongBao qianghongbao ; // 抢红包的实体
	private String url = Urls.LZ_SC_URL+"red_envel_list"; // 查询抢红包列表url
	private String url1 = Urls.LZ_SC_URL+"red_envel_grab"; // 抢红包url
	private JSONArray jarr;
	private String hbname;
	private String hbzt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qianghongbao_activity);
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		driver_id = sharedPreferences.getString("driver_id", "");
		session_id = sharedPreferences.getString("session_id", "");
		// The list request runs on its own thread, so onCreate returns before any result arrives;
		// the result reaches the UI only through handler message 0 or 1.
		HttpHB();
		setView();
	}

	// 设置界面控件
	private void setView() {
		jiner_tx = (TextView) findViewById(R.id.jiner_tx);
		listview_hb = (ListView) findViewById(R.id.listview_hb);
		finish = (LinearLayout) findViewById(R.id.finish);
		finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview_hb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row's id is sent to the grab endpoint, so list positions must match
				// the adapter order, which reads the same list.
				HttpQHB(list.get(position).getId());
			}
		});
	}

	/**
	 * Posts a grab request for one red envelope on a background thread and maps the server's
	 * recode to handler messages 2 to 6. On an IOException or JSONException nothing is sent to the
	 * handler, so the user sees no feedback.
	 */
	protected void HttpQHB(final String id) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 获取数据
				RequestBody formBody = new FormBody.Builder()
						.add("driver_id", driver_id)
						.add("id", id)
						.add("imei", "123456789")
						.add("session_id", session_id)
						.build();
				OkHttpClient client = new OkHttpClient();
				// post 表头请求
				Request request = new Request.Builder().url(url1)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				// Everything stored in je, jarr, hbname and hbzt is written on this thread before
				// sendEmptyMessage, so the handler reads the values from this response.
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string(); // 获取返回的参数
					Log.i("抢红包", datd);
					JSONObject jsonObject;
					jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					jsonObject.getString("remsg");
					// Codes 718 and 717 both carry grabed_data, grab_list_data and red_envel_name.
					// A missing key throws JSONException, and then no dialog appears.
					if(recode.equals("718")){	//抢红包成功
						JSONObject jsonObject2 = new JSONObject(jsonObject.getString("grabed_data"));
						je = jsonObject2.getString("grab_account");
						jarr = new JSONArray(jsonObject.getString("grab_list_data"));
						hbname = jsonObject.getString("red_envel_name");
						handler.sendEmptyMessage(2);
					}else if(recode.equals("717")){	//抢过了
						JSONObject jsonObject2 = new JSONObject(jsonObject.getString("grabed_data"));
						jarr = new JSONArray(jsonObject.getString("grab_list_data"));
						je = jsonObject2.getString("grab_account");
						hbname = jsonObject.getString("red_envel_name");
						// For 717 the dialog shows the server message instead of an amount, so
						// hbzt is set only on this branch.
						hbzt = jsonObject.getString("remsg");
						handler.sendEmptyMessage(3);
					}else if(recode.equals("719")){	//被抢没有了
						handler.sendEmptyMessage(4);
					}else if(recode.equals("716")){	//过期
						handler.sendEmptyMessage(5);
					}else{	//错误
						handler.sendEmptyMessage(6);
					}
					
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 数据请求
	protected void HttpHB() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取数据
				RequestBody formBody = new FormBody.Builder()
						.add("driver_id", driver_id)
						.add("session_id", session_id).build();
				OkHttpClient client = new OkHttpClient();
				// post 表头请求
				Request request = new Request.Builder().url(url)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string(); // 获取返回的参数
					Log.i("红包列表", datd);
					JSONObject jsonObject;
					jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					jsonObject.getString("remsg");
					if (recode.equals("200")) {
						// This local jarr hides the field of the same name, so loading the list
						// never changes the grab result data.
						JSONArray jarr = new JSONArray(jsonObject.getString("data"));
						for(int i = 0 ; i < jarr.length(); i++){
							JSONObject obj = new JSONObject(jarr.get(i).toString());
							hongbao = new HongBao();
							hongbao.setId(obj.getString("id"));	//id
							hongbao.setName(obj.getString("red_envel_name")); //红包名字
							hongbao.setShijian(obj.getString("start_time")); //时间
							hongbao.setJiner(obj.getString("red_envel_account")); //金额
							// Entries are appended, never cleared, so calling this again would
							// duplicate rows.
							list.add(hongbao);
						}
						handler.sendEmptyMessage(0);
					}else{
						handler.sendEmptyMessage(1);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater flater;

		public MyAdapter(Context context) {
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = flater.inflate(R.layout.listview_hb_item, null);
				viewHolder = new ViewHolder();
				viewHolder.jiner_tx = (TextView) convertView
						.findViewById(R.id.jiner_tx);
				viewHolder.name_tx = (TextView) convertView
						.findViewById(R.id.name_tx);
				viewHolder.riqi_tx = (TextView) convertView
						.findViewById(R.id.riqi_tx);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The amount is shown with a currency sign in front and the unit after it. For
			// example, a value of "5" is shown as "￥: 5元".
			viewHolder.jiner_tx.setText("￥: "+list.get(position).getJiner()+ "元");
			viewHolder.name_tx.setText(list.get(position).getName());
			viewHolder.riqi_tx.setText(list.get(position).getShijian());
			return convertView;
		}

	}

	class ViewHolder {
		private TextView jiner_tx;
		private TextView name_tx;
		private TextView riqi_tx;

	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Handler.getMessageName returns "0x" plus the hex value of msg.what when the message
			// has no callback, so sendEmptyMessage(2) arrives here as "0x2". Codes 10 and above
			// would arrive as hex, for example 10 as "0xa", so new cases must use that spelling.
			switch (getMessageName(msg)) {
			case "0x0": // 请求成功 刷新数据
				// The adapter is created only after the data arrives, so the ListView stays empty
				// until message 0 is handled.
				adapter = new MyAdapter(QangHongBaoActivity.this);
				listview_hb.setAdapter(adapter);
				break;
			case "0x1": // 其他返回码
				
				break;
			case "0x2": // 抢红包成功
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						QangHongBaoActivity.this);
				View view = LayoutInflater.from(QangHongBaoActivity.this)
						.inflate(R.layout.qianghongbao_item, null);
				builder.setView(view);
				TextView jiner_tx = (TextView) view.findViewById(R.id.jiner_tx);
				Button ok_btn = (Button) view.findViewById(R.id.ok_btn);
				jiner_tx.setText("恭喜抢到:"+je+"元");
				// The click listener is attached after show() because it needs the Dialog that
				// show() returns in order to dismiss it.
				final Dialog dialog = builder.show();
				ok_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The grab list, amount and name travel as strings; jarr is passed as JSON
						// text and parsed again by the next screen.
						Intent intent = new Intent(QangHongBaoActivity.this,QiangHongBaoListviewActivity.class);
						intent.putExtra("arr", jarr.toString());
						intent.putExtra("je", je);
						intent.putExtra("name", hbname);
						startActivity(intent);
						dialog.dismiss();
					}
				});
			}
			break;
			case "0x3": //	抢过了
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(
						QangHongBaoActivity.this);
				View view = LayoutInflater.from(QangHongBaoActivity.this)
						.inflate(R.layout.qianghongbao_item, null);
				builder.setView(view);
				TextView jiner_tx = (TextView) view.findViewById(R.id.jiner_tx);
				Button ok_btn = (Button) view.findViewById(R.id.ok_btn);
				jiner_tx.setText(hbzt);
				final Dialog dialog = builder.show();
				ok_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(QangHongBaoActivity.this,QiangHongBaoListviewActivity.class);
						intent.putExtra("arr", jarr.toString());
						intent.putExtra("je", je);
						intent.putExtra("name", hbname);
						startActivity(intent);
						dialog.dismiss();
					}
				});
			}
			break;
			case "0x4": //	被抢没有了
			{
				Toast.makeText(QangHongBaoActivity.this, "抢光了", Toast.LENGTH_LONG).show();
			}
			break;
			case "0x5": //	过期了
			{
				Toast.makeText(QangHongBaoActivity.this, "过期了", Toast.LENGTH_LONG).show();
			}
			break;
			case "0x6": //	请求错误
			{
				Toast.makeText(QangHongBaoActivity.this, "请求失败", Toast.LENGTH_LONG).show();
			}
			break;
			default:
				break;
			}
		};
	};
}
