/*
 * Shows a step-by-step guide as a series of full-screen images chosen by the "type" extra,
 * advancing one image per tap. onCreate picks the drawable list for the type and shows the first
 * image. onClick advances onClickPosition; after the last image it calls httpSetGuideLearning with
 * the type and closes the screen.
 */
package com.alviren.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.utils.FunctionPresentation;

public class FunctionPresentationActivity extends BaseActivity implements OnClickListener{
	/**
	 * Also passed to httpSetGuideLearning once the last image has been passed.
	 */
	private String type = "";
	private int onClickPosition = 0; // 点击的位置
	private int[] res;
	private ImageView iv_function; // 功能介绍
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_presentation);
		
		iv_function = (ImageView) findViewById(R.id.iv_function);
		// Must be one of "0" to "6": a null extra throws in the switch, and any other value leaves
		// res null.
		type = getIntent().getStringExtra("type"); // 用于区分不同界面模版资源
		
		// 设置引导界面的图片
		switch (type) {
			case "0": // 首页
				res = new int[]{R.drawable.guide_home_page};
				break;
			case "1": // 抢单
				res = new int[]{R.drawable.guide_grab1, R.drawable.guide_grab2, R.drawable.guide_grab3};
				break;
			case "2": // 未完成订单
				res = new int[]{R.drawable.guide_unfinished_order1, R.drawable.guide_unfinished_order2, R.drawable.guide_unfinished_order3, R.drawable.guide_unfinished_order4, R.drawable.guide_unfinished_order5, R.drawable.guide_unfinished_order6};
				break;
			case "3": // 已完成订单
				res = new int[]{R.drawable.guide_history_order1, R.drawable.guide_history_order2};
				break;
			case "4": // 系统消息
				res = new int[]{R.drawable.guide_system_message};
				break;
			case "5": // 账户
				res = new int[]{R.drawable.guide_account};
				break;
			case "6": // 考勤
				res = new int[]{R.drawable.guide_attendance1, R.drawable.guide_attendance2};
				break;
		}
		iv_function.setImageResource(res[onClickPosition]);
		iv_function.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		try {
			// Type "1" has three images: taps one and two show the second and third, and the third
			// tap makes the position 3, equal to the length, so the guide is reported and the
			// screen closes.
			onClickPosition++;
			if(onClickPosition < res.length){
				iv_function.setImageResource(res[onClickPosition]);
			}else{
				FunctionPresentation.getInstance().httpSetGuideLearning(this, type);
				finish();
			}
		} catch (Exception e) {
			// Any exception while advancing or reporting still closes the screen.
			e.printStackTrace();
			finish();
		}
	}
}
