/*
 * Collects photos of a driver's registration documents, uploads each one, and lets the user move
 * to the next registration step only after the required uploads succeed. onCreate reads
 * SharedPreferences values to decide which document rows appear, and fills parallel lists of keys,
 * titles, subtitles and placeholder bitmaps that MyAdapter renders. Tapping a row opens a
 * camera/gallery dialog. The returned image is shrunk by saveBitmapToFile into the hyjs directory
 * and posted by HttpTP on a background thread. The result comes back to the UI thread through
 * handler. The footer's next button checks the per-document upload flags before starting the next
 * screen with request code 8.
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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuCeJiaShiActivity extends Activity {

	/**
	 * Key of the row last chosen in the dialog, such as "DrivingFront"; HttpTP captures it to
	 * decide which upload flag a 200 reply sets.
	 */
	private String im;
	/**
	 * Built as UserPhone + "_" + key + ".jpg"; it names both the saved file under path and the
	 * multipart field and file name of the upload.
	 */
	private String imname;
	private String JoinMode,UserPhone;
	private MyAdapter adapter;
	private ListView listview;
	private View moreView;
	Bitmap mImageBitmap;

	ViewHolderyi viewHolder;

	private Button xiayibu_btn;
	private SharedPreferences sharedPreferences;
	private LinearLayout fanhui_btn;
	private ImageView DrivingFront,DrivingAttachment,DrivingsFront,DrivingsAttachment,OperationFront,OperationAttachment;
	private LinearLayout DrivingsFront_btn,DrivingsAttachment_btn,OperationFront_btn,OperationAttachment_btn;
	String photoPath;
	/**
	 * Compressed file that HttpTP uploads; replaced on every successful camera or gallery result.
	 */
	File output = null;

	private ProgressDialog progDialog1 = null;

	/**
	 * Each flag starts true and is cleared in onCreate only when the matching preference equals
	 * "0", so a document that is not pending never blocks the next button; a 200 upload reply sets
	 * it back to true. The two operating-permit rows have no flag and never gate the next step.
	 */
	private boolean drivingFrontUploaded = true;
	private boolean drivingAttachmentUploaded = true;
	private boolean drivingsFrontUploaded = true;
	private boolean drivingsAttachmentUploaded = true;

	AlertDialog.Builder builder;
	/**
	 * Index 0 launches the camera and index 1 the gallery, matched against which in the row click
	 * handler.
	 */
	String[] strarr = { "拍照", "相册" };
	Bundle extras;
	private String url = Urls.HY_CS_REGISTER_PHOTO;
	/**
	 * lists, imview, stringview and stringviews are parallel: the entry at a row index gives that
	 * row's image, key, title and subtitle, in the order onCreate adds them.
	 */
	private List<Bitmap> lists=new ArrayList<Bitmap>();
	private List<String> imview=new ArrayList<String>();
	private List<String> stringview=new ArrayList<String>();
	private List<String> stringviews=new ArrayList<String>();
	/**
	 * Row index whose bitmap in lists is replaced by the next picked image.
	 */
	private int jl=0;
	/**
	 * Last message text from the server, shown by handler message 2; a reply that fails to parse
	 * leaves the previous text in place.
	 */
	private String photoRemsg = "";
	/**
	 * Both pick paths write to path + imname, so retaking the same document overwrites its earlier
	 * file.
	 */
	private String path = Environment.getExternalStorageDirectory() + "/hyjs/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuce_shenfen_activity);
		boolOpenCarmer();
		sharedPreferences = getSharedPreferences("text", Activity.MODE_PRIVATE);
		UserPhone = sharedPreferences.getString("UserPhone", "");
		builder = new AlertDialog.Builder(this);
		Bitmap bitmap;
		JoinMode = getIntent().getStringExtra("JoinMode");

		// Each block adds a row only when its preference is "0". For example, if only DrivingFront
		// and DrivingsFront are "0", imview is [DrivingFront, DrivingsFront] and row 1 is the
		// vehicle licence front.
		if (sharedPreferences.getString("DrivingFront", "").equals("0")) {
			imview.add("DrivingFront");
			stringview.add("驾驶证照");
			stringviews.add("(正本)");
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jszzb);  
			lists.add(bitmap);
			drivingFrontUploaded = false;
		}
		if (sharedPreferences.getString("DrivingAttachment", "").equals("0")) {
			imview.add("DrivingAttachment");
			stringview.add("驾驶证照");
			stringviews.add("(副本)");
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hszfb);  
			lists.add(bitmap); 
			drivingAttachmentUploaded = false;
		}
		if (sharedPreferences.getString("DrivingsFront", "").equals("0")) {
			imview.add("DrivingsFront");
			stringview.add("行驶证照");
			stringviews.add("(正本)");
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xszzb);  
			lists.add(bitmap);
			drivingsFrontUploaded = false;
		}
		if (sharedPreferences.getString("DrivingsAttachment", "").equals("0")) {
			imview.add("DrivingsAttachment");
			stringview.add("行驶证照");
			stringviews.add("(副本)    ");
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xszfb);  
			lists.add(bitmap);
			drivingsAttachmentUploaded = false;
		}
		if (sharedPreferences.getString("OperationFront", "").equals("0")) {
			imview.add("OperationFront");
			stringview.add("营运证    ");
			stringviews.add("(正页)选填");
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scbj);  
			lists.add(bitmap);
		}
		if (sharedPreferences.getString("OperationAttachment", "").equals("0")) {
			imview.add("OperationAttachment");
			stringview.add("营运证    ");
			stringviews.add("(背面)选填");
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scbj);  
			lists.add(bitmap);
		}

		// Must run after the lists are filled, because the adapter takes its row count from
		// imview.size().
		setView();
	}

	private void setView() {
		// Appends one placeholder per index 0..5 after the entries added in onCreate, so the rows
		// from onCreate keep indices 0 to imview.size()-1.
		for (int i = 0; i < 6; i++) {
			Bitmap bitmap;
			switch (i) {
			case 0:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jszzb);  
				lists.add(bitmap);
				break;
			case 1:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hszfb);  
				lists.add(bitmap);
				break;
			case 2:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xszzb);  
				lists.add(bitmap);
				break;
			case 3:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xszfb);  
				lists.add(bitmap);
				break;
			case 4:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scbj);  
				lists.add(bitmap);
				break;
			case 5:
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scbj);  
				lists.add(bitmap);
				break;

			default:
				break;
			}

		}

		listview = (ListView) findViewById(R.id.listview);

		fanhui_btn = (LinearLayout) findViewById(R.id.fanhui_btn);
		fanhui_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The footer holds the next button. Its list position equals imview.size(), which the
		// click guard below rejects.
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.zhuce_listview_footer, null);
		xiayibu_btn = (Button) moreView.findViewById(R.id.xiayibu_btn);
		adapter = new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.addFooterView(moreView);

		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// A footer tap returns here, so no dialog opens for it.
				if (position >= imview.size()) {
					return;
				}
				// The chosen row is read when a dialog item is tapped. im and jl keep that row
				// until the next choice. The result handling reads them, and the upload captures
				// them when it starts.
				builder.setItems(strarr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						im=imview.get(position).toString();
						jl=position;
						if (which == 0) {
							selectPicFromCamera(im);
						} else {
							selectPicFromLocal(im);
						}
					}
				});
				builder.show();
			}
		});

		xiayibu_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// "HavaNoCar" requires only the two driving-licence photos; every other mode also
				// requires both vehicle-licence photos. Each missing document gets its own toast.
				if (JoinMode.equals("HavaNoCar")) {
					if (drivingFrontUploaded && drivingAttachmentUploaded) {
						Intent intent = new Intent(
								ZhuCeJiaShiActivity.this,
								ZhuCeRenCheZiLiaoActivity.class);
						intent.putExtra("JoinMode", JoinMode);
						// If the started screen finishes with result 1001, onActivityResult passes
						// 1001 on and closes this screen too.
						startActivityForResult(intent, 8);

					} else {
						if (drivingFrontUploaded == false) {
							Toast.makeText(ZhuCeJiaShiActivity.this, "请重新上传驾驶证照(正本)",
									Toast.LENGTH_LONG).show();
						}
						if (drivingAttachmentUploaded == false) {
							Toast.makeText(ZhuCeJiaShiActivity.this, "请重新上传驾驶证照(副本)",
									Toast.LENGTH_LONG).show();
						}

					}

				} else {
					if (drivingFrontUploaded && drivingAttachmentUploaded
							&& drivingsFrontUploaded
							&& drivingsAttachmentUploaded) {
						Intent intent = new Intent(
								ZhuCeJiaShiActivity.this,
								ZhuCeRenCheZiLiaoActivity.class);
						intent.putExtra("JoinMode", JoinMode);
						startActivityForResult(intent, 8);

					} else {
						if (drivingFrontUploaded == false) {
							Toast.makeText(ZhuCeJiaShiActivity.this, "请重新上传驾驶证照(正本)",
									Toast.LENGTH_LONG).show();
						}
						if (drivingAttachmentUploaded == false) {
							Toast.makeText(ZhuCeJiaShiActivity.this, "请重新上传驾驶证照(副本)",
									Toast.LENGTH_LONG).show();

						}
						if (drivingsFrontUploaded == false) {
							Toast.makeText(ZhuCeJiaShiActivity.this, "请重新上传行驶证照(正本)",
									Toast.LENGTH_LONG).show();
						}
						if (drivingsAttachmentUploaded == false) {
							Toast.makeText(ZhuCeJiaShiActivity.this, "请重新上传行驶证照(副本)",
									Toast.LENGTH_LONG).show();
						}

					}

				}
			}
		});

	}

	/**
	 * Sets imname for the chosen key, creates the directory if needed and opens the picker with
	 * request code 2. The picked file is only copied later, in onActivityResult.
	 */
	protected void selectPicFromLocal(String im) {
		imname = UserPhone + "_" + im + ".jpg";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}

	/**
	 * The camera is told to write straight to path + imname with request code 1, so the result
	 * handler reads that file rather than the returned intent.
	 */
	protected void selectPicFromCamera(String im) {
		imname = UserPhone + "_" + im + ".jpg";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		openCamera(this, new File(path + imname), 1);
	}

	/**
	 * Below API 24 the file Uri is passed directly. From 24 on, a MediaStore row whose DATA column
	 * holds the file path supplies the output Uri. Without write permission on 24+ it toasts and
	 * returns without launching. With no mounted storage no EXTRA_OUTPUT is set, so the expected
	 * file may be absent and the result handler reports a read failure.
	 */
	private void openCamera(Activity activity, File file, int requestcode) {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Uri imageUri;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (hasSdcard()) {
			if (currentapiVersion < 24) {
				imageUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			} else {

				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.Images.Media.DATA,
						file.getAbsolutePath());
				if (ContextCompat.checkSelfPermission(activity,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(activity, "请开启存储权限", Toast.LENGTH_SHORT).show();
					return;
				}
				imageUri = activity.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						contentValues);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

			}
		}
		activity.startActivityForResult(intent, requestcode);
	}

	/**
	 * True only for MEDIA_MOUNTED; storage mounted read-only counts as absent.
	 */
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result: the file is recompressed in place (source and destination are the same
		// path), the upload starts, and a preview replaces the chosen row's image.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String picPath;
			picPath = path+imname;
			File bm = new File(picPath);
			String compress = saveBitmapToFile(bm, path+imname);
			if (compress == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(compress);
			output = new File(compress);
			progDialog1 = new ProgressDialog(this);
			progDialog1.setCancelable(true);
			progDialog1.show();
			// HttpTP captures im and jl when called, so this upload stays tied to this row even if
			// another row is chosen before it finishes.
			HttpTP();
			// Integer division by 10 in each dimension; for example a 125x93 decode asks for a
			// 12x9 preview.
			Bitmap bitmaps = ImageTools.zoomBitmap(
					bitmap, bitmap.getWidth() / 10,
					bitmap.getHeight() / 10);
			lists.set(jl, bitmaps);
			// Size is logged in whole megabytes, so a small preview logs 0.
			Log.i("wechat", "压缩后图片的大小" + (bitmaps.getByteCount() / 1024  / 1024)
					+ "M宽度为" + bitmaps.getWidth() + "高度为"
					+ bitmaps.getHeight());
			adapter.notifyDataSetChanged();
		}
		// Gallery result: the content Uri is resolved to a file path, and a compressed copy is
		// written to path + imname, leaving the gallery file as it was.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			Uri selectedImage = data.getData();
			photoPath = UriTurnString.getPathByUri(this, selectedImage);
			if (photoPath == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			File bm = new File(photoPath);
			String compress = saveBitmapToFile(bm, path+imname);
			if (compress == null) {
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(compress);
			output = new File(compress);
			progDialog1 = new ProgressDialog(this);
			progDialog1.setCancelable(true);
			progDialog1.show();
			HttpTP();
			Bitmap bitmapq = ImageTools.zoomBitmap(
					bitmap, bitmap.getWidth() / 10,
					bitmap.getHeight() / 10);
			lists.set(jl, bitmapq);
			Log.i("wechat", "压缩后图片的大小" + (bitmapq.getByteCount() / 1024  / 1024)
					+ "M宽度为" + bitmapq.getWidth() + "高度为"
					+ bitmapq.getHeight());
			adapter.notifyDataSetChanged();
		}
		// Checked for any request code, so a 1001 result from the next screen closes this one with
		// the same code.
		if(resultCode==1001){
			Intent intent=new Intent();
			setResult(1001, intent);
			finish();
		}

	}

	/**
	 * Posts one multipart part whose field and file names are imname and whose body is output. It
	 * runs off the UI thread and reports back only through handler.
	 */
	private void HttpTP() {
		final String upKey = im;
		final int upRow = jl;
		new Thread(new Runnable() {
			@Override
			public void run() {
				MultipartBody.Builder builder = new MultipartBody.Builder()
						.setType(MultipartBody.FORM);
				builder.addFormDataPart(imname, imname,
						RequestBody.create(MediaType.parse("image/jpg"), output));
				MultipartBody requestBody = builder.build();
				// 创建OkHttpClient对象
				// 构建request
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder().url(url)
						.post(requestBody).build();
				// 客户端执行request请求
				client.newCall(request).enqueue(new Callback() {

					@Override
					public void onResponse(Call call, Response response)
							throws IOException {
						// If reading the body fails, data stays "", the JSON parse throws, recode
						// stays "" and the non-200 branch runs.
						String data = "";
						try {
							data = response.body().string();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.i("上传成功", data);
						String recode = "";
						try {
							JSONObject jsonObject = new JSONObject(data);
							recode = jsonObject.getString("recode");
							photoRemsg = jsonObject.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only "200" sets the flag for the captured key; operating-permit keys
						// fall to default. Both branches send message 2, which dismisses the
						// progress dialog and shows photoRemsg.
						if (recode.equals("200")) {
							switch (upKey) {
							case "DrivingFront":
								drivingFrontUploaded = true;
								break;
							case "DrivingAttachment":
								drivingAttachmentUploaded = true;
								break;
							case "DrivingsFront":
								drivingsFrontUploaded = true;
								break;
							case "DrivingsAttachment":
								drivingsAttachmentUploaded = true;
								break;
							default:
								break;
							}
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(2);

						}

					}

					@Override
					public void onFailure(Call call, IOException e) {
						// A network failure sends message 1, which puts the placeholder image back
						// into the uploaded row and shows "上传失败".
						handler.obtainMessage(1, upRow, 0).sendToTarget();

					}

				});

			}

		}).start();
	}

	/**
	 * Every message first dismisses the progress dialog, whatever its what value.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progDialog1 != null) {
				progDialog1.dismiss();
			}
			// With no callback, getMessageName returns "0x" plus the hex of what, so "0x1" matches
			// what 1 and "0x2" matches what 2.
			switch (handler.getMessageName(msg)) {
			case "0x0":
				break;
			case "0x1":
				// arg1 carries the failed row, which always gets the generic scbj placeholder,
				// whatever picture it showed first.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.scbj);  
				lists.set(msg.arg1, bitmap);
				adapter.notifyDataSetChanged();
				Toast.makeText(ZhuCeJiaShiActivity.this, "上传失败",
						Toast.LENGTH_LONG).show();
				break;
			case "0x2":
				Toast.makeText(ZhuCeJiaShiActivity.this, photoRemsg,
						Toast.LENGTH_LONG).show();
				break;
			case "0x3":
				// what 3 shows a success toast and closes the screen.
				Toast.makeText(ZhuCeJiaShiActivity.this, "提交成功",
						Toast.LENGTH_LONG).show();
				ZhuCeJiaShiActivity.this.finish();
				break;
			case "0x4":
				Toast.makeText(ZhuCeJiaShiActivity.this, photoRemsg,
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * Decodes twice: first reading only the bounds, then decoding at a power-of-two sample size,
	 * and writes the result as JPEG to newpath. Returns the absolute path of newpath, or null if
	 * any step throws.
	 */
	public static String saveBitmapToFile(File file, String newpath) {
		String path;
		try {
			// 构建位图工厂配置对象
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// 把opts.inJustDecodeBounds设置为true，表示只读图片的尺寸，而不读取内容。
			opts.inJustDecodeBounds = true;
			opts.inSampleSize = 8; // 读取尺寸时按1/8缩放
			// 预读图片尺寸
			FileInputStream is = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);

			is.close();

			// The loop doubles size while halving once more would leave both sides at least 75.
			// For a 4000x3000 bounds read: size 16 gives 125 and 93, both at least 75, so size
			// becomes 32; then 62 is below 75 and the loop stops at 32, about 125x93.
			int size = 1; // 解码时的缩放倍数
			while (opts.outWidth / size / 2 >= 75
					&& opts.outHeight / size / 2 >= 75) {
				size *= 2;
			}
			// 按计算出的倍数完整解码图片
			opts = new BitmapFactory.Options();
			opts.inSampleSize = size;
			is = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(is, null, opts);

			is.close();

			FileOutputStream outputStream = null;
			file = new File(newpath);
			outputStream = new FileOutputStream(file);
			// Quality 100, so the file shrinks only through the smaller decode and not through
			// JPEG quality.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			path = file.getAbsolutePath();
			Log.e("getAbsolutePath", file.getAbsolutePath());

		} catch (Exception e) {

			e.printStackTrace();
			return null;
		}

		return path;
	}

	/**
	 * If camera, read or write storage is missing, requests that set plus the SMS entries with
	 * code 1. CALL_PHONE is requested separately with code 111, and only from API 23, where
	 * Activity.requestPermissions exists.
	 */
	@SuppressLint("NewApi")
	private void boolOpenCarmer() {
		if (ContextCompat.checkSelfPermission(ZhuCeJiaShiActivity.this,
				Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(ZhuCeJiaShiActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat
						.checkSelfPermission(ZhuCeJiaShiActivity.this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat
					.requestPermissions(
							ZhuCeJiaShiActivity.this,
							new String[] { Manifest.permission.CAMERA,
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.SEND_SMS,
									Manifest.permission.READ_SMS,
									Manifest.permission.READ_SMS }, 1);
		}

		if (ActivityCompat.checkSelfPermission(ZhuCeJiaShiActivity.this,
				Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= 23) {
				requestPermissions(new String[] { Manifest.permission.CALL_PHONE },
						111);
			}

		}

	}

	/**
	 * Holds a row's image view, its title view (name) and its subtitle view (names), stored as the
	 * row view's tag.
	 */
	class ViewHolderyi {
		private ImageView imv;
		private TextView name;
		private TextView names;
	}

	/**
	 * Rows come from imview.size(); getItem and getView index lists and the label lists by the
	 * same position.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater flater;

		public MyAdapter(Context context) {
			flater = LayoutInflater.from(context);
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
				convertView = flater.inflate(R.layout.zhuce_listview_item, null);
				viewHolder = new ViewHolderyi();
				viewHolder.imv = (ImageView) convertView.findViewById(R.id.imv);
				viewHolder.names = (TextView) convertView.findViewById(R.id.names);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderyi) convertView.getTag();
			}
			// Position indexes all three lists. onCreate adds one entry to each per row, so every
			// row index below imview.size() exists in all of them.
			viewHolder.imv.setImageBitmap(lists.get(position));
			viewHolder.name.setText(stringview.get(position));
			viewHolder.names.setText(stringviews.get(position));
			return convertView;
		}

	}
}
