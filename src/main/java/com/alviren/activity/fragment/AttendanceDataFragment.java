/*
 * Shows one month of attendance for a tab and lets the user turn a future working day into rest
 * (by swapping with a rest day) or leave. newInstance packs the tab type, a this-month flag and a
 * regulation JSON string into arguments; onCreate unpacks them and parses the quotas; onCreateView
 * binds the views and hands mList to CalendarScheduleView. Tapping a date stores its bean in
 * choiceDateBean, reports its time-frame text to the host through OnChoiceDateListener, and shows
 * the radio group only for future dates. Choosing rest or leave runs isCanChoice and then a
 * dialog. Confirmed edits rewrite mList, append to mChangeList and redraw the calendar.
 */
package com.alviren.activity.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alviren.activity.R;
import com.alviren.activity.adapter.AttendanceSelectDateReplaceAdapter;
import com.alviren.activity.adapter.AttendanceSelectTimeFrameAdapter;
import com.alviren.activity.info.AttendanceInfo;
import com.alviren.activity.info.AttendanceRegulationInfo;
import com.alviren.activity.info.ChoiceTimeFrameInfo;
import com.alviren.activity.interfaces.DialogOnClickListener;
import com.alviren.activity.interfaces.OnDateClick;
import com.alviren.activity.utils.DialogTextViewBuilder;
import com.alviren.activity.utils.TimeUtils;
import com.alviren.activity.utils.ToastUtile;
import com.alviren.activity.utils.Util;
import com.alviren.activity.view.CalendarScheduleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AttendanceDataFragment extends Fragment {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String TABLAYOUT_FRAGMENT = "tab_fragment";
    private static final String THISMONTH = "this_month";
    private static final String REGULATION = "regulation";

    /**
     * Tab type from the arguments, sent back unchanged with every onChoiceDate callback so the
     * host can tell which tab reported.
     */
    private int type;
    private CalendarScheduleView scheduleView;
    private boolean isThisMonth;
    private TextView tv_date;
    /**
     * Beans drawn by the calendar and searched by date string. setData replaces the whole list,
     * and the rest and leave edits change it in place. Lookups take the first bean whose date
     * matches, and removeItem removes only that first match.
     */
    private List<AttendanceInfo.DataBean> mList = new ArrayList<>();
    /**
     * Beans created by this fragment's rest and leave edits, readable by the host. A date found
     * here cannot be edited again (isHaveChoice), and the statuses found here count toward the
     * quotas in isCanRest and isCanLeave.
     */
    public List<AttendanceInfo.DataBean> mChangeList = new ArrayList<>();

    private Context ctx;

    private OnChoiceDateListener mChoiceDateListener;

    /**
     * Each value is stored with putSerializable, so type and isThisMonth are boxed to Integer and
     * Boolean and are unboxed by the casts in onCreate.
     */
    public static AttendanceDataFragment newInstance(int type, boolean isThisMonth, String regulation) {
        AttendanceDataFragment fragment = new AttendanceDataFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TABLAYOUT_FRAGMENT, type);
        bundle.putSerializable(THISMONTH, isThisMonth);
        bundle.putSerializable(REGULATION, regulation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured before getRegulationInfo runs, so that method's toast has a context; toasts and
        // dialogs reuse it.
        ctx = getActivity();
        if (getArguments() != null) {
            type = (int) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
            isThisMonth = (boolean) getArguments().getSerializable(THISMONTH);
            String regulation = (String) getArguments().getSerializable(REGULATION);
            // Without arguments, regulationInfo stays null and isCanRest and isCanLeave then apply
            // no limit.
            regulationInfo = getRegulationInfo(regulation);
        }

    }

    private RadioGroup radioGroup;
    private RadioButton leaveGroupID, rsetGroupID;
    private LinearLayout ll_look_mark;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_date, container, false);
        // Kept so RadioGroupListener can look up the checked button by its id.
        rootView = view;
        initView(view);
        // initData uses scheduleView and tv_date, so it must run after initView.
        initData();
        return view;
    }

    private void initView(View view) {
        scheduleView = (CalendarScheduleView) view.findViewById(R.id.csv_doctor_schedule);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroupID);
        leaveGroupID = (RadioButton) view.findViewById(R.id.leaveGroupID);
        rsetGroupID = (RadioButton) view.findViewById(R.id.restGroupID);
        ll_look_mark = (LinearLayout) view.findViewById(R.id.ll_look_mark);
        tv_date = (TextView) view.findViewById(R.id.tv_date);

        radioGroup.setOnCheckedChangeListener(new RadioGroupListener());

        scheduleView.setOnDateClick(new OnDateClick() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(int year, int month, int day) {
                try {
                    // Clearing first means a failed lookup leaves nothing selected, and the
                    // finally block then hides the edit controls.
                    choiceDateBean = null;
                    // Both buttons are unchecked for the new date. RadioGroupListener ignores this
                    // change because the buttons are not pressed.
                    setClearCheck();
                    // The tapped parts are joined into an unpadded "year-month-day" string,
                    // parsed, then reformatted with yyyy-MM-dd, so single-digit months and days
                    // gain a leading zero and can match bean date strings. If parsing fails,
                    // getChoiceDete returns null, formatting null throws, and the catch shows a
                    // toast.
                    choiceDateBean = getAttendanceClass(currentTime.format(getChoiceDete(year, month, day)));
                    // The host receives an empty string when the date has no bean or no time
                    // frames.
                    String showClassString = getClassShowString(choiceDateBean != null ? choiceDateBean.getTime() : null);
                    onChoiceDate(type, showClassString);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtile.showTextShort(ctx, "日期错误，请重试");
                } finally {
                    // Runs after success or failure, so the edit controls always match the current
                    // choiceDateBean.
                    setHandlerIsShow();
                }
            }
        });
    }

    /**
     * Editing is offered only when the selected date is strictly later than now. The date parses
     * to midnight, so today itself never qualifies, and a parse failure keeps the controls hidden.
     */
    private void setHandlerIsShow() {
        boolean isCan = false;
        try {
            if (choiceDateBean != null && currentTime.parse(choiceDateBean.getDate()).getTime() > new Date().getTime()) {
                isCan = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setIsCanSet(isCan);
    }

    private void setIsCanSet(boolean isCan) {
        // The look-mark panel and the radio group are shown one at a time; the null checks allow
        // calls before the view exists.
        if (ll_look_mark != null) ll_look_mark.setVisibility(isCan ? View.GONE : View.VISIBLE);
        if (radioGroup != null) radioGroup.setVisibility(isCan ? View.VISIBLE : View.GONE);
    }

    private AttendanceRegulationInfo regulationInfo;

    /**
     * Reads three integer fields from the JSON string. On any failure it shows a toast and returns
     * the object with only the fields set before the failure.
     */
    private AttendanceRegulationInfo getRegulationInfo(String regulation) {
        AttendanceRegulationInfo info = new AttendanceRegulationInfo();
        try {
            JSONObject object = new JSONObject(regulation);
            info.setRest(Util.getJSONObjectInt(object, "rest"));
            info.setVacate(Util.getJSONObjectInt(object, "vacate"));
            info.setChange(Util.getJSONObjectInt(object, "change"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtile.showTextShort(ctx, "出勤规则数据有误");
        }
        return info;
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1 for the header text; the calendar view is told
     * which month it shows and given the current mList.
     */
    private void initData() {
        Calendar calendar;
        if (isThisMonth) {
            calendar = Calendar.getInstance();
            scheduleView.setThisMonth(true);
        } else {
            calendar = TimeUtils.getNextMonth();
            scheduleView.setThisMonth(false);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;

        tv_date.setText(year + "年" + month + "月");
        scheduleView.setmList(mList);
        scheduleView.invalidate();
    }

    /**
     * Returns the first bean whose date string equals the argument, or null.
     */
    private AttendanceInfo.DataBean getAttendanceClass(String choiceDateStr) {
        for (AttendanceInfo.DataBean bean : mList) {
            if (bean.getDate().equals(choiceDateStr)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Each frame is a list used as [start, end]. Pairs are joined with two spaces, and
     * substring(2) drops the leading separator; for example, frames 08:00/12:00 and 14:00/18:00
     * give "08:00-12:00  14:00-18:00". Every frame must hold at least two items here.
     */
    private String getClassShowString(List<List<String>> list) {
        if (list == null || list.size() == 0) return "";
        String time = "";
        for (List<String> timeList : list) {
            time = time + "  " + timeList.get(0) + "-" + timeList.get(1);
        }
        return time.substring(2, time.length());
    }

    /**
     * The radio listener sets only Rest or Leave; Work is never chosen there.
     */
    private enum Shift {Work, Rest, Leave}

    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {


        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            View checkView = rootView.findViewById(checkedId);
            // Reacts only to a user tap. The setChecked calls in setClearCheck leave the button
            // unpressed, so they never start an edit.
            if (checkView.isPressed()) {
                Shift mShift = null;
                if (checkedId == leaveGroupID.getId()) {
                    mShift = Shift.Leave;
                } else if (checkedId == rsetGroupID.getId()) {
                    mShift = Shift.Rest;
                }
                if (choiceDateBean == null) {
                    ToastUtile.showTextShort(ctx, "得到日期为空");
                } else {
                    setAttendance(mShift);
                }
            }
        }
    }

    /**
     * Bean for the date last tapped, or the replacement bean after an edit; null means nothing is
     * selected.
     */
    private AttendanceInfo.DataBean choiceDateBean;
    /**
     * Shared formatter whose pattern must match the bean date strings for lookups and date
     * comparisons to work.
     */
    private SimpleDateFormat currentTime = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The checks run in order. The first one that fails shows its toast and the method returns
     * false. A date equal to today parses to midnight, so it fails the not-in-the-past check. Rest
     * and leave both require the bean's status to be the working status before the later checks
     * are reached. The last check rejects a date already present in mChangeList.
     */
    private boolean isCanChoice(Shift mShift) {
        Date choiceDate = null;
        try {
            choiceDate = currentTime.parse(choiceDateBean.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date thisDate = new Date(System.currentTimeMillis());
        Calendar nextMonthcalendar = Calendar.getInstance();
        nextMonthcalendar.setTime(thisDate);
        nextMonthcalendar.add(Calendar.MONTH, 1);
        if (choiceDate == null) {
            ToastUtile.showTextShort(ctx, "转换日期为空");
        } else if (choiceDate.getTime() <= thisDate.getTime()) {
            ToastUtile.showTextShort(ctx, "当日和过去的出勤不能修改");
        } else if ((mShift == Shift.Rest || mShift == Shift.Leave) && !choiceDateBean.getStatus().equals("工作")) {
            ToastUtile.showTextShort(ctx, "只能对工作日进行操作");
        } else if (mShift == Shift.Rest && !isHaveRest()) {
            ToastUtile.showTextShort(ctx, "没有休息日可调休");
        } else if (mShift == Shift.Rest && choiceDateBean.getStatus().equals("休息")) {
            ToastUtile.showTextShort(ctx, "当前日期状态已是休息");
        } else if (mShift == Shift.Rest && choiceDateBean.getStatus().equals("请假")) {
            ToastUtile.showTextShort(ctx, "请假状态不能设置为休息");
        } else if (mShift == Shift.Leave && choiceDateBean.getStatus().equals("休息")) {
            ToastUtile.showTextShort(ctx, "休息状态不能设置为请假");
        } else if (mShift == Shift.Leave && choiceDateBean.getStatus().equals("请假")) {
            ToastUtile.showTextShort(ctx, "当前日期状态已是请假");
        } else if (mShift == Shift.Rest && !isCanRest()) {
            ToastUtile.showTextShort(ctx, "本月只能申请" + regulationInfo.getChange() + "次调休");
        } else if (mShift == Shift.Leave && !isCanLeave()) {
            ToastUtile.showTextShort(ctx, "本月只能申请" + regulationInfo.getVacate() + "次请假");
        } else if (isHaveChoice(choiceDateBean.getDate())) {
            ToastUtile.showTextShort(ctx, "该日期不能再次调整");
        } else {
            return true;
        }
        return false;
    }

    private void setAttendance(Shift mShift) {
        // A failed check has already shown its own toast, so this returns without feedback.
        if (!isCanChoice(mShift)) return;

        switch (mShift) {
            case Rest:
                showRestDialog();
                break;
            case Leave:
                setLeaveDialog();
                break;
        }
    }

    /**
     * Offers only future rest days that have not been changed yet; picking one swaps it with the
     * selected working day.
     */
    private void showRestDialog() {
        try {
            final List<AttendanceInfo.DataBean> restList = getAllRest();
            if (restList.size() == 0) {
                ToastUtile.showTextShort(ctx, "休息日都已调休完");
            } else {
                final DialogTextViewBuilder builder = new DialogTextViewBuilder.Builder(ctx, "选择一个休息日替换成工作日", "", "", R.layout.dialog_attendance_select_date_replace).build(true);
                ListView mListView = (ListView) builder.getDialogView().findViewById(R.id.mListView);

                mListView.setAdapter(new AttendanceSelectDateReplaceAdapter(ctx, restList));
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // restList is final, so the click handler resolves the position against
                        // the same list the adapter shows.
                        final AttendanceInfo.DataBean replaceBean = restList.get(position);
                        changeAttendanceReplaceWorkAndShow(replaceBean, builder);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the two dates. The selected working day takes the rest day's classes, status and
     * times, and the rest day takes the working day's; both new beans are typed 调休. The old beans
     * are removed first so each date keeps a single bean. Both new beans go into mChangeList,
     * which locks both dates, and the one carrying the rest status counts toward the change quota.
     */
    private void changeAttendanceReplaceWorkAndShow(AttendanceInfo.DataBean replaceBean, DialogTextViewBuilder builder) {
        removeItem(choiceDateBean.getDate());
        removeItem(replaceBean.getDate());

        AttendanceInfo.DataBean restBean = new AttendanceInfo.DataBean();
        restBean.setType("调休");
        restBean.setDate(choiceDateBean.getDate());
        restBean.setClasses_id(replaceBean.getClasses_id());
        restBean.setStatus(replaceBean.getStatus());
        restBean.setTime(replaceBean.getTime());
        mList.add(restBean);

        AttendanceInfo.DataBean workBean = new AttendanceInfo.DataBean();
        workBean.setType("调休");
        workBean.setDate(replaceBean.getDate());
        workBean.setClasses_id(choiceDateBean.getClasses_id());
        workBean.setStatus(choiceDateBean.getStatus());
        workBean.setTime(choiceDateBean.getTime());
        mList.add(workBean);

        scheduleView.setmList(mList);
        scheduleView.invalidate();

        mChangeList.add(workBean);
        mChangeList.add(restBean);

        // The selected date now holds restBean, so the host receives that bean's time text.
        setChoiceDate(restBean);
        builder.dismissDialog();
    }

    /**
     * Lists the selected day's frames, all pre-checked. Confirming requires at least one checked
     * frame, and the confirm handler dismisses the dialog only after a valid choice.
     */
    private void setLeaveDialog() {
        try {


            List<List<String>> timeList = choiceDateBean.getTime();
            // A day without frames has nothing to take leave from, so no dialog is built.
            if (timeList == null || timeList.size() == 0) {
                ToastUtile.showTextShort(ctx, "当前日期没有时段");
                return;
            }

            List<ChoiceTimeFrameInfo> timeFrameList = getTimeFrameObject(timeList);
            final AttendanceSelectTimeFrameAdapter timeFrameAdapter = new AttendanceSelectTimeFrameAdapter(ctx, timeFrameList);
            DialogTextViewBuilder builder = new DialogTextViewBuilder.Builder(ctx, "选择请假的时段", "", "确定",
                    R.layout.dialog_attendance_select_time_frame).twoButton("取消").notClose().listener(new DialogOnClickListener() {
                @Override
                public void twoClick(AlertDialog alertDialog) {
                    alertDialog.dismiss();
                }

                @Override
                public void oneClick(AlertDialog alertDialog) {
                    List<ChoiceTimeFrameInfo> timeFrameList = timeFrameAdapter.getData();
                    List<List<String>> choiceTimeFrameList = getChoiceTimeFrame(timeFrameList);
                    if (choiceTimeFrameList == null || choiceTimeFrameList.size() == 0) {
                        ToastUtile.showTextShort(ctx, "请勾选请假的时段");
                        return;
                    }
                    List<List<String>> notChoiceTimeFrameList = getNotChoiceTimeFrame(timeFrameList);

                    setLeaveInfoAndShow(choiceTimeFrameList, notChoiceTimeFrameList, alertDialog);
                }
            }).build(false);
            ListView mListView = (ListView) builder.getDialogView().findViewById(R.id.mListView);
            mListView.setAdapter(timeFrameAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method and the next split the frames by their check flag into [start, end] pairs;
     * together their results cover every frame once.
     */
    private List<List<String>> getChoiceTimeFrame(List<ChoiceTimeFrameInfo> timeFrameList) {
        List<List<String>> timeList = new ArrayList<>();
        for (ChoiceTimeFrameInfo info : timeFrameList) {
            if (info.isCheck()) {
                List<String> time = new ArrayList<>();
                time.add(info.getStartTime());
                time.add(info.getEndTime());
                timeList.add(time);
            }
        }
        return timeList;
    }

    private List<List<String>> getNotChoiceTimeFrame(List<ChoiceTimeFrameInfo> timeFrameList) {
        List<List<String>> timeList = new ArrayList<>();
        for (ChoiceTimeFrameInfo info : timeFrameList) {
            if (!info.isCheck()) {
                List<String> time = new ArrayList<>();
                time.add(info.getStartTime());
                time.add(info.getEndTime());
                timeList.add(time);
            }
        }
        return timeList;
    }

    /**
     * The leave bean, holding only the checked frames, is always recorded in mChangeList. The
     * calendar shows it only when every frame was checked. Otherwise the calendar gets a bean with
     * the old status and just the unchecked frames. For example, three frames with one checked add
     * a one-frame leave bean to mChangeList and a two-frame working bean to mList.
     */
    private void setLeaveInfoAndShow(List<List<String>> choiceTimeFrameList,
                                     List<List<String>> notChoiceTimeFrameList, AlertDialog alertDialog) {
        AttendanceInfo.DataBean info = new AttendanceInfo.DataBean();
        info.setType("请假");
        info.setDate(choiceDateBean.getDate());
        info.setStatus("请假");
        info.setClasses_id(choiceDateBean.getClasses_id());
        info.setTime(choiceTimeFrameList);
        mChangeList.add(info);

        removeItem(choiceDateBean.getDate());
        // choiceDateBean still refers to the old bean here, so its frame count is the day's full
        // count; removeItem took it out of mList only.
        if (choiceTimeFrameList.size() == choiceDateBean.getTime().size()) {
            mList.add(info);
            setChoiceDate(info);
        } else {
            AttendanceInfo.DataBean workInfo = new AttendanceInfo.DataBean();
            workInfo.setDate(choiceDateBean.getDate());
            workInfo.setStatus(choiceDateBean.getStatus());
            workInfo.setClasses_id(choiceDateBean.getClasses_id());
            workInfo.setTime(notChoiceTimeFrameList);
            mList.add(workInfo);

            setChoiceDate(workInfo);
        }
        // Redrawing after the list changes makes the calendar show the new bean for the date.
        scheduleView.setmList(mList);
        scheduleView.invalidate();
        alertDialog.dismiss();
    }

    /**
     * A null argument is allowed: the selection is cleared and the host receives an empty string.
     */
    private void setChoiceDate(AttendanceInfo.DataBean info) {
        choiceDateBean = null;
        choiceDateBean = info;
        String showClassString = getClassShowString(choiceDateBean != null ? choiceDateBean.getTime() : null);
        onChoiceDate(type, showClassString);
    }

    private boolean isHaveDate(String choiceDateStr) {
        for (AttendanceInfo.DataBean bean : mList) {
            if (bean.getDate().equals(choiceDateStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an unpadded date string and returns null if it cannot be parsed.
     */
    private Date getChoiceDete(int year, int month, int day) {
        String dateStr = year + "-" + month + "-" + day;
        Date date;
        try {
            date = currentTime.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * Removes only the first bean with the given date; the break stops the loop right after the
     * removal, before indices shift.
     */
    private void removeItem(String data) {
        for (int i = 0; i < mList.size(); i++) {
            AttendanceInfo.DataBean info = mList.get(i);
            if (info.getDate().equals(data)) {
                mList.remove(i);
                break;
            }
        }
    }

    /**
     * Keeps the caller's list object itself, so later edits change that list. When called before
     * onCreateView, the list is stored and initData passes it to the calendar later.
     */
    public void setData(List<AttendanceInfo.DataBean> mList) {
        this.mList = mList;
        if (scheduleView != null) {
            scheduleView.setmList(mList);
            scheduleView.invalidate();
        }
    }

    /**
     * Looks at every bean, past dates included; getAllRest filters further, so showRestDialog can
     * still find nothing to offer.
     */
    private boolean isHaveRest() {
        for (AttendanceInfo.DataBean bean : mList) {
            if (bean.getStatus().equals("休息")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A rest day qualifies only if it is in the future and its date has not been changed yet.
     */
    private List<AttendanceInfo.DataBean> getAllRest() {
        final List<AttendanceInfo.DataBean> rest = new ArrayList<>();
        for (AttendanceInfo.DataBean bean : mList) {
            if (bean.getStatus().equals("休息") && isGreaterThanToday(bean.getDate())
                    && !isHaveChoice(bean.getDate())) {
                rest.add(bean);
            }
        }
        return rest;
    }

    /**
     * Returns false on a parse failure. Dates parse to midnight, so today counts as not greater.
     */
    private boolean isGreaterThanToday(String date) {
        boolean result = false;
        try {
            if (currentTime.parse(date).getTime() > new Date().getTime()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Every frame starts checked, so confirming without changes takes leave for the whole day; a
     * frame with a single item gets an empty end time.
     */
    private List<ChoiceTimeFrameInfo> getTimeFrameObject(List<List<String>> timeList) {
        List<ChoiceTimeFrameInfo> timeFrame = new ArrayList<>();
        for (List<String> time : timeList) {
            ChoiceTimeFrameInfo info = new ChoiceTimeFrameInfo();
            info.setStartTime(time.get(0));
            info.setEndTime(time.size() > 1 ? time.get(1) : "");
            info.setCheck(true);
            timeFrame.add(info);
        }
        return timeFrame;
    }

    private boolean isHaveChoice(String date) {
        for (AttendanceInfo.DataBean bean : mChangeList) {
            if (bean.getDate().equals(date)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts the beans in mChangeList whose status is 休息 and blocks only when that count equals
     * the change limit exactly. For example, with a limit of 1, one swap adds a bean with that
     * status, the count becomes 1, and rest is refused.
     */
    private boolean isCanRest() {
        boolean result = true;
        if (regulationInfo != null) {
            int size = 0;
            for (AttendanceInfo.DataBean bean : mChangeList) {
                if (bean.getStatus().equals("休息")) {
                    size++;
                }
            }
            if (size == regulationInfo.getChange()) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Each confirmed leave adds exactly one bean with status 请假, so with a vacate limit of 2, a
     * third leave is refused.
     */
    private boolean isCanLeave() {
        boolean result = true;
        if (regulationInfo != null) {
            int size = 0;
            for (AttendanceInfo.DataBean bean : mChangeList) {
                if (bean.getStatus().equals("请假")) {
                    size++;
                }
            }
            if (size == regulationInfo.getVacate()) {
                result = false;
            }
        }
        return result;
    }

    private void setClearCheck() {
        rsetGroupID.setChecked(false);
        leaveGroupID.setChecked(false);
    }

    /**
     * Lets the host deselect: the host receives an empty string and the edit controls are hidden.
     */
    public void setClearChoiceStatus() {
        setChoiceDate(null);
        setHandlerIsShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The listener is null before attach and after detach, so reports made then are dropped.
     */
    private void onChoiceDate(int type, String date) {
        if (mChoiceDateListener != null) {
            mChoiceDateListener.onChoiceDate(type, date);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement OnChoiceDateListener, otherwise attaching throws a
        // RuntimeException.
        super.onAttach(context);
        if (context instanceof OnChoiceDateListener) {
            mChoiceDateListener = (OnChoiceDateListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no callback reaches an activity this fragment has left.
        mChoiceDateListener = null;
    }

    /**
     * Implemented by the host activity; it receives the tab type and the time-frame text of the
     * current selection.
     */
    public interface OnChoiceDateListener {
        void onChoiceDate(int type, String date);
    }
}
