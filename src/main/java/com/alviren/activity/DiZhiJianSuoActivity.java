/*
 * Lets the user search for addresses in a city and pick one; the caller's type extra, 0 by
 * default, chooses both the endpoint and what a pick does. A search posts the typed text on a new
 * thread and builds a list of DiZhiJianSuo items from the reply. The handler then makes that list
 * the new mList on the main thread and attaches a fresh adapter. Tapping a row saves its address
 * and coordinates, encoded, into the "text" preferences or returns them to the caller, then closes
 * the screen.
 */
package com.alviren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.info.DiZhiJianSuo;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.LogUtil;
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

/**
 * 地址搜索界面
 */
public class DiZhiJianSuoActivity extends Activity {
	
	private EditText shuru_ed;
	private Button sousuo_btn;
	private ListView listview;
	private SharedPreferences sharedPreferences;
	// 网络请求
	private String url = Urls.HY_CS_URL + "address_list";
	private String address_retrieve_url=Urls.HY_CS_URL + "address_retrieve";
	private String  id,username;
	private Context ctx;
	private int type;
	private String city;
	private List<DiZhiJianSuo> mList = new  ArrayList<DiZhiJianSuo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dizhi_jiansuo_activity);
		ctx = this;
		sharedPreferences =  getSharedPreferences("text",Context.MODE_PRIVATE);
		username = DesUtil.decode(this, sharedPreferences.getString("username", ""));
		id = sharedPreferences.getString("session_id", "");
		// type 1 selects address_retrieve and every other value selects address_list. On a tap, 0
		// and 1 save to preferences under different keys, 2 returns a result, and other values
		// just finish.
		type = getIntent().getIntExtra("type", 0);
		city = getIntent().getStringExtra("city");
		shuru_ed = (EditText) findViewById(R.id.shuru_ed);
		sousuo_btn = (Button) findViewById(R.id.sousuo_btn);
		listview = (ListView) findViewById(R.id.listview);
		sousuo_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty input does nothing. mList keeps the shown results until the new
				// search's results replace it on message 0x0.
				if (!shuru_ed.getText().toString().equals("")) {
				// Both branches make the same call; HttpSC checks type itself to pick the endpoint
				// and form fields.
				if (type==1) {
						HttpSC(city,shuru_ed.getText().toString());
				} else {
						HttpSC(city,shuru_ed.getText().toString());
					}
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The id parameter hides the session id field here; it is the row id, which
				// getItemId makes equal to position.
				LogUtil.i("点击", position+"");
				SharedPreferences mySharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				if (type==0) {
					// position indexes mList, the same list the adapter shows, so the saved item
					// matches the tapped row. Each value is encoded with DesUtil before it is
					// stored.
					editor.putString("jindu", DesUtil.encode(ctx, mList.get(position).getJingdu()));
					editor.putString("weidu", DesUtil.encode(ctx, mList.get(position).getWeidu()));
					editor.putString("dizhi", DesUtil.encode(ctx, mList.get(position).getDizhi()));
					editor.commit();
				} else if (type==1) {
					// Type 1 stores the same three values under long, lat and registerAddress
					// instead.
					editor.putString("long", DesUtil.encode(ctx, mList.get(position).getJingdu()));
					editor.putString("lat", DesUtil.encode(ctx, mList.get(position).getWeidu()));
					editor.putString("registerAddress", DesUtil.encode(ctx, mList.get(position).getDizhi()));
					editor.commit();
				} else if (type==2) {
					Intent intent = new Intent();
					String longitude = mList.get(position).getJingdu();
					String latitude = mList.get(position).getWeidu();
					String address = mList.get(position).getDizhi();
					intent.putExtra("longitude", longitude);
					intent.putExtra("latitude", latitude);
					intent.putExtra("address", address);
					
					// Result code 2 carries the plain, unencoded values back to the caller.
					setResult(2,intent);
				}
				// Every type closes the screen, including types other than 0 to 2, which change
				// nothing.
				finish();
				
			}
		});
	}
	protected void HttpSC(final String chengshi,final String dizhi) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBody formBody = null;
				// type 1 sends only city and address, with no username or session id; other types
				// send both credentials and send the city as city_name.
				if (type==1) {
					formBody = new FormBody.Builder()
							.add("city", chengshi)//城市
							.add("address", dizhi)//地址
							.build();
				} else {
					formBody = new FormBody.Builder()
							.add("username", username)//账号
							.add("session_id", id)//会话ID
							.add("city_name", chengshi)//城市
							.add("address", dizhi)//地址
							.build();
				}

				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = null;
				if (type == 1) {
					request = new Request.Builder()
							.url(address_retrieve_url)
							.addHeader("content-type", "application/x-www-form-urlencoded")
							.post(formBody)
							.build();
				} else {
					request = new Request.Builder()
							.url(url)
							.addHeader("content-type", "application/x-www-form-urlencoded")
							.post(formBody)
							.build();
				}

				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					JSONObject jsonObject = new JSONObject(datd);//解析JSON
					String recode = jsonObject.getString("recode");
					String remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						// data is read as text and parsed as an array. Each element is cast to an
						// object holding address, address_x and address_y, where address_x becomes
						// jingdu and address_y becomes weidu.
						JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
						final List<DiZhiJianSuo> list = new ArrayList<DiZhiJianSuo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = new JSONObject();
							jsonObject2 = (JSONObject)jsonArray.get(i);
							DiZhiJianSuo diZhiJianSuo = new DiZhiJianSuo();
							diZhiJianSuo.setDizhi(jsonObject2.getString("address"));
							diZhiJianSuo.setJingdu(jsonObject2.getString("address_x"));
							diZhiJianSuo.setWeidu(jsonObject2.getString("address_y"));
							// Items are added on the worker thread to a local list, which replaces
							// mList on the UI thread when message 0x0 is handled. The adapter is
							// attached only after message 0x0.
							list.add(diZhiJianSuo);
							LogUtil.i("DiZhiJianSuoActivity", jsonObject2.getString("address")+"-"+jsonObject2.getString("address_x")+"-"+jsonObject2.getString("address_y"));
						}
						handler.obtainMessage(0x0, list).sendToTarget();
					} else {
						// A non-200 code shows the failure toast, and the current list stays on
						// screen.
						handler.sendEmptyMessage(0x1);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	};
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// getMessageName yields "0x" plus the hexadecimal what value, so what 0 and what 1
			// match these cases.
			switch (handler.getMessageName(msg)) {
			case "0x0":
				// mList is replaced and a new adapter is set in the same step, so getCount and
				// getView read the list the adapter was made for.
				mList = (List<DiZhiJianSuo>) msg.obj;
				MyAdapter myAdapter = new MyAdapter(DiZhiJianSuoActivity.this);
				listview.setAdapter(myAdapter);
				break;
			case "0x1":
				Toast.makeText(DiZhiJianSuoActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				break;			  
			} 
			
		};
	};
	class ViewHolder {
		private TextView dizhi_tx;
	}
	/**
	 * Reads the mList field directly instead of holding its own copy, so it follows whichever list
	 * the field holds.
	 */
	private class MyAdapter extends BaseAdapter {
		private  LayoutInflater flater;

		public MyAdapter(Context context) {
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mList.size();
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
			ViewHolder viewHolder = null;
			if (convertView == null) { 
				// A new row is inflated only when no recycled view is given. The holder is stored
				// as the row's tag so that reused rows skip findViewById.
				convertView = flater.inflate(R.layout.dizhi_jiansuo_item, null);
				viewHolder = new ViewHolder();
				
				viewHolder.dizhi_tx = (TextView) convertView.findViewById(R.id.dizhi_tx);
				
				convertView.setTag(viewHolder);
			} else { viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.dizhi_tx.setText(mList.get(position).getDizhi());


			return convertView;
		}
	}
}
