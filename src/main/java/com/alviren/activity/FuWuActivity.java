/*
 * Shows the signed-in driver's service-evaluation scores: an overall score and ranking, four
 * category scores and counts per customer star level. setView binds the views and then calls Http.
 * Http's worker thread posts the stored credentials, copies the returned strings into fields and
 * signals handler, which writes them into the views on the main thread. The fields are the only
 * state passed between the threads, so all of them are set before message 0x0 is sent. Some error
 * codes produce toasts for "no records" or "fetch failed".
 */
package com.alviren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.view.CircleProgressView;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FuWuActivity extends Activity {
	private SharedPreferences sharedPreferences;
	private String username;// 用户名
	private String id;// 用户唯一标识
	private Context ctx;// 当前Activity页面

	/**
	 * Endpoint path appended to the base address held in Urls.
	 */
	private String url = Urls.HY_CS_URL + "service_evaluation";// 接口连接
	private CircleProgressView mCircleBar;
	private ProgressBar pb1, pb2, pb3, pb4;
	private TextView zonghe_tx, tx1, tx2, tx3, tx4, xingyi_tx, xinger_tx,
			xingsan_tx, xingsi_tx, xingwu_tx;
	/**
	 * Score fields hold raw response strings and are filled only on the success path, so they stay
	 * null until a "200" reply arrives.
	 */
	private String synthetic_score; // 综合评分
	private String synthetic_ranking;// 综合排名
	private String civilized_service;// 文明服务
	private String honesty;// 诚实守信
	private String safe_driving;// 安全行车
	private String shipshape;// 服饰得体
	private String one_grades;// 一星客户评分
	private String two_grades;// 二星客户评分
	private String three_grades;// 三星客户评分
	private String four_grades;// 四星客户评分
	private String five_grades;// 五星客户评分
	private LinearLayout finish;

	/**
	 * Log tag for the LogUtil calls; the raw-body log uses its own separate label.
	 */
	private String TAG = "FuWuFragment";

	/**
	 * Runs on the main thread; getMessageName yields "0x" plus msg.what in hex, so "0x0" is
	 * success, "0x1" failure and "0x2" no evaluation records.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler.getMessageName(msg).equals("0x0")) {
				// The ranking string is inserted verbatim between the two fixed texts, with no
				// formatting.
				zonghe_tx.setText("击败了" + synthetic_ranking + "司机");
				// Each category pairs one text view with one bar: tx1/pb1 shipshape, tx2/pb2
				// honesty, tx3/pb3 civilized_service, tx4/pb4 safe_driving.
				tx1.setText(shipshape + "分");
				tx2.setText(honesty + "分");
				tx3.setText(civilized_service + "分");
				tx4.setText(safe_driving + "分");
				xingyi_tx.setText(one_grades);
				xinger_tx.setText(two_grades);
				xingsan_tx.setText(three_grades);
				xingsi_tx.setText(four_grades);
				xingwu_tx.setText(five_grades);
				// Progress setters take ints, so these score strings must be whole-number text;
				// "87" becomes progress 87.
				mCircleBar.setProgress(Integer.valueOf(synthetic_score));
				pb1.setProgress(Integer.valueOf(shipshape));
				pb2.setProgress(Integer.valueOf(honesty));
				pb3.setProgress(Integer.valueOf(civilized_service));
				pb4.setProgress(Integer.valueOf(safe_driving));
				LogUtil.i(TAG, "Handler setText :/获取成功");
			}
			if (handler.getMessageName(msg).equals("0x1")) {
				Toast.makeText(FuWuActivity.this, "数据获取失败", Toast.LENGTH_LONG).show();
			}
			if (handler.getMessageName(msg).equals("0x2")) {
				Toast.makeText(FuWuActivity.this, "没有评价记录", Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fuwu_fragment);
		ctx = this;
		// username is stored encoded and decoded here, while session_id is used as-is; an absent
		// key gives an empty string.
		sharedPreferences = getSharedPreferences("text", Context.MODE_PRIVATE);
		username = sharedPreferences.getString("username", "");
		username = DesUtil.decode(this, username);
		id = sharedPreferences.getString("session_id", "");
		LogUtil.i(TAG, "SharedPreferences:/" + username);
		setView();

	}

	private void setView() {
		finish = (LinearLayout) findViewById(R.id.finish);
		finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mCircleBar = (CircleProgressView) findViewById(R.id.circleProgressbar);
		pb1 = (ProgressBar) findViewById(R.id.pb1);
		pb2 = (ProgressBar) findViewById(R.id.pb2);
		pb3 = (ProgressBar) findViewById(R.id.pb3);
		pb4 = (ProgressBar) findViewById(R.id.pb4);
		zonghe_tx = (TextView) findViewById(R.id.zonghe_tx);
		tx1 = (TextView) findViewById(R.id.tx1);
		tx2 = (TextView) findViewById(R.id.tx2);
		tx3 = (TextView) findViewById(R.id.tx3);
		tx4 = (TextView) findViewById(R.id.tx4);
		xingyi_tx = (TextView) findViewById(R.id.xingyi_tx);
		xinger_tx = (TextView) findViewById(R.id.xinger_tx);
		xingsan_tx = (TextView) findViewById(R.id.xingsan_tx);
		xingsi_tx = (TextView) findViewById(R.id.xingsi_tx);
		xingwu_tx = (TextView) findViewById(R.id.xingwu_tx);
		// The request starts only after every view is bound, because handler writes into these
		// views when the reply arrives.
		Http();

	}

	/**
	 * 服务评价HTTP请求
	 * 
	 */
	private void Http() {
		// Blocking I/O stays off the main thread, and results reach the views only through
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestBody formBody = new FormBody.Builder()
						.add("username", username).add("session_id", id)
						.build();
				OkHttpClient okHttpClient = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder()
						.url(url)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")
						.post(formBody).build();
				Response getData;

				try {
					getData = okHttpClient.newCall(request).execute();
					String datd = getData.body().string();
					LogUtil.i("FuWuActivity:", datd);
					JSONObject jsonObject = new JSONObject(datd);
					// This endpoint reports status in "recode" and "remsg"; a missing key throws
					// JSONException, and nothing is then shown.
					String recode = jsonObject.getString("recode");
					String remsg = jsonObject.getString("remsg");
					// Only "200" is success.
					if (recode.equals("200")) {
						// getString returns the "data" value as text, which is then parsed into an
						// object, so either an embedded object or a JSON string is accepted.
						JSONObject jsonObject2 = new JSONObject(jsonObject
								.getString("data"));
						synthetic_score = jsonObject2
								.getString("synthetic_score");
						synthetic_ranking = jsonObject2
								.getString("synthetic_ranking");
						civilized_service = jsonObject2
								.getString("civilized_service");
						honesty = jsonObject2.getString("honesty");
						safe_driving = jsonObject2.getString("safe_driving");
						shipshape = jsonObject2.getString("shipshape");
						one_grades = jsonObject2.getString("one_grades");
						two_grades = jsonObject2.getString("two_grades");
						three_grades = jsonObject2.getString("three_grades");
						four_grades = jsonObject2.getString("four_grades");
						five_grades = jsonObject2.getString("five_grades");
						LogUtil.i(TAG, "recode.equals(200)/" + synthetic_score
								+ "/" + synthetic_ranking + "/"
								+ civilized_service + "/" + honesty + "/"
								+ safe_driving + "/" + shipshape + "/"
								+ one_grades + "/" + two_grades + "/"
								+ three_grades + "/" + four_grades + "/"
								+ five_grades);
						// Sent only after all eleven fields are assigned, so handler never reads a
						// partial set.
						handler.sendEmptyMessage(0x0);
					} else if (!ForbiddenProgram.isCorrect(FuWuActivity.this,
							recode, remsg)) {
						// Runs only when ForbiddenProgram.isCorrect returns false: "701" maps to
						// the no-records toast and any other code to the failure toast.
						if (recode.equals("701")) {
							handler.sendEmptyMessage(0x2);
						} else {
							handler.sendEmptyMessage(0x1);
						}

					}
				} catch (IOException e1) {
					// I/O and parse errors are only printed; no toast appears and the views keep
					// their layout defaults.
					e1.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}
}
