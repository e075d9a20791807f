/*
 * Reports which entry of a four-row drop-down in a popup was tapped, through a caller-supplied
 * listener. The constructor inflates the drop-down layout for BasePopupWindow. initViews finds
 * rows ll_one to ll_four, and initEvents sets this object as their click handler, which needs the
 * rows found first. onClick calls the listener method for the tapped row's id and then dismisses
 * the popup.
 */
package com.alviren.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alviren.activity.R;

//我的订单的下拉列表
public class MyDingDanMenuPopupWindow extends BasePopupWindow implements android.view.View.OnClickListener {
	
	/**
	 * Optional; when it is null, a tap only closes the drop-down.
	 */
	private onPopupMenuItemClickListener mOnPopupMenuItemClickListener;
	
	private LinearLayout menu1;
	private LinearLayout menu2;
	private LinearLayout menu3;
	private LinearLayout menu4;
	


	/**
	 * Methods One to Four match rows ll_one to ll_four in order.
	 */
	public interface onPopupMenuItemClickListener {
		void onOneButtunClick();

		void onTwoButtunClick();

		void onThreeButtunClick();

		void onFourButtunClick();

		
	}
	
	public MyDingDanMenuPopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context)
				.inflate(R.layout.dingdan_xiala, null), width,
				height);
	}

	@Override
	public void initViews() {
		menu1 = (LinearLayout) findViewById(R.id.ll_one);
		menu2 = (LinearLayout) findViewById(R.id.ll_two);
		menu3 = (LinearLayout) findViewById(R.id.ll_three);
		menu4 = (LinearLayout) findViewById(R.id.ll_four);
	}

	@Override
	public void initEvents() {
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
		menu4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_one:
			if(mOnPopupMenuItemClickListener != null){
				mOnPopupMenuItemClickListener.onOneButtunClick();
			}
			break;
		case R.id.ll_two:
			if(mOnPopupMenuItemClickListener != null){
				mOnPopupMenuItemClickListener.onTwoButtunClick();
			}
			break;
		case R.id.ll_three:
			if(mOnPopupMenuItemClickListener != null){
				mOnPopupMenuItemClickListener.onThreeButtunClick();
			}
			break;
		case R.id.ll_four:
			if(mOnPopupMenuItemClickListener != null){
				mOnPopupMenuItemClickListener.onFourButtunClick();
			}
			break;
			
		
		default:
			break;
		}
		// This is called after every branch, including unknown ids, so any tap closes the
		// drop-down.
		dismiss();
	}

	public void setOnPopupMenuItemClickListener(onPopupMenuItemClickListener listener){
		mOnPopupMenuItemClickListener = listener;
	}
	
	
}
