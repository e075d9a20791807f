/*
 * Edits one month of attendance on a calendar view. Each tap on a day builds an entry for that
 * date with the shift chosen by the radio buttons (work by default) and replaces any earlier entry
 * for that day in mList, which the calendar then redraws. The host passes the month flag and a
 * rules JSON through newInstance, and fills the lists through setData or setTemplateData. The
 * hosting activity must implement OnSelectAttendanceTemplate, or onAttach refuses it. A tap is
 * accepted only when isCanChoice passes every rule: no template in use, a future day, a chosen
 * shift, no locked or template date, required workdays kept and the monthly rest limit not
 * reached.
 */
package com.alviren.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alviren.activity.R;
import com.alviren.activity.info.AttendanceInfo;
import com.alviren.activity.info.AttendanceRegulationInfo;
import com.alviren.activity.interfaces.OnDateClick;
import com.alviren.activity.utils.TimeUtils;
import com.alviren.activity.utils.ToastUtile;
import com.alviren.activity.utils.Util;
import com.alviren.activity.view.CalendarScheduleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AttendanceSetFragment extends Fragment {
    /**
     * Argument keys that newInstance uses to store the three arguments and onCreate uses to read
     * them back.
     */
    private static final String THISMONTH = "this_month";
    private static final String TABLAYOUT_FRAGMENT = "tab_fragment";
    private static final String REGULATION = "regulation_day";
    /**
     * Shift times, shift id and order for the next work or leave tap. They are public and not
     * assigned in this class, and isCanChoice rejects a non-rest tap while both the id and the
     * times are empty.
     */
    public List<List<String>> choiceTime;
    public String choiceTimeId;
    public AttendanceInfo.DataBean.OrderBean orderBean;
    /**
     * Entries shown on the calendar. setData and setTemplateData replace this with the caller's
     * list, so taps add to and remove from that same list object.
     */
    public List<AttendanceInfo.DataBean> mList = new ArrayList<>();
    private Context ctx;
    private CalendarScheduleView scheduleView;
    private TextView tv_date;
    private boolean isThisMonth;
    private RadioGroup radioGroup;
    private RadioButton restGroupID;
    private RadioButton wordGroupID;
    /**
     * Shift applied to the next tapped day; initData starts it at Work and the radio listener
     * switches it.
     */
    private Shift mShift;
    private int type;
    private SharedPreferences mSharedPreferences;
    private String cooperate_mode;
    /**
     * Dates already saved, which taps may not change; setTemplateData empties this list.
     */
    private List<AttendanceInfo.DataBean> mOriginalList = new ArrayList<>();
    /**
     * Dates that come from a template, which are also locked; setData empties this list.
     */
    private List<AttendanceInfo.DataBean> mTemplateList = new ArrayList<>();
    /**
     * Dates from the rules' "date" array that may only be set to work.
     */
    private List<String> regulationDayList = new ArrayList<>();
    /**
     * Rest, vacate and change limits from the rules JSON; only the rest limit is checked in this
     * class.
     */
    private AttendanceRegulationInfo regulationInfo;
    /**
     * 将日期转化为表示该日期的字符串
     * <p>
     * 日期 格式：yyyy-MM-dd
     */
    private SimpleDateFormat currentTime = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Host callback that reports whether a template is in use; set in onAttach and cleared in
     * onDetach.
     */
    private OnSelectAttendanceTemplate mOnSelectAttendanceTemplate;


    public AttendanceSetFragment() {
        // Required empty public constructor
    }


    /**
     * Packs the tab type, whether the calendar shows the current month, and the rules JSON string
     * into the arguments that onCreate reads.
     */
    public static AttendanceSetFragment newInstance(int type, boolean isThisMonth, String regulation) {
        AttendanceSetFragment fragment = new AttendanceSetFragment();
        Bundle args = new Bundle();
        args.putSerializable(TABLAYOUT_FRAGMENT, type);
        args.putSerializable(THISMONTH, isThisMonth);
        args.putSerializable(REGULATION, regulation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ctx must be set before getRegulationInfo runs, because that method shows a toast through
        // it when the JSON is bad.
        ctx = getActivity();
        if (getArguments() != null) {
            type = (Integer) getArguments().getSerializable(TABLAYOUT_FRAGMENT);
            isThisMonth = (Boolean) getArguments().getSerializable(THISMONTH);
            String regulation = (String) getArguments().getSerializable(REGULATION);
            // The rules string holds a "date" array of yyyy-MM-dd strings, which becomes
            // regulationDayList for isHaveRegulationDay.
            regulationDayList = Util.jSONArrayTransitionListString(Util.getJSONArray(Util.getJSONObject(regulation), "date").toString());
            regulationInfo = getRegulationInfo(regulation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attendance_set, container, false);
        // Views must be bound before initData, which writes the month header and hands mList to
        // the calendar.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        scheduleView = (CalendarScheduleView) view.findViewById(R.id.csv_doctor_schedule);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroupID);
        restGroupID = (RadioButton) view.findViewById(R.id.restGroupID);
        wordGroupID = (RadioButton) view.findViewById(R.id.wordGroupID);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        radioGroup.setOnCheckedChangeListener(new RadioGroupListener());
        scheduleView.setOnDateClick(new OnDateClick() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(int year, int month, int day) {
                // A failed rule has already shown its own toast, so a rejected tap does nothing
                // more.
                boolean isCanConfirm = isCanChoice(year, month, day);
                if (isCanConfirm) {
                    String date = currentTime.format(getChoiceDete(year, month, day));
                    // Dropping the old entry for this date first means a re-tapped day gets the
                    // new shift in place of the old one instead of a second entry.
                    removeItem(date);
                    AttendanceInfo.DataBean info = new AttendanceInfo.DataBean();
                    info.setDate(date);
                    if (mShift == Shift.Work) {
                        info.setStatus("工作");
                        // A work entry carries the shift id (empty string when none), the times
                        // (null when the list is empty) and the order, which falls back to a new
                        // empty OrderBean.
                        info.setClasses_id(choiceTimeId == null || choiceTimeId.equals("") ? "" : choiceTimeId);
                        info.setTime(choiceTime == null || choiceTime.size() == 0 ? null : choiceTime);
                        info.setOrder(orderBean == null ? new AttendanceInfo.DataBean.OrderBean() : orderBean);
                    } else if (mShift == Shift.Rest) {
                        info.setStatus("休息");
                    } else if (mShift == Shift.Leave) {
                        info.setStatus("请假");
                        info.setClasses_id(choiceTimeId == null || choiceTimeId.equals("") ? "" : choiceTimeId);
                        info.setTime(choiceTime == null || choiceTime.size() == 0 ? null : choiceTime);
                    }
                    // Handing the list over again and invalidating makes the calendar redraw with
                    // the new entry.
                    mList.add(info);
                    scheduleView.setmList(mList);
                    scheduleView.invalidate();
                }
            }
        });
    }

    /**
     * 判断是否可以确定选定的日期、状态等信息 isCanConfirm
     *
     * @param year  当前点击的年
     * @param month 当前点击的月
     * @param day   当前点击的日
     * @return 可以设置该日期时为 true，否则提示原因并返回 false
     */
    private boolean isCanChoice(int year, int month, int day) {
        // Rules are tried in order and the first one that fails shows its toast; true comes back
        // only when none fails.
        boolean isCanConfirm = false;
        Date choiceDate = getChoiceDete(year, month, day);
        // The chosen date is midnight of that day while now is later in today, so the check below
        // rejects today as well as past days.
        Date thisDate = new Date(System.currentTimeMillis());
        Calendar nextMonthcalendar = Calendar.getInstance();
        nextMonthcalendar.setTime(thisDate);
        nextMonthcalendar.add(Calendar.MONTH, 1);//得到下个月时间
        String choiceDateStr = currentTime.format(choiceDate);// 日期 格式：yyyy-MM-dd
        if (onIsSelectAttendanceTemplate()) {
            ToastUtile.showTextShort(ctx, "使用出勤模板后不能再设置出勤");
        } else if (mShift == null) {
            ToastUtile.showTextShort(ctx, "请选择单选按钮状态");
        } else if (choiceDate == null) {
            ToastUtile.showTextShort(ctx, "日期为空");
        } else if (choiceDate.getTime() <= thisDate.getTime()) {
            ToastUtile.showTextShort(ctx, "当日和过去的出勤不能修改");
        } else if (mShift != Shift.Rest && (choiceTimeId == null || choiceTimeId.equals("")) && (choiceTime == null || choiceTime.size() == 0)) {
            ToastUtile.showTextShort(ctx, "请选择班次");
        } else if (isHaveExistDate(choiceDateStr)) {
            ToastUtile.showTextShort(ctx, "已设置好的出勤不能修改");
        } else if (isHaveTemplateDate(choiceDateStr)) {
            ToastUtile.showTextShort(ctx, "出勤模板不能修改");
        } else if (mShift != Shift.Work && isHaveRegulationDay(choiceDateStr)) {
            ToastUtile.showTextShort(ctx, "该日期需要设置为工作");
        }  else if (mShift == Shift.Rest && !isCanRest()) {
            ToastUtile.showTextShort(ctx, "本月只能设置" + regulationInfo.getRest() + "次休息");
        } else {
            isCanConfirm = true;
        }
        return isCanConfirm;
    }

    /**
     * Linear scan of the saved dates: true on the first match, false for an empty list; the two
     * methods below scan the template dates and rule dates the same way.
     */
    private boolean isHaveExistDate(String choiceDateStr) {
        boolean isHave = false;
        for (AttendanceInfo.DataBean info : mOriginalList) {
            if (info.getDate().equals(choiceDateStr)) {
                isHave = true;
                break;
            } else {
                isHave = false;
            }
        }
        return isHave;
    }

    private boolean isHaveTemplateDate(String choiceDateStr) {
        boolean isHave = false;
        for (AttendanceInfo.DataBean info : mTemplateList) {
            if (info.getDate().equals(choiceDateStr)) {
                isHave = true;
                break;
            } else {
                isHave = false;
            }
        }
        return isHave;
    }

    private boolean isHaveRegulationDay(String choiceDateStr) {
        boolean isHave = false;
        for (String regulationDay : regulationDayList) {
            if (regulationDay.equals(choiceDateStr)) {
                isHave = true;
                break;
            } else {
                isHave = false;
            }
        }
        return isHave;
    }

    /**
     * Counts rest entries across all of mList and allows another only while the count differs from
     * the limit; with no rules object, any number of rest days is allowed.
     */
    private boolean isCanRest() {
        boolean isCanRest = true;
        if (regulationInfo != null) {
            int i = 0;
            for (AttendanceInfo.DataBean info : mList) {
                if (info.getStatus().equals("休息")) {
                    i++;
                }
            }
            if (i == regulationInfo.getRest()) {
                isCanRest = false;
            }
        }
        return isCanRest;
    }


    /**
     * 判断是否在周一或周五选择了休息
     * 合作模式为加盟的周一、周五可以选择休息，其他合作模式不可以
     */
    private boolean isMonAndFriRest(int year, int month, int day) {
        boolean isRest = true;
        if (mShift == Shift.Work || mShift == Shift.Leave || cooperate_mode.equals("加盟")) {
            isRest = false;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(getChoiceDete(year, month, day));
            int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (dayWeek == 2) {
                ToastUtile.showTextShort(ctx, "周一不能设置为休息");
            } else if (dayWeek == 6) {
                ToastUtile.showTextShort(ctx, "周五不能设置为休息");
            } else {
                isRest = false;
            }
        }
        return isRest;
    }

    /**
     * Builds "year-month-day" without zero padding, so month 3 and day 5 end in "-3-5", which
     * SimpleDateFormat still reads for MM and dd. On a parse error the stack trace is printed and
     * null is returned.
     */
    private Date getChoiceDete(int year, int month, int day) {
        String choiceDate = year + "-" + month + "-" + day;
        Date choiceTime = null;// 选择的日期
        try {
            choiceTime = currentTime.parse(choiceDate);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return choiceTime;
    }

    /**
     * Removes only the first entry whose date matches and then stops, so the index shift caused by
     * remove does not matter.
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
     * Maps the rest and work buttons to a shift; any other checked id leaves mShift unchanged.
     */
    class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == restGroupID.getId()) {
                mShift = Shift.Rest;
            } else if (checkedId == wordGroupID.getId()) {
                mShift = Shift.Work;
            }
        }
    }

    /**
     * Reads rest, vacate and change from the rules JSON through Util. If parsing throws, a toast
     * is shown and the info comes back with only the fields set before the failure.
     */
    private AttendanceRegulationInfo getRegulationInfo(String regulation) {
        AttendanceRegulationInfo info = new AttendanceRegulationInfo();
        try {
            JSONObject json = new JSONObject(regulation);
            info.setRest(Util.getJSONObjectInt(json, "rest"));
            info.setVacate(Util.getJSONObjectInt(json, "vacate"));
            info.setChange(Util.getJSONObjectInt(json, "change"));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtile.showTextShort(ctx, "出勤规则数据有误");
        }
        return info;
    }

    /**
     * The shared preference file "text" supplies cooperate_mode.
     */
    private void initData() {
        mSharedPreferences = ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
        cooperate_mode = mSharedPreferences.getString("cooperate_mode", "");
        mShift = Shift.Work;//默认为工作
        Calendar calendar;
        // The header and the calendar follow the month flag: the current month, or
        // TimeUtils.getNextMonth otherwise.
        if (isThisMonth) {
            calendar = Calendar.getInstance();
            scheduleView.setThisMonth(true);
        } else {
            calendar = TimeUtils.getNextMonth();
            scheduleView.setThisMonth(false);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added for the header.
        int month = calendar.get(Calendar.MONTH) + 1;
        tv_date.setText(year + "年" + month + "月");
        scheduleView.setmList(mList);
        scheduleView.invalidate();
    }

    /**
     * Loads saved attendance: the saved dates lock their days and the template list is emptied.
     * The calendar is refreshed only if the view already exists; otherwise initData shows mList
     * later.
     */
    public void setData(List<AttendanceInfo.DataBean> mList, List<AttendanceInfo.DataBean> mOriginalList) {
        this.mList = mList;
        this.mTemplateList = new ArrayList<>();
        this.mOriginalList = mOriginalList;
        if (scheduleView != null) {
            scheduleView.setmList(mList);
            scheduleView.invalidate();
        }
    }

    /**
     * Loads a template: its dates lock their days and the saved list is emptied.
     */
    public void setTemplateData(List<AttendanceInfo.DataBean> mList, List<AttendanceInfo.DataBean> mTemplateList) {
        this.mList = mList;
        this.mOriginalList = new ArrayList<>();
        this.mTemplateList = mTemplateList;
        if (scheduleView != null) {
            scheduleView.setmList(mList);
            scheduleView.invalidate();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private enum Shift {
        Work, Rest, Leave
    }

    /**
     * Returns false when no host is attached.
     */
    private boolean onIsSelectAttendanceTemplate() {
        if (mOnSelectAttendanceTemplate != null) {
            return mOnSelectAttendanceTemplate.onIsSelectAttendanceTemplate();
        } else {
            return false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement the interface makes attaching fail at once.
        if (context instanceof OnSelectAttendanceTemplate) {
            mOnSelectAttendanceTemplate = (OnSelectAttendanceTemplate) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnSelectAttendanceTemplate");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnSelectAttendanceTemplate = null;
    }

    public interface OnSelectAttendanceTemplate {
        boolean onIsSelectAttendanceTemplate();
    }

}
