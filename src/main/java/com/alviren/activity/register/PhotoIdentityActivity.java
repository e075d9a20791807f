/*
 * Lets a registering user re-upload the photos whose stored preference values are "0", then go on
 * to the next registration screen. onCreate turns those values into four parallel lists (key, two
 * caption parts, preview bitmap), and MyAdapter shows them as rows above a footer button. Tapping
 * a row offers camera or gallery. onActivityResult saves a downscaled copy under the app folder
 * and calls uploadPhoto, which posts it on a background thread. The handler then shows the result
 * on the UI thread, and the next button opens PhotoDriveActivity only while the three
 * required-photo flags are all true.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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
 * 身份证
 * 
 */
public class PhotoIdentityActivity extends Activity {
	private LinearLayout fanhui_btn;
	private Button xiayibu_btn;// 下一步注册
	private AlertDialog.Builder adBuilder;
	private ListView listview;
	private View moreView;
	private MyAdapter adapter;
	private SharedPreferences sharedPreferences;
	private String JoinMode;// 加盟类型
	private String UserPhone;
	private File output = null;
	private ProgressDialog progDialog1 = null;
	/**
	 * These flags start true, so a photo that is not marked for re-upload never blocks the next
	 * button. onCreate clears a flag only when its key is listed, and a 200 upload response sets
	 * it back to true.
	 */
	private boolean idcardRearOk = true;
	private boolean idcardHandOk = true;
	private boolean userFrontOk = true;
	private String[] items = { "拍照", "相册" };

	/**
	 * Key and row index of the photo being replaced. They are set when a source is chosen and read
	 * later by the upload callback and the handler, so both always describe the most recent pick.
	 */
	private String imageKey;
	private String url = Urls.HY_CS_REGISTER_PHOTO;// wangluo
	/**
	 * Upload name: the stored phone, an underscore and the key. The camera flow also appends .jpg
	 * to it.
	 */
	private String imname;// 图片名字

	/**
	 * lists, imview, stringview and stringviews are parallel: entry i of each describes row i, so
	 * they must be added to or replaced together.
	 */
	private List<Bitmap> lists = new ArrayList<Bitmap>();// 图片
	private List<String> imview = new ArrayList<String>();
	private List<String> stringview = new ArrayList<String>();
	private List<String> stringviews = new ArrayList<String>();
	ViewHolderyi viewHolder;// 实例化ViewHolder
	private int currentIndex = 0;
	String photoPath;
	Bitmap mImageBitmap;
	private String photoRemsg = "";
	Bundle extras;
	private String path = Environment.getExternalStorageDirectory() + "/hyjs/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuce_shenfen_activity);
		boolOpenCarmer();
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		UserPhone = sharedPreferences.getString("UserPhone", "");

		adBuilder = new AlertDialog.Builder(this);
		JoinMode = getIntent().getStringExtra("JoinMode");// 加盟类型
		Log.i("sdsdsd",
				sharedPreferences.getString("IdcardFront", "") + "/"
						+ sharedPreferences.getString("IdcardRear", "") + "/"
						+ sharedPreferences.getString("IdcardHand", ""));

		// A row is added only for a key whose stored value is exactly "0"; a missing or empty
		// value adds nothing. For example, if IdcardRear and UserFront are marked, row 0 is
		// IdcardRear and row 1 is UserFront.
		if (sharedPreferences.getString("IdcardRear", "").equals("0")) {
			imview.add("IdcardRear");// 身份证照（背面）
			stringview.add("身份证照");
			stringviews.add("(背面)");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.sfzbm);
			lists.add(bitmap);
			idcardRearOk = false;
		}

		if (sharedPreferences.getString("IdcardHand", "").equals("0")) {
			imview.add("IdcardHand");
			stringview.add("身份证照");
			stringviews.add("(手持)");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.scsfz);
			lists.add(bitmap);
			idcardHandOk = false;
		}
		if (sharedPreferences.getString("UserFront", "").equals("0")) {
			imview.add("UserFront");
			stringview.add("本人照    ");
			stringviews.add("(正面)    ");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.sjzm);
			lists.add(bitmap);
			userFrontOk = false;
		}
		// The two optional rows have no flag, so their uploads never affect the next button.
		if (sharedPreferences.getString("NetCarCapacityFront", "").equals("0")) {
			imview.add("NetCarCapacityFront");
			stringview.add("网约车证");
			stringviews.add("(正页)选填");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.scbj);
			lists.add(bitmap);
		}
		if (sharedPreferences.getString("NetCarCapacityAttachment", "").equals("0")) {
			imview.add("NetCarCapacityAttachment");
			stringview.add("网约车证");
			stringviews.add("(副页)选填");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.scbj);
			lists.add(bitmap);
		}
		Log.i("sdsdsd", idcardRearOk + "/" + idcardHandOk);// 背面不通过手持不通过
		// Runs after the lists are filled, because the adapter reads their sizes.
		setView();
	}

	private void setView() {
		listview = (ListView) findViewById(R.id.listview);
		fanhui_btn = (LinearLayout) findViewById(R.id.fanhui_btn);
		fanhui_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.zhuce_listview_footer, null);
		xiayibu_btn = (Button) moreView.findViewById(R.id.xiayibu_btn);

		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.addFooterView(moreView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					final int position, long l) {
				// The footer comes after the data rows, so its position equals imview.size();
				// clicks on it are ignored here.
				if (position >= imview.size()) {
					return;
				}
				adBuilder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Key and index are captured only once a source is chosen, so dismissing
						// the dialog leaves the previous selection in place.
						imageKey = imview.get(position).toString();
						currentIndex = position;
						if (which == 0) {// 拍照
							selectPicFromCamera(imageKey);
						} else {// 相册
							selectPicFromLocal(imageKey);
						}

					}
				});
				adBuilder.show();
			}
		});

		xiayibu_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When blocked, one toast is shown for each required photo that is still failing.
				if (idcardRearOk && idcardHandOk && userFrontOk) {
					Intent intent = new Intent(PhotoIdentityActivity.this,
							PhotoDriveActivity.class);
					intent.putExtra("JoinMode", JoinMode);
					// The later screen's result comes back through onActivityResult, where a
					// result code of 1001 is handled whatever the request code.
					startActivityForResult(intent, 8);
				} else {
					if (!idcardRearOk) {
						Toast.makeText(PhotoIdentityActivity.this,
								"请重新上传身份证照(背面)", Toast.LENGTH_LONG).show();
					}
					if (!idcardHandOk) {
						Toast.makeText(PhotoIdentityActivity.this,
								"请重新上传身份证照(手持)", Toast.LENGTH_LONG).show();
					}
					if (!userFrontOk) {
						Toast.makeText(PhotoIdentityActivity.this, "请重新上传本人照",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * 从本地选择
	 * */
	protected void selectPicFromLocal(String key) {
		// No extension is added here; the downscaled copy is saved under path with this name.
		imname = UserPhone + "_" + key;// 图片签名
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);

	}

	/**
	 * 启动摄像头
	 */
	private void openCamera(Activity activity, File file, int positon) {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        //获取系统版本

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			// Below API 24 a file Uri goes straight into the intent. From 24 on, a MediaStore row
			// whose DATA column points at the target file supplies a content Uri for the camera to
			// write to.
			if (currentapiVersion < 24) {
				Uri imageUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			} else {
				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
				// Without write permission the camera is not started at all, so no result comes
				// back.
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(activity, "请开启存储权限", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				Uri uri = activity.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
		}
		// If storage is not mounted, the intent carries no EXTRA_OUTPUT and the camera is still
		// started.
		activity.startActivityForResult(intent, positon);
	}

	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		// True only when the external storage state is MEDIA_MOUNTED.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 从照相机选择
	 * */
	protected void selectPicFromCamera(String keyString) {
		imname = UserPhone + "_" + keyString + ".jpg";// 图片签名
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Request code 1 routes the result to the camera branch of onActivityResult.
		openCamera(this, new File(path + imname), 1);
	}

	/**
	 * 选择从相机还是图库的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			 // Reads the file the camera wrote at path plus imname.
			 File bm = new File( path + imname);
             String imgPath = path + imname;
			// Source and target are the same path, so the downscaled copy replaces the full-size
			// capture.
			String imgpathString = saveBitmapToFile(bm, imgPath);
			 Bitmap bitmap = BitmapFactory.decodeFile(imgpathString);
			if (bitmap == null) {
				Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
				return;
			}
			output = new File(imgpathString);// 给上传参数赋值
			progDialog1 = new ProgressDialog(this);
			progDialog1.setCancelable(true);
			progDialog1.show();
			// uploadPhoto reads output, imname and imageKey from fields, so they must all be set
			// before it starts.
			uploadPhoto();
			// The preview is a tenth of the decoded size by integer division; for example, 94 by
			// 125 becomes 9 by 12.
			bitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 10,
					bitmap.getHeight() / 10);
			// Only the preview of the chosen row changes; its key and captions stay the same.
			lists.set(currentIndex, bitmap);
			Log.i("wechat", "压缩后图片的大小" + (bitmap.getByteCount() / 1024 / 1024)
					+ "M宽度为" + bitmap.getWidth() + "高度为" + bitmap.getHeight());
			adapter.notifyDataSetChanged();
		}

		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// 得到图片的全路径
			Uri uri = data.getData();
			// Turns the picked content Uri into a file path; a null result stops here with a
			// failure toast.
			photoPath = UriTurnString.getPathByUri(this, uri);
			if (photoPath == null) {
				Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
				return;
			}
			File bm = new File(photoPath);
			String imgPath = path + imname;
			// The copy goes to path plus imname, so the original gallery file is left untouched.
			String imgpathString = saveBitmapToFile(bm, imgPath);
			Bitmap bitmap = BitmapFactory.decodeFile(imgpathString);
			if (bitmap == null) {
				Toast.makeText(this, "上传失败", Toast.LENGTH_LONG).show();
				return;
			}
			output = new File(imgpathString);// 给上传参数赋值
			progDialog1 = new ProgressDialog(this);
			progDialog1.setCancelable(true);
			progDialog1.show();
			uploadPhoto();
			bitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 10,
					bitmap.getHeight() / 10);
			lists.set(currentIndex, bitmap);
			Log.i("wechat", "压缩后图片的大小" + (bitmap.getByteCount() / 1024 / 1024)
					+ "M宽度为" + bitmap.getWidth() + "高度为" + bitmap.getHeight());
			adapter.notifyDataSetChanged();
		}
		// A 1001 result from the next screen is passed back to this screen's caller, and this
		// screen closes too.
		if (resultCode == 1001) {
			Intent intent = new Intent();
			setResult(1001, intent);
			finish();
		}
	}

	/**
	 * 将图片上传到服务器
	 * */
	private void uploadPhoto() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The form part is named imname and its filename is imname followed by .jpg, so
				// the server sees the key in both.
				RequestBody requestBody = new MultipartBody.Builder()
						.setType(MultipartBody.FORM)
						// 如果是图片，则使用image/jpg
						.addFormDataPart(imname, imname + ".jpg",
								RequestBody.create(MediaType.parse("image/jpg"),
										output)).build();
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder().url(url)
						.post(requestBody).build();
				// enqueue returns at once and runs the callbacks on an OkHttp thread; the outer
				// thread only builds and queues the request.
				client.newCall(request).enqueue(new okhttp3.Callback() {
					@Override
					public void onResponse(Call arg0, Response arg1)
							throws IOException {
						// If the body cannot be read, json stays empty, parsing fails, recode
						// stays empty and the result counts as rejected.
						String json = "";
						try {
							json = arg1.body().string();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.i("上传成功", json);
						String recode = "";
						try {
							JSONObject jsonObject = new JSONObject(json);
							recode = jsonObject.getString("recode");
							// If message is absent, getString throws first, so photoRemsg keeps
							// its previous value for the handler's toast.
							photoRemsg = jsonObject.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Only a recode of exactly "200" counts as success; optional keys match no
						// case and change no flag.
						if (recode.equals("200")) {// 上传成功
							switch (imageKey) {
							case "UserFront":
								userFrontOk = true;
								break;

							case "IdcardHand":
								idcardHandOk = true;
								break;
							case "IdcardRear":
								idcardRearOk = true;
								break;
							}
							// Message codes: 0 means accepted, 2 means rejected by the server, 1
							// means the request itself failed.
							handler.sendEmptyMessage(0x0);// 上传成功
						} else {// 上传失败
							handler.sendEmptyMessage(0x2);
						}
					}

					@Override
					public void onFailure(Call arg0, IOException arg1) {
						// 上传失败
						handler.sendEmptyMessage(0x1);

					}

				});
			}
		}).start();
	}

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * there and may update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progDialog1 != null) {
				progDialog1.dismiss();
			}
			// For a plain message, getMessageName gives "0x" plus the hex of what, so 0, 1 and 2
			// become "0x0", "0x1" and "0x2".
			String re = handler.getMessageName(msg);
			switch (re) {
			case "0x0":
				Toast.makeText(PhotoIdentityActivity.this, photoRemsg,
						Toast.LENGTH_LONG).show();
				break;
			case "0x1":
				// A failed request puts the placeholder back into the row and marks the required
				// key as failed, which blocks the next button.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.scbj);
				lists.set(currentIndex, bitmap);
				adapter.notifyDataSetChanged();
				switch (imageKey) {
				case "UserFront":
					userFrontOk = false;
					break;
				case "IdcardHand":
					idcardHandOk = false;
					break;
				case "IdcardRear":
					idcardRearOk = false;
					break;
				}
				Toast.makeText(PhotoIdentityActivity.this, "上传失败",
						Toast.LENGTH_LONG).show();
				break;
			// A server rejection only shows the server's message; the preview and the flags stay
			// as they were.
			case "0x2":
				Toast.makeText(PhotoIdentityActivity.this, photoRemsg,
						Toast.LENGTH_LONG).show();
				break;
			}

		};
	};

	/**
	 * 压缩图片
	 * 
	 * @param file 原图片文件
	 * @param newpath 压缩后图片的保存路径
	 * @return 保存后的绝对路径，失败时为null
	 */
	public static String saveBitmapToFile(File file, String newpath) {
		String filePath = null;
		try {

			// This first pass only fills outWidth and outHeight; no pixels are decoded.
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			o.inSampleSize = 8;
			FileInputStream inputStream = new FileInputStream(file);
			BitmapFactory.decodeStream(inputStream, null, o);
			inputStream.close();
			// The new size we want to scale to
			final int REQUIRED_SIZE = 75;

			// Find the correct scale value. It should be the power of 2.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Doubles scale while both halved sides stay at least 75. For 3000 by 4000 the scale
			// goes 1, 2, 4, 8, 16, then stops at 32, because 3000 / 32 / 2 is 46, so the decoded
			// copy is roughly 94 by 125.
			while (true) {
				if (width_tmp / scale / 2 < REQUIRED_SIZE
						|| height_tmp / scale / 2 < REQUIRED_SIZE) {
					break;
				}
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream inputStream2 = new FileInputStream(file);
			Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream2,
					null, o2);
			inputStream2.close();

			// write the compressed image to the new path
			file = new File(newpath);

			FileOutputStream outputStream = new FileOutputStream(file);

			// Quality 100 keeps JPEG loss low; the size reduction comes only from the sample
			// scale.
			selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			filePath = file.getAbsolutePath();
			Log.e("getAbsolutePath", file.getAbsolutePath());
			return filePath;
		} catch (Exception e) {
			// Any failure, such as an unreadable file or a decode that returns null, gives null.
			// The callers check the decoded result and stop before uploading.
			return null;
		}
	}

	/**
	 * The row count comes from imview; the footer is added by the ListView and is not counted
	 * here.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater flater;

		public MyAdapter(Context context) {
			this.flater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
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
			// 每次都重新创建条目视图
			if (true) {
				convertView = flater.inflate(R.layout.zhuce_listview_item, null);// 实例化youyiwei_adapter的布局
				viewHolder = new ViewHolderyi();// 实例化ViewHolder
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.imv);
				viewHolder.names = (TextView) convertView
						.findViewById(R.id.names);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderyi) convertView.getTag();// 得到ViewHolder
			}
			// Each position indexes all three data lists, which relies on them having the same
			// length.
			viewHolder.imageView.setImageBitmap(lists.get(position));
			viewHolder.name.setText(stringview.get(position));
			viewHolder.names.setText(stringviews.get(position));
			return convertView;
		}

	}

	/**
	 * Holds the preview image and the two caption views of one row.
	 */
	class ViewHolderyi {
		private TextView names;
		private ImageView imageView;
		private TextView name;
	}

	/**
	 * 如果是android6.0以下的机器，默认在安装时获得了所有权限，可以直接调用SDK，<br>
	 * 6.0以上，需要在整个APP下添加动态获取权限的代码
	 */
	@SuppressLint("NewApi")
	private void boolOpenCarmer() {

		// If camera, read storage or write storage is not granted, all of them are requested
		// together with the SMS permissions, under request code 1.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat
						.checkSelfPermission(this,
								Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat
						.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(
					this,
					new String[] { Manifest.permission.CAMERA,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.SEND_SMS,
							Manifest.permission.READ_SMS,
							Manifest.permission.READ_SMS }, 1);
		}
		// CALL_PHONE is requested separately with code 111, and only on API 23 and above, where
		// requestPermissions exists on the activity.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= 23) {
				requestPermissions(new String[]{Manifest.permission.CALL_PHONE},111);
			}
        }
	}
}
