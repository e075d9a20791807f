/*
 * Runs the second registration step, where the user fills in identity details and supplies three
 * ID-card photos: front, back and hand-held. onCreate builds the views, fills fields from the
 * DES-encoded "text" preferences, starts a background fetch of the city list, and then restores
 * any saved state. A photo comes from the camera or the album through onActivityResult. It is
 * compressed or copied to a file named from the phone number and photoType, then uploaded on a
 * worker thread; a front photo is also sent for recognition, which fills the text fields. Every
 * worker thread reports back through mHandler codes 0–7, sharing remsg, discernData,
 * smallPhotoFile and phoneBitmap with it. The next button posts the form only when the required
 * text fields and all three sendList flags are set.
 */
package com.alviren.activity.register;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.DiZhiJianSuoActivity;
import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DeviceUuidFactory;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ImageLoaderOptions;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.UriTurnString;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册第二步身份验证界面
 */
@SuppressLint("HandlerLeak")
public class IdentityCardActivity extends BaseActivity implements OnClickListener {

	private ImageView iv_return;// 标题返回键
	private ImageView iv_identity_card_discern;// 识别身份证
	private ImageView iv_identity_card_contrary;// 识别身份证反面
	private ImageView iv_identity_card_hand;// 手持身份证
	private TextView tv_identity_hint;// 识别提示
	private TextView tv_contrary_hint;// 识别提示
	private TextView tv_hand_hint;// 识别提示
	private EditText et_name;// 真实姓名
	private TextView et_phone_number;// 手机号码
	private EditText et_city;// 城市
	private TextView tv_address;// 当前住址
	private EditText et_identity_card_number;// 身份证号
	private EditText et_sex;// 性别
	private EditText et_nationality;// 民族
	private EditText et_identity_card_address;// 身份证地址
	private EditText et_referrer;// 推荐人
	private LinearLayout ll_referrer;// 推荐人
	private Button btn_next;// 下一步
	private Context ctx;
	/**
	 * Read from the launching intent; sent to the server as joinMode and passed on to
	 * DrivingLicenceActivity.
	 */
	private String JoinMode;// 是否有车

	/**
	 * Filled by the worker thread in httpGetCity. Entries are appended and the list is never
	 * cleared, so each fetch adds to what is already there.
	 */
	private List<String> cityList = new ArrayList<String>();
	/**
	 * Built only when message 1 arrives; actionAlertDialog binds whatever adapter exists at the
	 * moment it opens.
	 */
	private ArrayAdapter<String> adapter;
	/**
	 * Shared between worker threads and mHandler: a thread stores the server or error text here,
	 * then case 2 or 7 shows it and resets it to "".
	 */
	private String remsg = "";
	private AlertDialog alertDialog;
	private AlertDialog.Builder adBuilder;
	private ProgressDialog dialog = null;
	private String sendDataUrl = Urls.HY_CS_REGISTER_URL + "driverInfoRegister";
	private String getCityListUrl = Urls.HY_CS_URL + "get_city_list&Beg=iWanna";
	private String urlDiscern = "https://v.apistore.cn/api/c9";
	private String sendPhotoUrl = Urls.HY_CS_REGISTER_PHOTO;
	private SharedPreferences sharedPreferences;
	private String registerAddress;
	private String longitude = "";
	private String latitude = "";
	/**
	 * Index order matters: selectPhoto treats which == 0 as the camera and any other index as the
	 * album.
	 */
	private String[] strArr = { "拍照", "相册" };
	private String[] nationalityArray = { "汉族", "壮族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族",
			"傣族", "黎族", "僳僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族",
			"锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族" };
	/**
	 * Decoded from preferences in initData; the value "Change" makes onCreate show the hint dialog
	 * about pre-filled fields.
	 */
	private String operateType;
	/**
	 * 1000 means no camera/album choice has been made yet. selectPhoto sets it to 0 (camera) or 1
	 * (album), onActivityResult branches on it, and onSaveInstanceState uses "!= 1000" to decide
	 * whether to save the full state.
	 */
	private int selectedPhoto = 1000;
	/** 0是身份证正面，1是反面，2是手持 */
	private boolean sendList[] = new boolean[3];
	/**本地图片地址*/
	private String[] bitmapList = new String[3];
	/**
	 * Target file for a camera shot; it is saved across recreation because the camera app runs
	 * while this activity may be destroyed.
	 */
	private File photoFile;
	/**
	 * The file that is actually uploaded and sent for recognition, set by copyFile, photoRename or
	 * getNewPath just before sendPhoto runs.
	 */
	private File smallPhotoFile;
	/**
	 * One of "IdcardFront", "IdcardRear" or "IdcardHand". It forms part of the upload file name
	 * and tells mHandler case 4 which slot to update.
	 */
	private String photoType;
	/**
	 * Kept so that mHandler case 4 can show the picture in the matching slot once the upload
	 * succeeds.
	 */
	private Bitmap phoneBitmap;
	/**
	 * Set to true in case 6 after recognition results are copied into the fields.
	 */
	private boolean isDiscern;// 是否识别成功
	/**
	 * Raw JSON text of a successful recognition, written by the worker thread and parsed by
	 * mHandler case 6.
	 */
	private String discernData;// 识别成功的数据
	/**
	 * True after opening the address search, so that onSaveInstanceState keeps the form even when
	 * no photo was picked.
	 */
	private boolean isLeave = false;// 用于记录是否进行过页面跳转操作
	/**
	 * Decoded phone number; it is also the prefix of every upload file name, for example
	 * "P_IdcardRear.jpg" for phone P.
	 */
	private String UserPhone;// 手机号码
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.identity_card_activity);
		ctx = this;
		// initView must run before initData, because initData writes straight into the views it
		// looks up.
		initView();
		initData();
		// Runs asynchronously; the city list becomes usable only after message 1 reaches mHandler.
		httpGetCity();
		// 恢复状态
		if (savedInstanceState != null && savedInstanceState.getInt("selectedPhoto") != 1000 || (savedInstanceState != null && savedInstanceState.getBoolean("isLeave"))) {
			isLeave = false;
			selectedPhoto = savedInstanceState.getInt("selectedPhoto");
			bitmapList = savedInstanceState.getStringArray("bitmapList");
			photoType = savedInstanceState.getString("photoType");
			sendList = savedInstanceState.getBooleanArray("sendList");
			if (savedInstanceState.getString("photoFile") != null) {
				photoFile = new File(savedInstanceState.getString("photoFile"));
			}
			// Upload files reuse the same name for each photo type, so the cached entry for the
			// URI is dropped first; otherwise an older picture under the same path could be shown.
			if (bitmapList[0] != null) {
				clearCaChe("file://" + bitmapList[0]);
				imageLoader.displayImage("file://" + bitmapList[0], iv_identity_card_discern, ImageLoaderOptions.getInstance(R.drawable.identity_card));
			}
			if (bitmapList[1] != null) {
				clearCaChe("file://" + bitmapList[1]);
				imageLoader.displayImage("file://" + bitmapList[1], iv_identity_card_contrary, ImageLoaderOptions.getInstance(R.drawable.identity_card_contrary));
			}
			if (bitmapList[2] != null) {
				clearCaChe("file://" + bitmapList[2]);
				imageLoader.displayImage("file://" + bitmapList[2], iv_identity_card_hand, ImageLoaderOptions.getInstance(R.drawable.identity_card_hand));
			}
			longitude = savedInstanceState.getString("longitude");
			latitude = savedInstanceState.getString("latitude");
			registerAddress = savedInstanceState.getString("registerAddress");
			tv_contrary_hint.setText(savedInstanceState.getString("tv_contrary_hint"));
			tv_hand_hint.setText(savedInstanceState.getString("tv_hand_hint"));
			tv_identity_hint.setText(savedInstanceState.getString("tv_identity_hint"));
			tv_address.setText(savedInstanceState.getString("tv_address"));
			et_city.setText(savedInstanceState.getString("et_city"));
			et_identity_card_address.setText(savedInstanceState.getString("et_identity_card_address"));
			et_identity_card_number.setText(savedInstanceState.getString("et_identity_card_number"));
			et_name.setText(savedInstanceState.getString("et_name"));
			et_nationality.setText(savedInstanceState.getString("et_nationality"));
			et_phone_number.setText(savedInstanceState.getString("et_phone_number"));
			et_referrer.setText(savedInstanceState.getString("et_referrer"));
			et_sex.setText(savedInstanceState.getString("et_sex"));

		}
		// operateType was filled by initData, which ran above.
		if (operateType != null && operateType.equals("Change")) {
			new DialogTextViewBuilder.Builder(ctx, "重要提示！",
					"已有的必填注册信息会自动填写，需要补交的必填信息已留白，必填信息右边有红色*号，在点击下一步时会提示需要补交的资料", "我知道了").contentSize(15).isCancelable().build(false);
		}
	}


	/**
	 * Empties the whole memory and disk cache of the shared ImageLoader, not only the entries for
	 * this screen.
	 */
	private void clearPhotoCache(){
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
	/**
	 * 恢复数据
	 */
	private void initData() {
		// Every preference value is stored encoded and passed through DesUtil.decode. Missing keys
		// default to "" before decoding.
		JoinMode = getIntent().getStringExtra("JoinMode");
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		operateType = DesUtil.decode(ctx, sharedPreferences.getString("operateType", ""));
		String name = DesUtil.decode(ctx, sharedPreferences.getString("DriverName", ""));
		et_name.setText(name);

		UserPhone = DesUtil.decode(ctx, sharedPreferences.getString("UserPhone", ""));
		et_phone_number.setText(UserPhone);
		et_city.setText(DesUtil.decode(ctx, sharedPreferences.getString("RegisterCity", "")));// 业务所在城市
		tv_address.setText(DesUtil.decode(ctx, sharedPreferences.getString("NowAddress", "")));// 现住地址
		et_identity_card_number.setText(DesUtil.decode(ctx, sharedPreferences.getString("Idcard", "")));
		longitude = DesUtil.decode(ctx, sharedPreferences.getString("long", ""));// 经度
		latitude = DesUtil.decode(ctx, sharedPreferences.getString("lat", ""));// 纬度
		// A non-empty stored name hides the referrer row, although et_referrer is still sent with
		// the form.
		if (!name.equals("")) {
			ll_referrer.setVisibility(View.GONE);
		}
		// A stored flag of "1" marks the photo as already uploaded, so sendList is set and the
		// next-button check passes without a new upload; the server image is shown only if its URL
		// is non-empty.
		if (DesUtil.decode(ctx, sharedPreferences.getString("IdcardFront", "")).equals("1")) {
			tv_identity_hint.setText("已上传");
			tv_identity_hint.setTextColor(Color.parseColor("#ff0000"));
			sendList[0] = true;
			if (!DesUtil.decode(ctx, sharedPreferences.getString("IdcardFrontUrl", "")).equals("")) {
				String url = DesUtil.decode(ctx, sharedPreferences.getString("IdcardFrontUrl", ""));
				imageLoader.displayImage(url, iv_identity_card_discern, ImageLoaderOptions.getInstance(R.drawable.identity_card));
			}
		}
		if (DesUtil.decode(ctx, sharedPreferences.getString("IdcardRear", "")).equals("1")) {
			tv_contrary_hint.setText("已上传");
			tv_contrary_hint.setTextColor(Color.parseColor("#ff0000"));
			sendList[1] = true;
			if (!DesUtil.decode(ctx, sharedPreferences.getString("IdcardRearUrl", "")).equals("")) {
				String url = DesUtil.decode(ctx, sharedPreferences.getString("IdcardRearUrl", ""));
				imageLoader.displayImage(url, iv_identity_card_contrary, ImageLoaderOptions.getInstance(R.drawable.identity_card_contrary));
			}
		}
		if (DesUtil.decode(ctx, sharedPreferences.getString("IdcardHand", "")).equals("1")) {
			tv_hand_hint.setText("已上传");
			tv_hand_hint.setTextColor(Color.parseColor("#ff0000"));
			sendList[2] = true;
			if (!DesUtil.decode(ctx, sharedPreferences.getString("IdcardHandUrl", "")).equals("")) {
				String url = DesUtil.decode(ctx, sharedPreferences.getString("IdcardHandUrl", ""));
				imageLoader.displayImage(url, iv_identity_card_hand, ImageLoaderOptions.getInstance(R.drawable.identity_card_hand));
			}
		}
	}

	private void initView() {
		// Created once and reused by every selectPhoto call; setItems replaces the listener each
		// time.
		adBuilder = new AlertDialog.Builder(this);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		iv_identity_card_discern = (ImageView) findViewById(R.id.iv_identity_card_discern);
		iv_identity_card_contrary = (ImageView) findViewById(R.id.iv_identity_card_contrary);
		iv_identity_card_hand = (ImageView) findViewById(R.id.iv_identity_card_hand);
		tv_identity_hint = (TextView) findViewById(R.id.tv_identity_hint);
		tv_contrary_hint = (TextView) findViewById(R.id.tv_contrary_hint);
		tv_hand_hint = (TextView) findViewById(R.id.tv_hand_hint);
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone_number = (TextView) findViewById(R.id.et_phone_number);
		et_city = (EditText) findViewById(R.id.et_city);
		tv_address = (TextView) findViewById(R.id.tv_address);
		et_identity_card_number = (EditText) findViewById(R.id.et_identity_card_number);
		et_sex = (EditText) findViewById(R.id.et_sex);
		et_nationality = (EditText) findViewById(R.id.et_nationality);
		et_identity_card_address = (EditText) findViewById(R.id.et_identity_card_address);
		et_referrer = (EditText) findViewById(R.id.et_referrer);
		ll_referrer = (LinearLayout) findViewById(R.id.ll_referrer);
		btn_next = (Button) findViewById(R.id.btn_next);

		iv_return.setOnClickListener(this);
		// The phone number field takes clicks only to show a not-editable hint.
		et_phone_number.setOnClickListener(this);
		iv_identity_card_discern.setOnClickListener(this);
		iv_identity_card_contrary.setOnClickListener(this);
		iv_identity_card_hand.setOnClickListener(this);
		et_city.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		et_sex.setOnClickListener(this);
		et_nationality.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.et_phone_number:
			Util.notEditHint(ctx);
			break;
		case R.id.btn_next:
			// Requires name, phone, city, address and ID number to be non-empty. Sex, nationality,
			// card address and referrer are not checked here.
			if (!et_name.getText().toString().equals("") && !et_name.getText().toString().equals("") && !et_phone_number.getText().toString().equals("") && !et_city.getText().toString().equals("") && !tv_address.getText().toString().equals("") && !et_identity_card_number.getText().toString().equals("")) {
				// The photo flags are checked in the order front, back, hand, and only the first
				// missing one is reported.
				if (!sendList[0]) {
					Toast.makeText(ctx, "请上传身份证正面", Toast.LENGTH_SHORT).show();
				} else if (!sendList[1]) {
					Toast.makeText(ctx, "请上传身份证背面", Toast.LENGTH_SHORT).show();
				} else if (!sendList[2]) {
					Toast.makeText(ctx, "请上传手持身份证", Toast.LENGTH_SHORT).show();
				} else {
					// The progress dialog is closed by message 3 on success, or by message 2 on a
					// server error or failure.
					showProgressDialog();
					httpIdentityCardVerification(JoinMode);
				}
			} else {
				Toast.makeText(this, "请填写完整", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_identity_card_discern:
			// The chooser is asynchronous, so photoType is set before the user picks and before
			// onActivityResult reads it.
			selectPhoto(1);
			photoType = "IdcardFront";
			break;
		case R.id.et_sex:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("性别");
			final String[] choice = { "男", "女" };
			builder.setSingleChoiceItems(choice, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					et_sex.setText(choice[which]);
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.iv_identity_card_contrary:
			selectPhoto(1);
			photoType = "IdcardRear";
			break;
		case R.id.iv_identity_card_hand:
			// For the hand-held photo the picker opens only after the user confirms the hint
			// dialog; the second button does nothing.
			new DialogTextViewBuilder.Builder(ctx, "提示", "手持身份证请勿自拍", "我知道了").listener(new DialogOnClickListener() {
				@Override
				public void twoClick(AlertDialog alertDialog) {

				}

				@Override
				public void oneClick(AlertDialog alertDialog) {
					selectPhoto(1);
					photoType = "IdcardHand";
				}
			}).build(false);
			break;
		case R.id.et_city:
			actionAlertDialog();
			break;
		case R.id.tv_address:
			// The address search needs a city. Its result returns with request code 1000, and
			// isLeave makes onSaveInstanceState keep the form while this activity is in the
			// background.
			String city = et_city.getText().toString().trim();
			if (city != null && !city.equals("")) {
				Intent intent = new Intent(ctx, DiZhiJianSuoActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("city", city);
				startActivityForResult(intent, 1000);
				isLeave = true;
			} else {
				Toast.makeText(ctx, "请先选择城市", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.et_nationality:
			AlertDialog.Builder builders = new AlertDialog.Builder(this);
			builders.setTitle("民族");
			builders.setSingleChoiceItems(nationalityArray, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					et_nationality.setText(nationalityArray[which]);
					dialog.dismiss();
				}
			});
			builders.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * 启动等待提示框
	 */
	private void showProgressDialog() {
		// A new dialog replaces the field on each call. Because it can be cancelled, the user can
		// close it while a request is still running.
		dialog = new ProgressDialog(this);
		dialog.setCancelable(true);// 设置是可以取消的
		dialog.show();
	}

	/**
	 * 关闭等待提示框
	 */
	private void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 获取城市列表
	 */
	private void httpGetCity() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				final Request request = new Request.Builder()
						.url(getCityListUrl)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.get()
						.build();
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i("城市", datd);
					JSONObject jsonObject = new JSONObject(datd);
					if (jsonObject.getString("recode").equals("200")) {
						JSONArray array = new JSONArray(new JSONObject(jsonObject.getString("data")).getString("CityList"));
						for (int i = 0; i < array.length(); i++) {
							cityList.add(array.get(i).toString());
						}
						LogUtil.i("城市", array.toString());
						mHandler.sendEmptyMessage(1);
					} else {
						remsg = jsonObject.getString("remsg");
						mHandler.sendEmptyMessage(2);
					}
				} catch (IOException e) {
					e.printStackTrace();
					requestTimeOut();
				} catch (JSONException e) {
					e.printStackTrace();
					requestTimeOut();
				}

			}
		}).start();
	}

	/**
	 * 注册第二步身份证验证
	 */
	private void httpIdentityCardVerification(final String HavaNoCar) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// View text is read here on the worker thread at send time, so edits made after
				// tapping next can still be included.
				RequestBody formBody = new FormBody.Builder()
						.add("name", DesUtil.encode(ctx, et_name.getText().toString()))
						.add("phoneNumber", DesUtil.encode(ctx, et_phone_number.getText().toString()))
						.add("city", DesUtil.encode(ctx, et_city.getText().toString()))
						.add("address", DesUtil.encode(ctx, tv_address.getText().toString()))
						.add("identityCardNumber", DesUtil.encode(ctx, et_identity_card_number.getText().toString()))
						.add("joinMode", DesUtil.encode(ctx, HavaNoCar))
						.add("longitude", DesUtil.encode(ctx, longitude))
						.add("latitude", DesUtil.encode(ctx, latitude))
						.add("sex", DesUtil.encode(ctx, et_sex.getText().toString()))
						.add("nationality", DesUtil.encode(ctx, et_nationality.getText().toString()))
						.add("identityCardAddress", DesUtil.encode(ctx, et_identity_card_address.getText().toString()))
						.add("referrer", DesUtil.encode(ctx, et_referrer.getText().toString()))
						.add("operateType", sharedPreferences.getString("operateType", ""))
						.add("mac", DeviceUuidFactory.getMac(ctx))
						.add("imei", DeviceUuidFactory.getIMEI(ctx))
						.add("imsi", DeviceUuidFactory.getIMSI(ctx))
						.add("isEncode", "1")
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder()
						.url(sendDataUrl)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i("注册", datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						mHandler.sendEmptyMessage(3);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} catch (IOException e) {
					e.printStackTrace();
					requestTimeOut();
				} catch (JSONException e) {
					e.printStackTrace();
					requestTimeOut();
				}

			}
		}).start();
	}

	/**
	 * Removes a single URI from the loader's disk and memory caches; any exception is only
	 * printed.
	 */
	private void clearCaChe(String url) {
		try {
			DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
			MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message codes: 0 city picked, 1 city list ready, 2 error toast, 3 form accepted, 4 photo
	 * uploaded, 5 upload IO failure, 6 recognition succeeded, 7 recognition failed.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Closes the city list dialog opened by actionAlertDialog and writes the chosen
				// city, which was stored in chengshi by the item click.
				alertDialog.dismiss();
				et_city.setText(chengshi);
				break;
			case 1:
				adapter = new ArrayAdapter<String>(IdentityCardActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, cityList);

				break;
			case 2:
				dismissProgressDialog();
				// Shows remsg only when it is non-empty, then clears it so a later message 2 does
				// not repeat old text.
				if (remsg != null && !remsg.equals("")) {
					Toast.makeText(IdentityCardActivity.this, remsg, Toast.LENGTH_SHORT).show();
					remsg = "";
				}
				break;
			case 3:
				// Saves the accepted name and ID number encoded, so that initData fills them in on
				// a later visit; then the next step opens with request code 8.
				SharedPreferences mySharedPreferences = getSharedPreferences("text", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				editor.putString("DriverName", DesUtil.encode(ctx, et_name.getText().toString()));
				editor.putString("Idcard", DesUtil.encode(ctx, et_identity_card_number.getText().toString()));
				editor.commit();
				dismissProgressDialog();
				Intent intent = new Intent(ctx, DrivingLicenceActivity.class);
				intent.putExtra("JoinMode", JoinMode);
				startActivityForResult(intent, 8);
				break;
			case 4:
				try {
					dismissProgressDialog();
					// The slot is chosen by photoType at the moment the reply arrives. bitmapList
					// keeps the local path as text for state restoring, and the cached server URL
					// is dropped so a later load fetches the new image.
					if (photoType != null && photoType.equals("IdcardFront")) {
						tv_identity_hint.setText("上传成功");
						iv_identity_card_discern.setImageBitmap(phoneBitmap);
						sendList[0] = true;
						bitmapList[0] = "" + smallPhotoFile;
						String url = DesUtil.decode(ctx, sharedPreferences.getString("IdcardFrontUrl", ""));
						if (!url.equals("")) {
							clearCaChe(url);
						}
					} else if (photoType != null && photoType.equals("IdcardRear")) {
						tv_contrary_hint.setText("上传成功");
						iv_identity_card_contrary.setImageBitmap(phoneBitmap);
						sendList[1] = true;
						bitmapList[1] = "" + smallPhotoFile;
						String url = DesUtil.decode(ctx, sharedPreferences.getString("IdcardRearUrl", ""));
						if (!url.equals("")) {
							clearCaChe(url);
						}
					} else if (photoType != null && photoType.equals("IdcardHand")) {
						tv_hand_hint.setText("上传成功");
						iv_identity_card_hand.setImageBitmap(phoneBitmap);
						sendList[2] = true;
						bitmapList[2] = "" + smallPhotoFile;
						String url = DesUtil.decode(ctx, sharedPreferences.getString("IdcardHandUrl", ""));
						if (!url.equals("")) {
							clearCaChe(url);
						}
					}
					Toast.makeText(IdentityCardActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 5:
				// Sent by httpSendPhoto only on IOException; JSON errors and non-200 replies go
				// through message 2.
				dismissProgressDialog();
				Toast.makeText(IdentityCardActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				try {
					// Upload and recognition run in parallel and both dismiss the same progress
					// dialog, so whichever finishes first closes it.
					dismissProgressDialog();
					Toast.makeText(IdentityCardActivity.this, "识别成功，请验证识别信息是否正确", Toast.LENGTH_LONG).show();
					// Copies each of sex, address, name, num and nationality from the "result"
					// object only if it is present; any parse error is printed and the fields stay
					// as they were.
					JSONObject resultarr = (JSONObject) new JSONObject(discernData).opt("result");
					if (resultarr.has("sex")) {
						et_sex.setText(resultarr.getString("sex"));
					}
					if (resultarr.has("address")) {
						et_identity_card_address.setText(resultarr.getString("address"));
					}
					if (resultarr.has("name")) {
						et_name.setText(resultarr.getString("name"));
					}
					if (resultarr.has("num")) {
						et_identity_card_number.setText(resultarr.getString("num"));
					}
					if (resultarr.has("nationality")) {
						et_nationality.setText(resultarr.getString("nationality"));
					}
					isDiscern = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				dismissProgressDialog();
				// If the front photo is already uploaded, the toast tells the user they can still
				// continue despite the failed recognition.
				if (sendList[0]) {
					Toast.makeText(IdentityCardActivity.this, "身份证未识别，但可以下一步。" + remsg, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(IdentityCardActivity.this, remsg, Toast.LENGTH_SHORT).show();
				}
				remsg = "";
				break;
			}
		};
	};
	/**
	 * Written by the list click in actionAlertDialog and read by mHandler case 0.
	 */
	private String chengshi;

	// 弹出选择城市列表
	private void actionAlertDialog() {
		// Inflates a list layout into a custom dialog. A click stores the city and sends message
		// 0, which dismisses alertDialog and fills et_city.
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = factory.inflate(R.layout.zhuce_chengshi_listview, null);
		ListView myListView = (ListView) layout.findViewById(R.id.listview);
		myListView.setAdapter(adapter); // 为ListView绑定适配器

		myListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chengshi = (cityList.get(position)).toString();
				Toast.makeText(IdentityCardActivity.this, (cityList.get(position)).toString(), Toast.LENGTH_SHORT).show();
				mHandler.sendEmptyMessage(0);
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout); // 设置dialog的布局，这个dialog就是自己定义的
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * 拍照相册弹框
	 */
	private void selectPhoto(final int position) {
		adBuilder.setItems(strArr, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// Recorded before launching so that onActivityResult, and state restored after
				// recreation, know which source returned.
				selectedPhoto = which;
				if (which == 0) {
					String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
					photoFile = FileIo.createAddDriverCameraPath(filename + ".jpg");
					PictureUtil.openCamera(IdentityCardActivity.this, photoFile, position);
				} else {
					PictureUtil.selectPhoto(IdentityCardActivity.this, position);
				}
			}
		});
		adBuilder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Photo results are identified by selectedPhoto rather than by requestCode.
		if (resultCode == RESULT_OK) {
			if (selectedPhoto == 0) {
				// Camera path: compresses photoFile into the register folder with isDelete true,
				// then uploads the file that getNewPath produced.
				Bitmap bitmap = getNewPath(this, photoFile, true);
				sendPhoto(bitmap);
			} else if (selectedPhoto == 1) {
				// Album path: the Uri is turned into a file path by a different helper depending
				// on API level. A preview bitmap is built and the user chooses between the
				// original and the compressed file.
				Uri uri = data.getData();
				String selectPath = null;
				if (Build.VERSION.SDK_INT >= 19) {
					// 4.4及以上系统使用这个方法处理图片
					selectPath = UriTurnString.getPathByUri4kitkat(ctx, uri);
				} else {
					// 4.4以下系统使用这个方法处理图片
					selectPath = UriTurnString.getPathByUri(ctx, uri);
				}
				if (selectPath != null && new File(selectPath).exists()) {
					Bitmap bm = PictureUtil.getSmallBitmap(selectPath);
					showSelectPhotoDialog(bm, selectPath);
				} else {
					Toast.makeText(ctx, "照片不存在", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// After the address search, longitude, latitude and address are read from preferences
		// rather than from the returned intent.
		if (requestCode == 1000) {
			longitude = DesUtil.decode(ctx, sharedPreferences.getString("long", ""));// 经度
			latitude = DesUtil.decode(ctx, sharedPreferences.getString("lat", ""));// 纬度
			registerAddress = DesUtil.decode(ctx, sharedPreferences.getString("registerAddress", ""));
			tv_address.setText(registerAddress);
			LogUtil.i("返回地址", longitude + "/" + latitude + "/" + registerAddress);
		}
	// A result code of 1001 from any child screen is passed up and this screen finishes too,
	// closing the registration chain.
	if(resultCode == 1001)
	{
		Intent intent = new Intent();
		setResult(1001,intent);
		finish();
	}
	}

	/**
	 * 选择原图或压缩图的确认弹框
	 */
	private void showSelectPhotoDialog(final Bitmap bitmap, final String selectPath) {
		final View viewDialog = LayoutInflater.from(IdentityCardActivity.this).inflate(R.layout.dialog_select_photo_size, null);
		final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		window.setContentView(viewDialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		ImageView iv_photo = (ImageView) viewDialog.findViewById(R.id.iv_photo);
		final CheckBox cb_original = (CheckBox) viewDialog.findViewById(R.id.cb_original);
		TextView tv_cancel = (TextView) viewDialog.findViewById(R.id.tv_cancel);
		TextView tv_sure = (TextView) viewDialog.findViewById(R.id.tv_sure);
		iv_photo.setImageBitmap(bitmap);
		tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cb_original.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// While checked, the label shows the size of the original file at selectPath.
					cb_original.setText("原图" + FileIo.FormetFileSize(FileIo.getFileSize(selectPath)));
				} else {
					cb_original.setText("原图");
				}
			}
		});
		tv_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cb_original.isChecked()) {
					copyFile(selectPath);
				} else {
					// isDelete is false here, so the user's album file is left in place.
					getNewPath(IdentityCardActivity.this, new File(selectPath), false, bitmap);
				}
				dialog.dismiss();
				// phoneBitmap becomes this preview bitmap even when the original file is the one
				// uploaded.
				sendPhoto(bitmap);
			}
		});
	}

	/**
	 * 复制文件到指定位置
	 */
	private void copyFile(String selectPath) {
		// The copy goes to the register folder under the name "UserPhone_photoType.jpg".
		File newFile = new File(FileIo.getAPPRegisterFileRootPath(), UserPhone + "_" + photoType + ".jpg");
		if (!FileIo.copyFileChannel(selectPath, "" + newFile)) {
			Toast.makeText(ctx, "复制失败，请重试", Toast.LENGTH_SHORT).show();
		}
		// smallPhotoFile is assigned even when the copy reports failure; sendPhoto's existence and
		// size check then decides whether anything is sent.
		smallPhotoFile = newFile;
	}

	/**
	 * 指定位置的原始文件进行重命名
	 */
	private void photoRename(File filePhoto) {
		// Renames the file within its own folder, for example "/a/b/x.jpg" with type IdcardRear
		// becomes "/a/b/P_IdcardRear.jpg" for phone P. If an exception happens before newFile is
		// built, smallPhotoFile ends up null.
		File newFile = null;
		try {
			String tempPath = "" + filePhoto;
			String path = tempPath.substring(0, tempPath.lastIndexOf("/"));
			newFile = new File(path, UserPhone + "_" + photoType + ".jpg");
			if (filePhoto.exists()) {
				filePhoto.renameTo(newFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		smallPhotoFile = newFile;
	}

	/**
	 * 发送照片
	 */
	private void sendPhoto(Bitmap bitmap) {
		phoneBitmap = bitmap;
		// Uploads only if smallPhotoFile exists and passes FileIo.isSizeNoNull with 1; otherwise
		// the user is asked to retry.
		if (smallPhotoFile != null && smallPhotoFile.exists() && FileIo.isSizeNoNull("" + smallPhotoFile, 1)) {
			showProgressDialog();
			String photoName = smallPhotoFile.getName();
			httpSendPhoto(photoName);
			// Only the front photo is sent for recognition, with side "1".
			if (photoType != null && photoType.equals("IdcardFront")) {
				photoDiscern("1");
			}
		} else {
			Toast.makeText(ctx, "文件不存在，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 发送照片到服务器
	 */
	private void httpSendPhoto(final String photoName) {
		// Uploads on a worker thread as a multipart form. The file part is named after the file
		// itself, and operateType, c_url and d_url are added decoded from preferences.
		new Thread(new Runnable() {
			@Override
			public void run() {
				MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
				builder.addFormDataPart(photoName, photoName, RequestBody.create(MediaType.parse("image/jpg"), smallPhotoFile));
				builder.addFormDataPart("operateType", DesUtil.decode(ctx, sharedPreferences.getString("operateType", "")));
				builder.addFormDataPart("c_url", DesUtil.decode(ctx, sharedPreferences.getString("c_url", "")));
				builder.addFormDataPart("d_url", DesUtil.decode(ctx, sharedPreferences.getString("d_url", "")));
				MultipartBody requestBody = builder.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				LogUtil.i("上传图片", photoType);
				final Request request = new Request.Builder()
						.url(sendPhotoUrl)
						.post(requestBody)
						.build();
				try {
					Response response = client.newCall(request).execute();
					String data = response.body().string();
					LogUtil.i("上传成功", data);
					String recode = "";
					try {
						JSONObject jsonObject = new JSONObject(data);
						recode = jsonObject.getString("recode");
						// This endpoint reports its text under "message", unlike the "remsg" key
						// used by the other requests.
						remsg = jsonObject.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If the body was not valid JSON, recode stays "" and message 2 is sent with
					// whatever remsg already held.
					if (recode.equals("200")) {
						mHandler.sendEmptyMessage(4);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} catch (IOException e) {
					mHandler.sendEmptyMessage(5);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 根据原始路径生成新的文件路径
	 */
	private Bitmap getNewPath(Activity activity, File filePhotot, boolean isDelete) {
		String path = "" + FileIo.getAPPRegisterFileRootPath();
		File newFile = new File(path, UserPhone + "_" + photoType + ".jpg");
		Bitmap bitmap = PictureUtil.compressPhoto(activity, filePhotot, newFile, isDelete);
		smallPhotoFile = newFile;
		return bitmap;
	}

	/**
	 * 根据原始路径生成新的文件路径
	 */
	private void getNewPath(Activity activity, File filePhotot, boolean isDelete, Bitmap bm) {
		String path = "" + FileIo.getAPPRegisterFileRootPath();
		File newFile = new File(path, UserPhone + "_" + photoType + ".jpg");
		PictureUtil.compressPhoto(activity, filePhotot, newFile, isDelete, bm);
		smallPhotoFile = newFile;
	}

	/**
	 * 正面照识别
	 */
	private void photoDiscern(final String type) {
		// Files larger than 3145728 skip recognition entirely, so neither message 6 nor 7 is sent
		// and only the upload reply closes the dialog.
		long fileSize = FileIo.getFileSize("" + smallPhotoFile);
		if (fileSize > 3145728) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				long startTime = System.currentTimeMillis();
				// Uses a fresh client instead of OkHttpClientUtil, so the shared client's settings
				// do not apply to this call.
				OkHttpClient client = new OkHttpClient();
				RequestBody formBody = new FormBody.Builder()
						.add("key", "YOUR_APISTORE_KEY")
						.add("bas64String", Util.getBase64("" + smallPhotoFile))
						.add("side", type).build();
				Request request = new Request.Builder()
						.url(urlDiscern)
						.addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					JSONObject jsonObject = new JSONObject(datd);
					long endTime = System.currentTimeMillis(); //获取结束时间
					long costTime = endTime - startTime;
					LogUtil.i("时间", "时间：" + costTime);
					LogUtil.i(type + "识别结果：", datd);
					// An error_code of "0" counts as success and keeps the whole body for case 6;
					// any other value sends its "reason" through message 7.
					if (Util.getJSONObjectString(jsonObject, "error_code").equals("0")) {
						discernData = datd;
						mHandler.sendEmptyMessage(6);
					} else {
						remsg = Util.getJSONObjectString(jsonObject, "reason");
						mHandler.sendEmptyMessage(7);
					}
				} catch (IOException e) {
					e.printStackTrace();
					requestTimeOut();
				} catch (JSONException e) {
					e.printStackTrace();
					requestTimeOut();
				}
			}
		}).start();
	}

	private void requestTimeOut() {
		// IO and JSON failures alike end up as this text, shown by mHandler case 2.
		remsg = "请求超时，请重试";
		mHandler.sendEmptyMessage(2);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The full form is saved only after leaving for the camera, the album or the address
		// search, where the process may be killed. Otherwise only the sentinel 1000 is written, so
		// onCreate skips restoring and keeps initData's values.
		if (selectedPhoto != 1000 || isLeave) {
			outState.putBoolean("isLeave", isLeave);
			outState.putInt("selectedPhoto", selectedPhoto);
			outState.putStringArray("bitmapList", bitmapList);
			// Stored as text through concatenation and rebuilt as a File in onCreate.
			outState.putString("photoFile", "" + photoFile);
			outState.putString("photoType", photoType);
			outState.putBooleanArray("sendList", sendList);
			outState.putString("longitude", longitude);
			outState.putString("latitude", latitude);
			outState.putString("registerAddress", registerAddress);
			outState.putString("tv_contrary_hint", getTextText(tv_contrary_hint));
			outState.putString("tv_hand_hint", getTextText(tv_hand_hint));
			outState.putString("tv_identity_hint", getTextText(tv_identity_hint));
			outState.putString("tv_address", getTextText(tv_address));
			outState.putString("et_city", getEditText(et_city));
			outState.putString("et_identity_card_address", getEditText(et_identity_card_address));
			outState.putString("et_identity_card_number", getEditText(et_identity_card_number));
			outState.putString("et_name", getEditText(et_name));
			outState.putString("et_nationality", getEditText(et_nationality));
			outState.putString("et_phone_number", getTextText(et_phone_number));
			outState.putString("et_referrer", getEditText(et_referrer));
			outState.putString("et_sex", getEditText(et_sex));
		} else {
			outState.putInt("selectedPhoto", 1000);
		}
		super.onSaveInstanceState(outState);
	}

	/**
	 * Returns the view's current text as a String, used to save TextView fields into the Bundle.
	 */
	private String getTextText(TextView view) {
		return view.getText().toString();
	}

	private String getEditText(EditText view) {
		return view.getText().toString();
	}

}
