/*
 * A fragment that lets the user pick a start and an end time, then posts them with the stored
 * location and login data to the server. onCreate reads the location, user, session and last
 * accepted times from the "text" preferences, and onCreateView shows them. The nested
 * SetTimeDialog writes the picked time back into this fragment through its target fragment, and
 * field i decides which text view it fills. Submission runs on a worker thread. The thread reports
 * to the handler by message number, and on success it also saves the times so they reappear next
 * time.
 */
package com.alviren.activity.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.utils.Urls;

import java.io.IOException;
import java.util.Calendar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JiShiActivity extends Fragment implements View.OnClickListener {
	private LinearLayout ok_btn;
	private LinearLayout kshijian_btn;
	private LinearLayout jshijian_btn;
	private LinearLayout dizhi_btn;
	private TextView kshijian_tx;
	private TextView jshijian_tx;
	private TextView weizhi_tx;
	private SharedPreferences sharedPreferences;
	/**
	 * Endpoint for the order submission; HttpSC posts the form here.
	 */
	private String url = Urls.HY_CS_URL+"send_orderModel";
	/**
	 * Longitude, latitude, address text, user name and session id, all loaded once in onCreate and
	 * read later by the worker thread.
	 */
	private String jingdu,weidu,dili,username,id;//参数值
	/**
	 * Which field the time picker fills: 1 means the start time, 2 the end time; onClick sets it
	 * just before showing the dialog.
	 */
	private int i;
	/**
	 * Times from the last successful submission, stored by HttpSC under "jkshijian" and
	 * "jjshijian".
	 */
	private String kshijian,jshijian;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing keys default to "", so every field here is non-null even before any submission.
		sharedPreferences=getActivity().getSharedPreferences("text",Context.MODE_PRIVATE);
		jingdu=sharedPreferences.getString("jingdu","");
		weidu=sharedPreferences.getString("weidu","");
		dili=sharedPreferences.getString("dili","");
		username=sharedPreferences.getString("username","");
		id=sharedPreferences.getString("session_id","");
		kshijian=sharedPreferences.getString("jkshijian","");
		jshijian=sharedPreferences.getString("jjshijian","");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.moshi_jishi_fragment, null);
		weizhi_tx=(TextView) view.findViewById(R.id.weizhi_tx);
		weizhi_tx.setText(dili);
		kshijian_tx=(TextView) view.findViewById(R.id.kshijian_tx);
		jshijian_tx=(TextView) view.findViewById(R.id.jshijian_tx);
		ok_btn=(LinearLayout)view.findViewById(R.id.ok_btn);
		kshijian_btn=(LinearLayout)view.findViewById(R.id.kshijian_btn);
		dizhi_btn=(LinearLayout)view.findViewById(R.id.dizhi_btn);
		jshijian_btn=(LinearLayout)view.findViewById(R.id.jshijian_btn);
		ok_btn.setOnClickListener(this);
		jshijian_btn.setOnClickListener(this);
		kshijian_btn.setOnClickListener(this);		
		//获取界面时间
		if(!jshijian.equals("")){
			kshijian_tx.setText(kshijian);
			jshijian_tx.setText(jshijian);
		}
		return view;
	}
	@Override
	public void onClick(View v) {
		// The dialog reaches back to this fragment through the target fragment, not a reference
		// passed in, so the target must be set before show.
		SetTimeDialog std=new SetTimeDialog();
		std.setTargetFragment(this, 0);
		switch (v.getId()) {
		case R.id.ok_btn://提交
			// Submission is refused while either field still reads "00:00", the text this check
			// treats as not yet chosen.
			if(kshijian_tx.getText().toString().equals("00:00") || jshijian_tx.getText().toString().equals("00:00")){
				Toast.makeText(getActivity(), "请填写完整", Toast.LENGTH_LONG).show();
			}else{
				// "2" becomes the model_type form field; the times are taken from the text views,
				// not from the saved preference values.
				HttpSC("2",jingdu,weidu,kshijian_tx.getText().toString(),jshijian_tx.getText().toString());
			}
			break;
		case R.id.kshijian_btn://开始时间
			i=1;
			std.show(getFragmentManager(), "timePicker");
			break;
		case R.id.jshijian_btn://结束时间
			i=2;
			std.show(getFragmentManager(), "timePicker");
			break;
		}
	}
	
	
	//时间选择对话框
		public static class SetTimeDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener{
			@Override
			public Dialog onCreateDialog(Bundle savedinstanceState){
				final Calendar c=Calendar.getInstance();
				int hour=c.get(Calendar.HOUR_OF_DAY);
				int minute=c.get(Calendar.MINUTE);
				// Opens on the current hour and minute, in 12 or 24 hour style following the
				// device setting.
				TimePickerDialog tpd=new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
				return tpd;
			}
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {			
				String s, f;
				// Pads both parts to two digits, e.g. hourOfDay 9 and minute 5 give "09:05", so
				// stored and compared times keep the HH:mm form.
				if (hourOfDay < 10)
					s = "0" + hourOfDay;
				else
					s = "" + hourOfDay;
				if (minute < 10)
					f = "0" + minute;
				else
					f = "" + minute;
				// The host is the fragment given through setTargetFragment in onClick; its i value
				// picks the start or end field, and any other value leaves both unchanged.
				JiShiActivity host=(JiShiActivity) getTargetFragment();
				if(host.i==1)
				host.kshijian_tx.setText(s+":"+f);
				if(host.i==2)
				host.jshijian_tx.setText(s+":"+f);
				Log.i("时间选择", hourOfDay+":"+minute);
				
			}
			}	
	//-----------------------------------------即时模式提交-------------------------------------------------------
		protected void HttpSC(final String leixing, final String jingdu, final String weidu,final String kshijian,final String jshijian) {
			// Only the application context is kept, so the preferences can still be written after
			// this fragment's activity is gone.
			final Context appContext=getActivity().getApplicationContext();
			new Thread(new Runnable() {
				@Override
				public void run() {
					Log.i("即时模式", "2/"+username+"/"+jingdu+"/"+weidu+"/"+kshijian+"/"+jshijian);
				    //---------------提交服务器--------------------
						RequestBody formBody = new FormBody.Builder().add("username",username).
								add("session_id", id).
								add("start_time",kshijian).
								add("end_time", jshijian).
								add("model_type", leixing).
								add("address_x", jingdu).
								add("address_y", weidu).
								build();
						OkHttpClient client = new OkHttpClient();
					    Request request = new Request.Builder()
					      .url(url)
					      .addHeader("content-type", "application/x-www-form-urlencoded")
					      .post(formBody)
					      .build();
					try {
						// A blocking call, which is why it runs on this separate thread and not on
						// the UI thread.
						Response response = client.newCall(request).execute(); 
						 String datd=response.body().string();
						 Log.i("即时模式", datd);
						 JSONObject jsonObject=new JSONObject(datd);
						 String recode=jsonObject.getString("recode");
						 String remsg=jsonObject.getString("remsg");
						 //--------提交成功-------
						 if(recode.equals("200")){
							sharedPreferences=appContext.getSharedPreferences("text", Context.MODE_PRIVATE);
						 	SharedPreferences.Editor editor=sharedPreferences.edit();
						 	editor.putString("jkshijian",kshijian);
						 	editor.putString("jjshijian",jshijian);
						 	editor.commit();
							handler.sendEmptyMessage(0);

						 }else{
							 handler.sendEmptyMessage(1);
						 }
					}catch (IOException e1) {
						e1.printStackTrace();
					}catch (JSONException e) {
						e.printStackTrace();
					}
			   }}).start();
		}
		
		
		//------消息机制-----
		Handler handler=new Handler(){
			public void handleMessage(Message msg) {
				// A result can arrive after the fragment has been detached; then there is no
				// activity for the toast or finish, so the message is dropped.
				if (getActivity() == null)
					return;
				// getMessageName gives "0x" plus the hex value of what, so what 0 and 1 map to
				// "0x0" and "0x1".
				switch(handler.getMessageName(msg)){
				case "0x0"://提交成功
					Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG).show();
					// On success the whole host activity is closed, not just this fragment.
					getActivity().finish();
					break;
				case "0x1"://提交失败
					Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
}
