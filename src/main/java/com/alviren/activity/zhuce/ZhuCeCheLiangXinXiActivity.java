/*
 * Collects vehicle details during registration, prefilling the form from the "text" preferences
 * and sending it with the user's phone as a form POST to the driver_car_entering endpoint.
 * Submitting checks that every field is filled, shows a progress dialog and starts a background
 * thread for the request. That thread stores the server message in remsg and posts what 0 or 1 to
 * handler, which then opens ZhuCeShenFenActivity or shows the message. A result code of 0x3e9 from
 * that next screen is passed back up and this screen closes.
 */
package com.alviren.activity.zhuce;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ZhuCeCheLiangXinXiActivity extends Activity implements OnClickListener
{
	private LinearLayout fanhui_btn;
	private EditText xinghao_ed,chepai_ed,dongli_ed,gouche_ed,suozaidi_ed,fadongjihao_ed,chejiahao_ed,
	       chezhuname_ed,renshu_ed,nanshen_ed,et_car_color;
	private Button xiayibu_btn;
	/**
	 * Kept only to prepare for later screens; ignore for now.
	 */
	private String JoinMode,shenfenzheng_ed,name_ed,jiazhaohao_ed,
	               jiazhaodengji_ed,jiacheshijian_ed,chengshi_ed,chushihua,shouji_ed,zhuzhi_ed;//跳转做准备  无视
	private ProgressDialog  dialog = null;//加载的图标
	/**
	 * Fixed endpoint that Http() posts the vehicle form to.
	 */
	private String url = Urls.HY_CS_URL+"driver_car_entering";//URL地址
	private DatePickerDialog dialogs;
	private Calendar calendar;
	/**
	 * remsg is written by the request thread before it posts to handler, and handler reads it only
	 * for message 1.
	 */
	String remsg,UserPhone;
	private SharedPreferences sharedPreferences;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
		setContentView(R.layout.zhuce_cheliangxinxi_activity);
		// Each field is prefilled from this store under the same key that Http() uses as the form
		// parameter name, so an empty default leaves the field blank.
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		Intent intent = getIntent();
		// UserPhone is sent with the form, and JoinMode is only forwarded to the next screen.
		UserPhone = intent.getStringExtra("UserPhone"); //获取跳转Intent传值过来
		JoinMode = intent.getStringExtra("JoinMode");
		setView();//控件设置
	}
	//控件设置
	private void  setView() {
		xinghao_ed = (EditText) findViewById(R.id.xinghao_ed);
		et_car_color = (EditText) findViewById(R.id.et_car_color);
		chepai_ed = (EditText) findViewById(R.id.chepai_ed);
		dongli_ed = (EditText) findViewById(R.id.dongli_ed);
		gouche_ed = (EditText) findViewById(R.id.gouche_ed);
		suozaidi_ed = (EditText) findViewById(R.id.suozaidi_ed);
		fadongjihao_ed = (EditText) findViewById(R.id.fadongjihao_ed);
		chejiahao_ed = (EditText) findViewById(R.id.chejiahao_ed);
		chezhuname_ed = (EditText) findViewById(R.id.chezhuname_ed);
		renshu_ed = (EditText) findViewById(R.id.renshu_ed);
		nanshen_ed = (EditText) findViewById(R.id.nanshen_ed);
		xinghao_ed.setText(sharedPreferences.getString("CarName", ""));
		et_car_color.setText(sharedPreferences.getString("CarColor", ""));
		chepai_ed.setText(sharedPreferences.getString("CarNumber", ""));
		dongli_ed.setText(sharedPreferences.getString("PowerType", ""));
		gouche_ed.setText(sharedPreferences.getString("BuyCarTime", ""));
		suozaidi_ed.setText(sharedPreferences.getString("CarLocation", ""));
		fadongjihao_ed.setText(sharedPreferences.getString("EngineNumber", ""));
		chejiahao_ed.setText(sharedPreferences.getString("FrameNumber", ""));
		chezhuname_ed.setText(sharedPreferences.getString("OwnerName", ""));
		renshu_ed.setText(sharedPreferences.getString("LoadNumber", ""));
		nanshen_ed.setText(sharedPreferences.getString("AnnualAudit", ""));
		xiayibu_btn = (Button) findViewById(R.id.xiayibu_btn);   //下一步
		fanhui_btn = (LinearLayout) findViewById(R.id.fanhui_btn);//返回
		fanhui_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();    //销毁当前
			}
		});
		xiayibu_btn.setOnClickListener(this);//下一步
		// Power type and the two date fields are picked from dialogs, so their clicks are routed
		// to onClick as well.
		gouche_ed.setOnClickListener(this);
		nanshen_ed.setOnClickListener(this);
		dongli_ed.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.xiayibu_btn:
			//先判断信息是否填写完整
			if(!xinghao_ed.getText().toString().equals("")&&!et_car_color.getText().toString().equals("")&&!chepai_ed.getText().toString().equals("")
					&&!dongli_ed.getText().toString().equals("")&&!gouche_ed.getText().toString().equals("")
					&&!suozaidi_ed.getText().toString().equals("")&&!fadongjihao_ed.getText().toString().equals("")
					&&!chejiahao_ed.getText().toString().equals("")&&!chezhuname_ed.getText().toString().equals("")
					&&!renshu_ed.getText().toString().equals("")&&!nanshen_ed.getText().toString().equals(""))
			{
				dialog = new ProgressDialog(this);//打开loadding
				// The user can cancel the dialog, but the request keeps running and handler still
				// dismisses it when the result arrives.
				dialog.setCancelable(true);
				dialog.show();
				Http();
				
			}else {
				Toast.makeText(this, "请填写完整", Toast.LENGTH_LONG).show();
			}
				
				break;
				case  R.id.dongli_ed:
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ZhuCeCheLiangXinXiActivity.this);
					builder.setTitle("动力类型");
					// The chosen label is written into the field as text and submitted as-is;
					// index 0 is preselected, but the field stays empty until a choice is tapped.
					final String[] choice = new String[] {"电动车", "非电动车" };
					builder.setSingleChoiceItems(choice, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dongli_ed.setText(choice[which]);
									dialog.dismiss();
								}
							});
					AlertDialog dialog = builder.create();
					dialog.show();
				 break;
				 
				case  R.id.nanshen_ed:
					showDatePickDlg(nanshen_ed);
					 break;
				case  R.id.gouche_ed:
					showDatePickDlg(gouche_ed);
					 break;
		}
	}
	//日历控件选择时间
	protected void showDatePickDlg(final EditText ed) {
	
		// Opens on the current date, and the picked date replaces the text of the field that was
		// passed in.
		calendar = Calendar.getInstance();

		dialogs = new DatePickerDialog(ZhuCeCheLiangXinXiActivity.this,
			new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months start at 0, so picked month index 2 becomes 3 and is
						// padded to "03".
						monthOfYear = monthOfYear + 1; // 保存月份，默认是从0开始的哦
						String monthOfYears;
	                   	String dayOfMonths;
						if (monthOfYear == 13) {
							monthOfYear = 12;
						}						
						if (monthOfYear < 10) {
							monthOfYears = "0"+monthOfYear;
						} else {
							monthOfYears = monthOfYear + "";
						}

						// Day 5 becomes "05", so the field text has the fixed form year-MM-dd, for
						// example "-03-05" after the year.
						if (dayOfMonth < 10) {
							dayOfMonths = "0"+dayOfMonth;
						} else {
							dayOfMonths = dayOfMonth + "";
						}
						System.out.println("年-->" + year + "月-->" + monthOfYears
								+ "日-->" + dayOfMonth);
						ed.setText(year + "-" + monthOfYears + "-" + dayOfMonths);
					}
				}, calendar.get(Calendar.YEAR), // 传入年份
				calendar.get(Calendar.MONTH), // 传入月份
				calendar.get(Calendar.DAY_OF_MONTH) // 传入天数
		);

		dialogs.show();
	}
	//接口加载 参数传递过去
	private void Http() {
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Every value comes from the current field text; UserPhone is the Intent extra
				// from onCreate.
				RequestBody formBody = new FormBody.Builder()
						.add("UserPhone",UserPhone)
						.add("CarName",xinghao_ed.getText().toString())
						.add("CarColor",et_car_color.getText().toString()) 
						.add("CarNumber",chepai_ed.getText().toString()) 
						.add("PowerType",dongli_ed.getText().toString()) 
						.add("BuyCarTime",gouche_ed.getText().toString()) 
						.add("CarLocation",suozaidi_ed.getText().toString()) 
						.add("EngineNumber",fadongjihao_ed.getText().toString()) 
						.add("FrameNumber",chejiahao_ed.getText().toString()) 
						.add("OwnerName",chezhuname_ed.getText().toString()) 
						.add("LoadNumber",renshu_ed.getText().toString()) 
						.add("AnnualAudit",nanshen_ed.getText().toString())
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance();
				Request request = new Request.Builder().url(url)
						.addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();

				try
				{
					// Runs synchronously on this worker thread; the UI is updated only through
					// handler messages.
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					Log.i("注册", datd);
					JSONObject  jsonObject = new JSONObject(datd);
					// The server must send both recode and remsg; a missing key throws
					// JSONException and takes the parse-failure path below.
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					// Only the string "200" counts as success; any other code shows the server's
					// remsg.
					if (recode.equals("200")) {
						handler.sendEmptyMessage(0x0);
					}else {
						handler.sendEmptyMessage(0x1);
					}
				} catch (IOException e)  {
					e.printStackTrace();
					// Network failures and parse failures both reuse message 1 and only change the
					// text shown.
					remsg = "网络异常，请稍后重试";
					handler.sendEmptyMessage(0x1);
				} catch (JSONException e) {
					e.printStackTrace();
					remsg = "数据解析失败";
					handler.sendEmptyMessage(0x1);
				}

			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The next screen's 0x3e9 result is relayed to this screen's caller, so a finished
		// registration unwinds the whole chain.
		if (resultCode == 0x3e9) {
			Intent intent = new Intent();
			setResult(0x3e9, intent);
			finish();
		}
	}
	//根据消息名称处理接口返回结果
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// For a message without a callback, Handler.getMessageName returns "0x" plus what in
			// hex, so what 0 gives "0x0" and what 1 gives "0x1".
			String messageName = this.getMessageName(msg);
			switch (messageName)
			{
			case "0x0":
				dialog.dismiss();
				Intent intent = new Intent(ZhuCeCheLiangXinXiActivity.this,
						ZhuCeShenFenActivity.class);
				intent.putExtra("JoinMode", JoinMode);   
				// Request code 8 is not checked in onActivityResult, which acts on the result code
				// alone.
				startActivityForResult(intent, 8);
				break;
			case "0x1":
				dialog.dismiss();
				// remsg is either the server's message or one of the local error texts set in
				// Http().
				Toast.makeText(ZhuCeCheLiangXinXiActivity.this, remsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	
	
	
}
