/*
 * Lets the user rate an order by picking one radio option, optionally adding a remark, and posting
 * both with order_id to the driver_evaluate endpoint on a background thread. The radio listener
 * stores the checked button's label in pj, and the submit click validates it: no choice, or "其他"
 * with an empty remark, only shows a toast. The worker sends message 3 on recode "200", which
 * closes the progress dialog and finishes the screen. For other codes ForbiddenProgram.isCorrect
 * is consulted, and message 1 shows remsg only when it returns false. Any activity result also
 * finishes the screen.
 */
package com.alviren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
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

public class SiJiPingJiaActivity extends Activity implements OnClickListener{
	private Context ctx;
	private SharedPreferences sharedPreferences;
	private LinearLayout finish,tijiao_btn;
	private String username,id,order_id,remsg;
	private EditText et_remark;
	private RadioGroup group;
	/**
	 * Holds the label of the checked radio button, sent as remark_type; it stays empty until the
	 * user picks one.
	 */
	private String pj="";
	private String url=Urls.HY_CS_URL+"driver_evaluate";
	/**
	 * Created on the first valid submit and reused for later ones.
	 */
	private ProgressDialog progDialog1 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sijipinjia_activity);
		ctx=SiJiPingJiaActivity.this;
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		// 取值
		username=DesUtil.decode(this, sharedPreferences.getString("username", ""));
		id=sharedPreferences.getString("session_id", "");
		
		order_id=getIntent().getStringExtra("order_id");
		
		finish=(LinearLayout) findViewById(R.id.finish);
		finish.setOnClickListener(this);
		
		et_remark=(EditText) findViewById(R.id.et_remark);
		
		tijiao_btn=(LinearLayout) findViewById(R.id.tijiao_btn);
		tijiao_btn.setOnClickListener(this);
		
		group = (RadioGroup) findViewById(R.id.radioGroup);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked id is looked up among the activity's views; the button's label text,
				// not its id, is what gets submitted.
				RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
				pj=radioButton.getText().toString();
				Toast.makeText(ctx, radioButton.getText().toString(), Toast.LENGTH_SHORT).show();
				
			}
		});
				
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish:
			finish();
			break;
		case R.id.tijiao_btn:
			String remark=et_remark.getText().toString();
			// Checks run in order: first that an option is chosen, then that "其他" comes with a
			// remark.
			if (pj==null||pj.equals("")) {
				Toast.makeText(ctx, "请选择一项", Toast.LENGTH_SHORT).show();
			}else if (pj.equals("其他")&&remark.equals("")) {
				Toast.makeText(ctx, "选择其他需输入详细描述", Toast.LENGTH_SHORT).show();
			}else {
				if (progDialog1 == null) {
					progDialog1 = new ProgressDialog(ctx);
					progDialog1.setCancelable(true);
					progDialog1.show();
				}else {
					progDialog1.show();
				}
				// The remark is sent even when empty, for any option other than "其他".
				Httppj(order_id,pj, remark);
			}
			break;
		default:
			break;
		}
	}
	

	/**
	 * Posts username, session_id, order_id, remark_type and remarks as a form. IOException and
	 * JSONException only print a stack trace, and no handler message is sent for them.
	 */
	private void Httppj(final String order_id,final String remark_type, final String remark) {
			new Thread(new Runnable() {
				public void run() {
					// 表单添加请求参数
					RequestBody requestBody = new FormBody.Builder()
							.add("username", username)
							.add("session_id", id)
							.add("order_id", order_id)
							.add("remark_type", remark_type)
							.add("remarks", remark)
							.build();
					// 网络单例
					OkHttpClient okHttpClient = OkHttpClientUtil.getInstance(ctx);
					Request request = new Request.Builder().url(url).addHeader("content-type", "application/x-www-form-urlencoded")
							.post(requestBody).build();
					try {
						Response response = okHttpClient.newCall(request).execute();

						String datd = response.body().string();
						JSONObject jsonObject = new JSONObject(datd);
						
						String recode = jsonObject.getString("recode");
						// remsg is written on this worker thread before the message is sent, and
						// the handler then reads it on the main thread.
						remsg = jsonObject.getString("remsg");
						if (recode.equals("200")) {
							handler.sendEmptyMessage(3);
						} else {
							if(!ForbiddenProgram.isCorrect(SiJiPingJiaActivity.this, recode, remsg)) {
								handler.sendEmptyMessage(1);
							}
						}

					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}).start();
		}

		/**
		 * Runs on the main thread. The worker here sends only 3, which ends the screen on success,
		 * and 1, which shows the server's text.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					break;
				case 1:
					progDialog1.dismiss();
					Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					progDialog1.dismiss();
					Toast.makeText(ctx, "提交成功",Toast.LENGTH_SHORT).show();
					break;
				case 3:
					// The dialog is checked for null before dismissing.
					if (progDialog1 != null)
						progDialog1.dismiss();
					finish();						
					break;
				default:
					break;
				}
			}
		};
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			finish();
		}	
}
