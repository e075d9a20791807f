/*
 * Shows one month of a shift calendar and lets the user mark days as work or rest. newInstance
 * stores a type and the only and look flags as arguments, onCreate reads them back, and
 * onCreateView uses them to choose the month shown and the view mode. In look mode the radio
 * buttons are hidden, a legend is shown, and the lists given to setData are drawn. Otherwise the
 * radio choice sets mShift. Each accepted tap moves a day number into workList or rsetList and
 * redraws the lists, which are shared with the calendar view.
 */
package com.alviren.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alviren.activity.R;
import com.alviren.activity.interfaces.OnDateClick;
import com.alviren.activity.utils.TimeUtils;
import com.alviren.activity.view.CalendarScheduleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceDateFragment extends Fragment {

	/**
	 * Bundle keys under which newInstance stores type, only and look; onCreate reads them back
	 * with the same keys.
	 */
	private static final String TABLAYOUT_FRAGMENT = "tab_fragment";
	private static final String ONLY = "tab_only";
	private static final String LOOK = "tab_look";
	private CalendarScheduleView scheduleView;
	/**
	 * Holds only day-of-month numbers, not months. setData replaces the list object, and the same
	 * object is handed to the calendar view.
	 */
	public List<Integer> workList = new ArrayList<Integer>();
	/**
	 * Filled only through setData and drawn only in look mode; taps never change it.
	 */
	public List<Integer> midList = new ArrayList<Integer>();
	public List<Integer> rsetList = new ArrayList<Integer>();
	private Context ctx;

	private enum Shift {
		Work, Mid, Rest
	};
	/**
	 * Set by the radio listener to Work or Rest only, so a tap adds to workList or rsetList and
	 * never to midList.
	 */
	private Shift mShift;
	private RadioGroup radioGroup;
	private RadioButton workGroupID;
	private RadioButton rsetGroupID;
	private LinearLayout ll_mark;
	private TextView tv_date;

	private int type;
	private boolean only;
	private boolean look;

	public static AttendanceDateFragment newInstance(int type, boolean only, boolean look) {
		AttendanceDateFragment fragmentFirst = new AttendanceDateFragment();
		Bundle args = new Bundle();
		args.putSerializable(TABLAYOUT_FRAGMENT, type);
		args.putSerializable(ONLY, only);
		args.putSerializable(LOOK, look);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		// Without arguments, type stays 0 and both flags stay false, so the current month is shown
		// in edit mode.
		if (getArguments() != null) {
			/* 将bundle解析成本地的变量 */
			type = (Integer) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
			only = (Boolean) getArguments().getSerializable(ONLY);
			look = (Boolean) getArguments().getSerializable(LOOK);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_attendance_date, container, false);
		// initView must run first because initData uses scheduleView. initData draws the lists
		// only when look is set, so setData has to be called before the view is created for them
		// to appear.
		initView(rootView);
		initData();
		
		switch (type) {
		case 0:
			Calendar calendar;
			int year;
			int month;
			// Look takes priority over only: look shows this month, only alone shows next month,
			// and neither shows this month. For example, look=false with only=true shows next
			// month.
			if (look==true) {
				
				calendar = Calendar.getInstance();
			} else if (only==true) {
				calendar = TimeUtils.getNextMonth();
			} else {
				calendar = Calendar.getInstance();
			}
			year = calendar.get(Calendar.YEAR);
			// Calendar months are zero-based, hence the +1: January gives 0 and prints as 1.
			month = calendar.get(Calendar.MONTH) + 1;
			tv_date.setText(year + "年" + month + "月");
			if (look==true) {
				// Mirrors the month choice above so the header text and the drawn grid agree.
				scheduleView.setThisMonth(true);
			} else if (only==true) {
				scheduleView.setThisMonth(false);
			} else {
				scheduleView.setThisMonth(true);
			}
			
			if (look==true) {
				scheduleView.setLook(true);	
			}
			scheduleView.invalidate();
			break;
		case 1:
		    // Type 1 ignores only and always shows next month; look only switches the view into
		    // look mode.
		    Calendar cale = TimeUtils.getNextMonth();
			int month1 = cale.get(Calendar.MONTH) + 1;
			int year1 = cale.get(Calendar.YEAR);
			tv_date.setText(year1 + "年" + month1 + "月");
			if (look==true) {
				scheduleView.setLook(true);	
			}
			scheduleView.setThisMonth(false);
			scheduleView.invalidate();
			break;
		// Any other type leaves the header and the view month at their layout defaults.
		default:
			break;
		}
		
		return rootView;
	}
	
	private void initView(View rootView) {
		mShift = Shift.Work;
		scheduleView = (CalendarScheduleView) rootView.findViewById(R.id.csv_doctor_schedule);
		radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroupID);
		workGroupID = (RadioButton) rootView
				.findViewById(R.id.morGroupID);
		rsetGroupID = (RadioButton) rootView.findViewById(R.id.nigGroupID);
		ll_mark = (LinearLayout) rootView.findViewById(R.id.ll_mark);
		tv_date = (TextView) rootView.findViewById(R.id.tv_date);

		radioGroup.setOnCheckedChangeListener(new RadioGroupListener());

		// The listener is attached above, so checking the work button here also runs it and sets
		// mShift to Work.
		if (look!=true) {
			workGroupID.setChecked(true);
			radioGroup.setVisibility(View.VISIBLE);
			ll_mark.setVisibility(View.GONE);
		} else {
			radioGroup.setVisibility(View.GONE);
			ll_mark.setVisibility(View.VISIBLE);
		}

		scheduleView.setOnDateClick(new OnDateClick() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onClick(int year, int positon, int data) {
				// Year, month (passed as positon) and day are joined into a yyyy/MM/dd string and
				// parsed to midnight of that day in the default time zone.
				SimpleDateFormat CurrentTime = new SimpleDateFormat("yyyy/MM/dd");
				String date = year + "/" + positon + "/" + data;
				Date choiceDate = null;
				try {
					choiceDate = CurrentTime.parse(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date date1 = new Date(System.currentTimeMillis());
				Calendar cal = Calendar.getInstance();
				cal.setTime(date1);
				// Calendar.add clamps the day, so from Jan 31 the upper bound becomes Feb 28 or
				// 29, keeping the current time of day.
				cal.add(Calendar.MONTH, 1);
				
				long atime = choiceDate.getTime();//选择日期
				long btime = date1.getTime();//当前时间
				Date postDate = cal.getTime();//当前时间+1个月
				long ctime = postDate.getTime();

				// Accepts days after this instant and up to one month ahead; since the chosen date
				// is at midnight, today never passes. At 10:00 on Mar 5, Mar 6 through Apr 5 are
				// accepted.
				if (choiceDate!=null && atime > btime && atime <= ctime) {
					Log.e("TestActivity", "日历onClick点击事件可用");
					// Clearing the day from both lists first keeps it in at most one list, so
					// tapping a marked day again switches its kind instead of duplicating it.
					removeItem(workList, data);
					removeItem(rsetList, data);
					if (mShift == Shift.Work) {
						workList.add(data);
					} else if (mShift == Shift.Rest) {
						rsetList.add(data);
					}
					scheduleView.setmMorningDates(workList);
					scheduleView.setmNightDates(rsetList);
					scheduleView.invalidate();
				}
			}

		});

	}

	/**
	 * Because the parameter is an Integer, remove(Object) runs and deletes by value rather than by
	 * index; only the first matching entry goes.
	 */
	private void removeItem(List<Integer> list, Integer data) {
		if (list.contains(data)) {
			list.remove(data);
		}
	}

	class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == workGroupID.getId()) {
				mShift = Shift.Work;
			} else if (checkedId == rsetGroupID.getId()) {
				mShift = Shift.Rest;
			}

		}

	}

	public void initData() {
		if (look) {
			scheduleView.setmMorningDates(workList);
			scheduleView.setmMiddleDates(midList);
			scheduleView.setmNightDates(rsetList);
			scheduleView.invalidate();
		}
	}

	/**
	 * Replaces the lists by reference, so later taps change the caller's lists. The calendar only
	 * sees them once initData or a tap passes them on.
	 */
	public void setData(List<Integer> workList, List<Integer> midList,
			List<Integer> rsetList) {
		this.workList = workList;
		this.midList = midList;
		this.rsetList = rsetList;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
