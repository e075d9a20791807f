/*
 * Lets the user supply five registration photos, each taken with the camera or picked from the
 * gallery, compresses each into a JPEG named by user and photo kind, and uploads it on a
 * background thread. A tap on one of the five rows records the photo kind in photoType and opens a
 * camera/gallery chooser. onActivityResult then compresses the image through getNewPath and calls
 * httpSendPhoto, whose outcome reaches mHandler on the main thread. Only a successful upload fills
 * that slot's preview, sendList flag and bitmapList path through setPhotoShow. The next button
 * closes the screen only once every slot is flagged, and slot state survives recreation through
 * onSaveInstanceState and onCreate.
 */
package com.alviren.activity.register;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ImageLoaderOptions;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.UriTurnString;
import com.alviren.activity.utils.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简易注册照片上传
 */
public class EasyRegisterPhotoActivity extends Activity implements View.OnClickListener {

	private Context ctx;
	private ImageView iv_return;
	private Button btn_next;
	private LinearLayout ll_one;
	private LinearLayout ll_two;
	private LinearLayout ll_three;
	private LinearLayout ll_four;
	private LinearLayout ll_five;
	private ImageView iv_one;
	private ImageView iv_two;
	private ImageView iv_three;
	private ImageView iv_four;
	private ImageView iv_five;
	private SharedPreferences sharedPreferences;
	private String UserPhone;
	private AlertDialog.Builder adBuilder;
	private String remsg;//返回的信息
	
	/**
	 * Item order matters: both the chooser callback and onActivityResult treat index 0 as camera
	 * and index 1 as gallery.
	 */
	private String[] strArr = new String[]{"拍照","相册"};
	/**
	 * 1000 means the chooser has not been used yet; otherwise it holds the chosen index (0 camera,
	 * 1 gallery), which onActivityResult uses to read the result and onSaveInstanceState uses to
	 * decide what to save.
	 */
	private int selectedPhoto = 1000;
	private Bitmap phoneBitmap; //图片
	private File smallPhotoFile; //压缩后的文件
	private File photoFile; //原图文件
	/**
	 * Indexes 0..4 follow the rows IdcardFront, DrivingFront, DrivingsFront, SafeFront, SafeRear;
	 * an entry becomes true only after its upload succeeds.
	 */
	private boolean[] sendList = new boolean[5]; //表示图片是否发送成功
	/**
	 * Compressed file path per slot, in the same index order as sendList; used to redraw previews
	 * after recreation.
	 */
	private String[] bitmapList = new String[5];
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ProgressDialog dialog = null;
	/**
	 * Set on each row tap and read later by getNewPath for the file name and by setPhotoShow to
	 * pick the slot.
	 */
	private String photoType; //上传图片的种类
	private String sendPhotoUrl = Urls.HY_CS_REGISTER_PHOTO;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_easy_register_photo);
		ctx = this;
		initView();
		initData();
		// On recreation, for example after the camera app pushed this activity out, state is read
		// back only when it was saved with a real chooser choice.
		if(savedInstanceState != null){
			int type = savedInstanceState.getInt("selectedPhoto");
			if(type != 1000){
				selectedPhoto = savedInstanceState.getInt("selectedPhoto");
				bitmapList = savedInstanceState.getStringArray("bitmapList");
				photoType = savedInstanceState.getString("photoType");
				sendList = savedInstanceState.getBooleanArray("sendList");
				// photoFile is restored because the camera writes into it and onActivityResult
				// reads it after recreation.
				if(savedInstanceState.getString("photoFile") != null){
					photoFile = new File(savedInstanceState.getString("photoFile"));
				}
				// Each preview is reloaded from its compressed file; the cache entry is cleared
				// first because the same file name is reused per user and kind, so an older cached
				// image for that URI would otherwise show.
				if(bitmapList[0] != null){
					iv_one.setVisibility(View.VISIBLE);
					clearCaChe("file://"+bitmapList[0]);
					imageLoader.displayImage("file://"+bitmapList[0], iv_one,ImageLoaderOptions.getInstance(R.drawable.ic_launcher));
				}
				if(bitmapList[1] != null){
					iv_two.setVisibility(View.VISIBLE);
					clearCaChe("file://"+bitmapList[1]);
					imageLoader.displayImage("file://"+bitmapList[1], iv_two,ImageLoaderOptions.getInstance(R.drawable.ic_launcher));
				}
				if(bitmapList[2] != null){
					iv_three.setVisibility(View.VISIBLE);
					clearCaChe("file://"+bitmapList[2]);
					imageLoader.displayImage("file://"+bitmapList[2], iv_three,ImageLoaderOptions.getInstance(R.drawable.ic_launcher));
				}
				if(bitmapList[3] != null){
					iv_four.setVisibility(View.VISIBLE);
					clearCaChe("file://"+bitmapList[3]);
					imageLoader.displayImage("file://"+bitmapList[3], iv_four,ImageLoaderOptions.getInstance(R.drawable.ic_launcher));
				}
				if(bitmapList[4] != null){
					iv_five.setVisibility(View.VISIBLE);
					clearCaChe("file://"+bitmapList[4]);
					imageLoader.displayImage("file://"+bitmapList[4], iv_five,ImageLoaderOptions.getInstance(R.drawable.ic_launcher));
				}
			}
		}
	}
	
	private void initData() {
		adBuilder = new AlertDialog.Builder(this);
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		// The decoded phone number becomes part of every compressed file name.
		UserPhone = DesUtil.decode(ctx, sharedPreferences.getString("UserPhone", ""));
	}

	private void initView() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		btn_next = (Button) findViewById(R.id.btn_next);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		ll_three = (LinearLayout) findViewById(R.id.ll_three);
		ll_four = (LinearLayout) findViewById(R.id.ll_four);
		ll_five = (LinearLayout) findViewById(R.id.ll_five);
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);
		iv_three = (ImageView) findViewById(R.id.iv_three);
		iv_four = (ImageView) findViewById(R.id.iv_four);
		iv_five = (ImageView) findViewById(R.id.iv_five);
		iv_return.setOnClickListener(this);
		ll_one.setOnClickListener(this);
		ll_two.setOnClickListener(this);
		ll_three.setOnClickListener(this);
		ll_four.setOnClickListener(this);
		ll_five.setOnClickListener(this);
		btn_next.setOnClickListener(this);
	}

	/** 按钮的点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.btn_next:
			// Completion is judged only from the local sendList flags; nothing is sent to the
			// server here.
			if(isCorrect()){
				Toast.makeText(ctx, "上传完成", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(ctx, "请上传完整", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ll_one:
			// photoType is assigned just after the chooser is shown but before the user can pick,
			// so it is in place when onActivityResult runs; every row uses request code 1.
			selectPhoto(1);
			photoType = "IdcardFront";
			break;
		case R.id.ll_two:
			selectPhoto(1);
			photoType = "DrivingFront";
			break;
		case R.id.ll_three:
			selectPhoto(1);
			photoType = "DrivingsFront";
			break;
		case R.id.ll_four:
			selectPhoto(1);
			photoType = "SafeFront";
			break;
		case R.id.ll_five:
			selectPhoto(1);
			photoType = "SafeRear";
			break;
		}
	}
	
	private void setPhotoShow() {
		// Called only for the upload-success message; a null or unrecognised photoType changes
		// nothing.
		if (photoType != null) {
			if (photoType.equals("IdcardFront")) {
				iv_one.setVisibility(View.VISIBLE);
				iv_one.setImageBitmap(phoneBitmap);
				sendList[0] = true;
				// Concatenating with "" stores the File's path string.
				bitmapList[0] = smallPhotoFile+"";
			} else if (photoType.equals("DrivingFront")) {
				iv_two.setVisibility(View.VISIBLE);
				iv_two.setImageBitmap(phoneBitmap);
				sendList[1] = true;
				bitmapList[1] = smallPhotoFile+"";
			} else if (photoType.equals("DrivingsFront")) {
				iv_three.setVisibility(View.VISIBLE);
				iv_three.setImageBitmap(phoneBitmap);
				sendList[2] = true;
				bitmapList[2] = smallPhotoFile+"";
			} else if (photoType.equals("SafeFront")) {
				iv_four.setVisibility(View.VISIBLE);
				iv_four.setImageBitmap(phoneBitmap);
				sendList[3] = true;
				bitmapList[3] = smallPhotoFile+"";
			} else if (photoType.equals("SafeRear")) {
				iv_five.setVisibility(View.VISIBLE);
				iv_five.setImageBitmap(phoneBitmap);
				sendList[4] = true;
				bitmapList[4] = smallPhotoFile+"";
			}
		}
	}
	
	/** 弹出框选择,position 为拍照或相册的请求码 */
	private void selectPhoto(final int position) {
		// setItems on the shared builder replaces the previous listener on each call, so position
		// comes from the latest tap.
		adBuilder.setItems(strArr, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				selectedPhoto = which;
				if (which == 0) { // 照相
					// Second-resolution timestamp names keep camera shots from overwriting each
					// other unless two are taken within the same second.
					String filename = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()); // 以时间命名
					photoFile = FileIo.createAddDriverCameraPath(filename + ".jpg");
					PictureUtil.openCamera(
							EasyRegisterPhotoActivity.this, photoFile,
							position);
				} else { // 相册
					PictureUtil.selectPhoto(EasyRegisterPhotoActivity.this, position);
				}
			}
		});
		adBuilder.show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored and leave the slot unchanged.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			// Reset so the check below fails when neither branch produces a compressed file.
			smallPhotoFile = null;
			if (selectedPhoto == 0) { // 拍照，文件已经创建
				bitmap = getNewPath(this, photoFile, true);
			} else if (selectedPhoto == 1) { // 选择相册
				Uri uri = data.getData();
				String selectPath; // 相册图片的地址
				// From API 19 gallery results can be document URIs, so a separate resolver is used
				// there.
				if (Build.VERSION.SDK_INT >= 19) {
					selectPath = UriTurnString.getPathByUri4kitkat(ctx, uri);
				} else {// 4.4以下版本
					selectPath = UriTurnString.getPathByUri(ctx, uri);
				}
				if (selectPath != null) { // 相册图片地址获取成功
					// The gallery original is passed with isDelete false so the user's own photo
					// is kept, while the camera shot above is passed true.
					bitmap = getNewPath(this, new File(selectPath), false);
				}
			}
			phoneBitmap = bitmap;
			// Upload only if the compressed file exists and FileIo.isSizeNoNull accepts it with
			// the argument 1; otherwise the user is asked to retry.
			if (smallPhotoFile != null && (smallPhotoFile.exists()) && FileIo.isSizeNoNull(smallPhotoFile + "", 1)) {
				showProgressDialog();
				String photoName = smallPhotoFile.getName();
				httpSendPhoto(photoName); //上传图片的方法
			} else {
				Toast.makeText(ctx, "请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	/**
	 * Runs on a new thread because execute() blocks; the outcome reaches mHandler as what 1 when
	 * recode is "200", 0 for any other recode, and 5 on IOException.
	 */
	private void httpSendPhoto(final String photoName){
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBody body = null;
				MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
				// The file name serves as both the form field name and the file name, e.g.
				// "<UserPhone>_IdcardFront.jpg".
				builder.addFormDataPart(photoName,photoName,RequestBody.create(MediaType.parse("image/jpg"), smallPhotoFile));
				body = builder.build();
				OkHttpClient client = new OkHttpClient();
				LogUtil.i("上传图片",photoType);
				Request request = new Request.Builder().url(sendPhotoUrl).post(body).build();
				try {
					Response response = client.newCall(request).execute();
					String data = response.body().string();
					LogUtil.i("上传成功", data);
					JSONObject jsonObject;
					// Starts empty so a body that is not valid JSON or lacks the key falls through
					// to the failure message.
					String recode = "";
					try {
						jsonObject = new JSONObject(data);
						recode = jsonObject.getString("recode"); 
						// Written on the worker thread and read by mHandler for the failure toast.
						remsg = jsonObject.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(recode.equals("200")){ //上传成功
						mHandler.sendEmptyMessage(1);
					}else{  //上传失败
						mHandler.sendEmptyMessage(0);
					}
				} catch (IOException e) {   //异常
					// Message 5 reports an IO error; mHandler dismisses the progress dialog and
					// asks the user to retry.
					mHandler.sendEmptyMessage(5);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch views; for a plain
	 * message getMessageName returns "0x" plus msg.what in hex, so sendEmptyMessage(1) arrives as
	 * "0x1".
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (mHandler.getMessageName(msg)) {
			case "0x0"://上传照片失败
				dismissProgressDialog();
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			case "0x1"://上传成功
				try {
					dismissProgressDialog();
					setPhotoShow(); //更改显示
					Toast.makeText(ctx, "上传成功", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "0x5"://网络异常
				dismissProgressDialog();
				Toast.makeText(ctx, "上传失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	
	/** 
	 * 创建一个新的文件,返回值表示压缩后的 bitmap
	 * @param isDelete 表示是否删除原图
	 */
	private  Bitmap getNewPath(Activity activity,File filePhotot, boolean isDelete) {
		// The target name depends only on UserPhone and photoType, so picking again for the same
		// slot overwrites the earlier compressed file; smallPhotoFile is set whatever compression
		// returns, and onActivityResult then checks existence and size.
		String path = FileIo.getAPPRegisterFileRootPath()+"";
		File newFile = new File(path,UserPhone+"_"+photoType+".jpg");
		Bitmap bitmap = PictureUtil.compressPhoto(activity, filePhotot,newFile,isDelete);
		smallPhotoFile = newFile;
		return bitmap;
	}
	
	
	/** 判断是否上传完整,全部上传成功就返回true */
	private boolean isCorrect() {
		// Returns true only when all five entries are true.
		for (boolean isSend : sendList) {
			if (!isSend) {
				return false;
			}
		}
		return true;
	}
	
	private void showProgressDialog() {
		// A new dialog is created on each call and only the latest is dismissed; being cancelable,
		// back closes it while the upload keeps running.
		dialog = new ProgressDialog(this);
		dialog.setCancelable(true);
		dialog.show();
	}

	private void dismissProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * 清除缓存
	 */
	private void clearCaChe(String url) {
		try {
			DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());
			MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Full slot state is written only after the chooser has been used; otherwise just the 1000
		// marker, which onCreate skips.
		if(selectedPhoto != 1000){
			outState.putInt("selectedPhoto", selectedPhoto);
			outState.putStringArray("bitmapList", bitmapList);
			outState.putString("photoFile", photoFile+"");
			outState.putString("photoType", photoType);
			outState.putBooleanArray("sendList", sendList);
		}else{
			outState.putInt("selectedPhoto", 1000);
		}
		super.onSaveInstanceState(outState);
	}

}
