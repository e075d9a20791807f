/*
 * Lets the user pick one or more exception options from a grid, review them in a confirm dialog,
 * and post them with an optional comment to the order_recode endpoint on a background thread. The
 * choice state lives on each Child's choice flag: grid taps toggle it, the adapter colours cells
 * from it, and reportSubmit reads it to build the comma-joined codes. If any chosen option has
 * toll "yes", the user is asked first whether to upload toll fees. Yes opens LuQiaoFeiActivity
 * with request code 1000, and its result either shows success directly or triggers the same post.
 * The worker thread reports back through mHandler, and isSucced decides whether leaving returns
 * result 1001 carrying toll.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.info.ReportInfo.Child;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint warning raised by the anonymous Handler subclass held in mHandler.
 */
@SuppressLint("HandlerLeak")
public class ReportSubmitActivity extends Activity implements OnClickListener {
	/**
	 * exception is sent as the form field "type". toll is returned under the "toll" extra; it is
	 * set to "刷新" when a post starts, or copied from the toll-fee screen's result.
	 */
	private String exception, plane_time, toll;
	private Context ctx;
	private GridView gv_report;
	private AlertDialog mDialog;
	private TextView tv_report_time, tv_hint_one, tv_hint_two, tv_submit;
	private LinearLayout ll_report, ll_report_succed, ll_return;
	private ReportAdapter reportAdapter;
	private EditText et_comment;
	private SharedPreferences sharedPreferences;
	/**
	 * page1 and page2 hold hint texts from a successful response or from the toll-fee screen's
	 * result. showSucced displays them.
	 */
	private String username, id, dispatch_id = "", remsg, page1, page2;
	private String urlOrderRecode = Urls.HY_CS_URL + "order_recode";
	private List<Child> mList = new ArrayList<Child>();
	/**
	 * isSucced becomes true once showSucced runs. isClick is set before a post and cleared only on
	 * the failure paths, so it stays set after a success. isToll is recomputed on every submit.
	 */
	private boolean isSucced, isClick, isToll;
	/**
	 * Holds the comma-joined codes of the chosen options. It is rebuilt on each submit and loses
	 * its leading comma on confirm.
	 */
	private String report = "";// 报备问题
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_report_submit);
		ctx = ReportSubmitActivity.this;
		initView();
		initData();
	}

	private void initData() {
		// Replaces the field's initial empty list with the intent's list; the adapter and click
		// listener below read this same list.
		mList = getIntent().getParcelableArrayListExtra("data");
		dispatch_id = getIntent().getStringExtra("dispatch_id");
		exception = getIntent().getStringExtra("exception");
		plane_time = getIntent().getStringExtra("plane_time");
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		// The stored username is passed through DesUtil.decode, while session_id is used as
		// stored.
		username = DesUtil.decode(this, sharedPreferences.getString("username", ""));
		id = sharedPreferences.getString("session_id", "");
		// A lone option is laid out in a single column instead of the layout's column count.
		if (mList.size() == 1) {
			gv_report.setNumColumns(1);
		}
		reportAdapter = new ReportAdapter();
		gv_report.setAdapter(reportAdapter);
		gv_report.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Toggles the flag on the Child itself and then redraws, so getView recolours the
				// cell; choices persist between submits.
				Child child = mList.get(position);
				if (child.isChoice()) {
					child.setChoice(false);
				} else {
					child.setChoice(true);
				}
				reportAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initView() {
		// Shown before each post and dismissed by the handler; being cancelable, Back closes it
		// without affecting the running request thread.
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setCancelable(true);
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		gv_report = (GridView) findViewById(R.id.gv_report);
		et_comment = (EditText) findViewById(R.id.et_comment);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ll_report = (LinearLayout) findViewById(R.id.ll_report);
		ll_report_succed = (LinearLayout) findViewById(R.id.ll_report_succed);
		tv_report_time = (TextView) findViewById(R.id.tv_report_time);
		tv_hint_one = (TextView) findViewById(R.id.tv_hint_one);
		tv_hint_two = (TextView) findViewById(R.id.tv_hint_two);
		ll_return.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}

	/**
	 * Created on the main thread with the activity, so its messages run there. The worker sets
	 * remsg before sending 0 (success) or 1 (failure).
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			// The progress dialog is closed for every outcome before the case-specific handling.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				// Success closes the confirm dialog and switches to the success panel before
				// toasting the server's message.
				mDialogDismiss();
				showSucced();
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * options is the comma-joined code string, and is_finished is always "1". On recode "200" it
	 * stores page1 and page2 and sends message 0. On any other code, ForbiddenProgram.isCorrect is
	 * consulted first; only when it returns false is message 1 sent and isClick cleared.
	 */
	private void httpOrderRecode(final String options) {// 报备
		new Thread(new Runnable() {
			public void run() {
				RequestBody requestBody = new FormBody.Builder()
						.add("username", username).add("session_id", id)
						.add("dispatch_id", dispatch_id).add("type", exception)
						.add("options", options).add("is_finished", "1")
						.add("comment", et_comment.getText().toString())
						.build();
				// 网络单例
				OkHttpClient okHttpClient = OkHttpClientUtil
						.getInstance(ctx);
				Request request = new Request.Builder()
						.url(urlOrderRecode)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")
						.post(requestBody).build();
				try {
					LogUtil.i("ReportSubmitActivity：", "type："
							+ exception  + "|" + "options："
							+ options + "|" + "comment："
							+ et_comment.getText().toString());
					Response response = okHttpClient.newCall(request)
							.execute();
					String datd = response.body().string();
					LogUtil.i("ReportSubmitActivity", datd +"/"+ remsg);
					JSONObject jsonObject = new JSONObject(datd);
					// getString throws JSONException when a key is absent, so a "200" reply
					// without page1 or page2 ends up on the failure path below.
					String recode = jsonObject.getString("recode");
					remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						page1 = jsonObject.getString("page1");
						page2 = jsonObject.getString("page2");
						mHandler.sendEmptyMessage(0);
					} else {
						// When isCorrect returns true, neither a message nor setClick runs here,
						// so further handling is left to ForbiddenProgram.
						if(!ForbiddenProgram.isCorrect(ReportSubmitActivity.this, recode, remsg)) {
							mHandler.sendEmptyMessage(1);
							setClick();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Replaces any server text with a fixed retry message before the failure toast
					// is shown.
					remsg = "报备失败，请重试";
					// Clearing isClick lets the user tap confirm again after this failure.
					setClick();
					mHandler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
					remsg = "报备失败，请重试";
					setClick();
					mHandler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	private void setClick() {
		isClick = false;
	}

	private void mDialogDismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * isSucced is set first so that a later Back or return click hands result 1001 to the caller.
	 * The hint views keep their layout text when page1 or page2 is null.
	 */
	private void showSucced() {// 上报成功
		isSucced = true;
		ll_report.setVisibility(View.GONE);
		ll_report_succed.setVisibility(View.VISIBLE);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date());
		tv_report_time.setText("报备提交时间：" + time);
		if (page1 != null) {
			tv_hint_one.setText(page1);
		}
		if (page2 != null) {
			tv_hint_two.setText(page2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			// Only after a success does the caller receive result 1001 with toll; otherwise the
			// activity just finishes.
			if (isSucced) {
				Intent intent = new Intent();
				intent.putExtra("toll", toll);
				setResult(1001, intent);
			}
			finish();
			break;
		case R.id.tv_submit:
			reportSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * For chosen codes 3 and 7 with infos A and B, the loop yields report ",3,7" and reportValue
	 * "、A、B". The leading separators are stripped later, and an empty selection only shows a
	 * toast.
	 */
	private void reportSubmit() {// 提交报备
		report = "";
		isToll = false;
		String reportValue = "";
		for (Child child : mList) {
			if (child.isChoice()) {
				report = report + "," + child.getCode();
				reportValue = reportValue + "、" + child.getInfo();
				// Any single chosen option with toll "yes" routes confirm through the toll-fee
				// question.
				if (child.getToll().equals("yes")) {
					isToll = true;
				}
			}
		}
		if (report.equals("")) {
			Toast.makeText(ctx, "请选择异常问题进行报备", Toast.LENGTH_SHORT).show();
		} else {
			Builder builder = new AlertDialog.Builder(ReportSubmitActivity.this);
			View view = getLayoutInflater().inflate(R.layout.dialog_appeals,
					null, false);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_hint = (TextView) view.findViewById(R.id.tv_hint);
			TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
			tv_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			tv_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Turns ",3,7" into "3,7". The check stops a second tap on the same dialog
					// from cutting a real character once the comma is already gone.
					if (report.substring(0, 1).equals(",")) {
						report = report.substring(1, report.length());
					}
					if (isToll) {
						new AlertDialog.Builder(ctx)
								.setMessage("是否需要上传路桥费")
								.setCancelable(false)
								.setPositiveButton("是",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Closes the confirm dialog and hands all report
												// data to the toll-fee screen; whether a post
												// happens then depends on onActivityResult.
												mDialogDismiss();
												Intent intent = new Intent(
														ctx,
														LuQiaoFeiActivity.class);
												intent.putExtra("dispatch_id",
														dispatch_id);
												intent.putExtra("plane_time",
														plane_time);
												intent.putExtra("exception",
														exception);
												intent.putExtra("comment",
														et_comment.getText()
																.toString());
												intent.putExtra("options",
														report);
												intent.putExtra("parent",
														"ReportSubmitActivity");
												startActivityForResult(intent,
														1000);
											}
										})
								.setNegativeButton("否",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Same guarded post as the no-toll branch below.
												if (!isClick) {
													isClick = true;
													progressDialog.show();
													httpOrderRecode(report);
													toll = "刷新";
												} else {
													Toast.makeText(ctx,
															"正在报备",
															Toast.LENGTH_SHORT)
															.show();
												}
											}
										}).show();
					} else {
						// isClick blocks a duplicate post until a failure path clears it; while it
						// is set, taps only show "正在报备".
						if (!isClick) {
							isClick = true;
							progressDialog.show();
							httpOrderRecode(report);
							toll = "刷新";
						} else {
							Toast.makeText(ctx, "正在报备", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
			});
			tv_title.getPaint().setFakeBoldText(true);
			builder.setView(view);
			// The dialog is kept in mDialog so that cancel, the toll Yes button and the success
			// handler can close it.
			mDialog = builder.show();
			// Turns "、A、B" into "A、B" for the dialog's summary line.
			if (reportValue.substring(0, 1).equals("、")) {
				reportValue = reportValue.substring(1, reportValue.length());
			}
			tv_hint.setText("报备：" + reportValue);
			String comment = et_comment.getText().toString();
			// An empty comment shows the placeholder "无补充" instead of an empty "补充：" line.
			if(comment == null || comment.equals("")){
				tv_comment.setText("无补充");
			}else {
				tv_comment.setText("补充：" + et_comment.getText().toString());
			}
		}
	}

	/**
	 * A Back key press sets the result on success and finishes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back after a success sets result 1001 before finishing; other keys go straight to the
		// default handling.
		if (isSucced && keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("toll", toll);
			setResult(1001, intent);
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 1000 is acted on, whatever the request code. A missing or empty
		// isSucceed means the toll screen did not complete the report, so it is posted here.
		// Otherwise its toll value is taken and success is shown.
		if (resultCode == 1000) {
			page1 = data.getStringExtra("page1");
			page2 = data.getStringExtra("page2");
			String isSucceed = data.getStringExtra("isSucceed");
			if (isSucceed == null || isSucceed.equals("")) {
				progressDialog.show();
				httpOrderRecode(report);
				toll = "刷新";
			} else {
				toll = data.getStringExtra("toll");
				showSucced();
			}
		}
	}

	/**
	 * Caches the cell's TextView so recycled cells skip findViewById.
	 */
	class ViewHolder {
		public TextView tv_submit;
	}

	class ReportAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as zero cells.
			return mList != null ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Each new cell is inflated once and tagged with its holder; recycled cells reuse the
			// holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ctx).inflate(
						R.layout.item_report_submit, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_submit = (TextView) convertView
						.findViewById(R.id.tv_submit);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Child child = mList.get(position);
			viewHolder.tv_submit.setText(child.getInfo());
			// Both branches set the colour and the background, because a recycled cell still
			// carries the previous item's state.
			if (child.isChoice()) {
				viewHolder.tv_submit.setTextColor(Color.parseColor("#ffffff"));
				viewHolder.tv_submit
						.setBackgroundResource(R.drawable.frame_report_selected);
			} else {
				viewHolder.tv_submit.setTextColor(Color.parseColor("#666666"));
				viewHolder.tv_submit
						.setBackgroundResource(R.drawable.frame_report_default);
			}
			return convertView;
		}
	}

}
