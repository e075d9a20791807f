package com.alviren.activity.register;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.Urls;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 注册：驾驶证正页（DrivingFront）和副页（DrivingAttachment）拍照上传，之后有车（HavaACar）去行驶证页，
 * 没车去资料照片页；后续页返回 1001 时一并关闭
 */
public class DrivingLicenceActivity extends BaseActivity implements View.OnClickListener {
	private static final String[] PHOTO_TYPES = {"DrivingFront", "DrivingAttachment"};
	private String sendPhotoUrl = Urls.HY_CS_REGISTER_PHOTO;
	private ImageView[] photoViews;
	private TextView[] hintViews;
	private boolean[] sendList = new boolean[2];
	private int photoIndex;
	private File photoFile, smallPhotoFile;
	private Bitmap photoBitmap;
	private String JoinMode, UserPhone, remsg;
	private SharedPreferences sharedPreferences;
	private ProgressDialog progressDialog;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if (msg.what == 0) {
				sendList[photoIndex] = true;
				hintViews[photoIndex].setText("上传成功");
				photoViews[photoIndex].setImageBitmap(photoBitmap);
			}
			Toast.makeText(DrivingLicenceActivity.this, remsg, Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.driving_licence_activity);
		progressDialog = new ProgressDialog(this);
		photoViews = new ImageView[]{(ImageView) findViewById(R.id.iv_driving_licence), (ImageView) findViewById(R.id.iv_driving_licence_subsidiary)};
		hintViews = new TextView[]{(TextView) findViewById(R.id.tv_driving_licence_hint), (TextView) findViewById(R.id.tv_subsidiary_hint)};
		photoViews[0].setOnClickListener(this);
		photoViews[1].setOnClickListener(this);
		findViewById(R.id.iv_return).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		JoinMode = getIntent().getStringExtra("JoinMode");
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		UserPhone = DesUtil.decode(this, sharedPreferences.getString("UserPhone", ""));
		// 以前已上传过的不必再传
		for (int i = 0; i < PHOTO_TYPES.length; i++) {
			if (DesUtil.decode(this, sharedPreferences.getString(PHOTO_TYPES[i], "")).equals("1")) {
				sendList[i] = true;
				hintViews[i].setText("已上传");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_driving_licence:
				takePhoto(0);
				break;
			case R.id.iv_driving_licence_subsidiary:
				takePhoto(1);
				break;
			case R.id.btn_next:
				if (!sendList[0]) {
					Toast.makeText(this, "请上传驾驶证正页", Toast.LENGTH_SHORT).show();
				} else if (!sendList[1]) {
					Toast.makeText(this, "请上传驾驶证副页", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this, "HavaACar".equals(JoinMode) ? DrivingPermitActivity.class : PhotoAllActivity.class);
					intent.putExtra("JoinMode", JoinMode);
					startActivityForResult(intent, 8);
				}
				break;
			default:
				finish();
				break;
		}
	}

	private void takePhoto(int index) {
		photoIndex = index;
		String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
		photoFile = FileIo.createAddDriverCameraPath(filename + ".jpg");
		PictureUtil.openCamera(this, photoFile, index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == photoIndex) {
			smallPhotoFile = new File(FileIo.getAPPRegisterFileRootPath(), UserPhone + "_" + PHOTO_TYPES[photoIndex] + ".jpg");
			photoBitmap = PictureUtil.compressPhoto(this, photoFile, smallPhotoFile, true);
			progressDialog.show();
			httpSendPhoto();
		}
		if (resultCode == 1001) {
			setResult(1001, new Intent());
			finish();
		}
	}

	/** 与身份证页同一上传接口 */
	private void httpSendPhoto() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String photoName = smallPhotoFile.getName();
				MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
						.addFormDataPart(photoName, photoName, RequestBody.create(MediaType.parse("image/jpg"), smallPhotoFile))
						.addFormDataPart("operateType", DesUtil.decode(DrivingLicenceActivity.this, sharedPreferences.getString("operateType", "")))
						.addFormDataPart("c_url", DesUtil.decode(DrivingLicenceActivity.this, sharedPreferences.getString("c_url", "")))
						.addFormDataPart("d_url", DesUtil.decode(DrivingLicenceActivity.this, sharedPreferences.getString("d_url", "")))
						.build();
				Request request = new Request.Builder().url(sendPhotoUrl).post(requestBody).build();
				try {
					Response response = OkHttpClientUtil.getInstance(DrivingLicenceActivity.this).newCall(request).execute();
					JSONObject jsonObject = new JSONObject(response.body().string());
					remsg = jsonObject.getString("message");
					mHandler.sendEmptyMessage(jsonObject.getString("recode").equals("200") ? 0 : 1);
				} catch (Exception e) {
					e.printStackTrace();
					remsg = "上传失败";
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}
}
