/*
 * Launch screen that checks the APK signing certificate against a stored MD5 string, moves locally
 * stored login and profile values to the current DES encoding, and then decides where to go next.
 * Once onCreate passes the signature check, initData loads and re-encodes preferences and starts
 * push. getUpdateInfo then records the version and posts it to the backend on a worker thread, and
 * a positive update answer leads to a second check against the Pgyer endpoint. Worker threads
 * report only through mHandler, with what values 0, 1 and 2, and leave text in the shared remsg
 * and data fields. The handler either opens the download link, toasts remsg, or calls openApp to
 * route to the guide, main or login screen.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.alviren.activity.getui.DemoIntentService;
import com.alviren.activity.getui.DemoPushService;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.igexin.sdk.PushManager;
import com.pgyersdk.crash.PgyCrashManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" }) 
public class QiDongActivity extends Activity{
	private Context ctx;
	private SharedPreferences sharedPreferences;
	// versioncode starts as an empty string and is replaced only when the package lookup in
	// getUpdateInfo succeeds.
	private String versioncode = "",version,username,pwd;
	private String urlIsUpdate = Urls.HY_CS_URL + "needUpdate";
	private DateFormat formatter = new SimpleDateFormat("MM_dd_HH_mm_ss");
	// Raw body of the Pgyer check, written by the worker thread in httpCheckUpdate before it posts
	// what 0 and parsed by the handler. httpIsUpdate uses its own local variable of the same name,
	// so its body never lands here.
	private String data = "";
	// Text toasted by the handler for what 2. Worker threads assign it before calling
	// sendEmptyMessage, so the UI thread reads the matching value.
	private String remsg = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.qidong_activity);
		ctx = this;

		// 判断签名是否一致
		String md5 = getSignMd5Str(ctx);
		// A mismatch closes the screen at once, so none of the preference, push or update steps
		// below run.
		if (!md5.equals(Util.getResourcesString(ctx, R.string.md5))) {
			Toast.makeText(this, "签名不一致！", Toast.LENGTH_LONG).show();
			finish();
		} else {
			// 一、初始化基本数据
			initData();
			// 二、获取最新信息信息
			getUpdateInfo();
			// 三、其它方法
			elseMethod();
		}
	}


	// Must run before getUpdateInfo, which edits through the sharedPreferences field assigned
	// here. It also leaves username decoded for the later check in openApp.
	private void initData() {
		sharedPreferences = getSharedPreferences("text", MODE_PRIVATE);
		username = sharedPreferences.getString("username", "");
		pwd = sharedPreferences.getString("pwd", "");
		
		//兼容性进行des加密
		encodeCompatibility();
		//初始化推送
        PushManager.getInstance().initialize(this, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(this, DemoIntentService.class);
	}

	/**
	 * 获取最新版本信息和检测版本信息
	 */
	private void getUpdateInfo() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			versioncode = info.versionCode+"";
			
			//保存当前的版本名称
			Editor editor=sharedPreferences.edit();
			// The current version name is saved on every launch. A failed lookup skips this write
			// and leaves versioncode empty.
			editor.putString("version", version);
			editor.commit();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Called outside the try, so the remote check starts even when the package lookup fails.
		httpIsUpdate(version, versioncode);
	}
	/**
	 * 网络请求检测是否需要 更新
	 * @param versionName
	 * @param versionCode
	 */
	private void httpIsUpdate(final String versionName, final String versionCode) {
		// Runs on a plain thread because execute() blocks. Results reach the UI thread only
		// through mHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//连接okhttp
					RequestBody formBody = new FormBody.Builder()
							.add("versionName", versionName)
							.add("versionCode", versionCode)
							.build();
					
					OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
					Request request = new Request.Builder()
							.url(urlIsUpdate)
							.addHeader("content-type", "application/x-www-form-urlencoded")
							.post(formBody)
							.build();
					// 开始返回
					Response response = client.newCall(request).execute();
					String data = response.body().string();
					
					JSONObject jsonObject = new JSONObject(data);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					
					// A recode of 200 with flag 是 moves on to the Pgyer check. A 200 with any
					// other flag posts what 1, which opens the app. Any other recode posts what 2,
					// which only toasts remsg and leaves this screen showing.
					if (recode.equals("200")) {
						JSONObject objectdata = jsonObject.optJSONObject("data");
						String flag = Util.getJSONObjectString(objectdata, "flag");
						if (flag.equals("是")) {
							// 有更新
							httpCheckUpdate();
						} else {
							// 无更新
							mHandler.sendEmptyMessage(1);
						}
					} else{
						mHandler.sendEmptyMessage(2);
					}
				} catch (IOException e) {
					// A network failure here does not stop startup. It falls through to the Pgyer
					// check, whose own failure posts what 1 and continues into the app.
					e.printStackTrace();
					httpCheckUpdate();
				} catch (JSONException e1) {
					e1.printStackTrace();
					// Malformed JSON, or a missing recode or remsg key, ends here with a fixed
					// message and a toast instead of routing.
					setDataErrorHint();
				}
			}
		}).start();
	}
	/**
	 * 网络返回异常
	 * @param e
	 */
	private void setNetworkLoserHint(IOException e) {
		try {
			// A timeout gets its own text and every other IOException gets a general retry text.
			// Both are then shown through what 2.
			if (e instanceof SocketTimeoutException) {//连接超时
				remsg = "连接超时，请重新进入";
			} else{//其它情况
				remsg = "网络开了小差，请重试";
			}
			mHandler.sendEmptyMessage(2);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	/**
	 * 数据异常
	 */
	private void setDataErrorHint() {
		remsg = "数据发生错误，请重试";
		mHandler.sendEmptyMessage(2);
	}
	/**
	 * 其他方法
	 */
	private void elseMethod() {
		// 设置是否路桥费
		setIsLuQiaoFei(false);
		
		// The log name takes a MM_dd_HH_mm_ss suffix, so launches in different seconds write under
		// different names. Any failure is only printed and does not block startup.
		try {
			String time = formatter.format(new Date());
			FileIo.logWriteFile(this, "QiDongActivity_" + time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 对旧的des加密方式保存的信息进行兼容性升级加密
	 */
	private void encodeCompatibility() {
		// The stored DesKey selects one of three paths. With no stored username, DesKey is just
		// recorded. A username with no DesKey is a first-time migration that encodes the stored
		// plaintext. A DesKey different from the current one means old-scheme values, which are
		// decoded with decodeOld and encoded again. A matching DesKey skips straight to decoding.
		Editor editor = sharedPreferences.edit();
		String deskey = "590567B7";
		//用密钥DesKey来判断是否是统一加密方式
		if (username.equals("")) {//用户不存在则保存加密方式
			editor.putString("DesKey", deskey);
			editor.commit();
		} else {//用户存在则进行解密
			if (sharedPreferences.getString("DesKey", "").equals("")) {//首次升级需要进行加密且保存安全密钥
				editor.putString("DesKey", deskey);
				editor.commit();
				
				//旧版本的信息加密
				editor.putString("username", DesUtil.encode(this, username));
				// An empty password is left untouched, so an empty value is never encoded.
				if (!pwd.equals("")) {
					editor.putString("pwd", DesUtil.encode(this, pwd));
				}
				// This second commit writes the username and password staged after the DesKey
				// commit on the same editor.
				editor.commit();
				
				//旧版本的个人信息加密
				allInfoEncodeSave();
			} else {
				//若是此密钥不同，说明不是统一的加密解密方式，需要改进
				String key = sharedPreferences.getString("DesKey", "");
				if (!key.equals(deskey)) {
					//先进行解密
					username = DesUtil.decodeOld(this,sharedPreferences.getString("username", ""));
					editor.putString("username", DesUtil.encode(this, username));
					// pwd still holds the raw stored value here. It serves only as an emptiness
					// test before the stored copy is decoded and encoded again.
					if (!pwd.equals("")) {
						pwd = DesUtil.decodeOld(this, sharedPreferences.getString("pwd", ""));
						editor.putString("pwd", DesUtil.encode(this, pwd));
					}
					editor.putString("DesKey", deskey);
					editor.commit();
					
					//旧版本的个人信息加密
					allInfoEncodeSave();
				}
			}
			//进行本次版本的解密
			username = DesUtil.decode(this,sharedPreferences.getString("username", ""));
		}
		//地址信息是否加密
		if (sharedPreferences.getString("addressInfoIsEncode", "").equals("")) {
			// addressInfoIsEncode works as a one-time flag: AddressInfoEncodeSave sets it to yes,
			// so later launches don't encode the address values a second time.
			AddressInfoEncodeSave();
		}
	}
	/**
	 * 地址信息加密
	 */
	private void AddressInfoEncodeSave() {
		SharedPreferences mSharedPreferences= getSharedPreferences("text", Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();
		// Each call only stages an encoded value on this editor. Nothing is written until the
		// single commit below, which also stores the flag.
		encodeSharedPreferencesSave(mSharedPreferences, editor, "dili");
		encodeSharedPreferencesSave(mSharedPreferences, editor, "weidu");
		encodeSharedPreferencesSave(mSharedPreferences, editor, "dizhi");
		encodeSharedPreferencesSave(mSharedPreferences, editor, "jindu");
		editor.putString("addressInfoIsEncode", "yes");
		editor.commit();
	}
	/**
	 * 个人信息加密
	 */
	private void allInfoEncodeSave() {
		SharedPreferences mSharedPreferences= getSharedPreferences("text", Context.MODE_PRIVATE);
		Editor editor = mSharedPreferences.edit();
		encodeSharedPreferencesSave(mSharedPreferences, editor, "driver_name");
		encodeSharedPreferencesSave(mSharedPreferences, editor, "phone");
		encodeSharedPreferencesSave(mSharedPreferences, editor, "name");
		encodeSharedPreferencesSave(mSharedPreferences, editor, "manage_phone");
		encodeSharedPreferencesSave(mSharedPreferences, editor, "register_city");
		encodeSharedPreferencesSave(mSharedPreferences, editor, "home_address");
		encodeSharedPreferencesSave(mSharedPreferences, editor, "id_card");
		encodeSharedPreferencesSave(mSharedPreferences, editor, "reponse_car");
		// DesAllEncode is written as a marker, and nothing in this class reads it.
		editor.putString("DesAllEncode", "yes");
		editor.commit();
	}
	/**
	 * 对指定键的值进行des加密
	 * @param mSharedPreferences
	 * @param editor
	 * @param key
	 */
	private void encodeSharedPreferencesSave(SharedPreferences mSharedPreferences,Editor editor,String key){
		// Reads through the sharedPreferences field, not the mSharedPreferences argument, and both
		// refer to the same "text" file. Empty or absent values are skipped, so no missing key is
		// created.
		String driver_name = sharedPreferences.getString(key, "");
		if (!driver_name.equals("")) {
			editor.putString(key, DesUtil.encode(ctx, driver_name));
		}
	}
	/**
	 * 获取app的Md5值
	 * 
	 * @param ctx
	 * @return
	 */
	public String getSignMd5Str(Context ctx) {
		String str = "";
		try {
			PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			// Only the first signing certificate is hashed.
			Signature sign = packageInfo.signatures[0];
			str = encryptionMD5(sign.toByteArray());
		} catch (NameNotFoundException e) {
			// A failed lookup returns the empty string.
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * MD5加密
	 * 
	 * @param byteStr
	 * @return
	 */
	public static String encryptionMD5(byte[] byteStr) {
		MessageDigest messageDigest = null;
		StringBuffer md5StrBuff = new StringBuffer();
		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();
			messageDigest.update(byteStr);
			byte[] byteArray = messageDigest.digest();

			// Each digest byte becomes two lower-case hex digits. For 0x0A, toHexString gives "a"
			// of length 1, so a leading 0 makes it "0a", while 0xF3 gives "f3" unchanged. A
			// 16-byte MD5 digest therefore yields 32 characters.
			for (int i = 0; i < byteArray.length; i++) {
				if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
					md5StrBuff.append("0").append(
							Integer.toHexString(0xFF & byteArray[i]));
				else
					md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the buffer stays empty and an empty string is returned.
			e.printStackTrace();
		}
		return md5StrBuff.toString();
	}

	/** 设置是否是路桥费用户 */
	private void setIsLuQiaoFei(boolean isLuQiaoFei) {
		Editor mEditor = sharedPreferences.edit();
		// Called with false on every launch that passes the signature check, so the flag is reset
		// each time.
		mEditor.putBoolean("isLuQiaoFei", isLuQiaoFei);
		mEditor.commit();
	}
	/**
	 * 获取版本名后的进入
	 */
	private void openApp(){
		// guidePage is compared with the installed version name: an empty value or any other name,
		// for example 1.0 stored while 1.1 is installed, routes to GuidePageActivity.
		String guidePage = sharedPreferences.getString("guidePage", "");
		String now_version = null;
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			now_version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		// If the version lookup fails, now_version stays null and routing falls through to the
		// username test.
		if (now_version != null && !guidePage.equals(now_version)) {//新版本进入
			intent.setClass(this, GuidePageActivity.class);
			startActivity(intent);
			finish();
		} else {//老版本进入
			// username here is the decoded value left by encodeCompatibility, and an empty value
			// sends the user to login.
			if (!username.equals("")) {
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				finish();
			} else {//进行用户登陆
				intent.setClass(this, DengLuActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}
	/**
	 * 利用蒲公英的版本检测更新
	 */
	private void httpCheckUpdate() {
		// Uses its own client with a 3 s connect timeout and a 5 s read timeout instead of the
		// shared instance. A slow check therefore fails quickly, and startup continues through
		// what 1.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 连接okhttp
				RequestBody formBody = new FormBody.Builder()
						.add("_api_key", "YOUR_PGYER_API_KEY")
						.add("appKey", "YOUR_PGYER_APP_KEY")
						.build();
				// 自定义超时时间
				OkHttpClient client = new OkHttpClient.Builder()
		                .connectTimeout(3, TimeUnit.SECONDS)
		                .readTimeout(5, TimeUnit.SECONDS)
		                .build();
				Request request = new Request.Builder()
						.url("https://www.pgyer.com/apiv2/app/check")
						.addHeader("content-type","application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				Response response;
				try {
					response = client.newCall(request).execute();
					// The body goes into the data field because the handler on the UI thread
					// parses it after what 0 arrives.
					data = response.body().string();
					LogUtil.i("版本检查", data);
					mHandler.sendEmptyMessage(0);
				} catch (IOException e) {
					// 检查失败则直接进入
					mHandler.sendEmptyMessage(1);
					e.printStackTrace();
				}
			}
		}).start();
	}
	// getMessageName returns "0x" plus the hex of msg.what for a message without a callback. So
	// sendEmptyMessage(0) arrives as "0x0", 1 as "0x1" and 2 as "0x2".
	Handler mHandler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            switch (mHandler.getMessageName(msg)) {
            case "0x0"://检查成功
    			try {
					JSONObject jsonObject = new JSONObject(data);
					JSONObject objectData = new JSONObject(jsonObject.getString("data"));
					// A buildVersion equal to the local versionName means no newer build. Any
					// difference opens buildShortcutUrl in a VIEW intent and closes this screen
					// without entering the app.
					if (version.equals(Util.getJSONObjectString(objectData, "buildVersion"))) {//无更新进入
						openApp();
					} else {//有更新
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");    
						Uri content_url = Uri.parse(Util.getJSONObjectString(objectData, "buildShortcutUrl"));   
						intent.setData(content_url);  
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					//出现异常等情况直接进入
					openApp();
				}
                break;
            case "0x1"://检查失败
				//继续进入
				openApp();
				break;
            case "0x2"://本地接口检测
            	// For what 2, nothing is started or finished, so the launch screen stays until the
            	// user leaves it.
            	Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
            	break;
            default:
                break;
            }
        }
    };
	/**
	 * 检测返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back unregisters crash reporting and finishes, and the event still goes on to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 注销崩溃统计
			PgyCrashManager.unregister();

			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
