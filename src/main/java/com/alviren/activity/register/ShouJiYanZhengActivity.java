/*
 * Runs the phone-verification step of registration: the user requests an SMS code for a phone
 * number, then submits the phone number and the code. Each network call runs on its own worker
 * thread and reports back to the main thread through mHandler, using message codes 0, 1, 3 and 4,
 * with the text to show carried in the shared field remsg. Requesting a code starts a 60-second
 * countdown that keeps the SMS button disabled. A successful verification decodes the server's
 * profile data, re-encodes every field with DesUtil into the "text" preferences, stores the phone
 * number and moves on to ZhuCeLeiXingActivity. A custom keyboard replaces the system keyboard for
 * the code field.
 */
package com.alviren.activity.register;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.KeyboardUtil;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouJiYanZhengActivity extends BaseActivity implements
		OnClickListener {
	private LinearLayout finish;
	/**
	 * 短信按钮
	 */
	private Button dx_btn;
	/**
	 * 手机号输入框
	 */
	private EditText shouji_ex;
	/**
	 * 验证码输入框
	 */
	private EditText yanzheng_ex;
	/**
	 * 登陆
	 */
	private LinearLayout dl_btn;
	/**
	 * Assigned to this in onCreate; the worker threads use it for DesUtil and OkHttpClientUtil, so
	 * nothing may use it before onCreate has run.
	 */
	private Context ctx;
	/** 进度条 */
	private ProgressDialog dialog = null;
	/** 请求网址 注册页面: **/
	private String url = Urls.HY_CS_REGISTER_URL + "register_auth_code";
	/**
	 * Endpoint that checks the phone and SMS code and, on success, returns the encoded profile
	 * payload.
	 */
	private String url1 = Urls.HY_CS_REGISTER_URL + "register_code_verify";
	/**
	 * The "text" preferences, opened in onCreate; the verify thread writes the whole profile into
	 * it.
	 */
	private SharedPreferences sharedPreferences;
	// 倒计时类
	private TimeCount time;
	/**
	 * Written by the worker threads just before they send message 1, then read by the handler to
	 * show a toast. On a successful verify it is overwritten with the decoded payload.
	 */
	private String remsg;

	private TextView tv_register_agreement;// 注册协议
	/**
	 * Set by the agreement request thread and shown when message 4 arrives.
	 */
	private String agreementName;
	private String urlGetAgreement = Urls.HY_CS_URL + "getAgreement";//获取协议地址

	private CheckBox cb_take;
	//自定义键盘
	private KeyboardView keyboardView;

	/**
	 * Mirrors cb_take through its listener. It starts true, so until the box changes, the submit
	 * button treats the agreement as accepted.
	 */
	private boolean isCheck = true;
	/**
	 * Stays empty until an agreement fetch succeeds, and is sent as-is in the verify form.
	 */
	private String agreementId = "";

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the main thread.
	 * For a plain message, getMessageName returns "0x" plus the hex value of what: what 0 gives
	 * "0x0" and 3 gives "0x3". Every message first dismisses the current progress dialog.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (mHandler.getMessageName(msg).equals("0x0")) {
				// Saves the phone number as typed now, encoded, in the same "text" file the verify
				// thread filled.
				SharedPreferences sp = getSharedPreferences("text",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("UserPhone",
						DesUtil.encode(ctx, shouji_ex.getText().toString()));
				editor.commit();
				Intent intent = new Intent(ShouJiYanZhengActivity.this,
						ZhuCeLeiXingActivity.class);
				// Finishing right after starting the next screen keeps Back from returning to this
				// step.
				ctx.startActivity(intent);
				finish();
				Toast.makeText(ShouJiYanZhengActivity.this, "成功", Toast.LENGTH_SHORT)
						.show();
			}
			if (mHandler.getMessageName(msg).equals("0x1")) {
				Toast.makeText(ShouJiYanZhengActivity.this, remsg,
						Toast.LENGTH_SHORT).show();
			}
			if (mHandler.getMessageName(msg).equals("0x3")) {
				// The countdown starts only after the server accepts the code request; each tick
				// then keeps the button disabled.
				time.start();
				Toast.makeText(ShouJiYanZhengActivity.this, "成功", Toast.LENGTH_SHORT)
						.show();
			}
			if (mHandler.getMessageName(msg).equals("0x4")) {
				tv_register_agreement.setText(agreementName);
			}
		};
	};


	/**
	 * 权限请求提示内容
	 */
	private String hintContent = "访问文件：用于存储图片信息\n" + "短信：发送和获取短信\n"
			+ "相机：用于拍摄图片";

	/**
	 * requestWindowFeature must come before setContentView, or Android throws. boolOpenCarmer runs
	 * before ctx is set, so it uses this instead.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shouji_ynzheng_activity);

		boolOpenCarmer();

		ctx = this;
		sharedPreferences = getSharedPreferences("text", MODE_PRIVATE);
		// 60000 ms total with 1000 ms ticks; onTick shows whole seconds, for example 59400 ms left
		// shows 59.
		time = new TimeCount(60000, 1000);
		dx_btn = (Button) findViewById(R.id.dx_btn);
		shouji_ex = (EditText) findViewById(R.id.shouji_ex);
		yanzheng_ex = (EditText) findViewById(R.id.yanzheng_ex);

		finish = (LinearLayout) findViewById(R.id.finish);
		finish.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

		dl_btn = (LinearLayout) findViewById(R.id.dl_btn);
		dx_btn.setOnClickListener(new OnClickListener() {
			@SuppressLint("ShowToast")
			public void onClick(View arg0) {
				// Only an empty string is refused here; any other text goes to the server
				// unchanged.
				String sjh = shouji_ex.getText().toString();
				if (!sjh.equals("")) {
					// The dialog is kept in the field so the handler dismisses the one shown for
					// the latest request.
					dialog = new ProgressDialog(ShouJiYanZhengActivity.this);
					dialog.setCancelable(true);
					dialog.show();
					Http(sjh);
				} else {
					Toast.makeText(ShouJiYanZhengActivity.this, "请输入手机号",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		dl_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blocks submission while the agreement box is unchecked, naming the agreement
				// text in the toast.
				if (!isCheck) {
					Toast.makeText(ShouJiYanZhengActivity.this, "请接受" + tv_register_agreement.getText().toString(), Toast.LENGTH_SHORT).show();
				} else {
					// The dialog is built before the fields are checked but shown only when both
					// are non-empty.
					dialog = new ProgressDialog(ShouJiYanZhengActivity.this);
					dialog.setCancelable(true);
					if (!shouji_ex.getText().toString().equals("")
							&& !yanzheng_ex.getText().toString().equals("")) {
							dialog.show();
							Http(shouji_ex.getText().toString(), yanzheng_ex
									.getText().toString());
					} else {
						Toast.makeText(ShouJiYanZhengActivity.this, "请填写完整",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});
		tv_register_agreement = (TextView) findViewById(R.id.tv_register_agreement);
		cb_take = (CheckBox) findViewById(R.id.cb_take);
		// Keeps isCheck in step with the box and greys the submit button while unchecked.
		cb_take.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isCheck = isChecked;
				if (isChecked) {
					dl_btn.setBackgroundColor(Color.parseColor("#ED6C10"));
				}else {
					dl_btn.setBackgroundColor(Color.parseColor("#CCCCCC"));
				}
			}
		});
		tv_register_agreement.setOnClickListener(this);

		keyboardView = (KeyboardView) findViewById(R.id.keyboard_view);
		// Stops the system keyboard from opening when the code field gets focus, so only the
		// custom one appears.
		setKeyboard(yanzheng_ex);
		yanzheng_ex.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides any system keyboard, then shows the custom one. Returning false lets the
				// EditText still handle the touch, so focus and cursor placement keep working.
				hintKeyboard();
				new KeyboardUtil(ShouJiYanZhengActivity.this,ctx,yanzheng_ex,1).showKeyboard();
				return false;
			}
		});
		yanzheng_ex.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus hides the custom keyboard view.
				if(!hasFocus)
					closeCustomKeyboard();
			}
		});
		// Shows the bank-card phone notice every time onCreate runs.
		new DialogTextViewBuilder.Builder(ctx, "重要提示!", "注册的手机号必须为填写的银行卡预留手机号，否则不能通过！", "我知道了").isCancelable().build(false);
		

	}


	/**
	 * Hides the window's soft input and, through reflection, calls setShowSoftInputOnFocus(false)
	 * on the field. If the method is not found or the call fails, the error is printed and the
	 * field keeps its default behaviour.
	 */
	private void setKeyboard(EditText et){
		// 隐藏系统软键盘，改用自定义键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			Method setShowSoftInputOnFocus = et.getClass().getMethod("setShowSoftInputOnFocus",boolean.class);
			setShowSoftInputOnFocus.setAccessible(true);
			setShowSoftInputOnFocus.invoke(et,false);
		}catch(SecurityException e) {
			e.printStackTrace();
		}catch(NoSuchMethodException e) {
			e.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void closeCustomKeyboard() {
		if (keyboardView.getVisibility() == View.VISIBLE) {
			keyboardView.setVisibility(View.GONE);
		}
	}
	/**
	 * Hides the system soft keyboard for the focused view. The null checks cover having no focused
	 * view or no window token yet.
	 */
	private void hintKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param phonenumber
	 */
	private void Http(final String phonenumber) {
		// execute() blocks, so the request runs on a new thread; Android rejects network calls on
		// the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The phone number is sent encoded, with isEncode set to 1.
				RequestBody formBody = new FormBody.Builder()
						.add("UserPhone", DesUtil.encode(ctx, phonenumber))
						.add("isEncode", "1").build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder().url(url)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")
						.post(formBody).build();
				try {
					Response response = client.newCall(request).execute();
					// string() reads the whole response body at once.
					String datd = response.body().string();
					LogUtil.i("注册", datd);
					JSONObject jsonObject = new JSONObject(datd);
					// recode is compared as text with "200". A missing recode or remsg throws
					// JSONException, which ends in message 1 with a fixed text.
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						mHandler.sendEmptyMessage(3);
					} else {
						// 提示错误
						mHandler.sendEmptyMessage(1);
					}
				} catch (IOException e) {
					// Network failures replace remsg with a fixed message, so the toast never
					// shows a stale server text.
					e.printStackTrace();
					remsg = "网络异常，请重试";
					mHandler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					remsg = "获取验证码失败，请重试";
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * 验证手机号和验证码
	 * 
	 * @param phonenumber
	 * @param yz
	 */
	private void Http(final String phonenumber, final String yz) {
		// Verifies the phone and code on a worker thread and, on success, saves the returned
		// profile.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both the phone number and the code are encoded; isAgree reads the checkbox
				// directly when the thread runs.
				RequestBody formBody = new FormBody.Builder()
						.add("UserPhone",
								DesUtil.encode(ctx, phonenumber))
						.add("SmsCode",
								DesUtil.encode(ctx, yz))
						.add("agreementId", agreementId)
						.add("isAgree", (cb_take.isChecked() ? "1" : "0"))
						.add("isEncode", "1")
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder().url(url1)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")
						.post(formBody).build();
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i("注册", datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					// On success, remsg holds the encoded payload and is decoded into a JSON
					// object. If any getString below finds no key, JSONException skips commit(),
					// so none of the edits are applied and message 1 is sent instead.
					if (recode.equals("200")) {
						remsg = DesUtil.decode(ctx, remsg);
						JSONObject jsonObject2 = new JSONObject(remsg);
						SharedPreferences sp = sharedPreferences;
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("AccidentsFront", DesUtil.encode(ctx,
								jsonObject2.getString("AccidentsFront")));
						// Date fields pass through Util.timestampTransition before encoding; the
						// same applies to BuyCarTime, StartDriveTime and the safe and
						// accidentsSafe start and end values.
						editor.putString("AnnualAudit", DesUtil.encode(
								ctx,
              	Util.timestampTransition(jsonObject2.getString("AnnualAudit"))));
						editor.putString("BankFront", DesUtil.encode(ctx,
								jsonObject2.getString("BankFront")));
						editor.putString("BuyCarTime", DesUtil.encode(
								ctx,
								Util.timestampTransition(jsonObject2.getString("BuyCarTime"))));
						editor.putString("CarAndPeople", DesUtil.encode(
								ctx, jsonObject2.getString("CarAndPeople")));
						// setString turns a literal "null" text into an empty string before
						// encoding.
						editor.putString("CarLocation", DesUtil.encode(ctx,
								setString(jsonObject2.getString("CarLocation"))));
						editor.putString("CarName", DesUtil.encode(ctx,
								setString(jsonObject2.getString("CarName"))));
						editor.putString("CarColor", DesUtil.encode(ctx,
								jsonObject2.getString("CarColor")));
						editor.putString("CarNumber", DesUtil.encode(ctx,
								setString(jsonObject2.getString("CarNumber"))));
						editor.putString("CarSide", DesUtil.encode(ctx,
								jsonObject2.getString("CarSide")));
						editor.putString("DriveGrade", DesUtil.encode(ctx,
								jsonObject2.getString("DriveGrade")));
						editor.putString("DriverName", DesUtil.encode(ctx,
								jsonObject2.getString("DriverName")));
						editor.putString("DrivingAttachment", DesUtil.encode(
								ctx, jsonObject2.getString("DrivingAttachment")));
						editor.putString("DrivingFront", DesUtil.encode(ctx,
								jsonObject2.getString("DrivingFront")));
						editor.putString("DrivingRecord", DesUtil.encode(ctx,
								jsonObject2.getString("DrivingRecord")));
						// The stored key starts with a lowercase d while the JSON key does not;
						// readers must use the stored name.
						editor.putString("driverlicenseNum", DesUtil.encode(ctx,
								jsonObject2.getString("DriverlicenseNum")));
						editor.putString("DrivingsAttachment", DesUtil.encode(
								ctx, jsonObject2.getString("DrivingsAttachment")));
						// This field and its Url counterpart are read through
						// Util.getJSONObjectString rather than getString.
						editor.putString("DrivingsAttachmentBack", DesUtil.encode(
								ctx, Util.getJSONObjectString(jsonObject2, "DrivingsAttachmentBack")));
						editor.putString("DrivingsFront", DesUtil.encode(ctx,
								jsonObject2.getString("DrivingsFront")));
						editor.putString("EngineNumber", DesUtil.encode(ctx,
								setString(jsonObject2.getString("EngineNumber"))));
						editor.putString("FrameNumber", DesUtil.encode(ctx,
								setString(jsonObject2.getString("FrameNumber"))));
						editor.putString("Idcard", DesUtil.encode(ctx,
								jsonObject2.getString("Idcard")));
						editor.putString("IdcardFront", DesUtil.encode(ctx,
								jsonObject2.getString("IdcardFront")));
						editor.putString("IdcardHand", DesUtil.encode(ctx,
								jsonObject2.getString("IdcardHand")));
						editor.putString("IdcardRear", DesUtil.encode(ctx,
								jsonObject2.getString("IdcardRear")));
						editor.putString("BankNum", DesUtil.encode(ctx,
								jsonObject2.getString("BankNum")));
						editor.putString("LoadNumber", DesUtil.encode(ctx,
								setString(jsonObject2.getString("LoadNumber"))));
						editor.putString("NetCarCapacityAttachment", DesUtil
								.encode(ctx, jsonObject2
										.getString("NetCarCapacityAttachment")));
						editor.putString("NetCarCapacityFront", DesUtil.encode(
								ctx, jsonObject2.getString("NetCarCapacityFront")));
						editor.putString("NowAddress", DesUtil.encode(ctx,
								jsonObject2.getString("NowAddress")));
						editor.putString("OperationAttachment", DesUtil.encode(
								ctx, jsonObject2.getString("OperationAttachment")));
						editor.putString("OperationFront", DesUtil.encode(ctx,
								jsonObject2.getString("OperationFront")));
						editor.putString("OwnerName", DesUtil.encode(ctx,
								setString(jsonObject2.getString("OwnerName"))));
						editor.putString("PowerType", DesUtil.encode(ctx,
								setString(jsonObject2.getString("PowerType"))));
						editor.putString("RegisterCity", DesUtil.encode(ctx,
								jsonObject2.getString("RegisterCity")));
						editor.putString("SafeFront", DesUtil.encode(ctx,
								jsonObject2.getString("SafeFront")));
						editor.putString(
								"StartDriveTime",
								DesUtil.encode(
										ctx,
              		Util.timestampTransition(jsonObject2.getString("StartDriveTime"))));
						editor.putString("UserFront", DesUtil.encode(ctx,
								jsonObject2.getString("UserFront")));
						// addressX is stored under "long" and addressY under "lat".
						editor.putString("long", DesUtil.encode(ctx,
								jsonObject2.getString("addressX")));
						editor.putString("lat", DesUtil.encode(ctx,
								jsonObject2.getString("addressY")));
						editor.putString("IdcardFrontUrl", DesUtil.encode(ctx, "http://"
								+ jsonObject2.getString("IdcardFrontUrl")));
						editor.putString("IdcardRearUrl", DesUtil.encode(ctx,
								"http://" + jsonObject2.getString("IdcardRearUrl")));
						editor.putString("IdcardHandUrl", DesUtil.encode(ctx,
								"http://" + jsonObject2.getString("IdcardHandUrl")));
						editor.putString("BankFrontUrl", DesUtil.encode(ctx, "http://"
								+ jsonObject2.getString("BankFrontUrl")));
						editor.putString("DrivingFrontUrl", DesUtil.encode(ctx,
								"http://" + jsonObject2.getString("DrivingFrontUrl")));
						editor.putString("DrivingAttachmentUrl", DesUtil.encode(
								ctx,
								"http://"
										+ jsonObject2.getString("DrivingAttachmentUrl")));
						editor.putString("DrivingsFrontUrl", DesUtil.encode(ctx,
								"http://" + jsonObject2.getString("DrivingsFrontUrl")));
						editor.putString("DrivingsAttachmentUrl", DesUtil.encode(
								ctx,
								"http://"
										+ jsonObject2.getString("DrivingsAttachmentUrl")));
						editor.putString("DrivingsAttachmentBackUrl", DesUtil.encode(
								ctx,
								"http://"
										+ Util.getJSONObjectString(jsonObject2, "DrivingsAttachmentBackUrl")
						));
						editor.putString("NetCarCapacityFrontUrl", DesUtil.encode(
								ctx,
								"http://"
										+ jsonObject2.getString("NetCarCapacityFrontUrl")));
						editor.putString("NetCarCapacityAttachmentUrl", DesUtil
								.encode(ctx, "http://"
										+ jsonObject2
												.getString("NetCarCapacityAttachmentUrl")));
						editor.putString("UserFrontUrl", DesUtil.encode(ctx,
								"http://" + jsonObject2.getString("UserFrontUrl")));
						editor.putString("CarAndPeopleUrl", DesUtil.encode(ctx,
								"http://" + jsonObject2.getString("CarAndPeopleUrl")));
						editor.putString("OperationFrontUrl", DesUtil.encode(ctx,
								"http://" + jsonObject2.getString("OperationFrontUrl")));
						editor.putString("OperationAttachmentUrl", DesUtil.encode(
								ctx,
								"http://"
										+ jsonObject2.getString("OperationAttachmentUrl")));
						editor.putString("CarSideUrl", DesUtil.encode(ctx, "http://"
								+ jsonObject2.getString("CarSideUrl")));
						editor.putString("SafeFrontUrl", DesUtil.encode(ctx,
								"http://" + jsonObject2.getString("SafeFrontUrl")));
						editor.putString("AccidentsFrontUrl", DesUtil.encode(ctx,
								"http://"
										+ jsonObject2.getString("AccidentsFrontUrl")));
						editor.putString("safeStart", DesUtil.encode(ctx,
              Util.timestampTransition(jsonObject2.getString("safeStart"))));
						editor.putString("safeEnd", DesUtil.encode(ctx,
              Util.timestampTransition(jsonObject2.getString("safeEnd"))));
						editor.putString("accidentsSafeStart", DesUtil.encode(ctx,
              Util.timestampTransition(jsonObject2.getString("accidentsSafeStart"))));
						editor.putString("accidentsSafeEnd", DesUtil.encode(ctx,
              Util.timestampTransition(jsonObject2.getString("accidentsSafeEnd"))));
						editor.putString("operateType", DesUtil.encode(ctx,
								jsonObject2.getString("operateType")));
						editor.putString("c_url", DesUtil.encode(ctx,
								jsonObject2.getString("c_url")));
						editor.putString("d_url", DesUtil.encode(ctx,
								jsonObject2.getString("d_url")));
						// commit() writes synchronously, before message 0 is posted, so the data
						// is saved before the handler opens the next screen.
						editor.commit();
						mHandler.sendEmptyMessage(0);

					} else {
						// 提示错误
						mHandler.sendEmptyMessage(1);
					}
				} catch (IOException e) {
					// A network failure during verification is shown with a fixed network message.
					e.printStackTrace();
					remsg = "网络异常，请重试";
					mHandler.sendEmptyMessage(1);
				} catch (JSONException e) {
					// Any parse failure, including a missing profile key, is shown as a
					// verification failure.
					e.printStackTrace();
					remsg = "验证失败，请重试";
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}



	/**
	 * 清除图片缓存
	 */
	private void clearPhotoCache() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}

	/**
	 * 判断空
	 */
	private String setString(String string) {
		if (string != null && string.equals("null")) {
			string = "";
		}
		return string;

	}


	/**
	 * 检查相机、存储权限，未授权时提示并请求
	 */
	@SuppressLint("NewApi")
	private void boolOpenCarmer() {
		// The explanation dialog appears when any one of camera, read storage or write storage is
		// not yet granted.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.dialog_base_textview, null);
			TextView tv_title = (TextView) dialogView
					.findViewById(R.id.tv_title);
			tv_title.setText("请同意以下授权");
			tv_title.setTextSize(17);
			TextView tv = (TextView) dialogView.findViewById(R.id.tv_content);
			tv.setText(hintContent);
			// The dialog cannot be cancelled, so the permission request runs only when the user
			// presses confirm. The request also asks for SMS permissions and uses request code 1.
			new AlertDialog.Builder(this).setCancelable(false)
					.setView(dialogView)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat
									.requestPermissions(
											ShouJiYanZhengActivity.this,
											new String[] {
													Manifest.permission.CAMERA,
													Manifest.permission.READ_EXTERNAL_STORAGE,
													Manifest.permission.WRITE_EXTERNAL_STORAGE,
													Manifest.permission.SEND_SMS,
													Manifest.permission.READ_SMS,
													Manifest.permission.READ_SMS },
											1);
						}
					}).show();

		}
	}

	@Override
	public void onClick(View view) {
		// Only the agreement text is handled: it opens WebViewActivity with a title extra and a
		// url extra.
		switch (view.getId()) {
			case R.id.tv_register_agreement:
				Intent intent = new Intent(ctx, WebViewActivity.class);
				intent.putExtra("title", "注册协议");
				intent.putExtra("url", "https://wx.app.example/appH5/driveServer.html");
				startActivity(intent);
				break;
		}
	}

	/**
	 * 获取协议
	 */
	private void httpGetAgreementInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder()
						.add("type", "register")
						.build();
				OkHttpClient okHttpClient = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder()
						.url(urlGetAgreement)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody)
						.build();

				// A network failure retries after 2 seconds with no limit. Any parsed response or
				// JSON error ends the loop; a JSON error sends message 1 and leaves remsg as it
				// was.
				while (true){
					try {
						Response response = okHttpClient.newCall(request).execute();
						String datd = response.body().string();
						JSONObject jsonObject = new JSONObject(datd);
						String recode = jsonObject.getString("recode");
						remsg = jsonObject.getString("remsg");
						if (recode.equals("200")) {
							String data = jsonObject.getString("data");
							JSONObject object = new JSONObject(data);
							agreementId = object.getString("id");
							agreementName = object.getString("name");
							mHandler.sendEmptyMessage(0x4);
						} else {
							//注册有误提示
							mHandler.sendEmptyMessage(0x1);
						}
						break;
					} catch (IOException e) {
						e.printStackTrace();
						try {
							// An interrupted sleep is printed, and the loop then retries at once.
							Thread.sleep(2000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						//注册有误提示
						mHandler.sendEmptyMessage(0x1);
						break;
					}
				}
			}
		}).start();
	}

	/**
	 * 时间计数器
	 */
	class TimeCount extends CountDownTimer {
		/**
		 * The arguments are the total time and the tick interval, both in milliseconds.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {

			// When the countdown ends, the button becomes clickable again and shows the retry
			// text.
			dx_btn.setText("重新验证");
			dx_btn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Runs every tick and keeps the button disabled. Integer division drops the fraction,
			// so 30500 ms left shows 30.
			dx_btn.setClickable(false);
			dx_btn.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
