/*
 * Logs a user in with a work number and password. The button's click handler checks the input,
 * gets a push client id and starts a background thread. That thread posts the credentials and
 * device details as a form and parses the JSON reply. On code "200" it saves the account fields in
 * the "text" preferences and signals the main-thread handler, which opens MainActivity; otherwise
 * the handler toasts the server message. The worker writes remsg before sending a message, and the
 * handler reads it afterwards.
 */
package com.alviren.activity.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class GongHaoFragment extends Fragment {
	/**
	 * Login endpoint, built by appending "login" to the base URL.
	 */
	private String url = Urls.HY_CS_URL + "login";
	private LinearLayout dl_btn;
	private EditText pass_tx, gonghao_tx;
	/**
	 * gonghao and pwd are refilled from the inputs on every click; imei comes from preferences in
	 * onCreate.
	 */
	String gonghao, pwd, imei;
	private ProgressDialog dialog = null;
	private String cid;
	/**
	 * Text that the handler shows for message 0x1; the worker thread assigns it before sending
	 * that message.
	 */
	private String remsg;
	private Context ctx;
	private String deviceBrand; // 手机品牌
	private String phoneModel; // 手机型号
	private String systemVersion; // 系统版本

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("text", Context.MODE_PRIVATE);
		// The default is "" when no cid was stored, which makes the click handler ask PushManager
		// instead.
		cid = sharedPreferences.getString("cid", "");
		imei = sharedPreferences.getString("imei", "");
		dialog = new ProgressDialog(getActivity());
		ctx = getContext();
		dialog.setCancelable(true);
		initData();
		Log.i("cid", cid);
	}

	/**
	 * Replaces null device details with "" so the form fields later built from them are never
	 * null.
	 */
	private void initData() {
		deviceBrand = Util.getDeviceBrand(); // 手机品牌
		phoneModel = Util.getSystemModel(); // 手机型号
		systemVersion = Util.getSystemVersion(); // 系统版本
		if (deviceBrand == null)
			deviceBrand = "";
		if (phoneModel == null)
			phoneModel = "";
		if (systemVersion == null)
			systemVersion = "";
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.gonghao_fragment, null);
		gonghao_tx = (EditText) convertView.findViewById(R.id.gonghao_tx);
		pass_tx = (EditText) convertView.findViewById(R.id.pass_tx);
		dl_btn = (LinearLayout) convertView.findViewById(R.id.dl_btn);
		dl_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gonghao = gonghao_tx.getText().toString();
				pwd = pass_tx.getText().toString();
				// If either field is empty, only a toast is shown and no request is made.
				if (gonghao.equals("") || pwd.equals("")) {
					Toast.makeText(getActivity(), "请输入账号密码", Toast.LENGTH_LONG).show();
				} else {
					// A stored cid is preferred; the push SDK's id is the fallback.
					if (cid == null || cid.equals("")) {
						cid = PushManager.getInstance().getClientid(
								getActivity());
					}
					// If no id is available at all, the click does nothing: no request and no
					// dialog.
					if (cid != null && !cid.equals("")) {
						Log.i("推送cid", cid);
						Http(cid);
						// Both handler branches dismiss this dialog.
						dialog.show();
					}
				}
			}
		});
		return convertView;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The reply can arrive after the fragment is detached, so it returns early then.
			if (getActivity() == null)
				return;
			// For messages without a callback, getMessageName gives "0x" plus the hex of what, so
			// sendEmptyMessage(0x1) yields "0x1" and 0x3 yields "0x3".
			if (handler.getMessageName(msg).equals("0x1")) {
				
				dialog.dismiss();
				Toast.makeText(getActivity(), remsg, Toast.LENGTH_LONG).show();
			}
			if (handler.getMessageName(msg).equals("0x3")) {
				Intent intent = new Intent(getActivity(), MainActivity.class);
				startActivity(intent);
				getActivity().finish();
				dialog.dismiss();
			}
		}
	};

	private void Http(final String cid) {
		// Taken on the calling thread before the worker starts and later passed to
		// ForbiddenProgram.isCorrect.
		final Activity activity = getActivity();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// PhoneModel joins brand and model with a colon: brand "abc" and model "x1" give
				// "abc:x1".
				RequestBody formBody = new FormBody.Builder()
						.add("username", gonghao).add("pwd", pwd)
						.add("imei", imei).add("c_id", cid)
						.add("OSVersion", systemVersion)
						.add("PhoneModel", deviceBrand + ":" + phoneModel)
						.build();
				OkHttpClient okHttpClient = OkHttpClientUtil.getInstance();
				final Request request = new Request.Builder().url(url)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")
						.post(formBody).build();
				try {
					Response response = okHttpClient.newCall(request).execute();
					String datd = response.body().string();
					JSONObject jsonObject = new JSONObject(datd);
					// getString throws JSONException when a key is missing, which falls through to
					// the generic failure message.
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");

					Log.i("SSSS", recode+"/"+remsg);
					if (recode.equals("200")) {
						// The "data" value is read as a string holding nested JSON and is parsed a
						// second time.
						JSONObject jsonObject2 = new JSONObject(jsonObject
								.getString("data"));
						String work_stauts = jsonObject2
								.getString("work_stauts");
						String driver_name = jsonObject2
								.getString("driver_name");
						String session_id = jsonObject2
								.getString("session_id");
						Log.i("SSSS", work_stauts+"/"+driver_name);
						SharedPreferences mySharedPreferences = ctx
								.getSharedPreferences("text",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						// Username, password and driver name go through DesUtil.encode before
						// saving; session_id and work_stauts are stored as received.
						editor.putString("username", DesUtil.encode(ctx, gonghao));
						editor.putString("pwd", DesUtil.encode(ctx, pwd));
						editor.putString("session_id", session_id);
						editor.putString("work_stauts", work_stauts);
						editor.putString("driver_name", DesUtil.encode(ctx, driver_name));
						// commit writes synchronously, so these values are persisted before the
						// handler starts MainActivity.
						editor.commit();

						handler.sendEmptyMessage(0x3);
					} else
						if (ForbiddenProgram.isCorrect(activity, recode, remsg)) {
					} else {
						// Reached when recode is not "200" and ForbiddenProgram.isCorrect returns
						// false; the server's remsg is then toasted.
						handler.sendEmptyMessage(0x1);
					}

				} catch (IOException e) {
					e.printStackTrace();
					// Network and parse failures replace remsg with a generic retry message.
					remsg = "登录失败，请重试";
					handler.sendEmptyMessage(0x1);
				} catch (JSONException e) {
					e.printStackTrace();
					remsg = "登录失败，请重试";
					handler.sendEmptyMessage(0x1);
				}

			}
		}).start();
	}

}
