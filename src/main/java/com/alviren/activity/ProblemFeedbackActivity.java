/*
 * Collects a problem report (a category, a function within it, an issue type, a text description
 * and up to three compressed photos) and posts it as a multipart form to the feedback endpoint.
 * The category, function and issue lists are fetched on demand from getFeedbackType on worker
 * threads. Their JSON replies travel through mHandler, which parses them on the UI thread into
 * parallel id/name arrays and opens a choice dialog. A photo slot is filled by picking camera or
 * gallery, compressing the result in onActivityResult and letting mHandler attach it to the slot
 * recorded in photoType. Worker threads report status by writing the shared remsg field and
 * sending a message, and the handler shows remsg as a toast.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.interfaces.DialogChoiceListener;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.FileIo;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.PictureUtil;
import com.alviren.activity.utils.UriTurnString;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;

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
 * 问题反馈
 */
public class ProblemFeedbackActivity extends BaseActivity implements View.OnClickListener,View.OnLongClickListener {
	/**
	 * The activity itself, used as the context for toasts, dialogs and the shared HTTP client.
	 */
	private Context ctx;
	/**
	 * Sent with every request: username is stored encoded and decoded through DesUtil in initData,
	 * while session_id is read as stored.
	 */
	private String username,session_id;
	private ImageView iv_return;//返回
	private TextView tv_feedback_list,tv_function,tv_issue,tv_number;//反馈名单
	private EditText et_content;
	private Button btn_submit;
	private ImageView iv_one,iv_two,iv_three;//照片
	/**
	 * One builder is reused for every camera/gallery prompt; each selectPhoto call replaces its
	 * item listener before showing it.
	 */
	private AlertDialog.Builder adBuilder;

	private ProgressDialog progressDialog=null;
	/**
	 * Written by worker threads (server remsg or a local error text) and read on the UI thread
	 * when the handler shows a toast, so it always holds the text of the most recent reply or
	 * failure.
	 */
	private String remsg="";
	private String url=Urls.HY_CS_URL+"feedback";
	private String urlList=Urls.HY_CS_URL+"getFeedbackType";
	private String sendPhotoUrl=Urls.HY_CS_URL+"feedback";

	/**
	 * classify and classifyId are parallel arrays filled from the same JSON index, so a position
	 * picked from the names also indexes the matching id. A value of 1000 marks "nothing chosen".
	 */
	private String []classify = new String[] {};
	private String []classifyId = new String[] {};
	private int classifyPosition = 1000;//分类位置

	/**
	 * Functions of the currently chosen category. functionPosition returns to 1000 whenever a new
	 * category is picked or a report succeeds, and submit refuses to send while it is 1000.
	 */
	private String []functionId = new String[] {};
	private String []function = new String[] {};
	private int functionPosition = 1000;//功能位置

	/**
	 * Issue types, loaded once with menu_type 2 and then cached; issuePosition 1000 blocks submit.
	 */
	private String []issue = new String[] {};
	private String []issueId = new String[] {};
	private int issuePosition = 1000;//问题位置

	private String []strArr=new String[]{"拍照","相册"};
	/**
	 * Index tapped in the camera/gallery prompt. onActivityResult uses it to decide how to read
	 * the result; it stays 1000 until the first pick.
	 */
	private int selectedPhoto=1000;//0:拍照  1:图库
	/**
	 * Target file handed to the camera. The compressed copy and its preview bitmap are kept in the
	 * next two fields until the handler assigns them to a slot.
	 */
	private File photoFile;
	private File smallPhotoFile;//压缩过的文件
	private Bitmap phoneBitmap;
	/**
	 * Slot (1 to 3) that the next compressed photo belongs to.
	 */
	private int photoType;
	/**
	 * Photo slots; null means empty, and a null slot is left out of the submitted form.
	 */
	private File photoFileOne,photoFileTwo,photoFileThree;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature cannot be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_problem_feedback);
		ctx = this;
		// initView must come first because initData attaches a watcher to et_content, which
		// initView looks up.
		initView();
		initData();
	}
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SimpleDateFormat", "SetJavaScriptEnabled" })
	private void initData() {
		SharedPreferences sp = getSharedPreferences("text", Context.MODE_PRIVATE);
		username = DesUtil.decode(ctx, sp.getString("username", ""));
		session_id = sp.getString("session_id", "");
		et_content.addTextChangedListener(new TextWatcher() {//限制输入字数
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {

			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				// Shows characters left out of 300, e.g. 12 typed characters display "288".
				tv_number.setText((300 - et_content.getText().length()) + "");
			}
		});
	}
	private void initView() {
		// Created once and shared by all photo prompts.
		adBuilder=new AlertDialog.Builder(ProblemFeedbackActivity.this);
		iv_return=(ImageView) findViewById(R.id.iv_return);
		tv_feedback_list=(TextView) findViewById(R.id.tv_feedback_list);
		tv_function=(TextView) findViewById(R.id.tv_function);
		tv_issue=(TextView) findViewById(R.id.tv_issue);
		tv_number=(TextView) findViewById(R.id.tv_number);
		et_content=(EditText) findViewById(R.id.et_content);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		iv_one=(ImageView) findViewById(R.id.iv_one);
		iv_two=(ImageView) findViewById(R.id.iv_two);
		iv_three=(ImageView) findViewById(R.id.iv_three);

		iv_return.setOnClickListener(this);
		tv_feedback_list.setOnClickListener(this);
		tv_function.setOnClickListener(this);
		tv_issue.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		iv_one.setOnClickListener(this);
		iv_two.setOnClickListener(this);
		iv_three.setOnClickListener(this);

		// A long press clears that slot instead of opening the picker.
		iv_one.setOnLongClickListener(this);
		iv_two.setOnLongClickListener(this);
		iv_three.setOnLongClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;
			case R.id.iv_one://第一张照片
				// photoType is set after selectPhoto returns. This works because the prompt only
				// shows itself and the camera or gallery result arrives later, by which time the
				// slot is known.
				selectPhoto(1);
				photoType=1;
				break;
			case R.id.iv_two://第二张照片
				selectPhoto(1);
				photoType=2;
				break;
			case R.id.iv_three://第三张照片
				selectPhoto(1);
				photoType=3;
				break;
			case R.id.btn_submit://提交
				String content=et_content.getText().toString();
				// functionPosition is only set from the function dialog, which is reached through
				// a category choice, so passing this check means a category was also picked.
				if (functionPosition==1000) {
					Toast.makeText(ctx, "请选择分类功能", Toast.LENGTH_SHORT).show();
				}else if (issuePosition==1000){
					Toast.makeText(ctx, "请选择出现问题", Toast.LENGTH_SHORT).show();
				}else if (content==null || content.trim().equals("")){
					Toast.makeText(ctx, "操作功能描述不能为空", Toast.LENGTH_SHORT).show();
				}else {
					// The dialog stays up until the handler processes the reply.
					showProgressDialog();
					submitFeedback(content);
				}
				break;
			case R.id.tv_feedback_list://反馈名单
				startActivity(new Intent(ctx,ProblemFeedbackListActivity.class));
				break;
			case R.id.tv_function://功能
				// The first tap loads top-level categories with menu_id "0"; later taps reuse the
				// cached list.
				if (classify==null || classify.length==0 || classifyId==null || classifyId.length==0){
					getClassifyList("0",1);
				}else {
					selectClassify();
				}
				break;
			case R.id.tv_issue://问题
				// Issues are fetched with menu_type 2 only while the cached list is empty.
				if (issue==null || issue.length==0){
					getClassifyList("0",2);
				}else {
					selectIssue();
				}
				break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
			case R.id.iv_one://第一张照片
				// Restores the camera placeholder and drops the slot's file reference; the file
				// itself is not touched here.
				iv_one.setScaleType(ImageView.ScaleType.CENTER);
				iv_one.setImageResource(R.drawable.camera);
				photoFileOne=null;
				break;
			case R.id.iv_two://第二张照片
				iv_two.setScaleType(ImageView.ScaleType.CENTER);
				iv_two.setImageResource(R.drawable.camera);
				photoFileTwo=null;
				break;
			case R.id.iv_three://第三张照片
				iv_three.setScaleType(ImageView.ScaleType.CENTER);
				iv_three.setImageResource(R.drawable.camera);
				photoFileThree=null;
				break;
		}
		// Returning true consumes the long press so no click follows and the picker is not opened.
		return true;
	}

	/**选择照片：拍照或相册*/
	private void selectPhoto(final int position) {
		// Both branches pass position on to PictureUtil; every caller in this class passes 1.
		adBuilder.setItems(strArr,new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0,int arg1) {
				selectedPhoto=arg1;
				if (arg1==0) {
					// Names the capture by the current time to the second, e.g. a capture at
					// 9:05:07 gets "…_09_05_07.jpg".
					SimpleDateFormat formatter=new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
					Date curDate=new Date(System.currentTimeMillis());
					String filename=formatter.format(curDate);
					photoFile = FileIo.createFeedbackPath(filename+".jpg");
					PictureUtil.openCamera(ProblemFeedbackActivity.this,photoFile,position);
				}else {
					PictureUtil.selectPhoto(ProblemFeedbackActivity.this,position);
				}
			}
		});
		adBuilder.show();
	}

	/**获取问题分类列表*/
	private void getClassifyList(final String menu_id, final int menu_type) {
		// Every failure path below sends a message that dismisses this dialog, except a non-200
		// reply for which ForbiddenProgram.isCorrect returns true; in that case no message is sent
		// from here.
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 创建一个FormBody.Builder
					RequestBody formBody = new FormBody.Builder().add("username", username).add("session_id",session_id).add("client_type","1")
							.add("menu_id",menu_id).add("menu_type",menu_type+"").build();

					// execute blocks, which is why the whole request runs on this worker thread.
					OkHttpClient client = OkHttpClientUtil.getInstance(ctx);// 创建okhttp
					Request request = new Request.Builder().url(urlList).addHeader("content-type", "application/x-www-form-urlencoded").post(formBody).build();
					Response response = client.newCall(request).execute();
					String data = response.body().string();
					JSONObject jsonObject = new JSONObject(data);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					// recode is compared as the string "200", not as a number.
					if (recode.equals("200")) {
						
						Message msg=mHandler.obtainMessage();
						msg.obj=data;
						// Routing: type 1 with id "0" gives top-level categories (what 3), type 1
						// with a category id gives that category's functions (what 4), and type 2
						// gives issues (what 5).
						if (menu_type==1){//1是分类
							msg.what=menu_id.equals("0")?3:4;
						}else {//2是问题
							msg.what = 5;
						}
						msg.sendToTarget();

					}else {
						// Non-200 codes go to ForbiddenProgram.isCorrect first; only a false
						// result leads to the generic error toast.
						boolean isCorrect= ForbiddenProgram.isCorrect(ProblemFeedbackActivity.this,recode,remsg);
						if (!isCorrect){
							mHandler.sendEmptyMessage(1);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Timeouts and other I/O failures get different hint texts.
					setNetworkLoserHint(e);
				}catch (JSONException e) {
					e.printStackTrace();
					setDataErrorHint();
				}
			}
		}).start();
	}
	/**提交反馈信息*/
	private void submitFeedback(final String content) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String deviceBrand = Util.getDeviceBrand();//厂商
					String phoneModel = Util.getSystemModel();//型号
					String systemVersion = Util.getSystemVersion();//版本
                    String version;
                    // If the version lookup fails, an empty string is sent so the report still
                    // goes out.
                    try {
                        PackageManager manager=getPackageManager();
                        PackageInfo info=manager.getPackageInfo(getPackageName(),0);
                        version=info.versionName;
                    } catch (Exception e) {
                        e.printStackTrace();
                        version = "";
                    }
					// 创建一个Builder,表单提交
					MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
					// Each filled slot becomes a part whose field name and filename are both the
					// file name, e.g. slot 2 compressed to "2.jpg" yields part "2.jpg".
					if(photoFileOne!=null){
						builder.addFormDataPart(photoFileOne.getName(),photoFileOne.getName(), RequestBody.create(MediaType.parse("image/jpg"),photoFileOne));
					}
					if(photoFileTwo!=null){
						builder.addFormDataPart(photoFileTwo.getName(),photoFileTwo.getName(), RequestBody.create(MediaType.parse("image/jpg"),photoFileTwo));
					}
					if(photoFileThree!=null){
						builder.addFormDataPart(photoFileThree.getName(),photoFileThree.getName(), RequestBody.create(MediaType.parse("image/jpg"),photoFileThree));
					}
					builder.addFormDataPart("username",username);
					builder.addFormDataPart("session_id",session_id);
					// Built as category/function,issue ids, e.g. classifyId "7", functionId "15"
					// and issueId "4" give "7/15,4".
					builder.addFormDataPart("problem",classifyId[classifyPosition]+"/"+functionId[functionPosition]+","+issueId[issuePosition]);
					builder.addFormDataPart("client_type","1");
					builder.addFormDataPart("app_version",version);
					builder.addFormDataPart("os_version",systemVersion);
					builder.addFormDataPart("phone_model",deviceBrand+":"+phoneModel);
					builder.addFormDataPart("describe",content);
					
					
					MultipartBody requestBody = builder.build();
					OkHttpClient client = OkHttpClientUtil.getInstance(ctx);// 创建okhttp
					Request request = new Request.Builder().url(url).post(requestBody).build();
					Response response = client.newCall(request).execute();
					String data = response.body().string();
					JSONObject jsonObject = new JSONObject(data);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						// Success resets the form in the handler.
						mHandler.sendEmptyMessage(0);
					}else {
						boolean isCorrect= ForbiddenProgram.isCorrect(ProblemFeedbackActivity.this,recode,remsg);
						if (!isCorrect){
							mHandler.sendEmptyMessage(1);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					setNetworkLoserHint(e);
				}catch (JSONException e) {
					e.printStackTrace();
					setDataErrorHint();
				}
			}
		}).start();
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message dismisses the progress dialog before its own handling.
			dismissProgressDialog();
			// Cases are matched against the string getMessageName returns for the message.
			switch (getMessageName(msg)) {
			case "0x0":
				//反馈成功
				functionPosition = 1000;
				issuePosition = 1000;
				tv_function.setText("请选择分类功能");
				tv_issue.setText("请选择出现问题");
				et_content.setText("");
				iv_one.setScaleType(ImageView.ScaleType.CENTER);
				iv_one.setImageResource(R.drawable.camera);
				photoFileOne=null;
				iv_two.setScaleType(ImageView.ScaleType.CENTER);
				iv_two.setImageResource(R.drawable.camera);
				photoFileTwo=null;
				iv_three.setScaleType(ImageView.ScaleType.CENTER);
				iv_three.setImageResource(R.drawable.camera);
				photoFileThree=null;
				Toast.makeText(ctx, remsg,Toast.LENGTH_SHORT).show();
				break;
			case "0x1":
				//错误，提示
                dismissProgressDialog();
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			case "0x3":
				//问题分类
				String strData=(String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(strData);
					// optJSONArray returns null when "data" is missing or not an array. length()
					// then throws, and the catch empties the arrays and shows a toast.
					JSONArray jsonArray=jsonObject.optJSONArray("data");
					classifyId = new String[jsonArray.length()];
					classify = new String[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObject = jsonArray.optJSONObject(i);
						classifyId[i]=Util.getJSONObjectString(jObject, "id");
						classify[i] = Util.getJSONObjectString(jObject, "name");
					}
					// Stale functions from an earlier category are dropped when categories reload.
					function = new String[]{};
					selectClassify();
				} catch (Exception e) {
					e.printStackTrace();
					classifyId = new String[]{};
					classify = new String[]{};
					Toast.makeText(ctx, "数据错误", Toast.LENGTH_SHORT).show();
				}
				break;
			case "0x4":
				//分类下的功能
				String functionData=(String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(functionData);
					JSONArray jsonArray=jsonObject.optJSONArray("data");
					functionId = new String[jsonArray.length()];
					function = new String[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObject = jsonArray.optJSONObject(i);
						functionId[i]=Util.getJSONObjectString(jObject, "id");
						function[i] = Util.getJSONObjectString(jObject, "name");
					}
					selectFunction();
				} catch (Exception e) {
					e.printStackTrace();
					functionId = new String[]{};
					function = new String[]{};
					Toast.makeText(ctx, "数据错误", Toast.LENGTH_SHORT).show();
				}
				break;
			case "0x5":
				//问题列表
				String issueData=(String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(issueData);
					JSONArray jsonArray=jsonObject.optJSONArray("data");
					issue = new String[jsonArray.length()];
					issueId = new String[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObject = jsonArray.optJSONObject(i);
						issueId[i]=Util.getJSONObjectString(jObject, "id");
						issue[i] = Util.getJSONObjectString(jObject, "name");
					}
					selectIssue();
				} catch (Exception e) {
					e.printStackTrace();
					issueId = new String[]{};
					issue = new String[]{};
					Toast.makeText(ctx, "数据错误", Toast.LENGTH_SHORT).show();
				}
				break;
			case "0x2":
				//压缩图片成功
				try {
					dismissProgressDialog();
					// The compressed file must exist and pass FileIo.isSizeNoNull with 1 before it
					// is attached; otherwise the user is asked to retry.
					if (smallPhotoFile!=null && smallPhotoFile.exists() && FileIo.isSizeNoNull(""+smallPhotoFile,1)){
						// The slot comes from photoType as it stands when the message is handled.
						switch (photoType){
							case 1:
								iv_one.setScaleType(ImageView.ScaleType.CENTER_CROP);
								iv_one.setImageBitmap(phoneBitmap);
								photoFileOne = smallPhotoFile;
								break;
							case 2:
								iv_two.setScaleType(ImageView.ScaleType.CENTER_CROP);
								iv_two.setImageBitmap(phoneBitmap);
								photoFileTwo = smallPhotoFile;
								break;
							case 3:
								iv_three.setScaleType(ImageView.ScaleType.CENTER_CROP);
								iv_three.setImageBitmap(phoneBitmap);
								photoFileThree = smallPhotoFile;
								break;
						}
                    }else {
                        Toast.makeText(ctx,"文件不存在，请重试",Toast.LENGTH_SHORT).show();
                    }
				}catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	/**选择分类*/
	private void selectClassify() {
		// An empty reply leaves the arrays empty, and the user gets "no data" instead of an empty
		// dialog.
		if (classify==null || classify.length==0 || classifyId==null || classifyId.length==0){
			Toast.makeText(ctx,"无数据",Toast.LENGTH_SHORT).show();
		}else {
			DialogTextViewBuilder.setChoiceDialog(ctx, "选择分类", classify, new DialogChoiceListener() {
				@Override
				public void onChoice(DialogInterface dialog, int position, String item) {
					// A new category invalidates the earlier function, so the position and label
					// are reset before that category's functions are fetched.
					classifyPosition = position;
					functionPosition = 1000;
					tv_function.setText("请选择分类功能");
					getClassifyList(classifyId[position],1);
				}
			});
		}
	}
	/**选择问题*/
	private void selectIssue() {
		if (issue==null || issue.length==0 || issueId==null || issueId.length==0){
			Toast.makeText(ctx,"无数据",Toast.LENGTH_SHORT).show();
		}else {
			DialogTextViewBuilder.setChoiceDialog(ctx, "选择问题", issue, new DialogChoiceListener() {
				@Override
				public void onChoice(DialogInterface dialog, int position, String item) {
					// The label shows the chosen issue name; the id is looked up again at submit
					// time.
					issuePosition = position;
					tv_issue.setText(issue[issuePosition]);
				}
			});
		}
	}
	/**选择功能*/
	private void selectFunction() {
		if (function==null || function.length==0){
			Toast.makeText(ctx,"无数据",Toast.LENGTH_SHORT).show();
		}else {
			DialogTextViewBuilder.setChoiceDialog(ctx, "选择功能", function, new DialogChoiceListener() {
				@Override
				public void onChoice(DialogInterface dialog, int position, String item) {
					functionPosition = position;
					// The label combines both names, e.g. category "Orders" with function
					// "Payment" shows "Orders/Payment".
					tv_function.setText(classify[classifyPosition]+"/"+function[functionPosition]);
				}
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// requestCode is not checked; selectedPhoto alone decides whether the result came from the
		// camera or the gallery.
		if (resultCode==RESULT_OK) {
			if (selectedPhoto==0) {
				//相机
				phoneBitmap = getNewPath(ProblemFeedbackActivity.this,photoFile,true);
				mHandler.sendEmptyMessage(2);
			}else if (selectedPhoto==1) {
				//相册
				Uri uri;
				// The gallery Uri is turned into a file path, with a separate helper for KitKat
				// and later.
				uri=data.getData();
				String selectPath;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上系统使用这个方法处理图片
					selectPath = UriTurnString.getPathByUri4kitkat(ctx,uri);
				} else {
					selectPath = UriTurnString.getPathByUri(ctx,uri);
				}
				// A path that cannot be resolved or no longer exists stops here with a toast, so
				// no slot is changed.
				if (selectPath != null && new File(selectPath).exists()){
					phoneBitmap = getNewPath(ProblemFeedbackActivity.this,new File(selectPath),false);
					mHandler.sendEmptyMessage(2);
				}else {
					Toast.makeText(ctx, "照片不存在", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Compresses into the feedback root path as "<photoType>.jpg", e.g. slot 3 writes "3.jpg", so
	 * picking a slot again overwrites that slot's file. isDelete is true for camera captures and
	 * false for gallery files. smallPhotoFile is set before the caller sends what 2, which reads
	 * it.
	 */
	private Bitmap getNewPath(Activity activity, File filePhotot, boolean isDelete){
		String path=FileIo.getAPPFeedbackRootPath()+"";
		File newFile = new File(path,photoType+".jpg");
		Bitmap bitmap = PictureUtil.compressPhoto(activity,filePhotot,newFile,isDelete);//压缩
		smallPhotoFile = newFile;
		return bitmap;
	}

	/**上传图片*/
	private void httpSendPhoto() {
		// Uploads only the latest compressed file, with its slot number sent as "type"; a missing
		// or empty file is rejected up front with a toast.
		if (smallPhotoFile != null && smallPhotoFile.exists() && FileIo.isSizeNoNull(""+smallPhotoFile,1)){
			showProgressDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 创建一个Builder,表单提交
					MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
					builder.addFormDataPart(smallPhotoFile.getName(),smallPhotoFile.getName(), RequestBody.create(MediaType.parse("image/jpg"),smallPhotoFile));
					builder.addFormDataPart("type",photoType+"");

					MultipartBody requestBody = builder.build();
					OkHttpClient client = OkHttpClientUtil.getInstance(ctx);// 创建okhttp
					Request request = new Request.Builder().url(sendPhotoUrl).post(requestBody).build();
					try {
						Response response = client.newCall(request).execute();
						String data = response.body().string();
						JSONObject jsonObject = new JSONObject(data);
						String recode = jsonObject.getString("recode");
						// This reply is read from the "message" key, unlike the other requests,
						// which use "remsg".
						remsg = jsonObject.getString("message");
						if (recode.equals("200")) {
							mHandler.sendEmptyMessage(2);
						}else {
							mHandler.sendEmptyMessage(1);
						}
					} catch (IOException e) {
						e.printStackTrace();
						setNetworkLoserHint(e);
					}catch (JSONException e) {
						e.printStackTrace();
						setDataErrorHint();
					}
				}
			}).start();
		}else {
			Toast.makeText(ctx, "文件不存在，请重试", Toast.LENGTH_SHORT).show();
		}
	}
	/**显示进度条*/
	private void showProgressDialog() {
		// One dialog is created lazily and reused; being cancelable, the back key can close it
		// before a reply arrives.
		if (progressDialog==null) {
			progressDialog=new ProgressDialog(ctx);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
	}
	/**取消进度条*/
	private void dismissProgressDialog() {
		if (progressDialog!=null) {
			progressDialog.dismiss();
		}
	}
	/**提示错误信息：网络连接超时或网络异常*/
	private void setNetworkLoserHint(IOException e) {
		try {
			// SocketTimeoutException is a subclass of IOException, so timeouts arrive here and get
			// their own text.
			if (e instanceof SocketTimeoutException) {
				remsg = "连接超时，请重试";
			} else {
				remsg = "网络开了小差，请重试";
			}
			// Runs on the worker thread; the toast itself is shown later by the handler on the UI
			// thread.
			mHandler.sendEmptyMessage(1);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	/**提示错误信息：数据错误*/
	private void setDataErrorHint() {
		// Used for replies that are not valid JSON or lack "recode" or the status-text key.
		remsg = "数据发生错误，请重试";
		mHandler.sendEmptyMessage(1);
	}
}
