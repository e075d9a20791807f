/*
 * Collects the photos a registering user still owes (driving licence, vehicle licence, two
 * optional operation-certificate sides) and uploads each one as soon as it is picked. onCreate
 * reads the "text" SharedPreferences and, for every key whose value is "0", appends a row to four
 * parallel lists that feed the ListView adapter. Tapping a row opens a camera/gallery dialog,
 * onActivityResult shrinks the picked image into the hyjs folder and starts uploadPicture, and the
 * Handler reports the result back on the UI thread. The footer button checks the upload flags
 * before either returning result 1001 or opening PhotoCarActivity.
 */
package com.alviren.activity.register;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.utils.UriTurnString;
import com.alviren.activity.Utils.ImageTools;
import com.alviren.activity.utils.Urls;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册驾驶证照片页面
 */
public class PhotoDriveActivity extends Activity{
	private LinearLayout fanhui_btn;
	private Button xiayibu_btn;
	private ListView listview;
	/**
	 * One builder is shared by every row click; each click replaces its items and listener before
	 * showing it.
	 */
	AlertDialog.Builder builder;
	String photoPath;
	Bundle extras;
	Bitmap mImageBitmap;
	/**
	 * File handed to uploadPicture; set in onActivityResult just before the upload thread starts,
	 * which reads it later.
	 */
	File output = null;// 文件
	private ProgressDialog progDialog1 = null;
	private View moreView;
	// 列表底部布局
	private MyAdapter adapter;
	/**
	 * Written by every getView call, so it only ever refers to the row built most recently.
	 */
	ViewHolderyi viewHolder;
	private SharedPreferences sharedPreferences;
	private String UserPhone;
	private String imname;
	/**
	 * Key of the row being replaced, set when a dialog item is chosen and read again inside the
	 * upload response callback.
	 */
	private String currentImageKey; // 当前选择的照片类型
	private String JoinMode;//加入方式（HavaNoCar为没车队）
	/**
	 * Both flags start true and are cleared in onCreate only when that row is actually listed, so
	 * a row that was never owed never blocks the next button.
	 */
	private boolean driverLicenseUploaded = true; // 标志变量，用来跟踪驾驶证照片是否上传成功
	private boolean vehicleLicenseUploaded = true; // 标志变量，用来跟踪行驶证照片是否上传成功
	/**
	 * Dialog items: index 0 goes to the camera, any other index to the gallery.
	 */
	String[] strarr = { "拍照", "相册" };
	private String url = Urls.HY_CS_REGISTER_PHOTO;// 注册图片的接口信息
	/**
	 * Row thumbnails, indexed by row position in step with imview, stringview and stringviews.
	 */
	private List<Bitmap> lists = new ArrayList<Bitmap>();
	/**
	 * Preference keys of the listed rows; its size is the row count the adapter reports.
	 */
	private List<String> imview = new ArrayList<String>();
	private List<String> stringview = new ArrayList<String>();
	private List<String> stringviews = new ArrayList<String>();
	/**
	 * Row position whose thumbnail onActivityResult and the failure message replace.
	 */
	private int jl = 0;
	/**
	 * Server "message" text, written on the network thread and shown by the Handler.
	 */
	private String photoRemsg = "";// 上传后返回信息
	/**
	 * Every picked or captured image is rewritten into this directory under external storage.
	 */
	private String path = Environment.getExternalStorageDirectory() + "/hyjs/";// sd路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏和去掉标题栏背景
		setContentView(R.layout.zhuce_shenfen_activity);
		boolOpenCarmer();// 6.0动态权限申请
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		UserPhone = sharedPreferences.getString("UserPhone", "");// 获取存储的用户手机号
		builder = new AlertDialog.Builder(this);
		JoinMode = getIntent().getStringExtra("JoinMode");
		Bitmap bitmap;
		// A row is added only when the stored value is exactly "0"; a missing key reads as "" and
		// adds nothing.
		if (sharedPreferences.getString("DrivingAttachment", "").equals("0")) {//0为未上传
			imview.add("DrivingAttachment");
			stringview.add("驾驶证照");
			stringviews.add("(副本)");
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.hszfb);
			lists.add(bitmap);
			driverLicenseUploaded = false;
		}
		// The vehicle-licence row is owed only when JoinMode is present and not "HavaNoCar".
		if (JoinMode != null) {
			if (!JoinMode.equals("HavaNoCar")) {
				if (sharedPreferences.getString("DrivingsAttachment", "").equals("0")) {
					imview.add("DrivingsAttachment");
					stringview.add("行驶证照");
					stringviews.add("(副本)");
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.xszfb);
					lists.add(bitmap);
					vehicleLicenseUploaded = false;
				}
			}
		}
		// The two operation-certificate rows are optional, so no upload flag tracks them.
		if (sharedPreferences.getString("OperationFront", "").equals("0")) {
			imview.add("OperationFront");
			stringview.add("营运证    ");
			stringviews.add("(正页)选填");
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.scbj);
			lists.add(bitmap);
		}
		if (sharedPreferences.getString("OperationAttachment", "").equals("0")) {
			imview.add("OperationAttachment");
			stringview.add("营运证    ");
			stringviews.add("(背面)选填");
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.scbj);
			lists.add(bitmap);
		}
		// Must run after the lists are filled, because it builds the adapter over them.
		setView();// 控件初始化以及点击等事件
	}
	private void setView() {
		// Appends six more placeholder bitmaps after the rows from onCreate; the adapter counts
		// rows from imview, so only the first imview.size() entries of lists are displayed.
		for (int i = 0; i < 6; i++) {
			Bitmap bitmap;
			switch (i) {
			case 0:
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.jszzb);
				lists.add(bitmap);
				break;
			case 1:
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.hszfb);
				lists.add(bitmap);
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.xszzb);
				lists.add(bitmap);
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.xszfb);
				lists.add(bitmap);
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.scbj);
				lists.add(bitmap);
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.scbj);
				lists.add(bitmap);
				break;
			}
		}
		listview = (ListView) findViewById(R.id.listview);
		fanhui_btn = (LinearLayout) findViewById(R.id.fanhui_btn);
		fanhui_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 返回按钮
				finish();
			}
		});
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		// The footer holds the next button, which is why it is looked up on this inflated view and
		// not the activity layout.
		moreView = inflater.inflate(R.layout.zhuce_listview_footer, null);
		xiayibu_btn = (Button) moreView.findViewById(R.id.xiayibu_btn);
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.addFooterView(moreView); // 设置列表底部视图
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The footer occupies position imview.size(), so taps on it or beyond are ignored
				// here.
				if (position >= imview.size()) {
					return;
				}
				builder.setItems(strarr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Key and position are captured only when an item is chosen, so later
						// callbacks know which row the new picture belongs to.
						currentImageKey = imview.get(position)
								.toString();
						jl = position;
						if (arg1 == 0) {
							selectPicFromCamera(currentImageKey);// 选择照相
						} else {
							selectPicFromLocal(currentImageKey);// 选择相册
						}
					}
				});
				builder.show();
			}
		});
		xiayibu_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a fleet only the driving licence matters; success returns 1001 to the
				// caller and closes this page.
				if ("HavaNoCar".equals(JoinMode)) {// 没车队
					if (driverLicenseUploaded) {
						Intent intent = new Intent();
						PhotoDriveActivity.this.setResult(1001, intent);
						Toast.makeText(PhotoDriveActivity.this, "注册完成！请等待审核并尽快参加考试！谢谢！", Toast.LENGTH_LONG).show();
						finish();
					} else if (!driverLicenseUploaded) {
						Toast.makeText(PhotoDriveActivity.this, "请重新上传驾驶证照(副本)", Toast.LENGTH_LONG).show();
					}
				} else if (driverLicenseUploaded && vehicleLicenseUploaded) {
					// With both flags set the user moves on; request code 8 lets a 1001 result
					// from the next page close this one too.
					Intent intent = new Intent(PhotoDriveActivity.this,
							PhotoCarActivity.class);
					intent.putExtra("JoinMode", JoinMode);
					startActivityForResult(intent, 8);
				} else {
					// Each missing licence gets its own toast, so two can appear in a row.
					if (!driverLicenseUploaded) {
						Toast.makeText(PhotoDriveActivity.this, "请重新上传驾驶证照(副本)", Toast.LENGTH_LONG).show();
					}
					if (!vehicleLicenseUploaded) {
						Toast.makeText(PhotoDriveActivity.this, "请重新上传行驶证照(副本)", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

	}

	protected void selectPicFromLocal(String currentImageKey2) {// 选择相册
		// The upload name is the stored phone number, an underscore and the row key, e.g. phone
		// 138 and key DrivingAttachment give "138_DrivingAttachment.jpg".
		imname = UserPhone + "_" + currentImageKey2 + ".jpg";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		Intent intent = new Intent(Intent.ACTION_PICK,
				Media.EXTERNAL_CONTENT_URI);
		// Request code 2 marks a gallery result in onActivityResult.
		startActivityForResult(intent, 2);
	}

	protected void selectPicFromCamera(String currentImageKey2) {// 选择照相
		// Same naming as the gallery path, so onActivityResult can find the capture at path +
		// imname.
		imname = UserPhone + "_" + currentImageKey2+ ".jpg";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Request code 1 marks a camera result.
		openCamera(this, new File(path + imname), 1);

	}

	private void openCamera(Activity activity, File imageFile,
			int JUST_CAPTURE_10) {
		// 获取当前API版本号
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// The camera is launched even without mounted storage, just without an output location.
		Intent cameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// Below API 24 a file Uri is passed directly; from 24 on a MediaStore row pointing at the
		// file's path is inserted and its content Uri is passed.
		if (hasSdcard()) {
			// 根据版本号不同使用不同的Uri构造方法
			if (currentapiVersion < 24) {
				// 从文件中创建uri
				Uri uri = Uri.fromFile(imageFile);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			} else {
				//兼容android7.0 使用共享文件的形式
				ContentValues contentValues = new ContentValues(1);
				// The DATA column ties the inserted media row to the exact file onActivityResult
				// later reads.
				contentValues.put(Media.DATA, imageFile.getAbsolutePath());
				//检查是否有存储权限，以免崩溃
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(activity,"请开启存储权限",Toast.LENGTH_SHORT).show();
					return;
				}
				// Without write permission the method returned above and no camera is started.
				Uri uri = activity.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI,
						contentValues);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
		}
		// The request code chosen by the caller comes back unchanged in onActivityResult.
		activity.startActivityForResult(cameraIntent, JUST_CAPTURE_10);
	}

	// 判断是否含有内存卡
	private boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts as usable storage; every other state returns false.
		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 选择图片后的方法
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: the full image is read from path + imname, shrunk and rewritten over the
		// same name.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			File saveFile = new File(path + imname);
			// Returns null when the file cannot be read or written, which ends handling here with
			// a toast.
			String newPaths = saveBitmapToFile(saveFile, path + imname);// 压缩照片的方法
			if (newPaths == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			// The preview is decoded from the shrunk copy, and the list row updates at once while
			// the upload is still running.
			Bitmap photo = BitmapFactory.decodeFile(newPaths);
			output = new File(newPaths);// 将图片对象转换为文件对象
			progDialog1 = new ProgressDialog(this);
			progDialog1.setCancelable(true);
			progDialog1.show();
			//线程的通信 上传图片
			uploadPicture();
			//图片的大小重置以及图片拿到后的缩放方法
			Bitmap smallBitmap = ImageTools.zoomBitmap(photo,photo.getWidth() / 10, photo.getHeight() / 10);
			// jl was fixed when the dialog item was chosen, so the thumbnail lands on the tapped
			// row.
			lists.set(jl, smallBitmap);
			Log.i("wechat", "压缩后图片的大小" + (smallBitmap.getByteCount() / 1024 / 1024) + "M宽度为" + smallBitmap.getWidth() + "高度为" + smallBitmap.getHeight());
			adapter.notifyDataSetChanged();
		}
		// Gallery result: the picked Uri is turned into a file path, then copied and shrunk into
		// the hyjs folder under imname.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Uri photoUri = data.getData();
			// A null path (e.g. a Uri the helper cannot resolve) stops here with a toast.
			photoPath = UriTurnString.getPathByUri(this, photoUri);
			if (photoPath == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			File SaveFile = new File(photoPath);
			// The shrunk copy is written under imname, so the uploaded name matches the row key
			// regardless of the source file name.
			String newPath = saveBitmapToFile(SaveFile, path + imname);
			if (newPath == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			Bitmap photo = BitmapFactory.decodeFile(newPath);
			output = new File(newPath);// 将图片对象转换为文件对象
			progDialog1 = new ProgressDialog(this);
			progDialog1.setCancelable(true);
			progDialog1.show();
			//线程的通信 上传图片
			uploadPicture();
			//图片的大小重置以及图片拿到后的缩放方法
			Bitmap smallBitmap = ImageTools.zoomBitmap(photo,photo.getWidth() / 10, photo.getHeight() / 10);
			lists.set(jl, smallBitmap);
			Log.i("wechat", "压缩后图片的大小" + (smallBitmap.getByteCount() / 1024 / 1024) + "M宽度为" + smallBitmap.getWidth() + "高度为" + smallBitmap.getHeight());
			adapter.notifyDataSetChanged();
		}
		// Checked apart from the request codes: whenever a page returns 1001, this page passes
		// 1001 up and closes.
		if (resultCode == 1001) {//后续页面返回1001时一并结束本页面
			Intent intent = new Intent();
			PhotoDriveActivity.this.setResult(1001, intent);
			finish();
		}
	}

	// 线程的通信
	Handler handler = new Handler() {
		// Every message dismisses the progress dialog first; getMessageName returns "0x" plus the
		// hex what value, so sendEmptyMessage(1) arrives as "0x1".
		public void handleMessage(Message msg) {
			if (progDialog1 != null) {
				progDialog1.dismiss();
			}
			switch (this.getMessageName(msg)) {
			case "0x0":
				break;
			// Upload failure puts the generic placeholder back on row jl so the user sees the
			// photo did not stick.
			case "0x1":// 网络错误
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.scbj);
				lists.set(jl, bitmap);
				adapter.notifyDataSetChanged();
				Toast.makeText(PhotoDriveActivity.this, "上传失败", Toast.LENGTH_LONG).show();
				break;
			// Shows whatever message the server returned for this upload.
			case "0x2":
				Toast.makeText(PhotoDriveActivity.this, photoRemsg,Toast.LENGTH_LONG).show();
				break;
			// Success here closes the page.
			case "0x3":
				Toast.makeText(PhotoDriveActivity.this, "提交成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case "0x4":
				Toast.makeText(PhotoDriveActivity.this, photoRemsg,Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	// 图片post上传
	private void uploadPicture() {
		// Fields imname, output, url and currentImageKey are read when the thread and callback
		// run, not when this method is called.
		new Thread(new Runnable() {
			@Override
			public void run() {
				MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
				// The form field and file name are both imname, so the server sees the row key
				// inside the part name.
				builder.addFormDataPart(imname, imname,
						RequestBody.create(MediaType.parse("image/jpg"),
								output));
				MultipartBody requestBody = builder.build();
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder().url(url)
						.post(requestBody).build();
				// enqueue runs the callbacks on OkHttp's own threads, so results reach the UI only
				// through handler.
				client.newCall(request).enqueue(new okhttp3.Callback() {
					@Override
					public void onFailure(Call arg0, IOException e) {
						// Network errors become what 1, handled as "0x1".
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onResponse(Call arg0, Response arg1)
							throws IOException {
						String returnmsg = "";
						try {
							returnmsg = arg1.body().string();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.i("上传成功", returnmsg);
						String retcode = "";
						try {
							JSONObject jsonObject = new JSONObject(returnmsg);
							// If the body is not valid JSON, retcode stays empty, no flag changes
							// and the stored message keeps its previous value.
							retcode = jsonObject.getString("recode");// 返回码
							photoRemsg = jsonObject.getString("message");// 返回码信息
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only a "200" code for a licence key sets its flag, which is what later
						// lets the next button proceed.
						if (retcode.equals("200")) {
							switch (currentImageKey) {
							case "DrivingAttachment":
								driverLicenseUploaded = true; // 标志变量，用来跟踪驾驶证照片是否上传成功
								break;
							case "DrivingsAttachment":
								vehicleLicenseUploaded = true;// 标志变量，用来跟踪行驶证照片是否上传成功
								break;
							}
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(2);
						}
					}
				});
			}
		}).start();
	}
	/*
	 * bitmap图片压缩方法
	 */
	@SuppressWarnings("resource")
	public static String saveBitmapToFile(File file, String outPutPath) {
		// Stays null if any step throws, which callers treat as failure.
		String path = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the image size, so no pixel memory is used.
			options.inJustDecodeBounds = true;

			options.inSampleSize = 8;

			FileInputStream fs = new FileInputStream(file);
			BitmapFactory.decodeStream(fs, null, options);
			fs.close();
			// Doubles the sample size while halving still leaves both sides at least 75; e.g.
			// 3000x4000 gives 2, 4, 8, 16, 32 and stops because 3000/32/2 = 46, so the copy
			// decodes near 93x125.
			int size = 1;
			while (options.outWidth / size / 2 >= 75
					&& options.outHeight / size / 2 >= 75) {
				size *= 2;
			}
			// Second pass decodes real pixels at the computed sample size.
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = size;
			fs = new FileInputStream(file);
			Bitmap bmp = BitmapFactory.decodeStream(fs, null, options2);
			fs.close();
			File saveFile = new File(outPutPath);
			FileOutputStream fos = new FileOutputStream(saveFile);
			// Quality 100 keeps JPEG loss low; the size reduction comes from the sampling above.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			path = saveFile.getAbsolutePath();
			Log.e("getAbsolutePath", saveFile.getAbsolutePath());
		} catch (Exception e) {
		}
		return path;
	}
	/**
	 * Asks for camera and storage together (plus SMS) when any of the three is missing, with
	 * request code 1, and for CALL_PHONE separately with code 111 on API 23 and above.
	 */
	@SuppressLint("NewApi")
	private void boolOpenCarmer() {//6.0权限的申请
		// 判断是否有相机权限
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 申请相机权限
			ActivityCompat.requestPermissions(this, new String[] {
					Manifest.permission.CAMERA,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.SEND_SMS,
					Manifest.permission.READ_SMS,
					Manifest.permission.READ_SMS }, 1);
		}
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[] { Manifest.permission.CALL_PHONE},111 );
        }
	}
	/**
	 * Holds the picture and two text views of one row.
	 */
	class ViewHolderyi {
		private ImageView imageView;
		private TextView name;
		private TextView names;
	}
	/**
	 * Builds one row per entry of imview, showing lists, stringview and stringviews at the same
	 * position.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater flater;
		public MyAdapter(Context context) {
			flater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// Row count comes from imview; the footer is added to the ListView apart from this
			// count.
			return imview.size();
		}
		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and stores a new holder as its tag, then fills it
			// from the three lists at this position.
			View comsumView = null;
			if (comsumView == null) {
				comsumView = flater.inflate(R.layout.zhuce_listview_item, null);
				viewHolder = new ViewHolderyi();
				viewHolder.imageView = (ImageView) comsumView.findViewById(R.id.imv);
				viewHolder.names = (TextView) comsumView.findViewById(R.id.names);
				viewHolder.name = (TextView) comsumView.findViewById(R.id.name);
				comsumView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderyi) convertView.getTag();
			}
			viewHolder.imageView.setImageBitmap(lists.get(position));
			viewHolder.name.setText(stringview.get(position));
			viewHolder.names.setText(stringviews.get(position));
			return comsumView;
		}
	}
}
