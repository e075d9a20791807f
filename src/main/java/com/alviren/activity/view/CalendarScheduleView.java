/*
 * Draws one month as a 7-by-7 grid. Row 0 holds weekday names starting with Sunday, and rows 1 to
 * 6 hold the dates, with greyed days of the previous month before them and of the next month after
 * them. Each onDraw recomputes the cell size, then draws the header, the month and finally the
 * next-month tail. While drawing the month, it fills days so that a tap can be mapped back to a
 * date. A tap, unless look mode is on, reports the year, 1-based month and day to OnDateClick and
 * redraws with that day marked.
 */
package com.alviren.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.alviren.activity.info.AttendanceInfo;
import com.alviren.activity.interfaces.OnDateClick;
import com.alviren.activity.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 考勤view
 */

public class CalendarScheduleView extends View{

    //列数与行数
    private final static int NUMS_COLUMN = 7;
    private final static int NUMS_ROW = 7;
    //周颜色
    private int mWeekColor;
    //日期颜色
    private int mMonthDateColor;
    //不可点击
    private int mOtherDateColor;
    //状态时间颜色
    private int mStatusDateColor;
    //当前日期颜色
    private int mBrightShiftColor;
    //工作班次颜色
    private int mWorkShiftColor;
    //休息班次颜色
    private int mRestShiftColor;
    //请假班次颜色
    private int mLeaveShiftColor;
    //周字体大小
    private int mWeekSize;
    //日期字体大小
    private int mDateSize;
    //是否查看日历
    private boolean isLook;
    //工作日期集合
    private List<Integer> mWorkDates;
    //休息日期集合
    private List<Integer> mRestDates;
    //请假日期集合
    private List<Integer> mLeaveDates;
    //列宽
    private int mColumnWidth;
    //行高
    private int mRowHeight;
    //圆半径
    private float mCircleR;
    //当前时间
    private int mCurrentMonth;
    private int mCurrentYear;
    //当月日历
    private int days[][];
    //是否当月还是下月
    private boolean isThisMonth;
    //数据集合
    private List<AttendanceInfo.DataBean> mList;
    //选中时间
    private int choiceDeteBright;
    //点击回调
    private OnDateClick onDateClick;

    public void setOnDateClick(OnDateClick onDateClick) {
        this.onDateClick = onDateClick;
    }

    public CalendarScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mWeekColor        = Color.parseColor("#8B8B8B");
        mMonthDateColor   = Color.parseColor("#000000");
        mOtherDateColor   = Color.parseColor("#AEAEAE");
        mStatusDateColor   = Color.parseColor("#FFFFFF");
        mBrightShiftColor   = Color.parseColor("#FF0000");
        mWorkShiftColor   = Color.parseColor("#29a2c0");
        mRestShiftColor   = Color.parseColor("#d2b4e0");
        mLeaveShiftColor   = Color.parseColor("#dddddd");
        mWeekSize         = 18;
        mDateSize         = 15;
        mWorkDates        = new ArrayList<> ();
        mRestDates        = new ArrayList<> ();
        mLeaveDates       = new ArrayList<> ();
        mList             = new ArrayList<> ();
        days              = new int[7][7];
        downX = 0;
        downY = 0;
        upX = 0;
        upY = 0;
        displayMetrics = getResources().getDisplayMetrics();
        Calendar calendar = Calendar.getInstance();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCurrentYear = calendar.get(Calendar.YEAR);
        mCurrentMonth = calendar.get(Calendar.MONTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if(widthMode == MeasureSpec.AT_MOST){
            // Under AT_MOST the width is capped at 100 times densityDpi pixels; under EXACTLY or
            // UNSPECIFIED the spec size is used unchanged.
            width= Math.min(width, 100*displayMetrics.densityDpi);
        }
        int height = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(widthMeasureSpec);
        if(heightMode == MeasureSpec.AT_MOST){
            height= Math.min(height, 120*displayMetrics.densityDpi);
        }
        setMeasuredDimension(width, height);
    }

    private Paint paint;
    private DisplayMetrics displayMetrics;
    private  int downX = 0,downY = 0,upX = 0,upY = 0;
    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division leaves any remainder as unused space at the right and bottom; for
        // example, a width of 725 gives 103 px columns.
        mColumnWidth = getWidth() / NUMS_COLUMN;
        mRowHeight = getHeight() / NUMS_ROW;
        drawDayOfWeekText(canvas);
        drawDateText(canvas);
        drawDateTextOfNextMonth(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                // A press and release within 10 px of each other on both axes count as a tap, and
                // larger moves are ignored. Returning true keeps the rest of each gesture coming
                // to this view.
                if(Math.abs(downX - upX)< 10 && Math.abs(downY - upY)< 10){
                    // Calling performClick keeps accessibility click handling and any
                    // OnClickListener in step with the tap.
                    performClick();//执行点击事件
                    handleClick(((upX + downX) / 2), ((upY + downY) / 2));
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 处理点击事件
     * @param x x坐标
     * @param y y坐标
     */
    private void handleClick(int x, int y) {
        // Maps pixels to a cell: with 100 px rows, y = 250 gives row 2.
        int row = y / mRowHeight;
        int column = x / mColumnWidth;
        int days = this.days[row][column];
        if(isLook){//若为查看，则直接返回
            return;
        }
        if(days != 0 ){
            // Requires setOnDateClick to have been called. Calendar's 0-based month is shifted to
            // 1-based here.
            onDateClick.onClick(mCurrentYear, mCurrentMonth + 1,days);
            choiceDeteBright = days;
            invalidate();

        }
    }

    /**
     * 画周
     * @param canvas canvas
     */
    private void drawDayOfWeekText(Canvas canvas) {
        int row = 0;
        for(int column = 0; column < NUMS_COLUMN; column++){
            String[] mWeekStr = {"日","一","二","三","四","五","六"};
            paint.setTextSize(mWeekSize * displayMetrics.scaledDensity);//设置字体大小
            paint.setColor(mWeekColor);
            // A single CJK glyph is about as wide as the text size, so the text size is used for
            // the width when centring horizontally.
            int startX = (int) (mColumnWidth * column + (mColumnWidth - paint.getTextSize()) / 2);
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the text is vertically centred in the row; every date uses the same
            // formula.
            int startY = (int) (mRowHeight * row + mRowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
            canvas.drawText(mWeekStr[column]+"", startX, startY, paint);
        }
    }

    /**
     * 画日期数字
     * @param canvas canvas
     */
    private void drawDateText(Canvas canvas) {
        //开始画上个月的数据
        int lastDayOfWeek = TimeUtils.getLastDayOfWeekInLastMonth(mCurrentYear, mCurrentMonth);
        int lastDayOfLastMonth = TimeUtils.getLastDayOfLastMonth(mCurrentYear, mCurrentMonth);
        // Previous-month days fill row 1 from column lastDayToShow back to 0, counting down from
        // that month's last day. With a value of 3 and a 30-day month, columns 2, 1 and 0 show 30,
        // 29 and 28.
        int lastDayToShow = lastDayOfWeek - 1;
        int row = 1;
        for(int column = lastDayToShow; column >= 0; column--) {
            paint.setTextSize(mDateSize * displayMetrics.scaledDensity);//设置字体大小
            paint.setColor(mOtherDateColor);
            int startX = (int) (mColumnWidth * column + (mColumnWidth - paint.measureText((lastDayOfLastMonth- (lastDayToShow - column))+"")) / 2);
            int startY = (int) (mRowHeight * row + mRowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
            canvas.drawText((lastDayOfLastMonth- (lastDayToShow - column))+"", startX, startY, paint);
        }


        //开始画本月的数据
        Calendar calendar = null;
        // The day count and the cut-off day for greying come from today's calendar, or from
        // TimeUtils.getNextMonth when showing the next month.
        if(isThisMonth) {//这个月
            calendar = Calendar.getInstance();
        }else {
            calendar = TimeUtils.getNextMonth();
        }

        int daysOfMonth = calendar.getActualMaximum(Calendar.DATE);//实际天数
        int dayOfMonty = calendar.get(Calendar.DAY_OF_MONTH);//当前时间
        int beginDayOfWeek = TimeUtils.getFirstDayOfWeekInMonth(mCurrentYear,mCurrentMonth);//开始天数

        for (int day = 1; day <= daysOfMonth; day++) {
            // The index day + beginDayOfWeek − 2 places day 1 at column beginDayOfWeek − 1. With
            // beginDayOfWeek 3, day 1 goes to row 1 column 2, day 5 to row 1 column 6, and day 6
            // to row 2 column 0.
            row = ((day + beginDayOfWeek - 1 - 1) / 7) + 1;
            int column = (day + beginDayOfWeek - 1 - 1) % 7;
            // A month whose first day falls in column 0 is moved down a whole row, so its day 1
            // lands in row 2.
            if(beginDayOfWeek == 1){
                row = row+1;
            }
            days[row][column] = day;
            paint.setTextSize(mDateSize * displayMetrics.scaledDensity);//设置字体大小
            // In the current month, today and earlier days are greyed and later days use the
            // normal colour; in the next month every day uses the normal colour.
            paint.setColor(isThisMonth ? ((day > dayOfMonty)? mMonthDateColor:mOtherDateColor):mMonthDateColor);
            // Entries are matched by day of month only, and every matching entry is drawn, so
            // later circles cover earlier ones. Any of the three statuses turns the number white;
            // other status strings draw nothing.
            for(AttendanceInfo.DataBean item : mList){
                if(getMonth(item.getDate()) == day){
                    if(item.getStatus().equals("工作")){
                        drawWorkBackground(canvas, row, column);
                        paint.setColor(mStatusDateColor);
                    }else if(item.getStatus().equals("休息")){
                        drawRestBackground(canvas, row, column);
                        paint.setColor(mStatusDateColor);
                    }else if(item.getStatus().equals("请假")){
                        drawLeaveBackground(canvas, row, column);
                        paint.setColor(mStatusDateColor);
                    }
                }
            }
            // This runs after the status colouring, so a selected day that is not in the past
            // shows its number in the normal colour even on a status circle. A selected past day
            // in the current month keeps its earlier colour.
            if((!isThisMonth || day >= dayOfMonty) && choiceDeteBright == day){
                paint.setColor(mMonthDateColor);
            }
            int startX = (int) (mColumnWidth * column + (mColumnWidth - paint.measureText(day+"")) / 2);
            int startY = (int) (mRowHeight * row + mRowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
            canvas.drawText(day+"", startX, startY, paint);
        }
    }

    private int getMonth(String date){
        int dateInt;
        try {
            // Takes the text after the last '-', or the whole string when there is none; for
            // example, a date ending in "-07" gives 7.
            String curDate = date.substring(date.lastIndexOf("-") + 1, date.length());
            dateInt = Integer.parseInt(curDate);
        }catch (Exception e){
            e.printStackTrace();
            // Unparsable text gives 0, which matches no day.
            dateInt = 0;
        }
        return dateInt;
    }

    private void drawBrightBackground(Canvas canvas, int row, int column) {
        paint.setColor(mBrightShiftColor);
        float cx = mColumnWidth * column + (mColumnWidth / 2);
        float cy = mRowHeight * row + (mRowHeight / 2);
        mCircleR = (float) ((mColumnWidth / 2) * 0.8);
        canvas.drawCircle(cx, cy, mCircleR, paint);
    }

    /**
     * 画工作背景颜色
     * @param canvas canvas
     * @param row 行
     * @param column 列
     */
    private void drawWorkBackground(Canvas canvas, int row, int column) {
        paint.setColor(mWorkShiftColor);
        float cx = mColumnWidth * column + (mColumnWidth / 2);
        float cy = mRowHeight * row + (mRowHeight / 2);
        // The radius is 80% of half a column, with the halving done by integer division first: a
        // 103 px column gives 51 × 0.8 = 40.8. Each circle overwrites mCircleR, which getmCircleR
        // returns.
        mCircleR = (float) ((mColumnWidth / 2) * 0.8);
        canvas.drawCircle(cx, cy, mCircleR, paint);
    }

    /**
     * 画请假背景颜色
     * @param canvas canvas
     * @param row 行
     * @param column 列
     */
    private void drawLeaveBackground(Canvas canvas, int row, int column) {
        paint.setColor(mLeaveShiftColor);
        float cx = mColumnWidth * column + (mColumnWidth / 2);
        float cy = mRowHeight * row + (mRowHeight / 2);
        mCircleR = (float) ((mColumnWidth / 2) * 0.8);
        canvas.drawCircle(cx, cy, mCircleR, paint);
    }

    /**
     * 画休息背景颜色
     * @param canvas canvas
     * @param row 行
     * @param column 列
     */
    private void drawRestBackground(Canvas canvas, int row, int column) {
        paint.setColor(mRestShiftColor);
        float cx = mColumnWidth * column + (mColumnWidth / 2);
        float cy = mRowHeight * row + (mRowHeight / 2);
        mCircleR = (float) ((mColumnWidth / 2) * 0.8);
        canvas.drawCircle(cx, cy, mCircleR, paint);
    }


    private void drawDateTextOfLastMonth(Canvas canvas){
        //开始画上个月的数据
        int lastDayOfWeek = TimeUtils.getLastDayOfWeekInLastMonth(mCurrentYear, mCurrentMonth);
        int lastDayOfLastMonth = TimeUtils.getLastDayOfLastMonth(mCurrentYear, mCurrentMonth);
        int lastDayToShow = lastDayOfWeek - 1;
        int row = 1;
        for(int column = lastDayToShow; column >= 0; column--) {
            paint.setTextSize(mDateSize * displayMetrics.scaledDensity);//设置字体大小
            paint.setColor(mOtherDateColor);
            int startX = (int) (mColumnWidth * column + (mColumnWidth - paint.measureText((lastDayOfLastMonth- (lastDayToShow - column))+"")) / 2);
            int startY = (int) (mRowHeight * row + mRowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
            canvas.drawText((lastDayOfLastMonth- (lastDayToShow - column))+"", startX, startY, paint);
        }
        //开始画下个月的数据
        int beginDay = 0;
        for (int column = lastDayOfWeek; column <= 7; column++) {
            paint.setTextSize(mDateSize * displayMetrics.scaledDensity);//设置字体大小
            paint.setColor(mOtherDateColor);
            beginDay++;
            canvas.drawText(beginDay+"", column, 1, paint);
        }
    }

    private void drawDateTextOfNextMonth(Canvas canvas){
        //开始画下个月的数据
        int lastDayOfWeek = TimeUtils.getFirstDayOfWeekInNextMonth(mCurrentYear, mCurrentMonth);
        int lastDayOfThisMonth = TimeUtils.getFirstDayOfWeekInMonth(mCurrentYear, mCurrentMonth);
        int beginDay = 1;
        int column = lastDayOfWeek - 1;
        Calendar calendar = Calendar.getInstance();
        calendar.set(mCurrentYear, mCurrentMonth, 1);
        int daysOfMonth = calendar.getActualMaximum(Calendar.DATE);
        // beginRow repeats drawDateText's row formula for the last day, including the extra row
        // when the month starts in column 0. If that last day sits in column 6, the row is full
        // and filling starts one row lower. For example, 30 days and a first-day value of 3 give
        // index 31, which is row 5 column 3, so filling stays in row 5.
        int beginRow = ((daysOfMonth + lastDayOfThisMonth - 1 - 1) / 7) + 1;
        if(lastDayOfThisMonth == 1){
            beginRow = beginRow + 1;
        }
        if((daysOfMonth + lastDayOfThisMonth - 1 - 1) % 7 == 6){
            beginRow = beginRow + 1;
        }
        for (int rowto = beginRow; rowto <= 6; rowto++) {
            for(; column <= 6; column++){
                paint.setTextSize(mDateSize * displayMetrics.scaledDensity);//设置字体大小
                paint.setColor(mOtherDateColor);
                int startX = (int) (mColumnWidth * column + (mColumnWidth - paint.measureText((beginDay )+"")) / 2);
                int startY = (int) (mRowHeight * rowto + mRowHeight / 2 - (paint.ascent() + paint.descent()) / 2);
                canvas.drawText(beginDay+"", startX, startY, paint);
                beginDay++;
            }
            // After the first row, each following row starts again at column 0.
            column = 0;
        }
    }


    /**
     * Passing false moves the shown year and month to those of next month. Nothing is redrawn
     * here, so call this before the view is drawn or invalidate afterwards.
     */
    public void setThisMonth(boolean thisMonth) {
        isThisMonth = thisMonth;
        if(!isThisMonth){
            Calendar calendar = TimeUtils.getNextMonth();
            mCurrentYear = calendar.get(Calendar.YEAR);
            mCurrentMonth = calendar.get(Calendar.MONTH);
        }
    }

    /**
     * In look mode, taps are still tracked but never reach OnDateClick or change the selection.
     */
    public void setLook(boolean look) {
        isLook = look;
    }

    public int getmWorkShiftColor() {
        return mWorkShiftColor;
    }

    public void setmWorkShiftColor(int mWorkShiftColor) {
        this.mWorkShiftColor = mWorkShiftColor;
    }

    public int getmRestShiftColor() {
        return mRestShiftColor;
    }

    public void setmRestShiftColor(int mRestShiftColor) {
        this.mRestShiftColor = mRestShiftColor;
    }

    public int getmLeaveShiftColor() {
        return mLeaveShiftColor;
    }

    public void setmLeaveShiftColor(int mLeaveShiftColor) {
        this.mLeaveShiftColor = mLeaveShiftColor;
    }

    public List<AttendanceInfo.DataBean> getmList() {
        return mList;
    }

    public void setmList(List<AttendanceInfo.DataBean> mList) {
        // The list is kept by reference and read on every draw; no redraw is triggered here.
        this.mList = mList;
    }

    public List<Integer> getmWorkDates() {
        return mWorkDates;
    }

    public void setmWorkDates(List<Integer> mWorkDates) {
        this.mWorkDates = mWorkDates;
    }

    public List<Integer> getmRestDates() {
        return mRestDates;
    }

    public void setmRestDates(List<Integer> mRestDates) {
        this.mRestDates = mRestDates;
    }

    public List<Integer> getmLeaveDates() {
        return mLeaveDates;
    }

    public void setmLeaveDates(List<Integer> mLeaveDates) {
        this.mLeaveDates = mLeaveDates;
    }

    public int getmWeekColor() {
        return mWeekColor;
    }

    public void setmWeekColor(int mWeekColor) {
        this.mWeekColor = mWeekColor;
    }

    public int getmMonthDateColor() {
        return mMonthDateColor;
    }

    public void setmMonthDateColor(int mMonthDateColor) {
        this.mMonthDateColor = mMonthDateColor;
    }

    public int getmOtherDateColor() {
        return mOtherDateColor;
    }

    public void setmOtherDateColor(int mOtherDateColor) {
        this.mOtherDateColor = mOtherDateColor;
    }

    public int getmWeekSize() {
        return mWeekSize;
    }

    public void setmWeekSize(int mWeekSize) {
        this.mWeekSize = mWeekSize;
    }

    public int getmDateSize() {
        return mDateSize;
    }

    public void setmDateSize(int mDateSize) {
        this.mDateSize = mDateSize;
    }

    public float getmCircleR() {
        return mCircleR;
    }

    public void setmCircleR(float mCircleR) {
        this.mCircleR = mCircleR;
    }
}
