/*
 * Collects the car, insurance and bank-card photos that shared preferences mark as still needed,
 * shows one row per photo, and uploads each picture the user takes or picks. onCreate fills four
 * parallel lists (preference key, title, subtitle, thumbnail) in one fixed order, and the adapter
 * and the row click index all of them by list position. A row click stores the key and row in im
 * and jl and launches the camera or gallery. onActivityResult then shrinks the file, starts HttpTP
 * and puts a smaller thumbnail into that row. Upload replies set per-photo flags and post codes to
 * the handler, and the footer button returns result 1001 only when the flags it checks are all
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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuCeRenCheZiLiaoActivity extends Activity {
	

	private ListView listview;
	private LinearLayout fanhui_btn;//返回
	private View moreView;
	private Button xiayibu_btn;
	private SharedPreferences sharedPreferences;
	private String UserPhone,JoinMode;
	AlertDialog.Builder builder ;
	ViewHolderyi viewHolder;
	private MyAdapter adapter;
	Bundle extras;
	Bitmap mImageBitmap;  
	File output = null;
	String photoPath;
	private ProgressDialog progDialog1 = null ;
	/**
	 * Flags start true so that a photo the preferences did not ask for never blocks submission;
	 * onCreate sets a flag false only when its key holds "0", and a reply with recode "200" sets
	 * it true again.
	 */
	private boolean carSideOk=true,carAndPeopleOk=true,safeFrontOk=true,
			accidentsFrontOk=true,bankFrontOk=true;
	String[] strarr= new String[]{"拍照","相册"};
	/**
	 * im holds the preference key of the row being filled; imname is built from UserPhone and that
	 * key, and it names both the resized file under path and the multipart form field.
	 */
	private String url = Urls.HY_CS_REGISTER_PHOTO,im,imname; 
	/**
	 * lists, imview, stringview and stringviews are parallel: entry i of each describes row i.
	 * getCount uses imview while getView reads the other three, so all four must stay the same
	 * length.
	 */
	private List<Bitmap> lists = new ArrayList<Bitmap>();
	private List<String> imview = new ArrayList<String>();
	private List<String> stringview = new ArrayList<String>();
	private List<String> stringviews = new ArrayList<String>();
	/**
	 * Row index of the last row the user picked; onActivityResult writes the new thumbnail at this
	 * index.
	 */
	private int jl=0;
	private String photoRemsg="";
	/**
	 * Directory on external storage that holds the camera output and the resized copies; both
	 * select methods create it if it is absent.
	 */
	private String path = Environment.getExternalStorageDirectory()+"/hyjs/";
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * OkHttp callbacks post here to show toasts and touch the list. The dialog is dismissed before
	 * the switch, so every upload outcome ends the spinner.
	 */
	Handler handler =new Handler(){
		
		public void handleMessage(Message msg) {
			if (progDialog1 != null) {
				progDialog1.dismiss();
			}
			// For a message without a callback, getMessageName returns "0x" plus the hex of
			// msg.what. For example, sendEmptyMessage(0X2) arrives as "0x2", and a code of 10
			// would arrive as "0xa".
			switch (handler.getMessageName(msg)) {
			case "0x0":
				break;
			case "0x1":
				//上传照片失败
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.scbj);
				// msg.arg1 is the row whose upload failed, so only that row gets the placeholder
				// back.
				lists.set(msg.arg1, bitmap);
				adapter.notifyDataSetChanged();
				Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "上传失败", Toast.LENGTH_LONG).show();
				break;
			// Reached after a "200" reply; photoRemsg holds the reply's message field, which the
			// network thread wrote before posting.
			case "0x2":
				//上传照片
				Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, photoRemsg, Toast.LENGTH_LONG).show();
				break;
			case "0x3":
				//提交成功
				Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "提交成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case "0x4":
				//返回错误信息
				Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, photoRemsg, Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		};
	};
	
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zhuce_shenfen_activity);
        // The permission request is asynchronous, so onCreate goes on building the list without
        // waiting for the user's answer.
        boolOpenCarmer();
        
        sharedPreferences = ZhuCeRenCheZiLiaoActivity.this.getSharedPreferences("text", Context.MODE_PRIVATE);
		UserPhone = sharedPreferences.getString("UserPhone", "");
		builder = new AlertDialog.Builder(this);
		JoinMode = getIntent().getStringExtra("JoinMode");
		
		
		Bitmap bitmap; 
		
		// Each block adds a row only when its key holds "0", so row order is CarSide,
		// CarAndPeople, SafeFront, AccidentsFront, BankFront. Example: if only SafeFront and
		// BankFront are "0", SafeFront is row 0, BankFront is row 1, and the other three flags
		// stay true.
		if (sharedPreferences.getString("CarSide", "")
				.equals("0")) {
			imview.add("CarSide");
			stringview.add("汽车照");
			stringviews.add("(侧45°)");
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.cl);// 上传凭证
			lists.add(bitmap);
			carSideOk = false;
		}
		if (sharedPreferences.getString("CarAndPeople", "")
				.equals("0")) {
			imview.add("CarAndPeople");
			stringview.add("人车合照");
			stringviews.add("");
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.rchz);// 上传凭证
			lists.add(bitmap);
			carAndPeopleOk = false;
		}
		if (sharedPreferences.getString("SafeFront", "")
				.equals("0")) {
			imview.add("SafeFront");
			stringview.add("商业险");
			stringviews.add("(保单正面)");
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.syx);// 上传凭证
			lists.add(bitmap);
			safeFrontOk = false;
		}
		if (sharedPreferences.getString("AccidentsFront", "")
				.equals("0")) {
			imview.add("AccidentsFront");
			stringview.add("交强险");
			stringviews.add("(保单正面)");
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.jqx);// 上传凭证
			lists.add(bitmap);
			accidentsFrontOk = false;
		}
		if (sharedPreferences.getString("BankFront", "")
				.equals("0")) {
			imview.add("BankFront");
			stringview.add("银行卡    ");
			stringviews.add("(正面)");
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.scbj);// 上传凭证
			lists.add(bitmap);
			bankFrontOk = false;
		}
		// Must run after the lists are filled, because the adapter created there reads them.
		setView();//设置数据
    }
    private void setView(){
    	listview = (ListView) findViewById(R.id.listview);
    	fanhui_btn = (LinearLayout) findViewById(R.id.fanhui_btn);
    	fanhui_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
			}
		});
    	moreView=LayoutInflater.from(getApplicationContext()).inflate(R.layout.zhuce_listview_footer, null);
    	xiayibu_btn = (Button) moreView.findViewById(R.id.xiayibu_btn);
    	xiayibu_btn.setText("提交审核");
    	adapter = new MyAdapter(this);
    	listview.setAdapter(adapter);
    	// 填充底部按钮
    	listview.addFooterView(moreView);
    	listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The footer added above is also a list item, at position imview.size(); this
				// guard keeps a footer tap from indexing past the end of the lists.
				if (position >= imview.size()) {
					return;
				}
				// The one builder is reused for every row; setItems replaces the previous
				// listener, so the dialog always acts on the row just tapped.
				builder.setItems(strarr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// im and imname are fields. The upload captures im and jl when it starts,
						// so a second pick before the first upload answers does not change which
						// flag or row the first reply sets.
						im = imview.get(position).toString();
						jl=position;
						if(which ==0){
							selectPicFromCamera(im);
						}else{
							selectPicFromLocal(im);
						}
					}
				});
				builder.show();
			}
		});
    	
    	xiayibu_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// With "HavaNoCar" only the bank-card flag matters; for any other mode all five
				// flags must be true.
				if (JoinMode.equals("HavaNoCar")) {
					if (bankFrontOk) {
						Intent intent = new Intent();
						setResult(1001, intent);
						Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "注册完成！请等待审核并尽快参加考试！谢谢！", Toast.LENGTH_LONG).show();
						finish();
					} else if (!bankFrontOk) {
						Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "请重新上传银行卡(正面)", Toast.LENGTH_LONG).show();
					}
				} else {
					if (carSideOk&&carAndPeopleOk&&safeFrontOk&&accidentsFrontOk&&bankFrontOk) {
						Intent intent = new Intent();
						setResult(1001, intent);
						Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "注册完成！请等待审核并尽快参加考试！谢谢！", Toast.LENGTH_LONG).show();
						finish();
					}else {
						if (!carSideOk) {
							Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "请重新上传汽车照(侧45°)", Toast.LENGTH_LONG).show();
						}
						if (!carAndPeopleOk) {
							Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "请重新上传人车合照", Toast.LENGTH_LONG).show();
						}
						if (!safeFrontOk) {
							Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "请重新上传商业险(保单正面)", Toast.LENGTH_LONG).show();
						}
						if (!accidentsFrontOk) {
							Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "请重新上传交强险(保单正面)", Toast.LENGTH_LONG).show();
						}
						if (!bankFrontOk) {
							Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "请重新上传银行卡(正面)", Toast.LENGTH_LONG).show();
						}
					}
					
				}
			}
		});
    }
    
    /**
     * 从相册获得图片
     * @param itemName 
     */
    protected void selectPicFromLocal(String itemName) {
    	// Unlike the camera path, this name has no ".jpg" suffix; onActivityResult writes the
    	// resized copy to path plus this name.
    	imname = UserPhone+"_"+itemName;
        File file=new File(path);  
        if(!file.exists()){  
            file.mkdirs();  
        }  
    	Intent intent = new Intent(Intent.ACTION_PICK,    
    		android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);	
    	// Request code 2 sends the result to the gallery branch of onActivityResult.
    	startActivityForResult(intent, 2);
    }
    /**
     * 调用相机
     * @param itemName 
     */
    protected void selectPicFromCamera(String itemName) {
		// The camera writes to path plus this name, and onActivityResult later overwrites that
		// same file with its downsized copy, because the source and target paths are equal.
		imname = UserPhone+"_"+itemName+".jpg";
        File file=new File(path);  
        if(!file.exists()){  
            file.mkdirs();  
        }  
		openCamera(this, new File(path+imname), 1);
	} 
    /**
	 *  打开相机拍照
	 * @param activity
	 * @param file 
	 * @param photoRequest 
	 */
	private void openCamera(Activity activity, File file, int photoRequest) {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri;
		if (hasSdcard()) {
			if (currentapiVersion < 24) {
				imageUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			} else {
				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
				// On API 24 and above, a missing write permission stops the method here, and the
				// camera is not launched.
				if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(activity, "请开启存储权限", Toast.LENGTH_SHORT).show();
					return;
				}
				imageUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			}
		}
		activity.startActivityForResult(intent, photoRequest);
	}

	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
    //拍照或选图后的回调函数
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 1 is the camera; a cancelled capture leaves resultCode other than RESULT_OK
    	// and skips this branch.
    	if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // 拍照返回
    		Bitmap bit;
    		File file = new File(path+imname);
			String filepath = path+imname;
			String fang;
			fang = saveBitmapToFile(file,filepath);
			// saveBitmapToFile returns null on any exception, so a missing or undecodable file
			// ends here with no upload.
			if (fang == null) {
				Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "图片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			bit = BitmapFactory.decodeFile(fang);
			output = new File(fang);
    		progDialog1 = new ProgressDialog(ZhuCeRenCheZiLiaoActivity.this);
			progDialog1.setCancelable(true);
			progDialog1.show();
			// HttpTP reads output, imname, im and jl, all of which are already set for this row.
			HttpTP();
			//执行压缩方法
			Bitmap bit2 = ImageTools.zoomBitmap(bit, bit.getWidth()/10,
					bit.getHeight()/10);
			//替换原有的图片
			lists.set(jl, bit2);
			// Integer division makes the logged megabyte figure 0 for any bitmap under 1 MiB.
			Log.i("wechat","压缩后图片的大小"+(bit2.getByteCount()/1024/1024)+"M宽度为"+bit2.getWidth()+"高度为"+bit2.getHeight());
			adapter.notifyDataSetChanged();
    	}
    	if (requestCode == 2 && resultCode == Activity.RESULT_OK) { // 表面点击获取的是本地图片
			Bitmap bit;
			Uri originalUri = data.getData();        //获得图片的uri
                
	        // A null path means the picked Uri could not be turned into a file path; the branch
	        // then stops without uploading.
	        photoPath = UriTurnString.getPathByUri(this, originalUri);
	        if (photoPath == null) {
	        	Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "图片读取失败", Toast.LENGTH_LONG).show();
	        	return;
	        }
	        
			File file = new File(photoPath);
			// The resized copy goes to a new file under path, so the picked file itself is only
			// read.
			String filepath = path+imname;
			String fang;
			fang = saveBitmapToFile(file,filepath);
			if (fang == null) {
				Toast.makeText(ZhuCeRenCheZiLiaoActivity.this, "图片读取失败", Toast.LENGTH_LONG).show();
				return;
			}
			bit = BitmapFactory.decodeFile(fang);
			output = new File(fang);
    		progDialog1 = new ProgressDialog(ZhuCeRenCheZiLiaoActivity.this);
			progDialog1.setCancelable(true);
			progDialog1.show();
			//上传照片
			HttpTP();
			// 执行压缩方法
			Bitmap bit2 = ImageTools.zoomBitmap(bit, bit.getWidth()/10,
					bit.getHeight()/10);
			lists.set(jl, bit2);
			Log.i("wechat","压缩后图片的大小"+(bit2.getByteCount()/1024/1024)+"M宽度为"+bit2.getWidth()+"高度为"+bit2.getHeight());
			// 刷新界面
			adapter.notifyDataSetChanged();
		}
    	
    }
    
    /**
     * upKey and upRow keep this upload's key and row even if the user picks another row before the
     * reply arrives. The thread only builds and enqueues the request; OkHttp runs the call and its
     * callbacks on its own threads, which is why results go through handler.
     */
    private void HttpTP() {
		final String upKey = im;
		final int upRow = jl;
		new Thread(new Runnable() {
			public void run() {
		        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		        //第一个参数：服务器规定好的名字    第二个参数：图片的名字   第三个参数：图片的数据
		        builder.addFormDataPart(imname,imname+".jpg", RequestBody.create(MediaType.parse("image/jpg"), output));
		        //创建MultipartBody.创建RequestBody
		        RequestBody requestBody = builder.build();
		        OkHttpClient client = new OkHttpClient();
		        Request request = new Request.Builder().url(url).post(requestBody).build();
		        client.newCall(request).enqueue(new Callback() {
		                    
		                    public void onResponse(Call call, Response response) throws IOException {
		                    	// If reading the body fails, data stays "", the JSONObject
		                    	// constructor throws, recode stays "", and the 0x4 branch runs.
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
								if (recode.equals("200")) {
									// The cases match the keys added in onCreate; a matching key
									// marks that photo as uploaded for the footer check.
									switch (upKey) {
									case "CarSide":
										carSideOk = true;
										break;
									case "CarAndPeople":
										carAndPeopleOk = true;
										break;
									case "AccidentsFront":
										accidentsFrontOk = true;
										break;
									case "BankFront":
										bankFrontOk = true;
										break;
									case "SafeFront":
										safeFrontOk = true;
										break;
									default:
										break;
									}
									handler.sendEmptyMessage(0X2);
								}else {
									//信息错误
									handler.sendEmptyMessage(0X4);
								}
							}
		                    
		                    public void onFailure(Call call, IOException arg1) {
		                    	// Only transport failures land here; upRow goes in arg1, so the
		                    	// handler resets only that row's thumbnail.
		                    	handler.obtainMessage(0X1, upRow, 0).sendToTarget();
		                    }
		                });
		    }
		   }).start();
		
	}
	/**
   	 * 压缩图片大小
   	 * @param file
   	 * @param newpath 文件新路径
   	 */
    public static String saveBitmapToFile(File file, String newpath){
		try {
			// BitmapFactory options to downsize the image
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			o.inSampleSize = 8;
			FileInputStream inputStream = new FileInputStream(file);
			BitmapFactory.decodeStream(inputStream, null, o);
			inputStream.close();
			// The new size we want to scale to
			final int REQUIRED_SIZE = 75;
			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// Doubles scale while both sides halved again stay at least 75. Example: 4000x3000
			// passes at 1, 2, 4, 8 and 16, then stops at 32 because 4000/32/2 is 62.
			while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			inputStream = new FileInputStream(file);
			Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);
			inputStream.close();
			// write the downsized image to the new path
			file = new File(newpath);
			FileOutputStream outputStream = new FileOutputStream(file);
			// Quality 100 keeps the JPEG encoding nearly lossless; all the size reduction comes
			// from the sample size.
			selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
			newpath = file.getAbsolutePath();
			Log.e("getAbsolutePath", file.getAbsolutePath());
			return newpath;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
    
	@SuppressLint("NewApi")
	private void boolOpenCarmer() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS,  Manifest.permission.READ_SMS,  Manifest.permission.READ_SMS}, 1);
		}
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			if (Build.VERSION.SDK_INT >= 23) {
				requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 111);
			}
		}
	}
	
	/* 设置数据 */
	private class MyAdapter extends BaseAdapter{
		
		private LayoutInflater flater;
		
		public MyAdapter(Context context){
			
			this.flater = LayoutInflater.from(context);
			
		}

		/**
		 * Counts imview entries only, so the footer view is not part of the adapter's rows.
		 */
		public int getCount() {
			return imview.size();
		}

		public Object getItem(int position) {
			return lists.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds the row from position: the thumbnail from lists, the title from stringview and
		 * the subtitle from stringviews. notifyDataSetChanged after lists.set redraws the new
		 * image.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			// 每次都重新创建条目视图
			View comsumView = null;
			if(comsumView == null){
			comsumView = flater.inflate(R.layout.zhuce_listview_item, null);
			
			viewHolder = new ViewHolderyi();
			viewHolder.imv = (ImageView) comsumView.findViewById(R.id.imv);
			viewHolder.names = (TextView) comsumView.findViewById(R.id.names);
			viewHolder.name = (TextView) comsumView.findViewById(R.id.name);
			
			comsumView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolderyi) comsumView.getTag();
			}
			
			viewHolder.imv.setImageBitmap(lists.get(position));
            
			viewHolder.name.setText(stringview.get(position));
			viewHolder.names.setText(stringviews.get(position));
			return comsumView;
		}
		
		
	}
	
	/* 容器 */
	class ViewHolderyi{
		/**
		 * name shows the title from stringview, and names shows the subtitle from stringviews.
		 */
		private ImageView imv;
		private TextView name,names;
	}
}
