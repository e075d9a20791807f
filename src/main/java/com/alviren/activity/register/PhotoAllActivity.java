/*
 * Drives the photo step of driver registration or profile change. initData builds parallel lists
 * describing each photo slot: five slots, or nine when JoinMode is "HavaACar". A row tap stores
 * photoType and positions, then opens a camera or gallery chooser. onActivityResult turns the
 * result into a file held in output, and HttpTP posts it on a worker thread. Worker results come
 * back as mHandler messages, and the main thread updates fileList, bitmapList and sendList and
 * refreshes MyAdapter. The footer button checks sendList and, for car owners, the insurance dates
 * picked in rows 3 and 4, before posting those dates and closing.
 */
package com.alviren.activity.register;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewButtonBuilder;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ImageLoaderOptions;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.UriTurnString;
import com.alviren.activity.utils.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册添加图片
 */
@SuppressLint("HandlerLeak")
public class PhotoAllActivity extends BaseActivity implements View.OnClickListener {
	
	private ListView mListview;
	private MyAdapter mAdapter;// 适配器
	private ViewHolder viewHolder;
	private Button xiayibu_btn;
	private LinearLayout fanhui_btn;
	private AlertDialog.Builder adBuilder;
	private View moreView;
	private Context ctx;
	/**
	 * The file HttpTP uploads. It is set by the camera branch of onActivityResult, copyFile,
	 * getNewPath or photoRename, and the success message copies its path into fileList.
	 */
	private File output = null;
	private ProgressDialog progDialog1 = null;
	/**
	 * The bitmap the success message puts into bitmapList at positions. It is set before the
	 * upload thread starts.
	 */
	private Bitmap newBitmap;
	private String[] strarr = { "拍照", "相册"};// 选项
	private String path = Environment.getExternalStorageDirectory() + "/hyjs/register/";
	private SharedPreferences sharedPreferences;
	/**
	 * photoType, positions and imname are written when a slot is chosen and read later, in
	 * onActivityResult and on the upload thread, so they must still describe the slot the picker
	 * was opened for.
	 */
	private String url = Urls.HY_CS_REGISTER_PHOTO, photoType, UserPhone, imname,
	operateType;
	private String insuranceDateUrl = Urls.HY_CS_REGISTER_URL + "reviseDriverInfo";
	private String JoinMode, CarNumber;//加入方式，车牌号
	private TextView tv_primary;//我知道了按钮
	/**
	 * bitmapList, photoNameList, stringview and stringviews are parallel: index i in each
	 * describes the same row, and getView reads all four by row position.
	 */
	private List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	private List<String> photoNameList =  new ArrayList<String>();
	private List<String> stringview = new ArrayList<String>();
	private List<String> stringviews = new ArrayList<String>();
	private int positions = 0;
	/**
	 * remsg and photoRemsg are written on a worker thread before the matching handler message is
	 * sent, and read in handleMessage on the main thread.
	 */
	private String remsg, photoRemsg = "", photoPath;
	/**
	 * Local path of the last successful upload per row, indexed like photoNameList; a null entry
	 * means no local file for that row.
	 */
	private String[] fileList;
	/**
	 * Indexes 0 to 4 follow initData order: UserFront, CarSide, CarAndPeople, SafeFront,
	 * AccidentsFront. The optional document slots have no flag here.
	 */
	private boolean[] sendList = new boolean[5];//各必传照片是否已上传
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private boolean isCar = true;//是否有车
    /**
     * These placeholder texts are the same ones isDateNull and setStart/EndTextViewColor compare
     * against, so a date still equal to them counts as not chosen.
     */
    private String commercialInsuranceStartDate = "开始时间", commercialInsuranceEndDate = "截止时间";
    private String compulsoryInsuranceStartDate = "开始时间", compulsoryInsuranceEndDate = "截止时间";
    //选择商业险与交强险的开始时间与截止时间控件
    private Calendar calendar;//日期
    private DatePickerDialog dialogs;
    
	private int quality = 100;// 图片压缩质量，初始为原图
	/**
	 * Receives results from HttpTP and httpSendInsuranceDate. They send the codes 0x0 to 0x4, and
	 * getMessageName's result is matched against the strings below.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, so each worker result closes the progress dialog that was
			// opened before the request.
			setDialogDismiss();
			switch (getMessageName(msg)) {
			case "0x0":
				// Upload succeeded. The ImageLoader entries for the local file and for the stored
				// remote URL are cleared, so the same keys are not served stale. The "<name>Url"
				// preference is blanked so getView falls through to fileList and shows the new
				// local file.
				if (newBitmap != null) {
					if (output != null) {
						clearCaChe("file://" + output);
					}
					fileList[positions] = output + "";
					bitmapList.set(positions, newBitmap);
					String spKey = photoNameList.get(positions).toString() + "Url";
					String url = DesUtil.decode(ctx, sharedPreferences.getString(spKey, ""));
					if (!url.equals("")) {
						clearCaChe(url);
					}
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(spKey, "");
					editor.commit();
				}
				mAdapter.notifyDataSetChanged();
				Toast.makeText(PhotoAllActivity.this, photoRemsg, Toast.LENGTH_SHORT).show();
				break;
			case "0x1":
				Toast.makeText(PhotoAllActivity.this, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
				break;
			case "0x2":
				Toast.makeText(PhotoAllActivity.this, photoRemsg, Toast.LENGTH_SHORT).show();
				break;
			case "0x3":
				setDialogDismiss();
				over(remsg);
				break;
			case "0x4":
				Toast.makeText(PhotoAllActivity.this, remsg, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuce_shenfen_activity);
		ctx = this;
		
		// Asks for camera and storage access before any slot can open the camera or gallery.
		boolOpenCarmer();
		
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		UserPhone = DesUtil.decode(ctx, sharedPreferences.getString("UserPhone", ""));
		operateType = DesUtil.decode(ctx, sharedPreferences.getString("operateType", ""));
        adBuilder = new AlertDialog.Builder(this);
        Intent intent = getIntent();
        // JoinMode must be read before initData, which chooses between the five-slot and nine-slot
        // layout from it.
        JoinMode = intent.getStringExtra("JoinMode");
        CarNumber = intent.getStringExtra("CarNumber");
        // initData fills the lists that MyAdapter reads, so it must run before setView creates the
        // adapter.
        initData();
		setView();
		// onSaveInstanceState writes these keys only when photoType was set. When present, the
		// pending slot and the saved fileList/sendList replace what initData just rebuilt from
		// preferences.
		if (savedInstanceState != null) {
			if (savedInstanceState.getString("photoType") != null) {
				photoType = savedInstanceState.getString("photoType");
				imname = savedInstanceState.getString("imname");
				positions = savedInstanceState.getInt("positions");
				fileList = savedInstanceState.getStringArray("fileList");
				sendList = savedInstanceState.getBooleanArray("sendList");
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void setView() {
		mListview = (ListView) findViewById(R.id.listview);
		fanhui_btn = (LinearLayout) findViewById(R.id.fanhui_btn);
		fanhui_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// listview底部控件
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.zhuce_listview_footer, null);
		xiayibu_btn = (Button) moreView.findViewById(R.id.xiayibu_btn);
		// "Change" marks an edit of an existing profile. It only changes the button text here and
		// the toast in over.
		if (operateType != null && operateType.equals("Change")) {
			xiayibu_btn.setText("修改完成");
		} else {
			xiayibu_btn.setText("注册完成");
		}
		mAdapter = new MyAdapter(this);
		mListview.setAdapter(mAdapter);
		mListview.addFooterView(moreView);
		// The footer is added after the data rows, so positions line up with photoNameList.
		// A footer click arrives with a position past the last row and is ignored.
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= photoNameList.size()) {
					return;
				}
				photoType = photoNameList.get(position).toString();
				positions = position;
                if (photoType != null && photoType.equals("SafeFront")) {
                    showSafeFrontHintDialog();//显示倒计时后可确认的提示框
                } else {
                    showSelectDialog();//选择拍照或相册
                }
			}
		});
		// Checks required items in order and reports only the first missing one. For example, with
		// a car and sendList {true, true, true, false, …}, it shows the commercial-insurance
		// toast. Without a car, only the personal photo is required and the optional document rows
		// are never checked.
		xiayibu_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!sendList[0]) {
					Toast.makeText(ctx, "请上传本人照", Toast.LENGTH_SHORT).show();
				} else if (JoinMode != null && JoinMode.equals("HavaACar")) {//有车才进判断
					if (!sendList[1]) {
						Toast.makeText(ctx, "请上传汽车照(侧45°)", Toast.LENGTH_SHORT).show();
					} else if (!sendList[2]) {
						Toast.makeText(ctx, "请上传人车合照", Toast.LENGTH_SHORT).show();
					} else if (!sendList[3]) {
						Toast.makeText(ctx, "请上传商业险(保单正面)", Toast.LENGTH_SHORT).show();
					} else if (!sendList[4]) {
						Toast.makeText(ctx, "请上传交强险(保单正面)", Toast.LENGTH_SHORT).show();
					} else if (isDateNull(commercialInsuranceStartDate, true)) {
						Toast.makeText(ctx, "选择商业险开始时间", Toast.LENGTH_SHORT).show();
					} else if (isDateNull(commercialInsuranceEndDate, false)) {
						Toast.makeText(ctx, "选择商业险截止时间", Toast.LENGTH_SHORT).show();
					} else if (isDateNull(compulsoryInsuranceStartDate, true)) {
						Toast.makeText(ctx, "选择交强险开始时间", Toast.LENGTH_SHORT).show();
					} else if (isDateNull(compulsoryInsuranceEndDate, false)) {
						Toast.makeText(ctx, "选择交强险截止时间", Toast.LENGTH_SHORT).show();
					} else {
                        setDialogShow();
                        httpSendInsuranceDate();//上传保险日期
					}
				} else {
					over("完成");
				}
			}
		});
	}
	
	//显示倒计时结束后才可确认的提示框
	private void showSafeFrontHintDialog() {
		// Shows a notice before the SafeFront chooser. Its confirm button stays unclickable and
		// grey until ClickCountDown finishes, and only then can oneClick open showSelectDialog.
		DialogTextViewButtonBuilder buttonBuilder = new DialogTextViewButtonBuilder.Builder(ctx,
				"温馨提示", "如商业险中座位险不足20万/座，公司将统一购买意外险，费用从结算流水中扣除50元/月", "我知道了")
                .isCancelable()
                .listener(new DialogOnClickListener() {
                    @Override
                    public void oneClick(AlertDialog alertDialog) {
                        showSelectDialog();
                    }
                    
                    @Override
                    public void twoClick(AlertDialog alertDialog) {
                    }
                })
                .build(false);
		tv_primary = buttonBuilder.getPrimaryButton();
		tv_primary.setClickable(false);
		tv_primary.setBackgroundResource(R.color.back_color);
		tv_primary.setTextColor(Color.parseColor("#333333"));
		// 10300 ms total with 1000 ms ticks, so the countdown text starts at 10 seconds (10300 /
		// 1000). mClickCountDown holds only the most recent timer, which onDestroy cancels.
		mClickCountDown = new ClickCountDown(10300, 1000);
		mClickCountDown.start();
	}
	
	//选择拍照或相册对话框
    private void showSelectDialog() {
        // The shared builder gets a new item listener on each call. Item 0 opens the camera; every
        // other index opens the gallery.
        adBuilder.setItems(strarr, new DialogInterface.OnClickListener() {//设置显示的内容
        	@Override
			public void onClick(DialogInterface arg0, int arg1) {// 点击内容后返回事件
        		if (arg1 == 0) {
        			selectPicFromCamera(photoType);
        		} else {
        			selectPicFromLocal(photoType);
        		}
        	}
        });
        adBuilder.show();
    }
    
    //设置返回结果并关闭本页
    private void closeAllPage() {
		Intent intent = new Intent();
		// Result code 1001 is also what onActivityResult forwards from child screens, so the whole
		// registration chain closes together.
		setResult(1001, intent);
		finish();
	}
    
    //跳转培训页面
    private void jumpCultivatePage() {
		Intent intent = new Intent(ctx, CultivateActivity.class);
		intent.putExtra("UserPhone", UserPhone);
		startActivityForResult(intent, 1000);
	}
    
    private void over(String remsg) {
		// Both branches close the page with result 1001. Only "Change" shows the server message;
		// otherwise a fixed registration-complete text is shown.
		if (operateType != null && operateType.equals("Change")) {
			Toast.makeText(ctx, remsg, Toast.LENGTH_LONG).show();
			closeAllPage();
		} else {
	        Toast.makeText(ctx, "注册完成！请等待资料审核通知！谢谢！", Toast.LENGTH_LONG).show();
	        closeAllPage();
		}
	}
    
    //判断保险时间选择为空或默认
    private boolean isDateNull(String date, boolean isStart) {
    	String content = "";
    	if (isStart) {
    		content = "开始时间";
    	} else {
    		content = "截止时间";
    	}
		// Null, empty, or the matching placeholder count as not chosen. For example,
		// isDateNull("开始时间", true) is true, while a picked yyyy-MM-dd value returns false. The
		// placeholder is chosen by isStart, so the start text passed with isStart false would not
		// count as empty.
		return date == null || date.equals("") || date.equals(content);
	}
    
	/** 显示进度条 **/
	private void setDialogShow() {
		// Created once and reused, so later calls only show the same dialog again.
		if (progDialog1 == null) {
			progDialog1 = new ProgressDialog(this);
			progDialog1.setCancelable(true);
		}
		progDialog1.show();
	}

	/** 隐藏进度条 **/
	private void setDialogDismiss() {
		if (progDialog1 != null) {
			progDialog1.dismiss();
		}
	}
	
	private void initData() {
		// Each slot appends one entry to all four lists, so order here fixes the row positions
		// used by sendList, getDefaultDrawable and getView's insurance rows 3 and 4. A stored flag
		// of "0" means not uploaded; any other decoded value marks the slot as uploaded.
		photoNameList.add("UserFront");
		stringview.add("本人照  ");
		if (DesUtil.decode(ctx, sharedPreferences.getString("UserFront", ""))
				.equals("0")) {
			stringviews.add("(正面)");
		} else {
			sendList[0] = true;
			stringviews.add("已上传");
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sjzm);
		bitmapList.add(bitmap);
		// 判断是否存在车辆信息
		isCar = false;
		if (JoinMode != null && JoinMode.equals("HavaACar")) {
			isCar = true;
			// A saved insurance date replaces the placeholder only when setTime accepts it, so ""
			// or "0" leaves the placeholder and keeps the footer check asking for a date.
			if (setTime(DesUtil.decode(ctx, sharedPreferences.getString("safeStart", "")))) {
                commercialInsuranceStartDate = DesUtil.decode(ctx, sharedPreferences.getString("safeStart", ""));
			}
			if (setTime(DesUtil.decode(ctx, sharedPreferences.getString("safeEnd", "")))) {
                commercialInsuranceEndDate = DesUtil.decode(ctx, sharedPreferences.getString("safeEnd", ""));
			}
			if (setTime(DesUtil.decode(ctx, sharedPreferences.getString("accidentsSafeStart", "")))) {
                compulsoryInsuranceStartDate = DesUtil.decode(ctx, sharedPreferences.getString("accidentsSafeStart", ""));
			}
			if (setTime(DesUtil.decode(ctx, sharedPreferences.getString("accidentsSafeEnd", "")))) {
                compulsoryInsuranceEndDate = DesUtil.decode(ctx, sharedPreferences.getString("accidentsSafeEnd", ""));
			}
			photoNameList.add("CarSide");
			stringview.add("汽车照  ");
			if (DesUtil.decode(ctx, sharedPreferences.getString("CarSide", ""))
					.equals("0")) {
				stringviews.add("(侧45°)");
			} else {
				sendList[1] = true;
				stringviews.add("已上传");
			}
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cl);
			bitmapList.add(bitmap);
			photoNameList.add("CarAndPeople");
			stringview.add("人车合照");
			if (DesUtil.decode(ctx,sharedPreferences.getString("CarAndPeople", ""))
					.equals("0")) {
				stringviews.add("");
			} else {
				sendList[2] = true;
				stringviews.add("已上传");
			}
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rchz);
			bitmapList.add(bitmap);
			photoNameList.add("SafeFront");
			stringview.add("商业险  ");
			if (DesUtil.decode(ctx, sharedPreferences.getString("SafeFront", ""))
					.equals("0")) {
				stringviews.add("(保单正面)");
			} else {
				sendList[3] = true;
				stringviews.add("已上传");
			}
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.syx);
			bitmapList.add(bitmap);
			photoNameList.add("AccidentsFront");
			stringview.add("交强险  ");
			if (DesUtil.decode(ctx, sharedPreferences.getString("AccidentsFront", ""))
					.equals("0")) {
				stringviews.add("(保单正面)");
			} else {
				sendList[4] = true;
				stringviews.add("已上传");
			}
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jqx);
			bitmapList.add(bitmap);
		}
		photoNameList.add("NetCarCapacityFront");
		stringview.add("网约车证");
		if (DesUtil.decode(ctx, sharedPreferences.getString("NetCarCapacityFront", ""))
				.equals("0")) {
			stringviews.add("(正页)选填");
		} else {
			stringviews.add("已上传");
		}
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scbj);
		bitmapList.add(bitmap);
		photoNameList.add("NetCarCapacityAttachment");
		stringview.add("网约车证");
		if (DesUtil.decode(ctx, sharedPreferences.getString("NetCarCapacityAttachment", ""))
				.equals("0")) {
			stringviews.add("(副页)选填");
		} else {
			stringviews.add("已上传");
		}
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scbj);
		bitmapList.add(bitmap);
		photoNameList.add("OperationFront");
		stringview.add("营运证  ");
		if (DesUtil.decode(ctx, sharedPreferences.getString("OperationFront", ""))
				.equals("0")) {
			stringviews.add("(正页)选填");
		} else {
			stringviews.add("已上传");
		}
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scbj);
		bitmapList.add(bitmap);
		photoNameList.add("OperationAttachment");
		stringview.add("营运证  ");
		if (DesUtil.decode(ctx, sharedPreferences.getString("OperationAttachment", ""))
				.equals("0")) {
			stringviews.add("(背面)选填");
		} else {
			stringviews.add("已上传");
		}
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scbj);
		bitmapList.add(bitmap);
		// One path slot per row: 5 car-related plus 4 optional gives 9, or 1 personal plus 4
		// optional gives 5.
		if (isCar) {
			fileList = new String[9];
		} else {
			fileList = new String[5];
		}
	}
	
	private boolean setTime(String data) {
		// True for any text other than "" and "0". Those two values mean no date was saved.
		return !data.equals("") && !data.equals("0");
	}
	
	/** 从本地选择图片 **/
	private void selectPicFromLocal(String zd) {
		// 调用本地相册程序
		imname = UserPhone + "_" +  zd + ".jpg";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Request code 2 routes the gallery result to the second branch of onActivityResult.
		PictureUtil.selectPhoto(this, 2);
	}

	/** 从相机获取图片 **/
	private void selectPicFromCamera(String zd) {
		// 自动生成图片名称
		String filename;
		// The camera writes to a timestamp name such as yyyy_MM_dd_HH_mm_ss.jpg under path.
		// onActivityResult compresses it into a file named UserPhone_photoType.jpg, which becomes
		// the upload name.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		Date curDate = new Date(System.currentTimeMillis());
		filename = formatter.format(curDate);
		// 调用系统相机程序
		imname = filename + ".jpg";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// Request code 1 routes the camera result to the first branch of onActivityResult.
		PictureUtil.openCamera(this, new File(path + imname), 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks do nothing except the 1001 check below.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				try {
					// 从相机获取图片
					File photoPath = new File(path + imname);
					String photoName = UserPhone + "_" + photoType + ".jpg";
					output = new File(path, photoName);
					// The returned bitmap goes into newBitmap so the success message can show it
					// without decoding the file again.
					newBitmap = PictureUtil.compressPhoto(this, photoPath, output, true, quality, true);
					// The progress dialog is shown after the thread starts, and the next handler
					// message dismisses it.
					HttpTP(photoName);
					setDialogShow();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ctx, "请重新上传", Toast.LENGTH_SHORT).show();
				}
			} else if (requestCode == 2) {
				try {
					// 从相册中选择图片出来
					Uri uri = data.getData();
					String selectPath;
					// From API 19, gallery results can be document URIs, so a different resolver
					// is used to get a file path.
					if (Build.VERSION.SDK_INT >= 19) {
						selectPath = UriTurnString.getPathByUri4kitkat(ctx, uri);
					} else {
						selectPath = UriTurnString.getPathByUri(ctx, uri);
					}
					if (selectPath != null && new File(selectPath).exists()) {
						// Only a reduced bitmap is decoded for preview. The choice between the
						// original file and a compressed copy is made in the dialog.
						newBitmap = PictureUtil.getSmallBitmap(selectPath, true);
						showSelectPhotoDialog(newBitmap, selectPath);
					} else {
						Toast.makeText(ctx, "照片不存在", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ctx, "请重新上传", Toast.LENGTH_SHORT).show();
				}
			}
		}
		if (resultCode == 1001) {
			Intent intent = new Intent();
			setResult(1001, intent);
			finish();
		}
	}

    private void showSelectPhotoDialog(Bitmap bitmap, final String selectPath) {
        View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_select_photo_size, null);
        // Full-screen dialog: the window is shown first, then its content, padding and size are
        // replaced.
        AlertDialog dialog = new AlertDialog.Builder(ctx).create();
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
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cb_original.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // While checked, the label shows the size of the unmodified source file.
                    cb_original.setText("原图" + FileIo.FormetFileSize(FileIo.getFileSize(selectPath)));
                } else {
                    cb_original.setText("原图");
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Original copies the file unchanged; otherwise the preview bitmap is compressed
                // at quality. Both set output, and HttpTP(null) then uploads under imname.
                setDialogShow();
                if (cb_original.isChecked()) {
                    copyFile(selectPath);
                } else {
                    getNewPath(PhotoAllActivity.this, new File(selectPath), false, bitmap);
                }
                newBitmap = bitmap;
                HttpTP(null);
                dialog.dismiss();
            }
        });
    }
    
    private void copyFile(String selectPath) {
        // The copy goes into the app register folder under imname. output is assigned whether or
        // not the copy succeeded.
        File newFile = new File(FileIo.getAPPRegisterFileRootPath(), imname);
        if (!FileIo.copyFileChannel(selectPath, newFile + "")) {
            Toast.makeText(ctx, "复制失败，请重试", Toast.LENGTH_SHORT).show();
        }
        output = newFile;
    }
	
	private void photoRename(File filePhoto) {
        // 重命名刚拍摄的照片到指定的路径
        File newFile = null;
        try {
            String tempPath = filePhoto + "";
            // Keeps the parent directory of the source file and swaps only the file name to
            // imname. output stays null if an exception occurs before newFile is assigned.
            String path = tempPath.substring(0, tempPath.lastIndexOf("/"));
            newFile = new File(path, imname);
            if (filePhoto.exists()) {
                filePhoto.renameTo(newFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        output = newFile;
    }
	
	private void getNewPath(Activity activity, File filePhotot, boolean isDelete, Bitmap bm) {
		// isDelete comes from the caller; showSelectPhotoDialog passes false, so the gallery
		// source is kept.
		String path = FileIo.getAPPRegisterFileRootPath() + "";
		File newFile = new File(path, imname);
		PictureUtil.compressPhoto(activity, filePhotot, newFile, isDelete, bm, quality);
		output = newFile;
	}
	
	private void HttpTP(final String photoName) {
		// A missing file only produces a toast, and the upload thread below is still started.
		if(output == null || !FileIo.isAlFileExist(output + "")) {
        	Toast.makeText(ctx, "文件不存在，请重试", Toast.LENGTH_SHORT).show();
        }
		new Thread(new Runnable() {
            @Override
            public void run() {
				try {
                    // Camera uploads pass UserPhone_photoType.jpg; gallery uploads pass null and
                    // use imname. The same value is the form field name and the file name.
                    String name = photoName == null ? imname : photoName;
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    builder.addFormDataPart(name, name, RequestBody.create(MediaType.parse("image/jpg"), output));
                    builder.addFormDataPart("operateType", operateType);
                    builder.addFormDataPart("c_url", DesUtil.decode(ctx, sharedPreferences.getString("c_url", "")));
                    builder.addFormDataPart("d_url", DesUtil.decode(ctx, sharedPreferences.getString("d_url", "")));
                    MultipartBody requestBody = builder.build();
					//构建请求
					OkHttpClient client = new OkHttpClient();
                    LogUtil.i("上传图片", photoType);
					Request request = new Request.Builder()
						.url(url)
						.post(requestBody)
						.build();
					
					try {
						Response response;
						response = client.newCall(request).execute();
						String data = response.body().string();
                        LogUtil.i("上传成功", data);
                        // If the body is not the expected JSON, recode stays "" and message 0x2
                        // shows whatever photoRemsg held before.
                        String recode = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            recode = jsonObject.getString("recode");
                            photoRemsg = jsonObject.getString("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
						// sendList is updated on this worker thread before message 0x0 is queued,
						// so the footer check sees the flag once the success toast is shown.
						if(recode.equals("200")) {
							setReturn();
							mHandler.sendEmptyMessage(0x0);
						} else {
							mHandler.sendEmptyMessage(0x2);
						}
					} catch (IOException e) {
						mHandler.sendEmptyMessage(0x1);
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }).start();
	}
	
	/** 成功后回调把标识改过来 上传图片*/
	private void setReturn() {
		// Maps the slot name to its sendList index in initData order. The optional document names
		// match no case and leave sendList unchanged.
		switch (photoType) {
		case "CarSide":
			sendList[1] = true;
			break;
		case "UserFront":
			sendList[0] = true;
			break;
		case "CarAndPeople":
			sendList[2] = true;
			break;
		case "AccidentsFront":
			sendList[4] = true;
			break;
		case "SafeFront":
			sendList[3] = true;
			break;
		}
	}
	
	private void httpSendInsuranceDate() {
		new Thread(new Runnable() {
            @Override
            public void run() {
				// Dates are sent as picked, in yyyy-MM-dd form. Phone and car number are encoded
				// with DesUtil, and isEncode "1" accompanies them.
				RequestBody formBody = new FormBody.Builder()
						.add("safeStart", commercialInsuranceStartDate)
						.add("safeEnd", commercialInsuranceEndDate)
						.add("accidentsSafeStart", compulsoryInsuranceStartDate)
						.add("accidentsSafeEnd", compulsoryInsuranceEndDate)
						.add("phoneNumber", DesUtil.encode(ctx, UserPhone))
						.add("operateType", operateType)
						.add("carNum", DesUtil.encode(ctx, CarNumber))
						.add("isEncode", "1")
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder().url(insuranceDateUrl)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
						.post(formBody)
						.build();
				try {
					Response response;
					response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i("InsuranceDate", datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					// This endpoint's message key is "remsg", unlike the photo upload's "message".
					remsg = jsonObject.getString("remsg");
					// 200 leads to over(remsg), which closes the page. Any other code shows remsg,
					// and IO or JSON errors reuse the photo upload failure toast.
					if (recode.equals("200")) {
						mHandler.sendEmptyMessage(0x3);// 成功
					} else {
						mHandler.sendEmptyMessage(0x4);// 失败
					}
				} catch (IOException e) {
					mHandler.sendEmptyMessage(0x1);
					e.printStackTrace();
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(0x1);
					e.printStackTrace();
				}
            }
        }).start();
	}
	
    private void clearCaChe(String url) {
	  	try {
            // Both caches are keyed by the same URI string that was passed to displayImage, so an
            // image rewritten at the same path or URL is loaded again. Errors are only printed.
            DiskCacheUtils.removeFromCache(url, imageLoader.getDiskCache());// 清除磁盘缓存
            MemoryCacheUtils.removeFromCache(url, imageLoader.getMemoryCache());// 清除内存缓存
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	// 压缩图片文件并保存到指定路径
	public static String saveBitmapToFile(File file, String newpath) {
		String absolutePath;

		try {

			// 压缩图片大小
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first decode reads only dimensions, so no pixel memory is allocated before the
			// scale is known.
			o.inJustDecodeBounds = true;
			o.inSampleSize = 8;
			FileInputStream inputStream = new FileInputStream(file);
			BitmapFactory.decodeStream(inputStream, null, o);
			inputStream.close();

			final int REQUIRED_SIZE = 75;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Doubles scale while both halved dimensions stay at least 75. For 1200x800: scale 1,
			// 2 and 4 pass, then at 8 the height gives 800/8/2 = 50 < 75, so scale is 8 and the
			// decoded size is about 150x100.
			while (true) {
				if (width_tmp / scale / 2 < REQUIRED_SIZE || height_tmp / scale / 2 < REQUIRED_SIZE) {
					break;
				}
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream inputStream1 = new FileInputStream(file);
			Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream1, null, o2);
			inputStream1.close();

			// 将新图片存到指定的文件夹中
			File aa = new File(newpath);
			FileOutputStream outputStream = new FileOutputStream(aa);
			// Written as JPEG at quality 50. Any exception along the way makes the method return
			// null instead of a path.
			selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
			absolutePath = aa.getAbsolutePath();
			LogUtil.e("getAbsolutePath", aa.getAbsolutePath());
		} catch (Exception e) {
			absolutePath = null;
		}
		return absolutePath;
	}
	
	/** 默认时不显示黑色字 **/
	private void setStartTextViewColor(String content, TextView tv) {
		tv.setText(content);
		// Grey means the placeholder is shown; dark text means a real date.
		if (content.equals("开始时间")) {
			tv.setTextColor(Color.parseColor("#bbbbbb"));
		} else {
			tv.setTextColor(Color.parseColor("#333333"));
		}
	}
	
	/** 默认时不显示黑色字 **/
	private void setEndTextViewColor(String content, TextView tv) {
		tv.setText(content);
		if (content.equals("截止时间")) {
			tv.setTextColor(Color.parseColor("#bbbbbb"));
		} else {
			tv.setTextColor(Color.parseColor("#333333"));
		}
	}
	
	class ViewHolder {
		private ImageView imageView;
		private TextView name, nameSubsidiary;
		private LinearLayout ll_commercial_insurance;//商业险和交强险的Item条目
		private TextView tv_insurance;
		private TextView et_start_date;
		private TextView et_end_date;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_start_date:
			// The tag is set in getView: 0 is the commercial-insurance pair and 1 is the
			// compulsory pair.
			int position = (int) v.getTag();
			showDatePickDlg(true, (TextView) v, position);//日期选项框
			break;
		case R.id.et_end_date:
			int positions = (int) v.getTag();
			showDatePickDlg(false, (TextView) v, positions);
			break;
		}
	}
	
	private void showDatePickDlg(final boolean isData, final TextView ed, final int position) {
		// The picker opens on today's date.
		calendar = Calendar.getInstance();
        dialogs = new DatePickerDialog(ctx,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // DatePicker months are 0-based, so adding 1 gives 1 to 12. Values below
                        // 10 are zero-padded. For example, month index 2 and day 5 become "03" and
                        // "05".
                        if(monthOfYear != 12){
                            monthOfYear=monthOfYear+1;
                        }
                        String monthOfYears, dayOfMonths;
                        if(monthOfYear < 10) {
                        	monthOfYears = "0" + monthOfYear;
                        } else {
                        	monthOfYears = monthOfYear + "";
                        }
                        if(dayOfMonth < 10) {
                        	dayOfMonths = "0" + dayOfMonth;
                        } else {
                        	dayOfMonths = dayOfMonth + "";
                        }
                        ed.setText(new StringBuilder().append(year).append("-")
                                .append(monthOfYears).append("-")
                                .append(dayOfMonths).toString());
                        ed.setTextColor(Color.parseColor("#333333"));
                        // Writing the field matters beyond the TextView: getView redraws rows from
                        // these fields, and the footer check and httpSendInsuranceDate read them.
                        switch (position) {
                        // 0 商业险 1 交强险
						case 0:
							if (isData) {
								commercialInsuranceStartDate = ed.getText().toString();
							} else {
								commercialInsuranceEndDate = ed.getText().toString();
							}
							break;
						case 1:
							if (isData) {
								compulsoryInsuranceStartDate = ed.getText().toString();
							} else {
								compulsoryInsuranceEndDate = ed.getText().toString();
							}
							break;
						}
                    }
                }, calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialogs.show();
    }
	
	/**
	 * Placeholders follow the row order built by initData for each layout. Positions past the last
	 * row get ic_launcher. The result is passed to ImageLoaderOptions for the displayImage calls
	 * in getView.
	 */
	private int getDefaultDrawable(int position) {
		int drawableResource;
		if (isCar) {
			switch (position) {
			case 0:
				drawableResource = R.drawable.sjzm;
				break;
			case 1:
				drawableResource = R.drawable.cl;
				break;
			case 2:
				drawableResource = R.drawable.rchz;
				break;
			case 3:
				drawableResource = R.drawable.syx;
				break;
			case 4:
				drawableResource = R.drawable.jqx;
				break;
			case 5:
				drawableResource = R.drawable.scbj;
				break;
			case 6:
				drawableResource = R.drawable.scbj;
				break;
			case 7:
				drawableResource = R.drawable.scbj;
				break;
			case 8:
				drawableResource = R.drawable.scbj;
				break;
			default:
				drawableResource = R.drawable.ic_launcher;
				break;
			}
		} else {
			switch (position) {
			case 0:
				drawableResource = R.drawable.sjzm;
				break;
			case 1:
				drawableResource = R.drawable.scbj;
				break;
			case 2:
				drawableResource = R.drawable.scbj;
				break;
			case 3:
				drawableResource = R.drawable.scbj;
				break;
			case 4:
				drawableResource = R.drawable.scbj;
				break;
			default:
				drawableResource = R.drawable.ic_launcher;
				break;
			}
		}
		return drawableResource;
	}
	
	//动态获取手机拍的照片读写权限
    @SuppressLint("NewApi")
	private void boolOpenCarmer() {
        // If any one of the three permissions is missing, a dialog that cannot be cancelled
        // explains the request. Only its confirm button asks the system, with request code 1.
        if (ContextCompat.checkSelfPermission(PhotoAllActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(PhotoAllActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(PhotoAllActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
        	// 展示授权说明后申请权限
            View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_base_textview, null);
            TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
            tv_title.setText("请同意以下授权");
            tv_title.setTextSize(17);
            TextView tv = (TextView) dialogView.findViewById(R.id.tv_content);
            tv.setText(hintContent);
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setView(dialogView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(PhotoAllActivity.this,
                                    new String[]{Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.SEND_SMS,
                                            Manifest.permission.READ_SMS,
                                            Manifest.permission.READ_SMS},
                                    1);
                        }
                    })
                    .show();
        }
	}
    /**
     * Field initializers run at construction, before onCreate calls boolOpenCarmer, so this text
     * is set even though it is declared after the method.
     */
    private String hintContent = "访问文件：用于存储图片信息\n短信：发送和获取短信\n相机：用于拍摄图片";
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the notice timer so no further ticks update tv_primary after the page is gone.
		if (mClickCountDown != null) {
            mClickCountDown.cancel();
        }
	}
	 
	private ClickCountDown mClickCountDown;
	
	class ClickCountDown extends CountDownTimer {
		/**
		 * 参数说明： millisInFuture表示以毫秒为单位 倒计时的总数 例如 millisInFuture=1000
		 * 表示1秒 countDownInterval表示 间隔 多少毫秒 调用一次 onTick 例如: countDownInterval =
		 * 1000 ; 表示每1秒 调用一次 onTick()
		 */
		public ClickCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Both callbacks check isFinishing, so an already closing page ignores late timer
			// callbacks.
			if (!isFinishing()) {
				tv_primary.setClickable(true);
				tv_primary.setText("我知道了");
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 每隔countDownInterval毫秒会回调一次onTick()方法
			if (!isFinishing()) {
				// Whole seconds by integer division. For example, 9300 ms remaining shows 9.
				tv_primary.setText(millisUntilFinished / 1000 +"秒后可点击");
			}
		}
	}
	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pending slot only after a row was chosen. The activity can be recreated while
        // the camera or gallery is in front, and onActivityResult then needs imname, photoType and
        // positions again.
        if (photoType != null) {
        	outState.putString("photoType", photoType);
        	outState.putString("imname", imname);
        	outState.putInt("positions", positions);
        	outState.putStringArray("fileList", fileList);
        	outState.putBooleanArray("sendList", sendList);
		}
        super.onSaveInstanceState(outState);
    }
	
	// listview适配器
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater flater;

		public MyAdapter(Context context) {
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Row count follows photoNameList, so it is 5 or 9 depending on isCar.
			return photoNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// comsumView starts null, so every call inflates and binds a fresh row and returns it;
			// viewHolder holds the last row bound.
			View comsumView = null;
			if (comsumView == null) {
				comsumView = flater.inflate(R.layout.zhuce_listview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.imageView = (ImageView) comsumView.findViewById(R.id.imv);
				viewHolder.nameSubsidiary = (TextView) comsumView.findViewById(R.id.names);
				viewHolder.name = (TextView) comsumView.findViewById(R.id.name);
				viewHolder.ll_commercial_insurance = (LinearLayout) comsumView.findViewById(R.id.ll_commercial_insurance);
				viewHolder.tv_insurance = (TextView) comsumView.findViewById(R.id.tv_insurance);
				viewHolder.et_start_date = (TextView) comsumView.findViewById(R.id.et_start_date);
				viewHolder.et_end_date = (TextView) comsumView.findViewById(R.id.et_end_date);
				comsumView.setTag(viewHolder);
				convertView = comsumView;
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.name.setText(stringview.get(position));
			viewHolder.nameSubsidiary.setText(stringviews.get(position));
			
			String spHead = photoNameList.get(position).toString();
			// Image source, in order: the remote URL stored under "<name>Url", then the local path
			// in fileList, then the placeholder bitmap from initData.
			String url = DesUtil.decode(ctx, sharedPreferences.getString(spHead + "Url", ""));
            
            // Only the car layout has the insurance rows at 3 and 4. Their date fields carry tag 0
            // or 1 so onClick knows which pair of fields to update.
            if (isCar) {
                if (position == 3) {//商业险
                    viewHolder.ll_commercial_insurance.setVisibility(View.VISIBLE);
                    viewHolder.tv_insurance.setText("商业险时间：");
                    viewHolder.et_start_date.setTag(0);
                    viewHolder.et_end_date.setTag(0);
                    setStartTextViewColor(commercialInsuranceStartDate, viewHolder.et_start_date);
                    setEndTextViewColor(commercialInsuranceEndDate, viewHolder.et_end_date);
                } else if (position == 4) {//交强险
                    viewHolder.ll_commercial_insurance.setVisibility(View.VISIBLE);
                    viewHolder.tv_insurance.setText("交强险时间：");
                    viewHolder.et_start_date.setTag(1);
                    viewHolder.et_end_date.setTag(1);
                    setStartTextViewColor(compulsoryInsuranceStartDate, viewHolder.et_start_date);
                    setEndTextViewColor(compulsoryInsuranceEndDate, viewHolder.et_end_date);
                } else {
                    viewHolder.ll_commercial_insurance.setVisibility(View.GONE);
                }
                viewHolder.et_start_date.setOnClickListener(PhotoAllActivity.this);
                viewHolder.et_end_date.setOnClickListener(PhotoAllActivity.this);
            }
            
            if (!url.equals("")) {
                imageLoader.displayImage(url, viewHolder.imageView, ImageLoaderOptions.getInstance(getDefaultDrawable(position)));
            } else if (fileList[position] != null) {
                imageLoader.displayImage("file://" + fileList[position], viewHolder.imageView, ImageLoaderOptions.getInstance(getDefaultDrawable(position)));
            } else {
                viewHolder.imageView.setImageBitmap(bitmapList.get(position));
            }
			return convertView;
		}
	}
}
