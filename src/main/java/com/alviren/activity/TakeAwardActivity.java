/*
 * Shows a driver's punctual-reward progress and lets the driver claim the reward. onCreate binds
 * the views, reads the stored username and session id, then httpGetData posts them from a
 * background thread. That thread stores the parsed TakeAwardInfo and message text in fields and
 * sends a message code to mHandler, which updates the views on the main thread. Tapping the claim
 * button runs httpGetAward the same way, and a successful claim reloads the data. The fields
 * takeAwardInfo, remsg and isHaveReward are shared between the worker threads and the handler, so
 * each worker sets them before it sends its message.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.info.TakeAwardInfo;
import com.alviren.activity.register.WebViewActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.alviren.activity.view.SelectProgressAnimationView;
import com.alviren.activity.view.SemicircleProgressAnimationView;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 准点领奖
 */
public class TakeAwardActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_award_record;//奖励记录
	private TextView tv_accomplish_status;//完成情况
	private ImageView iv_return;
	private TextView tv_regulation;//奖励规则
	private SemicircleProgressAnimationView spv;
	private SelectProgressAnimationView mSelectProgressView;
	private TextView tv_advance_notice;//领取按钮
	private TextView tv_award_hint;
	private TextView tv_select1;
	private TextView tv_select2;
	private TextView tv_select3;
	private TextView tv_select4;
	private TextView tv_select5;
	private TextView tv_select6;
	private TextView tv_select7;
	private TextView tv_subscript1;//勾的标注
	private TextView tv_subscript2;
	private TextView tv_subscript3;
	private TextView tv_subscript4;
	private TextView tv_subscript5;
	private TextView tv_subscript6;
	private TextView tv_subscript7;
	private Context ctx;
	private ProgressDialog progressDialog=null;
	/**
	 * Filled by initData and sent as form fields in both requests; each is an empty string when
	 * the key is absent from preferences.
	 */
	private String username,session_id;
	private TakeAwardInfo takeAwardInfo;//解析网络的对象
	private String urlGetList = Urls.HY_CS_URL+"get_driver_punctual_index";
	private String urlGetAward = Urls.HY_CS_URL+"get_punctual_reward";//领取奖励
	/**
	 * Text of the latest server or error message, written by the worker threads just before they
	 * send a message and read by the handler for its toast or dialog.
	 */
	private String remsg;
	/**
	 * Set only when a load succeeds (message 0x0); until then it is false, so taps on the claim
	 * button are ignored.
	 */
	private boolean isHaveReward;//true:可以领取准点奖励 false:不能领取

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		// Every message, whether success or failure, first closes the loading dialog.
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			// For a message without a callback, getMessageName returns "0x" plus the hex of what,
			// so sendEmptyMessage(0x0), (0x1) and (0x2) arrive here as "0x0", "0x1" and "0x2".
			switch (mHandler.getMessageName(msg)) {
			case "0x0":
				if(takeAwardInfo==null){
					Toast.makeText(ctx, "数据错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// A total of zero leaves nothing to draw on the progress arc, so the message from
				// the data object is toasted instead.
				if(takeAwardInfo.getTotal_num()==0){
					Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// Clamps the completed count into 0..total before drawing; for example, total
					// 10 with complete 12 gives 10, and complete -1 gives 0.
					int completeOrder=takeAwardInfo.getComplete_num();
					if(completeOrder<0){
						completeOrder=0;
					}else if(completeOrder>takeAwardInfo.getTotal_num()){
						completeOrder=takeAwardInfo.getTotal_num();
					}
					spv.setListMarkText(takeAwardInfo.getOrder_num_reward_msg(),
							takeAwardInfo.getOrder_num_list_msg(),takeAwardInfo.getToday_msg(),takeAwardInfo.getReward_money(),takeAwardInfo.getReward_unit(), completeOrder);
					tv_advance_notice.setText(takeAwardInfo.getTomorrow_reward_money());
					tv_award_hint.setText(takeAwardInfo.getReward_limit_time());
					mSelectProgressView.setData(takeAwardInfo.getTotal_days(), takeAwardInfo.getComplate_day(), takeAwardInfo.getToday());
					
					// Only the exact string "0" disables claiming; any other value enables the
					// button and its highlighted style.
					isHaveReward=!takeAwardInfo.getIs_have_reward().equals("0");//0表示不能领取
					tv_advance_notice.setBackgroundResource(isHaveReward?R.drawable.oval_button_select:R.drawable.oval_button_default);
					tv_advance_notice.setTextColor(isHaveReward?getResources().getColor(R.color.advance_notice_select):getResources().getColor(R.color.white));
					// A non-empty message from the data object is also shown as a one-button
					// dialog after the views are bound.
					if(remsg!=null&&!remsg.equals("")){
						new DialogTextViewBuilder.Builder(ctx, "提示", remsg, "我知道了")
						.build(false);
					}
				} catch (Exception e) {
					// Any exception while binding is printed and the rest of the binding is
					// skipped; views already set keep their new values.
					e.printStackTrace();
				}
				break;
			case "0x1":
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			case "0x2"://领取奖励成功后，重新加载界面
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				// Reloads without calling showProgressDialog, so the refreshed progress appears
				// without a loading dialog.
				httpGetData();
				break;
			}
		};
	};
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_take_award);	
		ctx=this;
		initView();
		// Must run before httpGetData, because the request thread reads username and session_id
		// when it builds the form.
		initData();
		// The dialog stays up until mHandler receives the result message.
		showProgressDialog();
		httpGetData();
	}

	private void initView() {
		tv_award_record = (TextView) findViewById(R.id.tv_award_record);
		tv_accomplish_status = (TextView) findViewById(R.id.tv_accomplish_status);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_regulation = (TextView) findViewById(R.id.tv_regulation);
		spv = (SemicircleProgressAnimationView) findViewById(R.id.spv);
		
		mSelectProgressView =(SelectProgressAnimationView) findViewById(R.id.mSelectProgressView);
		
		tv_advance_notice = (TextView) findViewById(R.id.tv_advance_notice);
		tv_award_hint = (TextView) findViewById(R.id.tv_award_hint);
		tv_subscript1 = (TextView) findViewById(R.id.tv_subscript1);
		tv_subscript2 = (TextView) findViewById(R.id.tv_subscript2);
		tv_subscript3 = (TextView) findViewById(R.id.tv_subscript3);
		tv_subscript4 = (TextView) findViewById(R.id.tv_subscript4);
		tv_subscript5 = (TextView) findViewById(R.id.tv_subscript5);
		tv_subscript6 = (TextView) findViewById(R.id.tv_subscript6);
		tv_subscript7 = (TextView) findViewById(R.id.tv_subscript7);
		tv_select1 = (TextView) findViewById(R.id.tv_select1);
		tv_select2 = (TextView) findViewById(R.id.tv_select2);
		tv_select3 = (TextView) findViewById(R.id.tv_select3);
		tv_select4 = (TextView) findViewById(R.id.tv_select4);
		tv_select5 = (TextView) findViewById(R.id.tv_select5);
		tv_select6 = (TextView) findViewById(R.id.tv_select6);
		tv_select7 = (TextView) findViewById(R.id.tv_select7);

		iv_return.setOnClickListener(this);
		tv_advance_notice.setOnClickListener(this);
		tv_award_hint.setOnClickListener(this);
		tv_regulation.setOnClickListener(this);
		tv_award_record.setOnClickListener(this);
		tv_accomplish_status.setOnClickListener(this);
	}

	private void initData() {
		SharedPreferences mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		// The stored username is passed through DesUtil.decode before it is sent; the session id
		// is sent exactly as stored.
		username =DesUtil.decode(this,mSharedPreferences.getString("username", ""));
		session_id =mSharedPreferences.getString("session_id", "");
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.tv_regulation://奖励规则
			Intent intent=new Intent(ctx,WebViewActivity.class);
			intent.putExtra("title", "奖励规则");
			// Opens the reward rules page in WebViewActivity, passing the page title and address
			// as extras.
			intent.putExtra("url", "http://wx.award.example/appH5/punctualReward.html");
			startActivity(intent);
			break;
		case R.id.tv_advance_notice:
			// A claim is sent only while the last load reported the reward as available.
			if(isHaveReward){//如果可以领取，点击就进行网络请求
				showProgressDialog();
				httpGetAward();
			}			
			break;	
		case R.id.tv_award_record://奖励记录
			Intent intent1 = new Intent(ctx,TakeAwardRecordActivity.class);
			startActivity(intent1);
			break;
		case R.id.tv_accomplish_status://完成情况
			Intent intent2 = new Intent(ctx,TakeAccomplishStatusActivity.class);
			startActivity(intent2);
			break;
		}
	}
	
	//http领取奖励网络获取
	private void httpGetAward() {		
		// The blocking execute() call runs on a new thread, because network access on the main
		// thread is not allowed; results reach the UI only through mHandler.
		new Thread(new Runnable() {
			public void run() {
				RequestBody formBody = new FormBody.Builder()
						.add("username", username)
						.add("session_id", session_id)
						.build();
		    	OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
		    	Request request = new Request.Builder()						
		    			.url(urlGetAward)//获取奖励的http请求
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody)
						.build();
		    	try {
		    		Response response = client.newCall(request).execute();
		    		//处理结果
		    		String data = response.body().string();	
		            JSONObject jsonObject = new JSONObject(data);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					// On "200" the handler toasts remsg and reloads. Otherwise
					// ForbiddenProgram.isCorrect judges the code, and only when it returns false
					// is an error toast sent.
					if(recode.equals("200")){
						mHandler.sendEmptyMessage(0x2);//领取奖励成功后，重新加载界面
					}else{
						//检测是否需要强制退出
						if(!ForbiddenProgram.isCorrect(TakeAwardActivity.this, recode, remsg))
							mHandler.sendEmptyMessage(0x1);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// An IOException yields a network hint from OkHttpClientUtil. A JSONException,
					// such as an unparseable body or a missing recode or remsg, yields a fixed
					// retry message. Both end in message 0x1.
					setNetworkLoserHint(e);
				} catch (JSONException e) {
					e.printStackTrace();
					setDataErrorHint();
				}
			}
		}).start();				
	}	

	private void httpGetData() {//获取数据
		new Thread(new Runnable() {
			public void run() {
				RequestBody formBody = new FormBody.Builder()
						.add("username", username)
						.add("session_id", session_id)
						.build();
		    	OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
		    	Request request = new Request.Builder()						
		    			.url(urlGetList)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody)
						.build();
		    	try {
		    		Response response = client.newCall(request).execute();
		    		//处理结果
		    		String data = response.body().string();	
		            JSONObject jsonObject = new JSONObject(data);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					if(recode.equals("200")){
						// The top-level remsg is replaced by the data object's msg field, so
						// message 0x0 shows the data message rather than the envelope text.
						JSONObject object=jsonObject.optJSONObject("data");
						// Gson maps the fields of the data object onto TakeAwardInfo, which the
						// handler then reads.
						takeAwardInfo=new Gson().fromJson(object.toString(), TakeAwardInfo.class);
						remsg= Util.getJSONObjectString(object, "msg");
						mHandler.sendEmptyMessage(0x0);				
					}else{
						//检测是否需要强制退出
						if(!ForbiddenProgram.isCorrect(TakeAwardActivity.this, recode, remsg))
							mHandler.sendEmptyMessage(0x1);
					}
				} catch (IOException e) {
					e.printStackTrace();
					setNetworkLoserHint(e);
				} catch (JSONException e) {
					e.printStackTrace();
					setDataErrorHint();
				}
			}
		}).start();			
	}

	/**
	 * Both error helpers follow the same order: set remsg first, then send 0x1, so the handler
	 * toasts the new text.
	 */
	private void setNetworkLoserHint(IOException e) {
		remsg = OkHttpClientUtil.getNetworkLoserHintStr(e);
		mHandler.sendEmptyMessage(0x1);
	}	
	
	private void setDataErrorHint() {
		remsg = "数据发生错误，请重试";
		mHandler.sendEmptyMessage(0x1);
	}
	
	//显示当天的标注，并给已完成的天数打勾
	private void setSelectAndSubscriptShow(int position,int complateDay){	
		// Hides every marker and then shows only the one for position 1..7, with no marker for
		// other values. It then resets all seven day icons and marks days 1..complateDay. For
		// example, position 3 and complateDay 2 show marker 3 and mark days 1 and 2.
		setAllSubscriptGone();
		switch (position) {
		case 1:		
			tv_subscript1.setVisibility(View.VISIBLE);
			break;	
		case 2:		
			tv_subscript2.setVisibility(View.VISIBLE);
			break;	
		case 3:		
			tv_subscript3.setVisibility(View.VISIBLE);
			break;	
		case 4:		
			tv_subscript4.setVisibility(View.VISIBLE);
			break;	
		case 5:		
			tv_subscript5.setVisibility(View.VISIBLE);
			break;	
		case 6:		
			tv_subscript6.setVisibility(View.VISIBLE);
			break;	
		case 7:		
			tv_subscript7.setVisibility(View.VISIBLE);
			break;		
		}
		
		setAllSelectDefault();
		// Bounds must be set by hand, because setCompoundDrawables draws with a drawable's
		// existing bounds; without this the icons would have zero size.
		Drawable drawableSelectLine =getResources().getDrawable( R.drawable.take_select_line);
		drawableSelectLine.setBounds(0, 0, drawableSelectLine.getMinimumWidth(), drawableSelectLine.getMinimumHeight());
		Drawable drawableSelect =getResources().getDrawable( R.drawable.take_select);
		drawableSelect.setBounds(0, 0,drawableSelect.getMinimumWidth(), drawableSelect.getMinimumHeight());
		// Days above 7 match no case in setSelectShow and change nothing.
		for(int i=1;i<=complateDay;i++){
			setSelectShow(i,drawableSelectLine,drawableSelect);
		}
	}

	/**
	 * Day 1 gets the plain completed icon and days 2..7 get the variant with a connecting line,
	 * matching the default icons set in setAllSelectDefault.
	 */
	private void setSelectShow(int j,Drawable drawableSelectLine,Drawable drawableSelect) {
		switch (j) {
		case 1:		
			tv_select1.setCompoundDrawables(null, null, drawableSelect, null);
			break;	
		case 2:		
			tv_select2.setCompoundDrawables(null, null, drawableSelectLine, null);			
			break;	
		case 3:		
			tv_select3.setCompoundDrawables(null, null, drawableSelectLine, null);			
			break;	
		case 4:		
			tv_select4.setCompoundDrawables(null, null, drawableSelectLine, null);			
			break;	
		case 5:		
			tv_select5.setCompoundDrawables(null, null, drawableSelectLine, null);			
			break;	
		case 6:		
			tv_select6.setCompoundDrawables(null, null, drawableSelectLine, null);			
			break;	
		case 7:		
			tv_select7.setCompoundDrawables(null, null, drawableSelectLine, null);			
			break;				
		}
	}	

	/**
	 * Needed before marking because setSelectShow only ever marks days; without this reset, days
	 * marked by an earlier call would stay marked.
	 */
	private void setAllSelectDefault() {
		Drawable drawableDefault =getResources().getDrawable( R.drawable.take_defaultl);
		drawableDefault.setBounds(0, 0, drawableDefault.getMinimumWidth(), drawableDefault.getMinimumHeight());
		Drawable drawableDefaultLine =getResources().getDrawable( R.drawable.take_defaultl_line);
		drawableDefaultLine.setBounds(0, 0, drawableDefaultLine.getMinimumWidth(), drawableDefaultLine.getMinimumHeight());		
		tv_select1.setCompoundDrawables(null, null, drawableDefault, null);
		tv_select2.setCompoundDrawables(null, null, drawableDefaultLine, null);
		tv_select3.setCompoundDrawables(null, null, drawableDefaultLine, null);
		tv_select4.setCompoundDrawables(null, null, drawableDefaultLine, null);
		tv_select5.setCompoundDrawables(null, null, drawableDefaultLine, null);
		tv_select6.setCompoundDrawables(null, null, drawableDefaultLine, null);
		tv_select7.setCompoundDrawables(null, null, drawableDefaultLine, null);
	}		
	
	/**
	 * INVISIBLE keeps each marker's space in the layout, unlike GONE, so the row does not shift
	 * when one marker is shown.
	 */
	private void setAllSubscriptGone() {
			tv_subscript1.setVisibility(View.INVISIBLE);
			tv_subscript2.setVisibility(View.INVISIBLE);
			tv_subscript3.setVisibility(View.INVISIBLE);
			tv_subscript4.setVisibility(View.INVISIBLE);
			tv_subscript5.setVisibility(View.INVISIBLE);
			tv_subscript6.setVisibility(View.INVISIBLE);
			tv_subscript7.setVisibility(View.INVISIBLE);
	}

	private void showProgressDialog() {
		// Creates one dialog on first use and reuses it for later requests; it is cancelable, so
		// the user can close it with back.
		if (progressDialog == null) {
			progressDialog =new ProgressDialog(ctx);
			progressDialog.setCancelable(true);
		}		
		progressDialog.show();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}	
	
}
