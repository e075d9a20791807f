/*
 * Shows a five-entry menu in a popup and turns a tap on any entry into one call on a
 * caller-supplied listener. The constructor inflates the popup layout and hands it to
 * BasePopupWindow. initViews looks up the five entry rows, and initEvents makes this object their
 * click handler, so initViews must run first or initEvents dereferences null rows. onClick maps
 * the tapped row's id to the matching listener method and then closes the popup.
 */
package com.alviren.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alviren.activity.R;

public class GrabOrderMenuPopupWindow extends BasePopupWindow implements android.view.View.OnClickListener {
	
	/**
	 * Optional; while it is null, a tap still closes the popup but notifies no one.
	 */
	private onPopupMenuItemClickListener mOnPopupMenuItemClickListener;
	
	private LinearLayout menu1;
	private LinearLayout menu2;
	private LinearLayout menu3;
	private LinearLayout menu4;
	private LinearLayout menu5;
	


	/**
	 * There is one method per entry row, in layout order ll_one to ll_five.
	 */
	public interface onPopupMenuItemClickListener {
		void onMenuOneClick();

		void onMenuTwoClick();

		void onMenuThreeClick();

		void onMenuFourClick();

		void onMenuFiveClick();

		
	}
	
	public GrabOrderMenuPopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context)
				.inflate(R.layout.popup_grab_order, null), width,
				height);
	}

	@Override
	public void initViews() {
		menu1 = (LinearLayout) findViewById(R.id.ll_one);
		menu2 = (LinearLayout) findViewById(R.id.ll_two);
		menu3 = (LinearLayout) findViewById(R.id.ll_three);
		menu4 = (LinearLayout) findViewById(R.id.ll_four);
		menu5 = (LinearLayout) findViewById(R.id.ll_five);
	}

	@Override
	public void initEvents() {
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
		menu4.setOnClickListener(this);
		menu5.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_one:
			if(mOnPopupMenuItemClickListener != null){
				mOnPopupMenuItemClickListener.onMenuOneClick();
			}
			break;
		case R.id.ll_two:
			if(mOnPopupMenuItemClickListener != null){
				mOnPopupMenuItemClickListener.onMenuTwoClick();
			}
			break;
		case R.id.ll_three:
			if(mOnPopupMenuItemClickListener != null){
				mOnPopupMenuItemClickListener.onMenuThreeClick();
			}
			break;
		case R.id.ll_four:
			if(mOnPopupMenuItemClickListener != null){
				mOnPopupMenuItemClickListener.onMenuFourClick();
			}
			break;
		case R.id.ll_five:
			if(mOnPopupMenuItemClickListener != null){
				mOnPopupMenuItemClickListener.onMenuFiveClick();
			}
			break;
		
		default:
			break;
		}
		// This runs after every click, whichever branch matched, so tapping any row closes the
		// menu.
		dismiss();
	}

	/**
	 * Replaces any earlier listener; passing null stops notifications.
	 */
	public void setOnPopupMenuItemClickListener(onPopupMenuItemClickListener listener){
		mOnPopupMenuItemClickListener = listener;
	}
	
	
}
