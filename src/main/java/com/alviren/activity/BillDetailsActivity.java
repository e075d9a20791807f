/*
 * Shows the details of one bill entry, taken only from string extras of the starting intent, with
 * no network or storage access. The back image closes the screen.
 */
package com.alviren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviren.activity.base.BaseActivity;

/**
 * 账单——详细
 *
 */
public class BillDetailsActivity extends BaseActivity implements View.OnClickListener{
	private Context ctx;												//上下文
	private ImageView iv_return;
	private TextView tv_money;
	private TextView tv_bill_info;
	private TextView tv_bill_type;
	private TextView tv_time;
	private TextView tv_route_number;
	private TextView tv_serial_number;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bill_details);
		ctx = this;
		
		// initView must run first, because initData writes into the text views that initView looks
		// up.
		initView();
		initData();
	}
	
	/** 
	 * 组件初始化
	 */
	private void initView() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_bill_info = (TextView) findViewById(R.id.tv_bill_info);
		tv_bill_type = (TextView) findViewById(R.id.tv_bill_type);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_route_number = (TextView) findViewById(R.id.tv_route_number);
		tv_serial_number = (TextView) findViewById(R.id.tv_serial_number);
		iv_return.setOnClickListener(this);
	}
	
	/**
	 * 数据初始化
	 */
	private void initData() {
		
		// Each field comes from a string extra set by the caller. A missing key gives null, which
		// TextView.setText shows as empty text.
		Intent intent = getIntent();
		tv_money.setText(intent.getStringExtra("money"));				//费用
		tv_bill_info.setText(intent.getStringExtra("bill_info"));		//账单详情
		tv_bill_type.setText(intent.getStringExtra("bill_type"));		//类型
		tv_time.setText(intent.getStringExtra("time"));					//时间
		// The route number view is filled from the dispatch_id extra.
		tv_route_number.setText(intent.getStringExtra("dispatch_id"));	//航次编号
		tv_serial_number.setText(intent.getStringExtra("serial_number"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;

		default:
			break;
		}
	}

	
	
}
