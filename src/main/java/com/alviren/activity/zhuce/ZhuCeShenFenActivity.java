/*
 * Collects the identity photos a registering user still has to supply, and uploads each photo as
 * soon as it is picked. onCreate reads the SharedPreferences file "text", and each photo key
 * stored there as "0" gets a row. That row's key, two labels and placeholder bitmap are appended
 * at the same index of four parallel lists, and the four required keys also get their flag
 * cleared. Tapping a row offers the camera or the gallery. The result is shrunk into the hyjs
 * folder by saveBitmapToFile, shown as a thumbnail and sent by HttpTP, whose callbacks report
 * through handler. The footer's next button opens ZhuCeJiaShiActivity only when all four flags are
 * true.
 */
package com.alviren.activity.zhuce;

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

@SuppressLint("HandlerLeak")
@SuppressWarnings("all")
public class ZhuCeShenFenActivity extends Activity {

	private LinearLayout fanhui_btn;
	private ListView listview;
	private MyAdapter adapter;
	/**
	 * Footer view holding the next button. It is added after the adapter, so its list position
	 * equals imview.size().
	 */
	private View moreView;
	private Button xiayibu_btn;
	/**
	 * Shared holder that getView overwrites on every call, so it only keeps the views of the last
	 * row built.
	 */
	ViewHolderyi viewHolder;
	Bitmap mImageBitmap;
	Bundle extras;
	private AlertDialog.Builder adBuilder;
	private String im;
	private ProgressDialog progDialog1 = null;
	/**
	 * Upload flags for the four required photos. Each starts true, so a photo the preferences
	 * don't list never blocks the next button. onCreate clears the flag for each row it adds, a
	 * "200" reply sets it, and a failed request clears it again.
	 */
	private boolean idcardFrontOk = true;
	private boolean idcardRearOk = true;
	private boolean idcardHandOk = true;
	private boolean userFrontOk = true;
	private SharedPreferences sharedPreferences;
	/**
	 * Dialog choices: index 0 starts the camera and any other index opens the gallery.
	 */
	private String[] strarr = { "拍照", "相册" };
	private String url = Urls.HY_CS_REGISTER_PHOTO;

	/**
	 * lists, imview, stringview and stringviews are parallel. onCreate appends to all four
	 * together, so one index gives the bitmap, upload key and two labels of one row.
	 */
	private List<Bitmap> lists = new ArrayList<Bitmap>();
	private List<String> imview = new ArrayList<String>();
	private List<String> stringview = new ArrayList<String>();
	private List<String> stringviews = new ArrayList<String>();
	/**
	 * jl, im, imname and output describe the current pick: row index, upload key, file name and
	 * file to send. The dialog, the select methods and onActivityResult set them in that order
	 * before HttpTP copies them.
	 */
	private int jl = 0;
	private String imname;
	private String UserPhone; // 手机号
	private String JoinMode;
	private File output = null;

	/**
	 * Picked photos are written here under imname. Both select methods create the folder if it is
	 * missing.
	 */
	private String path = Environment.getExternalStorageDirectory()
			+ "/hyjs/";// 存入相册临时路径
	String photoPath;// 读取相册图片 图片路径

	@SuppressWarnings("static-access")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message ends an upload, so the progress dialog opened in onActivityResult is
			// closed first, whatever the outcome.
			if (progDialog1 != null) {
				progDialog1.dismiss();
			}
			switch (msg.what) {
			// 0 means the server answered with recode "200"; msg.obj holds its message.
			case 0:
				Toast.makeText(ZhuCeShenFenActivity.this, (String) msg.obj, Toast.LENGTH_LONG)
						.show();
				break;
			// 1 means the request itself failed: the row in msg.arg1 reverts to the placeholder and
			// the required flag for the key in msg.obj is cleared.
			case 1:
				Bitmap decodeResource = BitmapFactory.decodeResource(getResources(),
						R.drawable.scbj);
				// msg.arg1 and msg.obj hold the row and key captured when the upload started, so a
				// failure arriving after another pick still marks the uploaded row.
				lists.set(msg.arg1, decodeResource);
				adapter.notifyDataSetChanged();
				switch ((String) msg.obj) {
				case "UserFront":
					userFrontOk = false;
					break;
				case "IdcardHand":
					idcardHandOk = false;
					break;
				case "IdcardRear":
					idcardRearOk = false;
					break;
				case "IdcardFront":
					idcardFrontOk = false;
					break;
				default:
					break;
				}
				Toast.makeText(ZhuCeShenFenActivity.this, "上传失败", Toast.LENGTH_LONG).show();
				break;
			// The server answered with a recode other than "200", or the body had no readable
			// recode, which leaves recode and message empty. No flag changes here, so a required
			// photo stays blocked unless an earlier upload of it succeeded.
			case 2:
				Toast.makeText(ZhuCeShenFenActivity.this, (String) msg.obj, Toast.LENGTH_LONG)
						.show();
				break;
			}
		};
	};

	/**
	 * Requests permissions, loads UserPhone and JoinMode, and builds the row lists before setView
	 * reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuce_shenfen_activity);
		boolOpenCarmer();
		sharedPreferences = this.getSharedPreferences("text", Context.MODE_PRIVATE);
		UserPhone = sharedPreferences.getString("UserPhone", "");
		adBuilder = new AlertDialog.Builder(this);
		JoinMode = getIntent().getStringExtra("JoinMode");

		Log.i("sdsdsd", sharedPreferences.getString("IdcardFront", "") + "/"
				+ sharedPreferences.getString("IdcardRear", "") + "/"
				+ sharedPreferences.getString("IdcardHand", ""));
		// A value of "0" adds a row and marks that photo as not uploaded. Any other value, or a
		// missing key read as "", adds nothing. Rows are appended in this fixed order, so row
		// indices follow it.
		if (sharedPreferences.getString("IdcardFront", "").equals("0")) {
			imview.add("IdcardFront");
			stringview.add("身份证照");
			stringviews.add("(正面)");
			Bitmap decodeResource = BitmapFactory.decodeResource(getResources(),
					R.drawable.sfzzm);
			lists.add(decodeResource);
			idcardFrontOk = false;
		}
		if (sharedPreferences.getString("IdcardRear", "").equals("0")) {
			imview.add("IdcardRear");
			stringview.add("身份证照");
			stringviews.add("(背面)");
			Bitmap decodeResource = BitmapFactory.decodeResource(getResources(),
					R.drawable.sfzbm);
			lists.add(decodeResource);
			idcardRearOk = false;
		}
		if (sharedPreferences.getString("IdcardHand", "").equals("0")) {
			imview.add("IdcardHand");
			stringview.add("身份证照");
			stringviews.add("(手持)");
			Bitmap decodeResource = BitmapFactory.decodeResource(getResources(),
					R.drawable.scsfz);
			lists.add(decodeResource);
			idcardHandOk = false;
		}
		if (sharedPreferences.getString("UserFront", "").equals("0")) {
			imview.add("UserFront");
			stringview.add("本人照    ");
			stringviews.add("(正面)    ");
			Bitmap decodeResource = BitmapFactory.decodeResource(getResources(),
					R.drawable.sjzm);
			lists.add(decodeResource);
			userFrontOk = false;
		}
		// The two NetCar rows touch no flag, so the next button never waits for them, and their
		// upload results only show toasts.
		if (sharedPreferences.getString("NetCarCapacityFront", "").equals("0")
				) {
			imview.add("NetCarCapacityFront");
			stringview.add("网约车证");
			stringviews.add("(正页)选填");
			Bitmap decodeResource = BitmapFactory.decodeResource(getResources(),
					R.drawable.scbj);
			lists.add(decodeResource);
		}
		if (sharedPreferences.getString("NetCarCapacityAttachment", "").equals("0")
				) {
			imview.add("NetCarCapacityAttachment");
			stringview.add("网约车证");
			stringviews.add("(副页)选填");
			Bitmap decodeResource = BitmapFactory.decodeResource(getResources(),
					R.drawable.scbj);
			lists.add(decodeResource);
		}
		Log.i("sdsdsd", idcardFrontOk + "/" + idcardRearOk + "/" + idcardHandOk);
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

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Clicks on the footer arrive with position imview.size() and are ignored here.
				if (position >= imview.size()) {
					return;
				}
				adBuilder.setItems(strarr,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// The pick state is set only when an option is chosen, so
								// dismissing the dialog leaves the previous row's state in place.
								im = imview.get(position).toString();
								jl = position;
								if (arg1 == 0) {
									selectPicFromCamera(im);
								} else {
									selectPicFromLocal(im);
								}
							}
						});
				adBuilder.show();
			}
		});
		xiayibu_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the four required flags gate the next step. The toasts below name each
				// required photo that is still missing.
				if (idcardFrontOk && idcardRearOk && idcardHandOk && userFrontOk) {
					Intent intent = new Intent(ZhuCeShenFenActivity.this,
							ZhuCeJiaShiActivity.class);
					intent.putExtra("JoinMode", JoinMode);
					// Request code 8. onActivityResult closes this screen when any child returns
					// result code 1001.
					startActivityForResult(intent, 8);
				} else {
					if (!idcardFrontOk) {
						Toast.makeText(ZhuCeShenFenActivity.this, "请重新上传身份证照(正面)",
								1).show();
					}
					if (!idcardRearOk) {
						Toast.makeText(ZhuCeShenFenActivity.this, "请重新上传身份证照(背面)",
								1).show();
					}
					if (!idcardHandOk) {
						Toast.makeText(ZhuCeShenFenActivity.this, "请重新上传身份证照(手持)",
								1).show();
					}
					if (!userFrontOk) {
						Toast.makeText(ZhuCeShenFenActivity.this, "请重新上传本人照",
								1).show();
					}
				}
			}
		});
	}

	protected void selectPicFromLocal(String zd) {
		// Gallery picks use the name without an extension, unlike the camera's ".jpg" name.
		// saveBitmapToFile later writes the shrunk copy to path plus this name.
		imname = UserPhone + "_" + zd;
		File fileup = new File(path);
		if (!fileup.exists()) {
			fileup.mkdirs();
		}
		Intent intent = new Intent(
				Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Request code 2 is handled by the gallery branch of onActivityResult.
		startActivityForResult(intent, 2); // 采用ForResult打开
	}

	/**
	 * 打开相机拍照
	 */
	private void openCamera(Activity activity, File file, int positon) {
		// From API 24, file Uris shared through intents are refused for apps targeting that level.
		// So on newer devices the target path is registered in MediaStore and its content Uri is
		// passed instead.
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = null;
		// Without mounted storage no EXTRA_OUTPUT is set, so the camera is given no output
		// location.
		if (hasSdcard()) {
			if (currentapiVersion < 24) {
				imageUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			} else {
				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(activity, "请开启存储权限", Toast.LENGTH_SHORT).show();
					// Without write permission the camera is not started, and onActivityResult is
					// never reached for this pick.
					return;
				} else {
					imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				}
			}
		}
		// positon is the request code. selectPicFromCamera passes 1, which onActivityResult treats
		// as a camera result.
		activity.startActivityForResult(intent, positon);
	}

	/**
	 * 检查设备是否存在SDCard的工具方法
	 */
	private boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	protected void selectPicFromCamera(String zd) {
		// Camera picks name the file phone_key.jpg, so retaking the same row reuses the same file.
		imname = UserPhone+"_"+zd+".jpg";
		File fileup = new File(path);
		if (!fileup.exists()) {
			fileup.mkdirs();
		}
		openCamera(this, new File(path + imname), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK ) {
			// The camera wrote its full-size image to path plus imname. saveBitmapToFile reads
			// that file and overwrites it with the shrunk version.
			File file = new File(path + imname);
			// saveBitmapToFile returns null on failure; the result is then dropped.
			String sdurl = saveBitmapToFile(file, path + imname);
			if (sdurl == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			// bm is decoded from the shrunk file, not from the camera original.
			Bitmap bm = BitmapFactory.decodeFile(sdurl);
			output = new File(sdurl);
			progDialog1 = new ProgressDialog(this);
			progDialog1.setCancelable(true);
			progDialog1.show();
			// The upload runs on its own thread and captures output, imname, im and jl when called,
			// so they must be set before this call.
			HttpTP();
			// The thumbnail is requested at a tenth of each side of the already shrunk image. For
			// example, 93 by 125 becomes 9 by 12 through integer division.
			Bitmap msrbm = ImageTools.zoomBitmap(bm, bm.getWidth() / 10, bm.getHeight() / 10);
			// jl is still the row of this pick, so the thumbnail replaces the placeholder before
			// the server answers. A failed request later puts the placeholder back.
			lists.set(jl, msrbm);
			// Dividing by 1024 twice in integers means any bitmap under 1 MB logs 0.
			Log.i("wechat", "压缩后图片的大小" + msrbm.getByteCount() / 1024 / 1024 + "M宽度为" + msrbm.getWidth() + "高度为" + msrbm.getHeight());
			adapter.notifyDataSetChanged();
		}
		// 读取相册
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Uri selectedImage = data.getData(); // 获取系统返回的照片的Uri
			// UriTurnString turns the content Uri into a file path. null means no readable path,
			// and the pick is dropped.
			photoPath = UriTurnString.getPathByUri(this, selectedImage);
			if (photoPath == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			File file1 = new File(photoPath);
			// The shrunk copy is written into the hyjs folder under imname rather than over the
			// gallery file.
			String sdurl = saveBitmapToFile(file1, path + imname);
			if (sdurl == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			Bitmap bm = BitmapFactory.decodeFile(sdurl);
			output = new File(sdurl);
			progDialog1 = new ProgressDialog(this);
			progDialog1.setCancelable(true);
			progDialog1.show();
			HttpTP();
			Bitmap msrbm = ImageTools.zoomBitmap(bm, bm.getWidth() / 10, bm.getHeight() / 10);
			lists.set(jl, msrbm);
			Log.i("wechat", "压缩后图片的大小" + msrbm.getByteCount() / 1024 / 1024 + "M宽度为" + msrbm.getWidth() + "高度为" + msrbm.getHeight());
			adapter.notifyDataSetChanged();
		}
		// This check runs on every return, so result code 1001 from the next step is passed to
		// this screen's caller and closes it.
		if (resultCode == 1001) {
			Intent intent = new Intent();
			setResult(1001, intent);
			finish();
		}
	}

	/**
	 * 图片上传
	 */

	private void HttpTP() {
		// The fields are copied now because a later pick may change them before the request ends.
		// The callbacks use these copies for the flag, the row and the file.
		final String upKey = im;
		final int upRow = jl;
		final String upName = imname;
		final File upFile = output;
		new Thread(new Runnable() {

			@SuppressWarnings("static-access")
			@Override
			public void run() {
				// The part is always labelled image/jpg, matching the JPEG that saveBitmapToFile
				// writes.
				MediaType MEDIA_TYPE_PNG = MediaType.parse("image/jpg");
				MultipartBody.Builder requestBody = new MultipartBody.Builder()
						.setType(MultipartBody.FORM);
				// The form field is named upName and its file name is upName plus ".jpg". So a
				// camera pick goes out as phone_key.jpg.jpg and a gallery pick as phone_key.jpg.
				requestBody.addFormDataPart(upName, upName + ".jpg",
						RequestBody.create(MEDIA_TYPE_PNG, upFile));
				MultipartBody requestBody1 = requestBody.build();
				OkHttpClient mOkHttpClient = new OkHttpClient();
				Request request = new Request.Builder()
						.url(url).post(requestBody1).build();
				Call call = mOkHttpClient.newCall(request);
				// enqueue runs the call on OkHttp's own threads, so the thread started here ends
				// right after queuing. Both callbacks run off the UI thread, set flags directly
				// and report through handler.
				call.enqueue(new okhttp3.Callback() {

					@Override
					public void onResponse(Call arg0, Response arg1)
							throws IOException {
						String data = "";
						try {
							// If the body can't be read, data stays "". The JSON parse below then
							// fails, and the result takes the non-200 path.
							data = arg1.body().string();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.i("上传成功", data);
						String recode = "";
						String remsg = "";
						try {
							JSONObject jsonObject = new JSONObject(data);
							recode = jsonObject.getString("recode");
							remsg = jsonObject.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only recode "200" marks a required photo as uploaded. The optional keys
						// fall to default and just get the toast.
						if (recode.equals("200")) {
							switch (upKey) {
							case "UserFront":
								userFrontOk = true;
								break;
							case "IdcardHand":
								idcardHandOk = true;
								break;
							case "IdcardRear":
								idcardRearOk = true;
								break;
							case "IdcardFront":
								idcardFrontOk = true;
								break;
							default:
								break;
							}
							handler.obtainMessage(0, remsg).sendToTarget();
						} else {
							handler.obtainMessage(2, remsg).sendToTarget();
						}
					}

					@Override
					public void onFailure(Call arg0,
							IOException arg1) {
						// A transport failure carries the row and key, so handler can restore that
						// row's placeholder and clear its flag.
						handler.obtainMessage(1, upRow, 0, upKey).sendToTarget();
					}
				});
			}
		}).start();
	}

	/**
	 * 图片压缩
	 */
	public static String saveBitmapToFile(File file, String newpath) {
		// Shrinks an image file to a small JPEG at newpath and returns its absolute path. Any
		// exception yields null, including a failed decode, which leaves selectedBitmap null so
		// compress throws. newpath may equal the source, as in the camera branch, because the
		// source is fully read before the output opens.
		String absolutePath = null;
		try {
			// 缩放 图片
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass only reads the dimensions into outWidth and outHeight, without
			// allocating pixels.
			o.inJustDecodeBounds = true;
			o.inSampleSize = 8;
			FileInputStream inputStream = new FileInputStream(file);
			BitmapFactory.decodeStream(inputStream, null, o);
			inputStream.close();

			// The new size we want to scale to
			final int REQUIRED_SIZE = 75;

			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// Doubles scale while both sides would still be at least 75 after one more halving.
			// For 3000 by 4000, scale goes 2, 4, 8, 16, 32 and stops at 32 because 3000/32/2 is
			// 46. The decode is then about 93 by 125. A side under 150 keeps scale at 1.
			while (o.outWidth / scale / 2 >= REQUIRED_SIZE
					&& o.outHeight / scale / 2 >= REQUIRED_SIZE) {
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream inputStream1 = new FileInputStream(file);
			Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream1,
					null, o2);
			inputStream1.close();
			// 设置存储照片名字
			File aa = new File(newpath);
			FileOutputStream outputStream = new FileOutputStream(aa);
			// 将缩放后的bitmap存储到指定路径地址
			selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			absolutePath = aa.getAbsolutePath();
			Log.e("getAbsolutePath", aa.getAbsolutePath());
		} catch (Exception e) {
			absolutePath = null;
		}
		return absolutePath;
	}

	// 权限请求
	@SuppressLint("NewApi")
	private void boolOpenCarmer() {
		// If any of camera, read or write storage is missing, asks for them together with the SMS
		// permissions under request code 1. The request is not awaited: onCreate carries on, and
		// openCamera checks write permission again.
		if (ContextCompat.checkSelfPermission(ZhuCeShenFenActivity.this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(
						ZhuCeShenFenActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(
						ZhuCeShenFenActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							ZhuCeShenFenActivity.this,
							new String[] { Manifest.permission.CAMERA,
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.SEND_SMS,
									Manifest.permission.READ_SMS,
									Manifest.permission.READ_SMS }, 1);
		}
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			// Runtime requests exist only from API 23, so older devices skip the phone request.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				this.requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 111);
			}
		}
	}

	/**
	 * getCount uses imview, while getView reads lists and both label lists at the same position,
	 * so all four lists must stay the same length.
	 */
	private class MyAdapter extends BaseAdapter {

		LayoutInflater flater;

		@SuppressWarnings("static-access")
		public MyAdapter(Context context) {
			this.flater = flater.from(context);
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

		@SuppressWarnings("static-access")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row view and a new holder, and also stores that holder in
			// the activity's viewHolder field.
			View comsumView = null;
			// 每次都重新创建列表项
			if (null == comsumView) {
				comsumView = flater
						.inflate(R.layout.zhuce_listview_item, null);
				viewHolder = new ViewHolderyi();
				viewHolder.imv = (ImageView) comsumView
						.findViewById(R.id.imv);
				viewHolder.names = (TextView) comsumView.findViewById(R.id.names);
				viewHolder.name = (TextView) comsumView.findViewById(R.id.name);
				comsumView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderyi) convertView.getTag();
				comsumView = convertView;
			}
			viewHolder.imv.setImageBitmap(lists.get(position));
			viewHolder.name.setText(stringview.get(position));
			viewHolder.names.setText(stringviews.get(position));
			return comsumView;
		}

	}

	/**
	 * Holds one row's image view and its two label views.
	 */
	class ViewHolderyi {
		private ImageView imv;
		private TextView name;
		private TextView names;
	}
}
