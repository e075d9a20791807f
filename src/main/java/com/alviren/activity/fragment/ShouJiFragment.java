/*
 * Runs a phone-number login screen: the user asks for an SMS code, then submits the number and
 * code to log in. onCreate loads the stored push client id and device id and gathers device info.
 * The two buttons set up in onCreateView start HttpDX and HttpDL, which post forms on background
 * threads. Those threads store the server message in remsg and post a numeric message to handler.
 * On the main thread, handler dismisses the progress dialog, shows a toast, starts the 120-second
 * resend countdown or opens MainActivity. On login success the returned session and user fields
 * are written to the same "text" preferences read at startup.
 */
package com.alviren.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alviren.activity.MainActivity;
import com.alviren.activity.R;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.igexin.sdk.PushManager;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouJiFragment extends Fragment {
	private Button dx_btn;
	private EditText shouji_ex;
	private EditText yanzheng_ex;
	private LinearLayout dl_btn;
	/**
	 * Server message shared between the worker threads and handler; each worker sets it before
	 * sending message 1, so the toast shows the latest text.
	 */
	private String remsg;
	private String url = Urls.HY_CS_URL + "login_sms";
	private String url1 = Urls.HY_CS_URL + "shortcut_login";
	/**
	 * Created fresh on each login click and null until the first one, which is why handler checks
	 * it before dismissing.
	 */
	private ProgressDialog dialog = null;
	/**
	 * Push client id, read from preferences; when it is empty, a button click fetches it from
	 * PushManager before any request is sent.
	 */
	private String cid;
	private String systemVersion;
	private String deviceBrand;
	private String phoneModel;
	private String imei;
	private TimeCount time;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("text", Activity.MODE_PRIVATE);
		cid = sharedPreferences.getString("cid", "");
		imei = sharedPreferences.getString("imei", "");
		// 120000 ms in total with 1000 ms ticks locks the SMS button for two minutes; it is
		// started only when the SMS request returns recode 200.
		time = new TimeCount(120000, 1000);
		initData();
	}

	/**
	 * Created as a field, so it handles messages on the thread that builds the fragment.
	 * Handler.getMessageName names a plain message "0x" plus its what value in hex, so what 0, 1
	 * and 3 map to "0x0", "0x1" and "0x3".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Worker threads may reply after the fragment has detached; without an activity the
			// toast and intent calls cannot run.
			if (getActivity() == null)
				return;
			if (dialog != null) {
				dialog.dismiss();
			}
			if (handler.getMessageName(msg).equals("0x0")) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
				// Finishing the host activity removes the login screen from the back stack after
				// MainActivity opens.
				getActivity().finish();
				Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
			}
			if (handler.getMessageName(msg).equals("0x1")) {
				Toast.makeText(getActivity(), remsg, Toast.LENGTH_SHORT).show();
			}
			if (handler.getMessageName(msg).equals("0x3")) {
				time.start();
				Toast.makeText(getActivity(), "成功", Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 获取手机信息
	private void initData() {
		deviceBrand = Util.getDeviceBrand();
		phoneModel = Util.getSystemModel();
		systemVersion = Util.getSystemVersion();
		// Missing values become empty strings, so the login form always has values for OSVersion
		// and PhoneModel.
		if (deviceBrand == null) {
			deviceBrand = "";
		}
		if (phoneModel == null) {
			phoneModel = "";
		}
		if (systemVersion == null) {
			systemVersion = "";
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shouji_fragment2, null);
		dx_btn = (Button) view.findViewById(R.id.dx_btn);
		shouji_ex = (EditText) view.findViewById(R.id.shouji_ex);
		yanzheng_ex = (EditText) view.findViewById(R.id.yanzheng_ex);
		dl_btn = (LinearLayout) view.findViewById(R.id.dl_btn);
		dx_btn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				String sjh = shouji_ex.getText().toString();
				// An empty number shows a prompt and sends nothing; the number's format is not
				// checked here.
				if (!sjh.equals("")) {
					if (cid.equals("")) {
						cid = PushManager.getInstance().getClientid(
								getActivity());
					}
					HttpDX(sjh);
				} else {
					Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		dl_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = new ProgressDialog(getActivity());
				dialog.setCancelable(true);
				if (!shouji_ex.getText().toString().equals("")
						&& !yanzheng_ex.getText().toString().equals("")) {
					if (cid.equals("")) {
						cid = PushManager.getInstance().getClientid(
								getActivity());
					}
					// If the push id is still empty after asking PushManager, no request is sent
					// and the dialog created above is never shown, so the click has no visible
					// effect.
					if(!cid.equals("")){
					HttpDL(shouji_ex.getText().toString(), yanzheng_ex
							.getText().toString());
					dialog.show();
					}
				} else {
					Toast.makeText(getActivity(), "请填写完整", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		return view;
	}

	// 倒计时内部类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			dx_btn.setText("重新验证");
			dx_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			dx_btn.setClickable(false);
			// Integer division drops the fraction, so 119400 ms left shows "119秒"; the button
			// stays unclickable until onFinish.
			dx_btn.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	// 请求短信接口
	protected void HttpDX(final String phone) {
		// Captured on the UI thread, because getActivity may return null by the time the worker
		// runs.
		final Activity activity = getActivity();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RequestBody formBody = new FormBody.Builder().add("phone",
							phone).build();
					OkHttpClient client = OkHttpClientUtil.getInstance();
					Request request = new Request.Builder().url(url)
							.addHeader("content-type",
									"application/x-www-form-urlencoded")
							.post(formBody).build();
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					Log.i("验证码", datd);
					JSONObject jsonObject2 = new JSONObject(datd);
					remsg = jsonObject2.getString("remsg");
					String recode = jsonObject2.getString("recode");
					// recode is compared as a string, and "200" triggers message 3 (countdown plus
					// toast). Any other code is first passed to ForbiddenProgram.isCorrect, and
					// remsg is shown through message 1 only when that returns false.
					if (recode.equals("200")) {
						handler.sendEmptyMessage(3);
					} else if(!ForbiddenProgram.isCorrect(activity, recode,
							remsg)){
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

	// 登录接口
	protected void HttpDL(final String phone, final String yzm) {
		final Activity activity = getActivity();
		// Resolved on the UI thread; the worker later uses it for preferences and DesUtil without
		// going back through the fragment.
		final Context appContext = activity.getApplicationContext();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// PhoneModel joins brand and model with a colon, so brand "Acme" and model
					// "X1" are sent as "Acme:X1".
					RequestBody formBody = new FormBody.Builder()
							.add("phone", phone).add("sms_code", yzm)
							.add("imei", imei)
							.add("c_id", cid)
							.add("OSVersion", systemVersion)
							.add("PhoneModel", deviceBrand + ":" + phoneModel)
							.build();
					OkHttpClient client = OkHttpClientUtil.getInstance();
					Request request = new Request.Builder().url(url1)
							.addHeader("content-type",
									"application/x-www-form-urlencoded")
							.post(formBody).build();
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					// 响应中含有 session_id，只记录状态码
					Log.i("登录", String.valueOf(response.code()));
					JSONObject jsonObject = new JSONObject(datd);
					remsg = jsonObject.getString("remsg");
					String recode = jsonObject.getString("recode");
					if (recode.equals("200")) {
						// The data field is read as a string and parsed again. A missing key
						// throws JSONException, which leads to the "登录失败" branch.
						JSONObject jsonObject2 = new JSONObject(
								jsonObject.getString("data"));
						String work_stauts = jsonObject2
								.getString("work_stauts");
						String driver_name = jsonObject2
								.getString("driver_name");
						String session_id = jsonObject2.getString("session_id");
						String username = jsonObject2.getString("username");
						SharedPreferences mySharedPreferences = appContext
								.getSharedPreferences("text",
										Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						// username and driver_name are stored through DesUtil.encode, while
						// session_id and work_stauts are stored as received, so readers must
						// decode only the first two.
						editor.putString("username", DesUtil.encode(appContext, username));
						editor.putString("session_id", session_id);
						editor.putString("work_stauts", work_stauts);
						editor.putString("driver_name", DesUtil.encode(appContext, driver_name));
						// commit writes synchronously on this worker thread, so the stored session
						// exists before message 0 opens MainActivity.
						editor.commit();
						handler.sendEmptyMessage(0);
					} else if(!ForbiddenProgram.isCorrect(activity, recode,
							remsg)){
					   handler.sendEmptyMessage(1);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// A network or parse failure sets a fixed message and posts 1, so the dialog
					// is dismissed and the user sees a toast.
					remsg = "登录失败";
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					remsg = "登录失败";
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
}
