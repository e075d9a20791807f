/*
 * Shows a popup of four menu rows inflated from one layout, passes each row's click to one
 * registered listener, then closes the popup. initViews looks up the rows and initEvents makes
 * this object their click handler, so initEvents needs initViews to have run first or it hits null
 * fields. The listener is optional; without it a click only dismisses.
 */
package com.alviren.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alviren.activity.R;

public class ZhangHuPopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	private LinearLayout menu1, menu2, menu3, menu4;

	/**
	 * Null until setOnPopupMenuItemClickListener is called, which is why every callback below
	 * checks it first.
	 */
	private onPopupMenuItemClickListener mOnPopupMenuItemClickListener;

	public interface onPopupMenuItemClickListener {
		public void onMyOrderButtunClick();

		public void onKeFuButtunClick();

		public void onMyFavoritesButtunClick();

		public void onJiaGuanButtunClick();
		
	}

	public ZhangHuPopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context)
				.inflate(R.layout.zhanghu_xiala, null), width, height);
	}

	@Override
	public void initViews() {
		menu1 = (LinearLayout) findViewById(R.id.gaipai_btn);
		menu2 = (LinearLayout) findViewById(R.id.quxiao_btn);
		menu3 = (LinearLayout) findViewById(R.id.kefu_btn);	
		menu4 = (LinearLayout) findViewById(R.id.jiaguan_btn);	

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
		// Row to callback: quxiao_btn calls onMyOrderButtunClick, kefu_btn calls
		// onKeFuButtunClick, gaipai_btn calls onMyFavoritesButtunClick, and jiaguan_btn calls
		// onJiaGuanButtunClick.
		switch (v.getId()) {
		case R.id.quxiao_btn:
			if (mOnPopupMenuItemClickListener != null) {
				mOnPopupMenuItemClickListener.onMyOrderButtunClick();
			}
			break;
		case R.id.kefu_btn:
			if (mOnPopupMenuItemClickListener != null) {
				mOnPopupMenuItemClickListener.onKeFuButtunClick();
			}
			break;
		case R.id.gaipai_btn:
			if (mOnPopupMenuItemClickListener != null) {
				mOnPopupMenuItemClickListener.onMyFavoritesButtunClick();
			}
			break;
		case R.id.jiaguan_btn:
			if (mOnPopupMenuItemClickListener != null) {
				mOnPopupMenuItemClickListener.onJiaGuanButtunClick();
			}
			break;
		default:
			break;
		}
		// Runs for every id, unmatched ones included, so any click closes the popup.
		dismiss();
	}

	public void setOnPopupMenuItemClickListener(
			onPopupMenuItemClickListener listener) {
		this.mOnPopupMenuItemClickListener = listener;
	}

}
