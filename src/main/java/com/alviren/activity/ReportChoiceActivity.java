/*
 * Lists the exception types received from ReportApplyActivity by their labels. A tap opens
 * ReportSubmitActivity with that type's child options, its exception key, dispatch_id and
 * plane_time. A 1001 result from that screen is passed back with its "toll" extra, and this
 * activity finishes.
 */
package com.alviren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alviren.activity.info.ReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportChoiceActivity extends Activity implements
		View.OnClickListener {

	private Context ctx;
	private ListView lv_choice;
	private LinearLayout ll_return;
	private String dispatch_id = "", plane_time;
	private List<ReportInfo> mList = new ArrayList<ReportInfo>();
	private List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_report_choice);
		ctx = this;
		// initView runs first because initData sets the adapter and the click listener on
		// lv_choice.
		initView();
		initData();
	}
	
	private void initData() {
		dispatch_id = getIntent().getStringExtra("dispatch_id");
		plane_time = getIntent().getStringExtra("plane_time");
		// Replaces the empty default with the list parcelled by ReportApplyActivity.
		mList = getIntent().getParcelableArrayListExtra("data"); 
		// One map per ReportInfo in the same order, so a ListView position indexes both mapList
		// and mList.
		for (ReportInfo datas : mList) {
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("exception", datas.getExceptionValue());
			mapList.add(data);
		}
		// Binds each map's "exception" value, the type's label, to tv_choice in
		// item_report_choice.
		SimpleAdapter simpleAdapter = new SimpleAdapter(ctx, 
			mapList,
			R.layout.item_report_choice,
			new String[]{"exception"},
			new int[]{R.id.tv_choice});
		lv_choice.setAdapter(simpleAdapter);
		lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ctx, ReportSubmitActivity.class);
				// The cast requires getChild to return an ArrayList.
				intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) mList.get(position).getChild());
				intent.putExtra("exception", mList.get(position).getException());
				intent.putExtra("dispatch_id", dispatch_id);
				intent.putExtra("plane_time", plane_time);
				startActivityForResult(intent, 1000);
			}
			
		});
	}

	private void initView() {
		lv_choice = (ListView) findViewById(R.id.lv_choice);
		ll_return = (LinearLayout) findViewById(R.id.ll_return);
		ll_return.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_return:
			finish();
			break;
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Copies "toll" from the submit screen's result into a new intent and finishes, so a 1001
		// result travels back through each screen.
		if(resultCode == 1001) {
			Intent intent = new Intent();
			intent.putExtra("toll", data.getStringExtra("toll"));
			setResult(1001, intent);
			finish();
		}
	}

}
