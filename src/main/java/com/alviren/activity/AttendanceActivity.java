/*
 * Shows the current driver's attendance schedule as up to two month pages and lets the user submit
 * changed days. onCreate reads the rules passed in the intent and the saved login values, builds
 * one AttendanceDataFragment per rule entry, then loads the schedule on a worker thread. Worker
 * threads post results to mHandler, which shows them on the UI thread: the schedule is split into
 * this month and the rest and handed to the two fragments. Apply gathers the days chosen in both
 * fragments, posts them as JSON, and on success clears the choices and reloads. The progress
 * dialog is shown before each request and dismissed by every handler message.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alviren.activity.fragment.AttendanceDataFragment;
import com.alviren.activity.info.AttendanceInfo;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.FunctionPresentation;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.ToastUtile;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;
import com.alviren.activity.view.WrapContentHeightViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AttendanceActivity extends FragmentActivity implements
		View.OnClickListener,AttendanceDataFragment.OnChoiceDateListener{

	private WrapContentHeightViewPager mViewPager;
	private ViewPagerAdapter viewPagerAdapter;
	private AttendanceDataFragment oneFragment,twoFragment;
	
	private TextView tv_class,tv_set,tv_apply;
	
	private ImageView iv_return;
	private LinearLayout ll_attendance_set_list;
	private String username,session_id;
	private String setUrl = Urls.LEASE_URL + "changeArrange";
	private Context ctx;
	
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private int viewpagerSize;
	private String driver_id,remsg;
	/**
	 * JSON array text from the "regulation" intent extra, with one object per month; it is also
	 * passed on to AttendanceSetActivity.
	 */
	private String regulation;// 出勤规则
	private ProgressDialog mDialog = null;
	private String getUrl = Urls.LEASE_URL + "getArrange";
	/**
	 * Full schedule from the last successful load; mThisList and mNextList are its split into the
	 * current month and every other month.
	 */
	private List<AttendanceInfo.DataBean> mList = new ArrayList<AttendanceInfo.DataBean>();
	private List<AttendanceInfo.DataBean> mThisList = new ArrayList<AttendanceInfo.DataBean>();
	private List<AttendanceInfo.DataBean> mNextList = new ArrayList<AttendanceInfo.DataBean>();
	/**
	 * Current month as 1 to 12, because Calendar.MONTH counts from 0.
	 */
	private int thisMonth;
	private SharedPreferences mSharedPreferences;
	private final int SET_CODE = 1001;
	/**
	 * Starts as "" so the equals checks in onClick work before any load; it is later set to the
	 * "recode" of the last getData reply.
	 */
	private String getAttendanceRecode = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_attendance);
		ctx = this;
		FunctionPresentation.getInstance().getWantPresentation(ctx, 6);
		initView();
		initData();
		initViewViewPager();
		progressDialogShow();
		getData();
	}
	
	/**
	 * Must run before initViewViewPager, because setFragmentList parses regulation and compares
	 * against thisMonth.
	 */
	private void initData() {
		regulation = getIntent().getStringExtra("regulation");
		mSharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		// The stored username is passed through DesUtil.decode; session_id and driver_id are read
		// as stored.
		username = DesUtil.decode(ctx, mSharedPreferences.getString("username", ""));
		session_id = mSharedPreferences.getString("session_id", "");
		driver_id = mSharedPreferences.getString("driver_id", "");
		thisMonth = Calendar.getInstance().get(Calendar.MONTH)+1;
	}
	private void initViewViewPager() {
		setFragmentList();
		viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		mViewPager.setAdapter(viewPagerAdapter);
	}
	
	/**
	 * Builds pages from the first two rule objects at most, so an array of three entries gives two
	 * pages and an empty array gives none. Each page is flagged as the current month when its
	 * "month" equals thisMonth. A parse failure shows a toast and keeps whatever pages were
	 * already added.
	 */
	private void setFragmentList() {
		try {
	        // 转换成json数组
	        JSONArray regulationArray = new JSONArray(regulation);
	        // This local viewpagerSize hides the field of the same name, so the field is not
	        // changed here.
	        int viewpagerSize = (regulationArray.length()<=2 ? regulationArray.length():2);
	        for (int i = 0; i < viewpagerSize; i++) {
	        	JSONObject object = regulationArray.getJSONObject(i);
	        	int month = Util.getJSONObjectInt(object, "month");
	        	boolean isThisMonth;
	        	if (month == thisMonth) {
	        		isThisMonth = true;
				}else {
					isThisMonth = false;
				}
	        	String regulationItem = object.toString();
		        switch (i) {
				case 0:
					oneFragment = AttendanceDataFragment.newInstance(i, isThisMonth,regulationItem);
					fragmentList.add(oneFragment);
					break;
				case 1:
					twoFragment = AttendanceDataFragment.newInstance(i, isThisMonth,regulationItem);
					fragmentList.add(twoFragment);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtile.showTextShort(ctx, "规则数据错误");
		}
	}
	
	private int returnViewPagerSize() {
		Calendar calendar = Calendar.getInstance();
		int dayOfMonty = calendar.get(Calendar.DATE);
		thisMonth = calendar.get(Calendar.MONTH)+1;
		calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
		int maxDay = calendar.get(Calendar.DATE);
		return (dayOfMonty == maxDay ? 1 : 2);
	}
	
	private void initView() {
		mViewPager = (WrapContentHeightViewPager) findViewById(R.id.mViewPager);
		tv_class = (TextView) findViewById(R.id.tv_class);
		tv_set = (TextView) findViewById(R.id.tv_set);
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_apply = (TextView) findViewById(R.id.tv_apply);
		ll_attendance_set_list = (LinearLayout) findViewById(R.id.ll_attendance_set_list);
		
		iv_return.setOnClickListener(this);
		tv_set.setOnClickListener(this);
		tv_apply.setOnClickListener(this);
		ll_attendance_set_list.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		case R.id.tv_set:
			// Setting is blocked only when no schedule has been loaded and the last load code was
			// not "108".
			if((mList == null || mList.size()==0) && !getAttendanceRecode.equals("108")){
				ToastUtile.showTextShort(ctx, "未获取到出勤数据，不能设置出勤");
				break;
			}
			Intent intent = new Intent(ctx, AttendanceSetActivity.class);
			// Passes the loaded schedule and the rules, and waits for a result so the page can
			// refresh afterward.
			intent.putParcelableArrayListExtra("data", (ArrayList<AttendanceInfo.DataBean>) mList);
			intent.putExtra("regulation", regulation);
			startActivityForResult(intent, SET_CODE);//当设置成功时，更新数据
			break;
		case R.id.ll_attendance_set_list:
			startActivity(new Intent(ctx, AttendanceSetListActivity.class));
			break;
		case R.id.tv_apply:
			//获得全部日历选中对象
			List<AttendanceInfo.DataBean> mListAll = getAllChoiceList();
			if (mListAll == null || mListAll.size() == 0) {
				ToastUtile.showTextShort(ctx, "请先设置日期再申请");
				break;
			}
			Gson gson = new Gson();
			try {
				String data = gson.toJson(mListAll);
				progressDialogShow();
				setData(data);
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtile.showTextShort(ctx, "数据错误，请重试");
			}
			break;

		default:
			break;
		}
	}
	//获得所有
	private List<AttendanceInfo.DataBean> getAllChoiceList() {
		List<AttendanceInfo.DataBean> mListAll = new ArrayList<AttendanceInfo.DataBean>();
		if (oneFragment != null) {
			mListAll.addAll(oneFragment.mChangeList);
		}
		if (twoFragment != null) {
			mListAll.addAll(twoFragment.mChangeList);
		}
		return mListAll;
	}

	/**
	 * Replaces each page's pending list with a new empty list, so the next apply starts from
	 * nothing.
	 */
	private void clearAllChoiceList() {
		if (oneFragment != null) {
			oneFragment.mChangeList = new ArrayList<AttendanceInfo.DataBean>();
		}
		if (twoFragment != null) {
			twoFragment.mChangeList = new ArrayList<AttendanceInfo.DataBean>();
		}
	}

	@Override
	public void onChoiceDate(int type, String date) {
		tv_class.setText(date);
	}
	
	/**
	 * Runs on a worker thread and posts the chosen days as the "data" form field along with the
	 * login values. Reply "200" sends message 0 (reload). Other codes go first to
	 * ForbiddenProgram.isCorrect; when that returns true, nothing more is done here. Otherwise
	 * message 1 shows remsg. Network and JSON errors turn into message 1 with a hint.
	 */
	private void setData(final String sendData) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final RequestBody formBody = new FormBody.Builder()
						.add("username", username).add("session_id", session_id)
						.add("driver_id", driver_id)
						.add("data", sendData)
						.build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				final Request request = new Request.Builder()
						.url(setUrl)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")
						.post(formBody).build();
		        try {
					Response response = client.newCall(request).execute();
					String data = response.body().string();// json数据
					JSONObject jsonObject = new JSONObject(data);
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						mHandler.sendEmptyMessage(0);
					}else if (ForbiddenProgram.isCorrect(AttendanceActivity.this, recode,remsg)) {
						
					}else {
						mHandler.sendEmptyMessage(1);
					}
				} catch (final IOException e) {
					e.printStackTrace();
					setNetworkLoserHint(e);
				} catch (JSONException e) {
					e.printStackTrace();
					setDataErrorHint();
				}
			}
		}).start();
	}
	
	/**
	 * Loads the schedule on a worker thread. On "200" it parses the body with Gson and sorts each
	 * day into mThisList or mNextList by its month. It then sends message 2 so the fragments are
	 * filled on the UI thread. Other codes and errors follow the same path as setData.
	 */
	private void getData() {
		new Thread(new Runnable() {
		    @Override
		    public void run() {
		    	final RequestBody formBody = new FormBody.Builder()
		    			.add("username", username)
		    			.add("session_id", session_id)
		    			.add("driver_id", driver_id)
		    			.build();
		    	OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
		    	final Request request = new Request.Builder()
		    			.url(getUrl)
		    			.addHeader("content-type",
		    					"application/x-www-form-urlencoded")
		    					.post(formBody).build();
		    	try {
		    		Response response = client.newCall(request).execute();
		    		String data = response.body().string();// json数据
		    		JSONObject jsonObject = new JSONObject(data);
		    		getAttendanceRecode = jsonObject.getString("recode");
		    		remsg = jsonObject.getString("remsg");
		    		if (getAttendanceRecode.equals("200")) {
		    			// 解析json数据
		    			AttendanceInfo info = new Gson().fromJson(
		    					data, AttendanceInfo.class);
		    			mList = info.getData();
		    			// Fresh lists on each load, so a reload after a change does not add days
		    			// to the ones from the previous load.
		    			mThisList = new ArrayList<AttendanceInfo.DataBean>();
		    			mNextList = new ArrayList<AttendanceInfo.DataBean>();
	    				for (AttendanceInfo.DataBean bean : mList) {
	    					if (isThisMonth(bean.getDate())){
	    						mThisList.add(bean);
	    					}else {
								mNextList.add(bean);
							}
						}
	    				mHandler.sendEmptyMessage(2);
		    		}else if (ForbiddenProgram.isCorrect(AttendanceActivity.this, getAttendanceRecode, remsg)) {
		    			
					}else {
			    		mHandler.sendEmptyMessage(1);
					}
		    	} catch (final IOException e) {
		    		e.printStackTrace();
		    		setNetworkLoserHint(e);
		    	} catch (Exception e) {
		            e.printStackTrace();
		            setDataErrorHint();
		        }
		    }
		}).start();
	}
	
	//判断每天是否为这个月
	private boolean isThisMonth(String date) {
		String month =  date.substring(date.indexOf("-") + 1,date.lastIndexOf("-"));
		int monthInt = Integer.parseInt(month);
		return (monthInt == thisMonth) ;
	}
	
	//更新fragemnt中的数据
	private void setDataShow() {
		if (oneFragment != null) {
			oneFragment.setData(mThisList);
		}
		if (twoFragment != null) {
			twoFragment.setData(mNextList);
		}
	}
	//设置成功后清除选择事假
		private void clearSelectDate() {
			if (oneFragment != null) {
				oneFragment.setClearChoiceStatus();
			}
			if (twoFragment != null) {
				twoFragment.setClearChoiceStatus();
			}
		}
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread. Workers set remsg or the lists before sending, and the handler only reads them.
	 * Message 0 is a successful apply, 1 shows remsg, and 2 pushes the loaded schedule to the
	 * pages.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			progressDialogDismiss();
			switch (msg.what) {
			// After a successful apply, the chosen days are dropped from both pages and the
			// schedule is reloaded.
			case 0:
				ToastUtile.showTextShort(ctx, remsg);
				clearAllChoiceList();
				clearSelectDate();
				progressDialogShow();
				getData();
				break;
			case 1:
				ToastUtile.showTextShort(ctx, remsg);
				break;
			case 2:
				if (mThisList == null || mNextList == null) {
					ToastUtile.showTextShort(ctx, "无出勤数据");
					break;
				}
				setDataShow();
				break;
			default:
				break;
			}
		};
	};
	//数据错误提示
	private void setDataErrorHint() {
		remsg = "数据发生错误，请重试";
		mHandler.sendEmptyMessage(1);
	}
	//联网失败提示
	private void setNetworkLoserHint(IOException exception) {
		remsg = OkHttpClientUtil.getNetworkLoserHintStr(exception);
		mHandler.sendEmptyMessage(1);
	}
	
	
	/**
	 * Creates a single cancelable dialog on first use and reuses it, so repeated calls show the
	 * same dialog.
	 */
	private void progressDialogShow() {
		if (mDialog == null) {
			mDialog = new ProgressDialog(this);
			mDialog.setCancelable(true);
			mDialog.show();
		}else {
			mDialog.show();
		}
	}
	private void progressDialogDismiss() {
		if (mDialog!=null ) {
			mDialog.dismiss();
		}
	}
	
	class ViewPagerAdapter extends FragmentPagerAdapter {
		List<Fragment> fragments;

		public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Refreshes only when the returned result code equals SET_CODE; the request code is not
    	// checked.
    	switch (resultCode) {
		case SET_CODE:
			progressDialogShow();
			getData();
			clearSelectDate();
			break;

		default:
			break;
		}
    }
}
