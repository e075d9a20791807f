/*
 * Collects a driver's personal details for registration, prefilling each field from the "text"
 * preferences file and sending them as a form POST. On creation it also starts a background GET
 * for the city list. The worker threads store their results in the shared list and remsg fields,
 * then post numbered messages to handler, which does all UI work on the main thread. Message 1
 * builds the city adapter, 0 fills in the chosen city, 2 shows an error toast and 3 opens the next
 * registration screen chosen by JoinMode. The address is picked on a separate screen and read back
 * from preferences in onActivityResult.
 */
package com.alviren.activity.zhuce;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alviren.activity.DiZhiJianSuoActivity;
import com.alviren.activity.R;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuCeGeRenXinXiActivity extends Activity implements OnClickListener{

	
	private EditText name_ed,shouji_ed,chengshi_ed,zhuzhi_ed,
	shenfenzheng_ed,jiazhaodengji_ed,jiazhaohao_ed,jiacheshijian_ed,referrer_ed;
	private Button xiayibu_btn;
	private LinearLayout fanhui_btn;
	private String chushihua;
	private Calendar calendar;
	private DatePickerDialog dialogs;
	String chengshi;
	AlertDialog alertDialog;
	private ArrayAdapter<String> adapter;
	/**
	 * Filled by the city-list thread before message 1 is sent. The handler then wraps this same
	 * list in adapter, and the city dialog reads from it by row position.
	 */
	private List<String> list = new ArrayList<String>();
	private Context ctx;
	private SharedPreferences sharedPreferences;
	private ProgressDialog dialog = null;
	private String url = Urls.HY_CS_URL+"driver_car_entering";
	private String url1 = Urls.HY_CS_URL+"get_city_list&Beg=iWanna";
	/**
	 * remsg is written by the worker threads and read by handler when it shows message 2. JoinMode
	 * comes from the launching Intent, is sent with the form, and decides the next screen after a
	 * successful submit.
	 */
	private String JoinMode, remsg;
	/**
	 * Coordinates start empty and are sent as they are when no address has been picked. They are
	 * refreshed from preferences on create and after the address picker returns.
	 */
	private String latitude = "";
	private String longitude = "";
	private String registerAddress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuce_gerenxinxi_activity);
		
		ctx = this;
		
		sharedPreferences = getSharedPreferences("text",
				Context.MODE_PRIVATE);
		
		SimpleDateFormat   formatter = new SimpleDateFormat    ("yyyy-MM-dd");    
		Date   curDate =  new Date(System.currentTimeMillis());
	    chushihua = formatter.format(curDate);
	    JoinMode = this.getIntent().getStringExtra("JoinMode");
	    
		setView();
		Http();
	}

	private void setView() {
		name_ed = (EditText) findViewById(R.id.name_ed);
		shouji_ed = (EditText) findViewById(R.id.shouji_ed);
		chengshi_ed = (EditText) findViewById(R.id.chengshi_ed);
		zhuzhi_ed = (EditText) findViewById(R.id.zhuzhi_ed);
		shenfenzheng_ed = (EditText) findViewById(R.id.shenfenzheng_ed);
		jiazhaodengji_ed = (EditText) findViewById(R.id.jiazhaodengji_ed);
		jiazhaohao_ed = (EditText) findViewById(R.id.jiazhaohao_ed);
		jiacheshijian_ed = (EditText) findViewById(R.id.jiacheshijian_ed);
		referrer_ed = (EditText) findViewById(R.id.referrer_ed);
		
		// Each field starts from the value saved under the matching key, or empty when nothing was
		// saved. The same key names are used as form field names in Httpsc.
		name_ed.setText(sharedPreferences.getString("DriverName", ""));
		shouji_ed.setText(sharedPreferences.getString("UserPhone", ""));
		chengshi_ed.setText(sharedPreferences.getString("RegisterCity", ""));
		zhuzhi_ed.setText(sharedPreferences.getString("NowAddress", ""));
		shenfenzheng_ed.setText(sharedPreferences.getString("Idcard", ""));
		jiazhaodengji_ed.setText(sharedPreferences.getString("DriveGrade", ""));
		jiazhaohao_ed.setText(sharedPreferences.getString("DrivingRecord", ""));
		jiacheshijian_ed.setText(sharedPreferences.getString("StartDriveTime", ""));
		longitude = sharedPreferences.getString("long", "");
		latitude = sharedPreferences.getString("lat", "");
		
		xiayibu_btn = (Button) findViewById(R.id.xiayibu_btn);
		fanhui_btn = (LinearLayout) findViewById(R.id.fanhui_btn);
		
		fanhui_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Tapping the city, start-time, licence-grade or address field opens a chooser instead of
		// the keyboard. All four fields share the onClick below with the next button.
		xiayibu_btn.setOnClickListener(this);
		chengshi_ed.setOnClickListener(this);
		jiacheshijian_ed.setOnClickListener(this);
		jiazhaodengji_ed.setOnClickListener(this);
		zhuzhi_ed.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiayibu_btn:
			// Referrer is the only optional field. Any other empty field blocks the submit with a
			// toast.
			if (name_ed.getText().toString().equals("")
					|| shouji_ed.getText().toString().equals("")
					|| chengshi_ed.getText().toString().equals("")
					|| zhuzhi_ed.getText().toString().equals("")
					|| shenfenzheng_ed.getText().toString().equals("")
					|| jiazhaodengji_ed.getText().toString().equals("")
					|| jiazhaohao_ed.getText().toString().equals("")
					|| jiacheshijian_ed.getText().toString().equals("")) {
				Toast.makeText(this, "请填写完整", Toast.LENGTH_LONG).show();
			} else {
				// Only the phone number is saved back before sending. It goes to the same "text"
				// file that setView reads.
				SharedPreferences mySharedPreferences = getSharedPreferences("text", Activity.MODE_PRIVATE);
				Editor editor = mySharedPreferences.edit();
				editor.putString("UserPhone", shouji_ed.getText().toString());
				editor.commit();
				
				dialog = new ProgressDialog(this);
		        dialog.setCancelable(true);// 设置进度条是否可以按退回键取消
		        dialog.show();
				// The progress dialog is dismissed by handler on message 2 or 3, once the request
				// has ended.
				Httpsc(JoinMode);
			}

			break;
		case R.id.chengshi_ed:
			actionAlertDialog();
			break;
		case R.id.zhuzhi_ed:
			// The address picker needs a city, so it opens only after one has been chosen. Its
			// result comes back under request code 1000.
			String city = chengshi_ed.getText().toString().trim();
			if(city != null && !city.equals("")){
				Intent intent = new Intent(ctx, DiZhiJianSuoActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("city", city);
				startActivityForResult(intent, 1000);
			}else{
				Toast.makeText(ctx, "请先选择城市", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.jiazhaodengji_ed:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);// 创建对话框构建器
			builder.setTitle("选择驾驶等级");// 设置标题
			// The tapped item's index selects the grade string, which is copied into the field as
			// it is.
			final String[] cities = { "C1","C3","C4","B1","B2","A1","A2","A3" };// 设置内容
			builder.setItems(cities, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					jiazhaodengji_ed.setText(cities[which]);
				}
			});// 设置单1项列表内容
			builder.show();// 显示对话框
			break;
		case R.id.jiacheshijian_ed:
			showDatePickDlg(jiacheshijian_ed);
			break;
		}
	}
	/**
	 * Opens a date picker set to today and writes the chosen date into ed as year-MM-dd, with zero
	 * padding.
	 */
	protected void showDatePickDlg(final EditText ed) {
		calendar = Calendar.getInstance();
		dialogs = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String monthOfYears, dayOfMonths;
						// DatePicker months count from 0, so 1 is added. For example, month 0 and
						// day 5 become "01" and "05", giving year-01-05.
						if(monthOfYear != 12)
							monthOfYear = monthOfYear + 1;
						if (monthOfYear < 10) {
							monthOfYears = "0" + monthOfYear;
						} else {
							monthOfYears = monthOfYear + "";
						}
						if (dayOfMonth < 10) {
							dayOfMonths = "0" + dayOfMonth;
						} else {
							dayOfMonths = dayOfMonth + "";
						}

						System.out.println("年-->" + year + "月-->" + monthOfYears
								+ "日-->" + dayOfMonth);
						
						ed.setText(year + "-" + monthOfYears + "-"
								+ dayOfMonths);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialogs.show();
	}
	
	/**
	 * Fetches the city list on a worker thread, because OkHttp's execute call blocks until the
	 * response arrives. Success and failure are both reported to handler rather than touching
	 * views from this thread.
	 */
	private void Http() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				OkHttpClient client = OkHttpClientUtil.getInstance();
				Request request = new Request.Builder()
				.url(url1)
				.addHeader("content-type", "application/x-www-form-urlencoded")
				.get()
				.build();
				Response response;
				try {
					response = client.newCall(request).execute();
					String datd = response.body().string();
					Log.i("城市", datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					// Only recode "200" counts as success. Any other code goes to the failure
					// message; a missing CityList throws JSONException, which also ends there.
					if(recode.equals("200")){
						// data is read as text and parsed again, then its CityList is parsed as an
						// array. Each entry is added to list through its toString.
						JSONArray array = new JSONArray(new JSONObject(jsonObject.getString("data")).getString("CityList"));
						for(int i = 0; i < array.length(); i++){
							list.add(array.get(i).toString());
						}
						Log.i("城市", array.toString());
						// The adapter is built on the main thread when message 1 arrives. Until
						// then, actionAlertDialog passes a null adapter to its ListView.
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (IOException e) {
					e.printStackTrace();
					remsg = "网络异常，请稍后重试";
					handler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
					remsg = "数据解析失败";
					handler.sendEmptyMessage(2);
				}
				
				
			}
		}).start();
	}


	/**
	 * Posts every form field, JoinMode and the stored coordinates from a worker thread. HavaNoCar
	 * is simply the JoinMode value passed in from onClick.
	 */
	private void Httpsc(final String HavaNoCar) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				RequestBody formBody = new FormBody.Builder()
				.add("JoinMode", HavaNoCar)
				.add("DriverName", name_ed.getText().toString())
				.add("UserPhone", shouji_ed.getText().toString())
				.add("RegisterCity", chengshi_ed.getText().toString())
				.add("NowAddress", zhuzhi_ed.getText().toString())
				.add("Idcard", shenfenzheng_ed.getText().toString())
				.add("DriveGrade", jiazhaodengji_ed.getText().toString())
				.add("DrivingRecord", jiazhaohao_ed.getText().toString())
				.add("StartDriveTime", jiacheshijian_ed.getText().toString())
				.add("IMEI", "123456789")
				.add("Referrer", referrer_ed.getText().toString())
				.add("longitude", longitude)
				.add("latitude", latitude)
				.build();
				OkHttpClient client = OkHttpClientUtil.getInstance();
				Request request = new Request.Builder()
				.url(url)
				.addHeader("content-type", "application/x-www-form-urlencoded")
				.post(formBody)
				.build();
				Response response;
				try {
					response = client.newCall(request).execute();
					String datd = response.body().string();
					Log.i("注册", datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					// Only recode "200" leads to message 3 and the next screen. Any other code
					// keeps the server's remsg for the error toast.
					if(recode.equals("200")){
						handler.sendEmptyMessage(3);
					}else{
						handler.sendEmptyMessage(2);
					}
				} catch (IOException e) {
					e.printStackTrace();
					remsg = "网络异常，请稍后重试";
					handler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
					remsg = "数据解析失败";
					handler.sendEmptyMessage(2);
				}
				
				
			}
		}).start();
	}
	/**
	 * Shows the city list in a custom dialog. Choosing a row stores it in chengshi and posts
	 * message 0, which closes the dialog and fills the field on the main thread.
	 */
	protected void actionAlertDialog() {// 自定义对话框
		// 获得布局界面
		LayoutInflater li = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.zhuce_chengshi_listview, null);

		// 获取 ListView 相关View
		ListView myListView = (ListView) v.findViewById(R.id.listview);
		// adapter stays null until the city request has succeeded, so opening the dialog earlier
		// shows no rows.
		myListView.setAdapter(adapter);
		myListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				chengshi = list.get(position).toString();
				Toast.makeText(ZhuCeGeRenXinXiActivity.this,
						list.get(position).toString(), Toast.LENGTH_LONG)
						.show();
				handler.sendEmptyMessage(0);
			}
		});

		// 创建一个 Alertdialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(v);
		alertDialog = builder.create();
		alertDialog.show();
	}
	/**
	 * Created during field initialisation on the main thread, so it handles messages there. Every
	 * UI change requested by the worker threads passes through here.
	 */
	Handler handler = new Handler(){

		public void handleMessage(Message msg) {
		
			// For a message without a callback, getMessageName returns "0x" followed by what in
			// hexadecimal, so what 3 arrives as "0x3".
			switch (handler.getMessageName(msg)) {
			case "0x0":
				alertDialog.dismiss();
				chengshi_ed.setText(chengshi);
				break;
			case "0x1":
				// Building the adapter here means list is wrapped only after the worker has
				// finished adding to it.
				adapter = new ArrayAdapter<String>(ZhuCeGeRenXinXiActivity.this,
						android.R.layout.simple_list_item_1, 
						android.R.id.text1, list);
				break;
			// Code 2 is shared by a failed city-list request and a failed submit. remsg holds the
			// server's message, or the network or parse error text.
			case "0x2":
				// 城市列表请求失败时进度框尚未创建
				if (dialog != null) {
					dialog.dismiss();
				}
				Toast.makeText(ZhuCeGeRenXinXiActivity.this, remsg, Toast.LENGTH_LONG).show();
				break;
			case "0x3":
				dialog.dismiss();
				Intent intent = new Intent();
				// HavaACar opens the vehicle details screen and passes along the phone number.
				// HavaNoCar opens the identity screen. Both use request code 8, and any other
				// value stays on this screen.
				if (JoinMode.equals("HavaACar")) {
					intent.setClass(ZhuCeGeRenXinXiActivity.this,
							ZhuCeCheLiangXinXiActivity.class);
					intent.putExtra("UserPhone", shouji_ed.getText().toString());
					intent.putExtra("JoinMode", JoinMode);
					startActivityForResult(intent, 8);
				} else if (JoinMode.equals("HavaNoCar")) {
					intent.setClass(ZhuCeGeRenXinXiActivity.this,
							ZhuCeShenFenActivity.class);
					intent.putExtra("JoinMode", JoinMode);
					startActivityForResult(intent, 8);
				}
				break;
			}

		};

	};
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A later screen returning 1001 means registration is complete, so the same code is passed
		// back and this screen closes as well.
		if (resultCode == 1001) {// 把结果传回上一页并关闭
			Intent intent = new Intent();
			setResult(1001, intent);
			finish();
		}
		// The picked address is read from preferences rather than from data. This keeps the
		// coordinates and the address text in step with what Httpsc will send.
		if (requestCode == 1000) {// 选择地址
			longitude = sharedPreferences.getString("long", "");
			latitude = sharedPreferences.getString("lat", "");
			registerAddress = sharedPreferences.getString("registerAddress", "");
			zhuzhi_ed.setText(registerAddress);
			Log.i("返回地址", longitude + "/" + latitude + "/" + registerAddress);
		}
	}

	
}
