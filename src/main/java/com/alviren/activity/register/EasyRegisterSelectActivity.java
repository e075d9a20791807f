/*
 * Entry screen offering two paths: the data row posts the user's phone number to the easy_regist
 * endpoint on a background thread, and the photo row opens EasyRegisterPhotoActivity. The worker
 * thread stores the server's data and remsg in fields and then signals mHandler, which dismisses
 * the progress dialog and either opens EasyRegisterDataActivity with that data string or shows
 * remsg in a toast.
 */
package com.alviren.activity.register;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简易注册选择
 */
@SuppressLint("HandlerLeak")
public class EasyRegisterSelectActivity extends Activity implements View.OnClickListener {

	private Context ctx;
	private ImageView iv_return;
	private LinearLayout ll_data;
	private LinearLayout ll_photo;
	private SharedPreferences sharedPreferences;
	private String UserPhone;
	private String easy_regist = Urls.HY_CS_URL + "easy_regist";
	private ProgressDialog dialog = null;
	private String data; //返回的信息
	private String remsg; //提示信息

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_easy_register_select);
		ctx = this;
		initView();
	}

	private void initView() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		ll_data = (LinearLayout) findViewById(R.id.ll_data);
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		ll_data.setOnClickListener(this);
		ll_photo.setOnClickListener(this);
		iv_return.setOnClickListener(this);
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		// Decoded from the "text" preferences and sent as the UserPhone form field.
		UserPhone = DesUtil.decode(ctx, sharedPreferences.getString("UserPhone", ""));
	}

	/** 按钮的点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.ll_data:
			// The dialog is shown before the thread starts; mHandler dismisses it when a message
			// arrives.
			showProgressDialog();
			sendServiceData();
			break;
		case R.id.ll_photo:
			startActivity(new Intent(ctx,EasyRegisterPhotoActivity.class));
			break;
		}
	}
	
	private void showProgressDialog() {
		dialog = new ProgressDialog(this);
		dialog.setCancelable(true);
		dialog.show();
	}

	private void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/*
	 * 获取简易注册预备信息
	 */
	private void sendServiceData(){
			new Thread(new Runnable() {
				@Override
				public void run() {
					// type is sent with an empty value.
					RequestBody formBody = new FormBody.Builder()
														.add("type","")
														.add("UserPhone",UserPhone)
														.build();
					// Uses the shared client from OkHttpClientUtil, while the photo screen builds
					// its own.
					OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
					Request request = new Request.Builder().url(easy_regist).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
					try {
						Response response = client.newCall(request).execute();
						String datd = response.body().string();
						LogUtil.i("简易注册预备信息：",datd);
						//判断注册信息数据
						JSONObject jsonObject = new JSONObject(datd);
						String recode = jsonObject.getString("recode");
						// This response's message is read from the "remsg" key, whereas the photo
						// upload reads "message".
						remsg = jsonObject.getString("remsg");
						if(recode.equals("200")){
							// data and remsg are assigned before the message is sent, so mHandler
							// reads the values from this response.
							data = jsonObject.getString("data");
							mHandler.sendEmptyMessage(1);
						}else{
							mHandler.sendEmptyMessage(0);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).start();
	}
	
	Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs first for every message; getMessageName yields "0x" plus the hex of msg.what,
			// so the cases match sendEmptyMessage(1) and (0).
			dismissProgressDialog();
			switch (mHandler.getMessageName(msg)) {
			case "0x1"://提交成功
				Intent intent = new Intent(ctx,EasyRegisterDataActivity.class);
				intent.putExtra("data", data);
				startActivity(intent);
				break;
			case "0x0"://提交失败
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
