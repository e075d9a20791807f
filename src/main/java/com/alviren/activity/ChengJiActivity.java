/*
 * Loads and shows a user's order counts for one half of a month, days 1 to 15 or days 16 to the
 * last day, starting with the half that holds today. The previous and next buttons move year,
 * month and biaoji by one half and call Http. Http posts the date range with the stored username
 * and session id on a new thread. It writes the parsed counts into fields and signals the handler,
 * which dismisses the dialog on the main thread and copies those fields into the text views or
 * shows an error toast.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import java.util.Calendar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Shows order counts for one half-month period at a time: days 1 to 15, or days 16 to the last
 * day of a month. The previous and next buttons step through these halves.
 */
public class ChengJiActivity extends Activity {

	private String url = Urls.HY_CS_URL+"look_grade";
	/**
	 * year and month give the month shown, with month from 1 to 12. biaoji records which half is
	 * shown: 15 after days 1 to 15 are loaded, 1 after days 16 to the end are loaded. When it is 1
	 * it is also sent as the start day of a first half.
	 */
	private int year,month,day,biaoji = 1;
	/**
	 * ks and js hold the last requested start and end dates; the worker thread writes them and the
	 * handler reads them.
	 */
	private String id ,username,ks,js;
	private LinearLayout finish,shang_btn,xia_btn,wancheng_btn;
	private TextView k_riqi_tx,j_riqi_tx,zhipai_tx,qiangdan_tx,gaipai_tx,quxiao_tx;
	private String zhipai,qiangdan,gaipai,quxiao;
	/**
	 * Raw text of assign_order from the last successful load, passed on unparsed to
	 * WanChengLvActyvity; it is null until a load succeeds.
	 */
	private String jsonshuzu;
	/**
	 * Created on the first previous or next click and reused after that; the load started in
	 * onCreate shows no dialog.
	 */
	private ProgressDialog dialog=null;
	private Context ctx;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chengjiu_fragment);
		ctx = this;
		SharedPreferences sharedPreferences =  getSharedPreferences("text", Context.MODE_PRIVATE);
		username = DesUtil.decode(this, sharedPreferences.getString("username", ""));
		id = sharedPreferences.getString("session_id", "");
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);  
		// Calendar.MONTH counts from 0, so 1 is added to give the 1 to 12 range that Http and
		// lastDay expect.
		month = c.get(Calendar.MONTH)+1;
		day  = c.get(Calendar.DATE);
		// Exactly one of the two branches runs: day 9 loads days 1 to 15 and sets biaoji to 15,
		// while day 20 loads days 16 to lastDay() and sets biaoji to 1.
		if (day<=15) {
			Http(""+year,""+month,""+biaoji,""+year,""+month,"15");
			biaoji = 15;
		}
		if (day>=16) {
			Http(""+year,""+month,"16",""+year,""+month,lastDay());
			biaoji = 1;
		}
		
		// Handler messages are handled on the main thread only after onCreate returns, so the
		// views found here are set before any result is shown.
		setView();
		
		
		
	}

	private void setView() {
		finish = (LinearLayout) findViewById(R.id.finish);
		k_riqi_tx = (TextView) findViewById(R.id.k_riqi_tx);
		j_riqi_tx = (TextView) findViewById(R.id.j_riqi_tx);
		zhipai_tx = (TextView) findViewById(R.id.zhipai_tx);
		qiangdan_tx = (TextView) findViewById(R.id.qiangdan_tx);
		gaipai_tx = (TextView) findViewById(R.id.gaipai_tx);
		quxiao_tx = (TextView) findViewById(R.id.quxiao_tx);
		shang_btn = (LinearLayout) findViewById(R.id.shang_btn);
		xia_btn = (LinearLayout) findViewById(R.id.xia_btn);
		wancheng_btn = (LinearLayout) findViewById(R.id.wancheng_btn);

		
		wancheng_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {	
				Intent intent = new Intent(ChengJiActivity.this,WanChengLvActyvity.class);
				intent.putExtra("jsonshuzu", jsonshuzu);
				startActivity(intent);
			}
		});
		
		shang_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {	
				if (dialog==null) {
					dialog = new ProgressDialog(ChengJiActivity.this);
					dialog.setCancelable(true);
					dialog.show();
				} else {
					dialog.show();
				}
				LogUtil.i("上标记1", ""+biaoji);
				// From the second half (biaoji 1), previous loads days 1 to 15 of the same month;
				// from the first half (15), it loads the second half of the month before.
				if (biaoji==1) {
					LogUtil.i("上标记2", ""+biaoji);			
					Http(""+year,""+month,""+biaoji,""+year,""+month,"15");
					biaoji = 15;
				} else if (biaoji==15) {
					// January steps back to December of the previous year. month is changed before
					// lastDay() is evaluated as an argument, so the end day belongs to the new
					// month.
					if (month==1){
						LogUtil.i("上标记3", ""+biaoji);
						year=year-1;
						month=12;
						Http(""+year,""+month,"16",""+year,""+month,lastDay());
						biaoji = 1;
					} else if (month>1) {
						LogUtil.i("上标记4", ""+biaoji);
						month=month-1;
						Http(""+year,""+month,"16",""+year,""+month,lastDay());
						biaoji = 1;
					}
			}
				

			}
		});
		xia_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (dialog==null) {
					dialog = new ProgressDialog(ChengJiActivity.this);
					dialog.setCancelable(true);
					dialog.show();
				} else {
					dialog.show();
				}
				LogUtil.i("下标记1", ""+biaoji);
				// Stepping forward from the first half loads days 16 to the end of the same month.
				if (biaoji==15) {
					LogUtil.i("下标记2", ""+biaoji);				
					Http(""+year,""+month,"16",""+year,""+month,lastDay());
					biaoji = 1;
				} else if (biaoji==1) {
					// From the second half, next moves to the first half of the following month,
					// and December rolls over to January of the next year.
					if (month==12){
						LogUtil.i("下标记3", ""+biaoji);
						year=year+1;
						month=1;
						Http(""+year,""+month,""+biaoji,""+year,""+month,"15");
						biaoji = 15;
					} else if (month<12) {
						LogUtil.i("下标记4", ""+biaoji);
						month=month+1;
						Http(""+year,""+month,""+biaoji,""+year,""+month,"15");
						biaoji = 15;
					}
				}

			}
		});
		
		
		finish.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {	
				finish();
			}
		});
		
	}
	

	
	/** the last day of the month shown (year, month) */
	private String lastDay() {
		Calendar c = Calendar.getInstance();
		// The month is turned back to 0-based and the day set to 1, so getActualMaximum returns
		// that month's length: month 2 of a leap year gives 29, and month 4 gives 30.
		c.set(year, month - 1, 1);
		return "" + c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	//获取成绩
	private void Http(final String knian,final String kyue,final String kri,final String jnian,final String jyue,final String jri) {
		// OkHttp's execute blocks, so each call runs on its own new thread and sends its outcome
		// back through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {	
				// Parts are joined without zero padding, so month 3 and day 1 give a start such as
				// year-3-1.
				ks = knian+"-"+kyue+"-"+kri;//开始
				js = jnian+"-"+jyue+"-"+jri;//结束
				LogUtil.i("日期", knian+"-"+kyue+"-"+kri+"/"+jnian+"-"+jyue+"-"+jri);
				RequestBody formBody = new FormBody.Builder()
						.add("username", username)//账号
						.add("session_id", id)//会话ID
						.add("start_date", ks)//开始时间
						.add("end_date", js)//结束时间
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder()
						.url(url)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				try{
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i("链接返回数据", "HTTP JSONObject1 datd/"+datd);
					// A body that isn't JSON, or a missing recode, remsg, data, assign_order or
					// count key, throws and is reported below as message 0x1.
					JSONObject jsonObject = new JSONObject(datd);//解析JSON
					String recode = jsonObject.getString("recode");
					String remsg = jsonObject.getString("remsg");
					LogUtil.i("返回", "JSONObject datd/"+recode+"/"+remsg);
					if (recode.equals("200")) {
						JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
						jsonshuzu = jsonObject2.getString("assign_order");//完成率，返回数组 
						JSONObject jsonObject3 = new JSONObject(jsonObject2.getString("all_order_num"));
						zhipai = jsonObject3.getString("assign_order_num");
						qiangdan = jsonObject3.getString("grab_order_num");
						gaipai = jsonObject3.getString("reassign_order_num");
						quxiao = jsonObject3.getString("cancel_order_num");
						LogUtil.i("JDON数据", jsonObject3.toString()+"/"+jsonshuzu);
					handler.sendEmptyMessage(0x0);
					}else if(!ForbiddenProgram.isCorrect(ChengJiActivity.this, recode, remsg)){
						handler.sendEmptyMessage(0x1);
					}
				}catch(Exception e){
					e.printStackTrace();
					handler.sendEmptyMessage(0x1);
				}

			}
		}).start();
	}
	
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch the views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// For a message without a callback, getMessageName returns "0x" plus the hexadecimal
			// what value, so what 0 matches "0x0" and what 1 matches "0x1".
			switch (handler.getMessageName(msg)) {
			case "0x0": 
				k_riqi_tx.setText(ks);
				j_riqi_tx.setText(js);
				zhipai_tx.setText(zhipai);
				qiangdan_tx.setText(qiangdan);
				gaipai_tx.setText(gaipai);
				quxiao_tx.setText(quxiao);
				break;
			case "0x1": 
				Toast.makeText(ChengJiActivity.this, "获取数据错误", Toast.LENGTH_SHORT).show();
				break;
			case "0x2":
				break;
			case "0x3":
				break;
			case "0x4":
				break;
			}  
		};
	};

}
