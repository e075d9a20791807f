/*
 * Shows a four-entry menu in a popup and forwards a tap on an entry to the matching method of a
 * caller-supplied listener. The constructor inflates the menu layout for BasePopupWindow.
 * initViews finds the rows menu1 to menu4, and initEvents makes this object their click handler,
 * so the rows must be looked up before events are wired. Each click notifies the listener, if one
 * is set, and then closes the popup.
 */
package com.alviren.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alviren.activity.R;

public class HistoryOrderMenuPopupWindow extends BasePopupWindow implements View.OnClickListener{ 

	/**
	 * This may stay null; clicks then only close the popup.
	 */
	private onPopupMenuItemClickListener mOnPopupMenuItemClickListener;
	
	private LinearLayout menu1;
	private LinearLayout menu2;
	private LinearLayout menu3;
	private LinearLayout menu4;

	/**
	 * menu1 to menu4 map in order to favorites, order, reset password and invalid order.
	 */
	public interface onPopupMenuItemClickListener{
		void onMyFavoritesButtunClick();
		
		void onMyOrderButtunClick();
		
		void onMyResetPasswdButtunClick();
		
		void  onMyInvalidOrderClick();
	}
	
	public HistoryOrderMenuPopupWindow(Context context, int width, int height) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_windown_menu, null), width, height);
	}

	@Override
	public void initViews() {
		menu1 = (LinearLayout) findViewById(R.id.menu1);
		menu2 = (LinearLayout) findViewById(R.id.menu2);
		menu3 = (LinearLayout) findViewById(R.id.menu3);
		menu4 = (LinearLayout) findViewById(R.id.menu4);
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
		case R.id.menu1:
			if(mOnPopupMenuItemClickListener!=null){
				mOnPopupMenuItemClickListener.onMyFavoritesButtunClick();
			}
			break;
		case R.id.menu2:
			if(mOnPopupMenuItemClickListener!=null){
				mOnPopupMenuItemClickListener.onMyOrderButtunClick();
			}
			break;
		case R.id.menu3:
			if(mOnPopupMenuItemClickListener!=null){
				mOnPopupMenuItemClickListener.onMyResetPasswdButtunClick();
			}
			break;
		case R.id.menu4:
			if(mOnPopupMenuItemClickListener!=null){
				mOnPopupMenuItemClickListener.onMyInvalidOrderClick();
			}
			break;
		default:
			break;
		}
		// This is reached on every click, including unknown ids, so the popup closes after any
		// row.
		dismiss();
	}

	public void setOnPopupMenuItemClickListener(onPopupMenuItemClickListener listener){
		this.mOnPopupMenuItemClickListener = listener;
	}
}
