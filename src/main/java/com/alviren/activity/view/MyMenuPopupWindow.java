/*
 * Shows a popup menu of three rows inflated from a layout and forwards a tap on each row to one
 * method of a caller-supplied listener. The popup handles clicks for all three rows itself, so
 * onClick is the one place taps arrive; the listener is optional.
 */
package com.alviren.activity.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alviren.activity.R;

public class MyMenuPopupWindow extends BasePopupWindow implements
		View.OnClickListener {

	private LinearLayout menu1;

	private LinearLayout menu2;

	private LinearLayout menu3;

	private onPopupMenuItemClickListener mOnPopupMenuItemClickListener;

	public MyMenuPopupWindow(Context mContext, int width, int height) {
		super(LayoutInflater.from(mContext).inflate(
				R.layout.popup_windown_menu, null), width, height);
	}

	@Override
	public void initViews() {

		menu1 = (LinearLayout) findViewById(R.id.menu1);
		menu2 = (LinearLayout) findViewById(R.id.menu2);
		menu3 = (LinearLayout) findViewById(R.id.menu3);

	}

	@Override
	public void initEvents() {

		// Needs initViews to have run first; otherwise the menu fields are still null and these
		// calls throw.
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);
		menu3.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.menu1:
			if (mOnPopupMenuItemClickListener != null) {
				mOnPopupMenuItemClickListener.onMyFavoritesButtunClick();
			}

			break;

		case R.id.menu2:

			if (mOnPopupMenuItemClickListener != null) {

				mOnPopupMenuItemClickListener.onMyOrderButtunClick();
			}
			break;

		case R.id.menu3:

			if (mOnPopupMenuItemClickListener != null) {
				mOnPopupMenuItemClickListener.onMyresetPasswdButtunClick();
			}

			break;
		default:
			break;
		}
		// Runs after every click, whether or not a listener is set or the id matched, so a tap
		// always closes the menu.
		dismiss();

	}

	public void setOnPopupMenuItemClickListener(
			onPopupMenuItemClickListener listener) {
		// Passing null turns off the callbacks while taps still dismiss the popup.
		mOnPopupMenuItemClickListener = listener;
	}

	public interface onPopupMenuItemClickListener {
		void onMyFavoritesButtunClick();
		void onMyOrderButtunClick();
		void onMyresetPasswdButtunClick();
	}

}
