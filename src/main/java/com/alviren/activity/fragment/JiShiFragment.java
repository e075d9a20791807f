/*
 * Lets the user set a start and an end time and submits them to the server as model type 1,
 * together with stored location and login data. onCreate reads the decoded location, place name
 * and username, plus the session id and the last sent times, from the "text" preferences. The time
 * rows open SetTimeDialog, which writes back into this fragment in the row chosen by the field i.
 * Confirming posts JSON on a new thread; on code 200 the times are saved for the next visit, and
 * the handler, back on the main thread, reports success and closes the activity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.LogUtil;
import com.alviren.activity.utils.OkhttpSendJson;
import com.alviren.activity.utils.Urls;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiShiFragment extends Fragment implements View.OnClickListener{
	private TextView jshijian_tx,kshijian_tx,weizhi_tx;
	private LinearLayout ok_btn,kshijian_btn,jshijian_btn;
	private String jingdu,weidu,dili,username,id;
	private String remsg,jshijian,kshijian;
	/**
	 * Server endpoint for the submission.
	 */
	private String url=Urls.HY_CS_URL+"send_orderModel";
	/**
	 * Which time row opened the picker: 1 for start, 2 for end; onTimeSet reads it.
	 */
	private int i;
	private Context ctx;
	private SharedPreferences sharedPreferences;
	/**
	 * Receives the result from the worker thread. For plain messages, Handler.getMessageName gives
	 * "0x" plus the hex of what, so what 0 reads "0x0" and what 1 reads "0x1".
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The reply can arrive after the fragment has left its activity, in which case nothing
			// is shown.
			if (getActivity() == null)
				return;
			switch (mHandler.getMessageName(msg)) {
			case "0x0":
				Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG).show();
				getActivity().finish();
				break;
			case "0x1":
				Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		sharedPreferences=getActivity().getSharedPreferences("text", Context.MODE_PRIVATE);
		ctx=getActivity();
		jingdu=DesUtil.decode(ctx, sharedPreferences.getString("jingdu", ""));
		weidu=DesUtil.decode(ctx, sharedPreferences.getString("weidu", ""));
		dili=DesUtil.decode(ctx, sharedPreferences.getString("dili", ""));
		username=DesUtil.decode(getActivity(), sharedPreferences.getString("username", ""));
		id=sharedPreferences.getString("session_id", "");
		// Times last accepted by the server, written in HttpSC on code 200.
		kshijian=sharedPreferences.getString("jkshijian", "");
		jshijian=sharedPreferences.getString("jjshijian", "");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.moshi_jishi_fragment, null);
		weizhi_tx=(TextView) view.findViewById(R.id.weizhi_tx);
		weizhi_tx.setText(dili);
		kshijian_tx=(TextView) view.findViewById(R.id.kshijian_tx);
		jshijian_tx=(TextView) view.findViewById(R.id.jshijian_tx);
		ok_btn=(LinearLayout) view.findViewById(R.id.ok_btn);
		kshijian_btn=(LinearLayout) view.findViewById(R.id.kshijian_btn);
		jshijian_btn=(LinearLayout) view.findViewById(R.id.jshijian_btn);
		ok_btn.setOnClickListener(this);
		jshijian_btn.setOnClickListener(this);
		kshijian_btn.setOnClickListener(this);
		// Stored times are shown only when an end time was saved; otherwise the texts keep the
		// layout's defaults.
		if (!jshijian.equals("")) {
			kshijian_tx.setText(kshijian);
			jshijian_tx.setText(jshijian);
		}
		return view;
	}
	/** The fragment manager recreates it by itself, so it is static and reaches the page as its target fragment. */
	public static class SetTimeDialog extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// Opens at the current time in 24-hour mode.
			return new TimePickerDialog(getActivity(), this, hour, minute, true);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Zero-pads both parts, so 9 and 5 become "09:05".
			String hourText = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
			String minuteText = minute < 10 ? "0" + minute : "" + minute;

			
			// The target fragment set in onClick is the page that opened the dialog.
			JiShiFragment page = (JiShiFragment) getTargetFragment();
			if (page.i==1) {
				page.kshijian_tx.setText(hourText+":"+minuteText);
			}
			if (page.i==2) {
				page.jshijian_tx.setText(hourText+":"+minuteText);
			}
			LogUtil.i("时间选择", hourOfDay + ":" + minute);
		}
	}
	@Override
	public void onClick(View v) {
		// A dialog is created on every click but shown only for the two time rows; the target link
		// lets onTimeSet reach this fragment.
		SetTimeDialog std=new SetTimeDialog();
		std.setTargetFragment(this, 0);
		switch (v.getId()) {
		case R.id.ok_btn:
			// A time that still reads "00:00" counts as not filled in.
			if (kshijian_tx.getText().toString().equals("00:00")||jshijian_tx.getText().toString().equals("00:00")) {
				Toast.makeText(getActivity(), "请填写完整", Toast.LENGTH_LONG).show();
			}else {
				HttpSC("1",jingdu,weidu,kshijian_tx.getText().toString(),jshijian_tx.getText().toString());
			}
			break;
		case R.id.kshijian_btn:
			i=1;
			std.show(getFragmentManager(), "timePicker");
			break;
		case R.id.jshijian_btn:
			i=2;
			std.show(getFragmentManager(), "timePicker");
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the request body: username, session id, model type, address_x from jingdu, address_y
	 * from weidu, and a setTime array holding one start_time and end_time pair.
	 */
	private void HttpSC(final String leixing,final String jingdu,final String weidu,final String kshijian,final String jshijian) {
		  new Thread(new Runnable() {

	            @Override
	            public void run() {
	                LogUtil.i("JiShiFragment", "1/"+username+"/"+jingdu+"/"+weidu+"/"+kshijian+"/"+jshijian);
	                String jsonoStr = null;
					try {
						JSONObject object = new JSONObject();
						JSONArray array = new JSONArray();
						JSONObject objectOne = new JSONObject();
						objectOne.put("start_time",kshijian);
						objectOne.put("end_time",jshijian);
						array.put(objectOne);
						object.put("username", username);
						object.put("session_id", id);
						object.put("model_type", leixing);
						object.put("address_x", jingdu);
						object.put("address_y", weidu);
						object.put("setTime", array);
						jsonoStr = object.toString();
					} catch (Exception e){
						e.printStackTrace();
					}
					try {
	                    // The network call runs on this worker thread, off the main thread.
	                    String str= OkhttpSendJson.post(ctx, url, jsonoStr);
	                	LogUtil.i("结果remsg", str+"/"+remsg);
	                 JSONObject jsonObject=new JSONObject(str);
					 String recode= jsonObject.getString("recode");
					 remsg=jsonObject.getString("remsg");
					 // Only code 200 saves the times; commit writes them synchronously before the
					 // success message is sent.
					 if(recode.equals("200")){
							SharedPreferences.Editor editor=sharedPreferences.edit();
							editor.putString("jkshijian", kshijian);
							editor.putString("jjshijian", jshijian);
							editor.commit();
						 mHandler.sendEmptyMessage(0);
					 }else{
					// The failure message is sent only when ForbiddenProgram.isCorrect returns
					// false for the code and message.
					if(!ForbiddenProgram.isCorrect(getActivity(),recode, remsg)){
						mHandler.sendEmptyMessage(1);
					}
				}
				    } catch (IOException e) {
	                    // IO and JSON errors are only logged, so no message reaches the handler
	                    // and no toast appears.
	                    e.printStackTrace();
	                } catch (JSONException e) {
						try {
							e.printStackTrace();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

	            }
	        }).start();
	}
}
