/*
 * A fragment where the user picks an address and one or two daily time ranges, checks them, and
 * posts them to the server as JSON. onCreate loads the saved session, times and city from the
 * "text" preferences. onResume reloads the coordinates and address text on every resume. Clicks
 * either open hour pickers and an address search, or validate the ranges and call httpSendData.
 * httpSendData works on a worker thread and reports back to mHandler by message number. The worker
 * thread sets the remsg field, and the handler reads it to show the server's message.
 */
package com.alviren.activity.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alviren.activity.DiZhiJianSuoActivity;
import com.alviren.activity.R;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.OkhttpSendJson;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.view.HourChoiceDialogView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模式变为预约走这个fragment页面
 */
public class YuYuefragment extends Fragment implements View.OnClickListener {
	private Context ctx;
	private TextView weizhi_tx, two_kshijian_tx, two_jshijian_tx;
	private TextView kshijian_tx, jshijian_tx;
	private LinearLayout dizhi_btn, kshijian_btn, jshijian_btn, ok_btn,
	two_kshijian_btn, two_jshijian_btn;
	/**
	 * The private "text" preferences file. HttpSC reassigns this field before writing the saved
	 * times.
	 */
	private SharedPreferences sharedPreferences;
	private String yydizhi,kshijian,jshijian;
	private String id, username, jingdu, weidu, dili;
	/**
	 * SetTimeDialog reads this to choose its target: 1 means the start view, 2 means the end view.
	 */
	private int i;
	private String chushihua;
	private String city;
	/**
	 * The server message from the latest httpSendData reply. It is written on the worker thread
	 * before message 3 is sent, so the handler can display it.
	 */
	private String remsg;
	/**
	 * The same endpoint is used by both httpSendData (JSON) and HttpSC (form body).
	 */
	private String url = Urls.HY_CS_URL + "send_orderModel";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		sharedPreferences = getActivity().getSharedPreferences("text",
				Context.MODE_PRIVATE);
		// The username and city are stored encoded and are decoded with DesUtil. The session id
		// and the saved times are stored as plain strings.
		username = DesUtil.decode(getActivity(),
				sharedPreferences.getString("username", ""));
		id = sharedPreferences.getString("session_id", "");
		kshijian=sharedPreferences.getString("ykshijian", "");
		jshijian=sharedPreferences.getString("yjshijian", "");
		yydizhi=sharedPreferences.getString("yydizhi", "");
		city=DesUtil.decode(ctx, sharedPreferences.getString("register_city", ""));
		// chushihua holds the current time as "yyyy-MM-dd HH:mm". Here it is only logged.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");    
		Date curDate =  new Date(System.currentTimeMillis());//获取当前时间     
		chushihua = formatter.format(curDate);     
		LogUtil.i("时间", chushihua);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.moshi_yuyue_fragment, null);
		weizhi_tx = (TextView) view.findViewById(R.id.weizhi_tx);
		kshijian_tx = (TextView) view.findViewById(R.id.kshijian_tx);
		jshijian_tx = (TextView) view.findViewById(R.id.jshijian_tx);
		two_kshijian_tx=(TextView) view.findViewById(R.id.two_kshijian_tx);
		two_jshijian_tx=(TextView) view.findViewById(R.id.two_jshijian_tx);
		ok_btn = (LinearLayout) view.findViewById(R.id.ok_btn);
		kshijian_btn = (LinearLayout) view.findViewById(R.id.kshijian_btn);
		jshijian_btn = (LinearLayout) view.findViewById(R.id.jshijian_btn);
		two_kshijian_btn=(LinearLayout) view.findViewById(R.id.two_kshijian_btn);
		two_jshijian_btn=(LinearLayout) view.findViewById(R.id.two_jshijian_btn);
		dizhi_btn = (LinearLayout) view.findViewById(R.id.dizhi_btn);
		dizhi_btn.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		jshijian_btn.setOnClickListener(this);
		kshijian_btn.setOnClickListener(this);
		two_jshijian_btn.setOnClickListener(this);
		two_kshijian_btn.setOnClickListener(this);
		// The address set here is replaced in onResume, which runs after this method, by the
		// decoded "dizhi" value.
		weizhi_tx.setText(yydizhi);
		// The saved times are restored only when a saved end time exists. Otherwise the layout's
		// default text stays in place.
		if (!jshijian.equals("")) {
			kshijian_tx.setText(kshijian);
			jshijian_tx.setText(jshijian);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_btn:
			final String start=kshijian_tx.getText().toString();
			final String end=jshijian_tx.getText().toString();
			String twoStart=two_kshijian_tx.getText().toString();
			String twoEnd=two_jshijian_tx.getText().toString();
			// The first range is required, and its end hour must be later than its start hour.
			if (start.equals("") || end.equals("")) {
				Toast.makeText(getActivity(),"请填写完整", Toast.LENGTH_SHORT).show();
			} else {
				if (!isGt(start, end)) {
					Toast.makeText(ctx, "结束时间要大于开始时间",	Toast.LENGTH_SHORT).show();
				} else {
					// For the second range, "" and "00:00" both count as unset. The range is
					// rejected if only one end is set, so "14:00" with "" or "00:00" gives the
					// incomplete-range toast.
					if (!twoStart.equals("") && !twoStart.equals("00:00") 
							&& (twoEnd.equals("") || twoEnd.equals("00:00"))) {
						Toast.makeText(ctx, "第二段时间请填写完整", Toast.LENGTH_SHORT).show();
					} else if (!twoEnd.equals("") && !twoEnd.equals("00:00") 
							&& (twoStart.equals("") || twoStart.equals("00:00"))) {
						Toast.makeText(ctx, "第二段时间请填写完整", Toast.LENGTH_SHORT).show();
					} else if (!twoEnd.equals("") && !twoEnd.equals("00:00") 
							 && !twoStart.equals("") && !twoStart.equals("00:00")){
						// With both ends set, two checks apply: the end hour must exceed the start
						// hour, and the second start hour must exceed the first end hour. Example:
						// 08:00-12:00 followed by 12:30-18:00 is rejected, because
						// isGt("12:00","12:30") compares 12 with 12.
						if (!isGt(twoStart,twoEnd)) {
							Toast.makeText(ctx, "第二段结束时间要大于开始时间", Toast.LENGTH_SHORT).show();
						}else if(!isGt(end, twoStart)) {
							Toast.makeText(ctx, "第二段开始时间要大于第一段结束时间", Toast.LENGTH_SHORT).show();
						} else {
							httpSendData("2", jingdu, weidu, start, end,twoStart,twoEnd);
						}
					} else {
						// Only the first range is sent. httpSendData leaves out the second array
						// entry when its values are null.
						httpSendData("2", jingdu, weidu, start, end,null,null);
					}
				}
			}
			break;
		case R.id.kshijian_btn:
			// Each time button creates a fresh HourChoiceDialogView bound to its own TextView,
			// which receives the chosen hour.
			HourChoiceDialogView choiceDialogView=new HourChoiceDialogView(ctx);
			choiceDialogView.hourDialog(kshijian_tx,null);
			break;
		case R.id.jshijian_btn:
			HourChoiceDialogView choiceDialogView1=new HourChoiceDialogView(ctx);
			choiceDialogView1.hourDialog(jshijian_tx,null);
			break;
		case R.id.dizhi_btn:
			// This opens the address search with type 0 and the decoded city. When it returns,
			// onResume rereads the coordinates and the address.
			Intent intent = new Intent(getActivity(),
					DiZhiJianSuoActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("city", city);
			getActivity().startActivity(intent);
			break;
		case R.id.two_kshijian_btn:
			HourChoiceDialogView choiceDialogView2=new HourChoiceDialogView(ctx);
			choiceDialogView2.hourDialog(two_kshijian_tx,null);
			break;
		case R.id.two_jshijian_btn:
			HourChoiceDialogView choiceDialogView3=new HourChoiceDialogView(ctx);
			choiceDialogView3.hourDialog(two_jshijian_tx,null);
			break;	 
		default:
			break;
		}

	}
	/**
	 * 时间选择
	 */
	class SetTimeDialog extends DialogFragment implements
			TimePickerDialog.OnTimeSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current time as the default values for the picker
			final Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			// Create a new instance of TimePickerDialog and return it
			return new TimePickerDialog(getActivity(), this,
					hour, minute, DateFormat.is24HourFormat(getActivity()));
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Hours and minutes below 10 are zero-padded, so 9 and 5 become "09:05". This matches
			// the "HH:mm" form that timeGetHour parses.
			String s = "";
			String f = "";
			if (hourOfDay < 10)
				s = "0" + hourOfDay;
			else
				s = hourOfDay + "";
			if (minute < 10)
				f = "0" + minute;
			else
				f = minute + "";
			// 设置编辑框的时间显示
			if (i == 1)
				kshijian_tx.setText(s + ":" + f);
			if (i == 2)
				jshijian_tx.setText(s + ":" + f);
			LogUtil.i("时间选择", hourOfDay + ":" + minute);
		}
	}
	/**
	 * 判断时间大小
	 */
	
	private boolean isGt(String start, String end) {
		if(timeGetHour(end) > timeGetHour(start)) 
			return true;
		else
			return false;
	}
	
	/**
	 * Takes the text before the first ':' and parses it as an int. With no colon, indexOf returns
	 * -1 and substring throws. Non-digit text makes parseInt throw NumberFormatException.
	 */
	private int timeGetHour(String time) {
		String hour;
		hour = time.substring(0,time.indexOf(":"));
		return Integer.parseInt(hour);
	}
	
	/**
	 * The JSON body has username, session_id, model_type, the coordinates, and a "setTime" array
	 * with one or two {start_time, end_time} objects. A 200 recode sends message 2. Any other code
	 * sends message 3, but only when ForbiddenProgram.isCorrect returns false.
	 */
	private void httpSendData(final String leixing,final String jingdu,final String weidu,final String start,final String end,final String twoStart,final String twoEnd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogUtil.i("ShouJiFragment:","timeStart："+start+"-"+end+"\ntimeStart1："+twoStart+"-"+twoEnd);
				 String jsonoStr=null;
				try {
					JSONObject object=new JSONObject();
					JSONArray array= new JSONArray();
					JSONObject objectOne=new JSONObject();
					objectOne.put("start_time", start);
					objectOne.put("end_time", end);
					array.put(objectOne);
					// The second range is added only when both values are non-null. The onClick
					// validation ensures they are either both set or both null.
					if (!(twoStart==null || twoEnd==null)) {
						JSONObject objectTwo=new JSONObject();
						objectTwo.put("start_time", twoStart);
						objectTwo.put("end_time", twoEnd);
						array.put(objectTwo);
					}
					object.put("username", username);
					object.put("session_id", id);
					object.put("model_type", leixing);
					object.put("address_x", jingdu);
					object.put("address_y", weidu);
					object.put("setTime", array);
					// If building the JSON throws, jsonoStr stays null and is still passed to the
					// post.
					jsonoStr=object.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					String data = OkhttpSendJson.post(ctx, url, jsonoStr);
					// remsg is logged before it is reassigned below, so this shows the previous
					// reply's message.
					LogUtil.i("ShouJiFragmentremsg",data+"/"+remsg);
					// An IOException or a reply without "recode" or "remsg" is only printed, so
					// the user sees no toast.
					JSONObject jsonObject=new JSONObject(data);
					String recode=jsonObject.getString("recode");
					remsg=jsonObject.getString("remsg");
					if(recode.equals("200"))
					{
						mHandler.sendEmptyMessage(2);
					}else {
						if(!ForbiddenProgram.isCorrect(getActivity(), recode, remsg))
							mHandler.sendEmptyMessage(3);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					try {
						e.printStackTrace();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}).start();
	}
	/**
	 * 联网闪约
	 */
	protected void HttpSC(final String leixing, final String jingdu,
			final String weidu, final String kshijian, final String jshijian) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				LogUtil.i("ShouJiFragment",
						"2" + "/" + jingdu + "/" + weidu + "/" + kshijian + "/"
								+ jshijian);
				RequestBody formBody = new FormBody.Builder()
						.add("username", username).add("session_id", id)
						.add("start_time", kshijian).add("end_time", jshijian)
						.add("model_type", leixing).add("address_x", jingdu)
						.add("address_y", weidu).build();
				OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
				Request request = new Request.Builder()
						.url(url)
						.addHeader("content-type",
								"application/x-www-form-urlencoded")
						.post(formBody).build();

				try {
					Response response = client.newCall(request).execute();
					String datd = response.body().string();
					LogUtil.i("ShouJiFragment", datd);
					JSONObject jsonObject = new JSONObject(datd);
					String recode = jsonObject.getString("recode");
					// This local remsg shadows the field, so message 1 shows a fixed text instead
					// of the server message.
					String remsg = jsonObject.getString("remsg");
					if (recode.equals("200")) {
						sharedPreferences = getActivity().getSharedPreferences("text",
								Context.MODE_PRIVATE);
						 SharedPreferences.Editor editor=sharedPreferences.edit();
						 editor.putString("ykshijian", kshijian);
						 editor.putString("yjshijian", jshijian);
						 editor.putString("yydizhi", weizhi_tx.getText().toString());
						 // commit writes synchronously, which is acceptable here because this runs
						 // on the worker thread.
						 editor.commit();
						mHandler.sendEmptyMessage(0);
					} else {
						if (!ForbiddenProgram
								.isCorrect(getActivity(), recode, remsg)) {
							mHandler.sendEmptyMessage(1);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * handleMessage runs there and not on the worker threads.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply can arrive after the fragment is detached. In that case getActivity is null,
			// and the message is dropped.
			if (getActivity() == null)
				return;
			// With no callback set, getMessageName returns "0x" plus msg.what in hex, so what 0 to
			// 3 map to "0x0" to "0x3". Success (0 or 2) shows a toast and closes the activity.
			// Failure (1 or 3) only shows a toast.
			switch (mHandler.getMessageName(msg)) {
			case "0x0":
				Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG).show();
				getActivity().finish();
				break;
			case "0x1":
				Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
				break;
			case "0x2":
				Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
				getActivity().finish();
				break;
			case "0x3":
				Toast.makeText(getActivity(), remsg, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// The coordinates are reloaded on every resume, including after the address search
		// returns. httpSendData sends whatever values they hold at click time.
		jingdu = DesUtil.decode(ctx, sharedPreferences.getString("jindu", ""));
		weidu = DesUtil.decode(ctx, sharedPreferences.getString("weidu", ""));
		dili = DesUtil.decode(ctx, sharedPreferences.getString("dizhi", ""));
		weizhi_tx.setText(dili);
		LogUtil.i("ShouJiFragment", jingdu + "/" + weidu + "/" + dili);
	}

	
}
