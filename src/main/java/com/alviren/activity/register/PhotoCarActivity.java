/*
 * Shows a registration screen that lists each vehicle photo whose stored preference is "0", lets
 * the user take or pick a picture for a row, shrinks it, uploads it, and lets the footer button
 * finish only once every listed photo has been accepted by the server. onCreate fills four
 * parallel lists (type key, label, sub-label, thumbnail) and clears the matching passed flag. A
 * row tap records the type in im and the row in jl, and onActivityResult re-encodes the image to a
 * file under the hyjs folder and starts HttpTP. The OkHttp callback runs off the UI thread, so it
 * only sets a passed flag and posts a code to handler, which dismisses the progress dialog and
 * shows the server message or a failure thumbnail. Because im, imname, jl and output are shared
 * fields, each upload uses whatever row was chosen last.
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

@SuppressLint("ShowToast")
public class PhotoCarActivity extends Activity {
	private ListView listview;
	private View moreView ;
	private MyAdapter adapter;
	private String UserPhone;
	AlertDialog.Builder builder;
	private LinearLayout fanhui_btn;
	private Button xiayibu_btn;
	Bitmap mImageBitmap;
	private String im;//当前选择的图片类型
	private String imname;//选择后组合图片名 =手机号_图片类型
	Bundle extras;
	File output=null;
	private ProgressDialog progDialog1=null;
	private SharedPreferences sharedPreferences;
	String photoPath;
	ViewHolderyi viewHolder;
	/**
	 * Each flag starts true, and onCreate clears only those whose type is listed, so a type not
	 * marked "0" never blocks submission; the upload callback sets it back to true on recode 200.
	 */
	private boolean carSidePassed=true;//判断是否审核通过 通过才可以进行下一步
	private boolean carAndPeoplePassed=true;
	private boolean safeFrontPassed=true;
	private boolean accidentsFrontPassed=true;
	/**
	 * Dialog choices: index 0 opens the camera, and any other index opens the gallery.
	 */
	String [] strarr = new String[] { "拍照", "相册"};
	private String url=Urls.HY_CS_REGISTER_PHOTO;
	/**
	 * lists, imview, stringview and stringviews are parallel: onCreate appends to all four in the
	 * same order, so one index gives one row's thumbnail, type key, label and sub-label.
	 */
	private List<Bitmap> lists=new ArrayList<Bitmap>();
	private List<String> imview=new ArrayList<String>(); 
	private List<String> stringview=new ArrayList<String>(); 
	private List<String> stringviews=new ArrayList<String>(); 
	/**
	 * Row index of the last chosen photo; onActivityResult and the upload-failure case replace the
	 * thumbnail at this index.
	 */
	private int jl=0;
	/**
	 * Server message from the last parsed upload response, written on the OkHttp thread and shown
	 * by handler for codes 0x2 and 0x4.
	 */
	private String photoRemsg="";
	/**
	 * Folder for re-encoded photos; each result is written as path plus imname, overwriting an
	 * earlier file for the same phone and type.
	 */
	private String path = Environment.getExternalStorageDirectory() + "/hyjs/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉窗口标题
		setContentView(R.layout.zhuce_shenfen_activity);
		boolOpenCarmer();
		// UserPhone prefixes every image name, so an empty stored phone gives names that start
		// with an underscore.
		sharedPreferences = getSharedPreferences("text", Activity.MODE_PRIVATE);
		UserPhone = sharedPreferences.getString("UserPhone", "");
		builder = new AlertDialog.Builder(this);
		Intent intent=getIntent();
		// A stored value of "0" lists the photo and marks it as not yet passed; a missing key
		// reads as empty and skips it. The four checks run in a fixed order, which fixes the row
		// order.
		if(sharedPreferences.getString("CarSide", "").equals("0")){
			imview.add("CarSide");
			stringview.add("汽车照");
			stringviews.add("(侧45°)");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cl);
			lists.add(bitmap);
			carSidePassed=false;
		}
		if(sharedPreferences.getString("CarAndPeople", "").equals("0")){
			imview.add("CarAndPeople");
			stringview.add("人车合照");
			stringviews.add("");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rchz);
			lists.add(bitmap);
			carAndPeoplePassed=false;
		}
		if(sharedPreferences.getString("SafeFront", "").equals("0")){
			imview.add("SafeFront");
			stringview.add("商业险");
			stringviews.add("(保单正面)");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.syx);
			lists.add(bitmap);
			safeFrontPassed=false;
		}
		if(sharedPreferences.getString("AccidentsFront", "").equals("0")){
			imview.add("AccidentsFront");
			stringview.add("交强险");
			stringviews.add("(保单正面)");
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jqx);
			lists.add(bitmap);
			accidentsFrontPassed=false;
		}
		setView();		
	}
	private void setView(){
		listview=(ListView) findViewById(R.id.listview);
		fanhui_btn=(LinearLayout) findViewById(R.id.fanhui_btn);
		fanhui_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		moreView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.zhuce_listview_footer, null);
		xiayibu_btn=(Button) moreView.findViewById(R.id.xiayibu_btn);
		xiayibu_btn.setText("提交审核");
		adapter=new MyAdapter(this);
		listview.setAdapter(adapter);
		listview.addFooterView(moreView);	
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				// The footer row's position equals imview.size(), so taps on the footer are
				// ignored here.
				if (position >= imview.size()) {
					return;
				}
				// The one shared builder gets a fresh item listener on each tap; position is
				// captured, and the row is stored in im and jl only when the user picks a source,
				// before the camera or gallery starts.
				builder.setItems(strarr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						im=imview.get(position).toString();
						jl=position;
						if (which == 0) {
							selectPicFromCamera(im);// 拍照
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
				// Passing needs all four flags true. For example, with only CarSide listed and its
				// upload answered with recode 200, every flag is true and the screen returns
				// result code 1001; otherwise one toast is shown for each flag still false.
				if(carSidePassed&&carAndPeoplePassed&&safeFrontPassed&&accidentsFrontPassed){
					Intent intent=new Intent();
					setResult(1001, intent);
					Toast.makeText(PhotoCarActivity.this, "注册完成！请等待审核并尽快参加考试！谢谢！", Toast.LENGTH_LONG).show();
					finish();
				}else{
					if(!carSidePassed){
						Toast.makeText(PhotoCarActivity.this, "请重新上传汽车照(侧45°)", Toast.LENGTH_LONG).show();
					}
					if(!carAndPeoplePassed){
						Toast.makeText(PhotoCarActivity.this, "请重新上传人车合照", Toast.LENGTH_LONG).show();
					}
		            if(!safeFrontPassed){
		            	Toast.makeText(PhotoCarActivity.this, "请重新上传商业险(保单正面)", Toast.LENGTH_LONG).show();
		            }
					if(!accidentsFrontPassed){
						Toast.makeText(PhotoCarActivity.this, "请重新上传交强险(保单正面)", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	protected void selectPicFromLocal(String zd) {
		// Gallery picks get a name without an extension, e.g. phone P and type CarSide give
		// P_CarSide; the folder is created first because saveBitmapToFile writes there later.
		imname=UserPhone+"_"+zd;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);// 激活系统图库，选择一张图片
		startActivityForResult(intent, 2);
	}
	protected void selectPicFromCamera(String zd) {
		/* 第二个参数表示文件名称 */
		imname=UserPhone+"_"+zd+".jpg";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Camera shots get the .jpg suffix (P_CarSide.jpg), and the camera is told to write
		// straight to that file in hyjs; request code 1 routes the result to the camera branch of
		// onActivityResult.
		openCamera(PhotoCarActivity.this, new File(path+imname), 1);
		// 打开系统的照相机,并自动存修改好的文件名字到指定的地方
	}
	private void openCamera(Activity activity, File file, int positon){
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 添加图片，并配置调用系统相机
		if (hasSdcard()) {
			// Below API 24 a plain file Uri is passed; from 24 on, a MediaStore entry whose DATA
			// column points at the same file is inserted and its content Uri is used. Without
			// mounted storage no output Uri is set at all.
			if(currentapiVersion < 24){
				// 从文件中创建uri
				Uri uri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}else{
				ContentValues contentValues = new ContentValues(1);  
				contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());  
				//检查是否有存储权限，有权限的话，启动相机  
				int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);  
				// On the API 24+ path, missing write permission means the camera is not started
				// and the user only gets a toast.
				if (permission != PackageManager.PERMISSION_GRANTED) {  
					Toast.makeText(activity, "请开启存储权限", Toast.LENGTH_SHORT).show();  
					return;  
				}  
				Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);  
				intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);  
			}
		}
		activity.startActivityForResult(intent,positon);	
	}
	
	/**
	 * True only when the state is MEDIA_MOUNTED, so read-only storage counts as absent.
	 */
	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera branch: the shot sits at path plus imname, so it is read and re-encoded onto the
		// same file; a null result stops before any dialog or upload.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			File bm = new File(path+imname);
			String out=saveBitmapToFile(bm,path+imname);
			if (out == null) {
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(out);
			output = new File(out);
			// The dialog is shown before HttpTP starts and is dismissed by handler whichever code
			// is posted.
			progDialog1 = new ProgressDialog(this);   
	        progDialog1.setCancelable(true);   
	        progDialog1.show();  
			HttpTP();
			// The thumbnail request is a tenth of each side (400x300 asks for 40x30), and the
			// result replaces index jl before the list is redrawn.
			Bitmap bit2 = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 10);
			lists.set(jl, bit2);
			// The logged size uses integer division, so anything under one megabyte logs as 0M.
			Log.i("wechat", "压缩后图片的大小" + (bit2.getByteCount()/1024/1024) +"M"+ "宽度为" + bit2.getWidth() + "高度为" + bit2.getHeight());
			adapter.notifyDataSetChanged();
		}
		if (requestCode == 2 && resultCode == RESULT_OK) {
			//从图库获取图片  
			Uri selectedImage = data.getData();  
			// Gallery branch: the content Uri is turned into a file path, and a null path ends
			// here with no dialog or upload. The picked file is only read; a re-encoded copy goes
			// under hyjs.
			photoPath = UriTurnString.getPathByUri(this, selectedImage);
			if (photoPath == null) {
				return;
			}
			File bm = new File(photoPath);
			String out=saveBitmapToFile(bm,path+imname);
			if (out == null) {
				return;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(out);
			output = new File(out);
			progDialog1 = new ProgressDialog(this);   
	        progDialog1.setCancelable(true);   
	        progDialog1.show();
			HttpTP();
			Bitmap bit2 = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 10);
			lists.set(jl, bit2);
			Log.i("wechat", "压缩后图片的大小" + (bit2.getByteCount()/1024/1024) +"M"+ "宽度为" + bit2.getWidth() + "高度为" + bit2.getHeight());
			adapter.notifyDataSetChanged();
		}
	}
	//前台上传照片至服务器
	private void HttpTP() {
		// The request is built on a new thread and enqueue then runs it on OkHttp's own thread, so
		// neither callback touches views; they post codes to handler instead.
		new Thread(new Runnable() {
			@Override
			public void run() {
				MultipartBody.Builder builder = new MultipartBody.Builder()
						.setType(MultipartBody.FORM);
				// One form part whose field name is imname and whose file name is imname plus
				// .jpg, with output as the body; both come from shared fields read when this
				// thread runs.
				builder.addFormDataPart(imname,imname+".jpg",
						RequestBody.create(MediaType.parse("image/jpg"),
								output));
				MultipartBody requestBody = builder.build();
				OkHttpClient client = new OkHttpClient();
				Request request = new Request.Builder().url(url)
						.post(requestBody).build();
				Call call = client.newCall(request);
				call.enqueue(new Callback() {
					
					@Override
					public void onResponse(Call call, Response response)
							throws IOException {
						String data="";
						try {
							data=response.body().string();
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.i("上传成功", data);
						
						// recode stays empty if the body could not be read or lacks recode, which
						// leads to code 0x4; photoRemsg keeps its previous value whenever either
						// field is missing.
						String recode="";
						try {
							JSONObject jsonObject = new JSONObject(data);
							recode=jsonObject.getString("recode");
							photoRemsg=jsonObject.getString("message");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only recode "200" counts, and the flag set is the one for im as it
						// stands when the response arrives.
						if(recode.equals("200")){
							switch (im) {
							case "CarSide":
								carSidePassed=true;
								break;
							case "CarAndPeople":
								carAndPeoplePassed=true;
								break;
							case "AccidentsFront":
								accidentsFrontPassed=true;
								break;
							case "SafeFront":
								safeFrontPassed=true;
								break;
							default:
								break;
							}
							handler.sendEmptyMessage(0x2);//上传成功
						}else{
							handler.sendEmptyMessage(0x4);//上传失败
						}
					}
					
					@Override
					public void onFailure(Call call, IOException exception) {
						// Network or I/O failures post 0x1, which swaps the row thumbnail for the
						// failure image.
						handler.sendEmptyMessage(0x1);//上传错误
					}
				});
			}
		}).start();
	}
	//压缩照片
	public static String saveBitmapToFile(File file, String newpath) {
		try {
			// Reads the image bounds first, then picks a power-of-two sample size, decodes once at
			// that size and writes the result as JPEG quality 100 to newpath.
			int be = 1;
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			option.inSampleSize = 8;
			FileInputStream inputStream = new FileInputStream(file);
			BitmapFactory.decodeStream(inputStream, null, option);
			inputStream.close();
			int outwidth = option.outWidth;
			int outheight = option.outHeight;
			// be doubles while both reported sides, halved again after dividing by be, stay at
			// least 75. Reported bounds of 1000x800 pass at 500x400, 250x200 and 125x100, giving
			// be=8, and then 62 stops the loop; a side under 150 keeps be at 1.
			while (outwidth / be / 2 >= 75 && outheight / be / 2 >= 75) {
				be *= 2;
			}
			BitmapFactory.Options option1 = new BitmapFactory.Options();
			// The second options object decodes pixels at that sample size; newpath may be the
			// input file itself, as in the camera branch, which works because the input stream is
			// closed before writing.
			option1.inSampleSize = be;
			FileInputStream inputStream1 = new FileInputStream(file);
			Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream1, null, option1);
			inputStream1.close();
			File newfile = new File(newpath);
			FileOutputStream outputStream = new FileOutputStream(newfile);
			// A null bitmap from decodeStream throws here and lands in the catch, so the method
			// returns null.
			selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					outputStream);
			Log.e("getAbsolutePath", newfile.getAbsolutePath());
			return newfile.getAbsolutePath();
		} catch (Exception e) {
			// Any read, decode or write failure yields null, and the callers then stop before
			// uploading.
			return null;
		}
	}
    /**
     * Asks for camera, storage and SMS permissions in one prompt when any of the camera or storage
     * ones is missing, then separately asks for CALL_PHONE with code 111 on API 23 and up; neither
     * request is waited on, so onCreate goes on at once.
     */
    @SuppressLint("NewApi")
	private void boolOpenCarmer(){
	       //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
	       if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
					|| ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
					) {
				//有权限未授权，请求所需权限
				ActivityCompat.requestPermissions(this,
						new String[] { 
								android.Manifest.permission.CAMERA,
								android.Manifest.permission.READ_EXTERNAL_STORAGE,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.SEND_SMS,
								Manifest.permission.READ_SMS,
								Manifest.permission.READ_SMS,}, 1);
			}
	      if( ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
	        if (Build.VERSION.SDK_INT >= 23) {
	          String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE};
	          requestPermissions(mPermissionList, 111);
	        } return;
	      }
	    }
	/**
	 * Created on the main thread as a field, so handleMessage runs on the UI thread and may change
	 * views and the adapter.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// The progress dialog is closed for every message, whatever its code.
			if(progDialog1 != null)   
	           progDialog1.dismiss();
	        // getMessageName 返回 "0x" 加 what 的十六进制
	        switch (handler.getMessageName(msg)) {
			case "0x0":
				break;
			case "0x3":
				Toast.makeText(PhotoCarActivity.this, "提交成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			// Codes 0x2 and 0x4 both show the server's message, and the row keeps the new
			// thumbnail in both cases.
			case "0x2":
				Toast.makeText(PhotoCarActivity.this, photoRemsg, Toast.LENGTH_LONG).show();
				break;
			case "0x1":
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scbj);
				lists.set(jl, bitmap);
				adapter.notifyDataSetChanged();
				Toast.makeText(PhotoCarActivity.this, "上传失败", Toast.LENGTH_LONG).show();
				break;
			case "0x4":
				Toast.makeText(PhotoCarActivity.this, photoRemsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Serves one row per listed photo type; the count comes from imview, and images and labels
	 * come from the parallel lists at the same position.
	 */
	private class MyAdapter extends BaseAdapter{
		private LayoutInflater flater;
		public MyAdapter(Context context){
			flater=LayoutInflater.from(context);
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
			// Each call inflates a new row and stores a new holder in the shared viewHolder field.
			convertView=null;
			if(convertView==null){
				convertView=flater.inflate(R.layout.zhuce_listview_item, null);
				viewHolder=new ViewHolderyi();
				viewHolder.imv=(ImageView) convertView.findViewById(R.id.imv);
				viewHolder.names=(TextView) convertView.findViewById(R.id.names);
				viewHolder.name=(TextView) convertView.findViewById(R.id.name);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolderyi) convertView.getTag();
			}
			// name shows the main label and names shows the sub-label, so the CarSide row shows
			// 汽车照 and (侧45°).
			viewHolder.imv.setImageBitmap(lists.get(position));
			viewHolder.name.setText(stringview.get(position));
			viewHolder.names.setText(stringviews.get(position));
			return convertView;
		}
	}
	/**
	 * Holds one row's image and its two text views, which getView fills on each call.
	 */
	class ViewHolderyi{
		private ImageView imv;
		private TextView names,name;
	}
}
