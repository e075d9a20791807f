/*
 * Shows an editable list of hour ranges, one row per AttendanceCustomClassInfo, each row holding a
 * start and an end hour. The adapter is also the click listener for both text views in every row.
 * It finds the clicked row from the position stored in the view's tag. It then opens an
 * HourChoiceDialogView, checks the picked hour against the same row and the row above, and writes
 * the accepted value both to the TextView and to the shared item. Callers read the edited ranges
 * back through getData, which returns the list that the clicks change.
 */
package com.alviren.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.info.AttendanceCustomClassInfo;
import com.alviren.activity.interfaces.OnButtonClickListener;
import com.alviren.activity.interfaces.TimeSelectListener;
import com.alviren.activity.view.HourChoiceDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks itself, so one listener instance serves the start and end views of all rows.
 */
public class AttendanceCustomClassSelectAdapter extends BaseAdapter implements View.OnClickListener{
    private Context ctx;
    private List<AttendanceCustomClassInfo> mList;
    private OnButtonClickListener listener;
    /**
     * The list starts with one empty row, so the screen always opens with a range ready to fill.
     */
    public AttendanceCustomClassSelectAdapter(Context ctx,OnButtonClickListener listener) {
        this.ctx = ctx;
        mList = new ArrayList<>();
        this.listener = listener;
        addData();
    }

    public void addData(){
        // The listener fires when the list already has two or more rows, that is from the third
        // addition on, and the row is still added afterwards.
        if(mList.size()>=2){
            listener.onClick();
        }
        mList.add(new AttendanceCustomClassInfo());
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits show in the caller's
     * list; null is ignored and the old rows stay.
     */
    public void setData(List<AttendanceCustomClassInfo> list){
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Clears in place, so any list earlier handed out by getData is emptied too.
     */
    public void clearDeviceList() {
        if (mList != null) {
            mList.clear();
        }else{
            mList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list that onClick edits.
     */
    public List<AttendanceCustomClassInfo> getData(){
        return mList;
    }

    @Override
    public int getCount() {
        return mList!=null?mList.size():0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the row layout's own layout params are not applied
            // against the ListView.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_attendance_custom_class_select, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_start_date = (TextView) convertView.findViewById(R.id.tv_start_date);
            viewHolder.tv_end_date = (TextView) convertView.findViewById(R.id.tv_end_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            AttendanceCustomClassInfo info = mList.get(position);
            if(info != null){
                viewHolder.tv_start_date.setText(info.getStartDate() != null ? info.getStartDate() : "");
                viewHolder.tv_end_date.setText(info.getEndDate() != null ? info.getEndDate() : "");
                // The row position is kept on each clickable view because onClick receives only
                // the view.
                viewHolder.tv_start_date.setTag(position);
                viewHolder.tv_start_date.setOnClickListener(this);
                viewHolder.tv_end_date.setTag(position);
                viewHolder.tv_end_date.setOnClickListener(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_start_date:
                final int startPosition = (int) v.getTag();
                final AttendanceCustomClassInfo infoStart = mList.get(startPosition);
                final int priorPosition = startPosition - 1;
                // Rows after the first can be edited only once the row above has an end hour; row
                // 0 skips this check.
                if(startPosition != 0
                        &&(mList.get(priorPosition) == null
                        ||mList.get(priorPosition).getEndDate() == null)){
                    Toast.makeText(ctx,"请先设置上一个时段",Toast.LENGTH_SHORT).show();
                }else{
                    final TextView tv_start = (TextView) v;
                    HourChoiceDialogView hdv = new HourChoiceDialogView(ctx);
                    hdv.hourDialog(null, new TimeSelectListener() {
                        @Override
                        public void onCheck(String time) {
                            // The dialog returns a bare hour string that is parsed here; "8" gives
                            // 8.
                            int hourOfDay = Integer.parseInt(time);
                            // The start must not be earlier than the previous row's end: with a
                            // previous end of "9:00", picking 8 is refused and picking 9 is
                            // accepted.
                            if(priorPosition>=0
                                    &&(hourOfDay < getHour(mList.get(priorPosition).getEndDate()))){
                                Toast.makeText(ctx,"开始时段不能小于上一段结束时段",Toast.LENGTH_SHORT).show();
                            }else if(infoStart.getEndDate() !=null&&(hourOfDay >= getHour(infoStart.getEndDate()))){
                                Toast.makeText(ctx,"开始时段必须小于结束时段",Toast.LENGTH_SHORT).show();
                            }else{
                                // Hours are stored as "H:00", which is the form getHour reads
                                // back.
                                String hour = time+":00";
                                tv_start.setText(hour);
                                infoStart.setStartDate(hour);
                                // Puts the same object back at its own index; the change was
                                // already made by the setter above.
                                mList.set(startPosition,infoStart);
                            }
                        }
                    });
                }

                break;
            case R.id.tv_end_date:
                final int endPosition = (int) v.getTag();
                final AttendanceCustomClassInfo infoEnd = mList.get(endPosition);
                final String startDate = infoEnd.getStartDate();
                // An end hour cannot be chosen until the row has a start hour.
                if(startDate == null){
                    Toast.makeText(ctx,"请先设置开始时段",Toast.LENGTH_SHORT).show();
                }else{
                    final TextView tv_end = (TextView) v;
                    HourChoiceDialogView hdv = new HourChoiceDialogView(ctx);
                    hdv.hourDialog(null, new TimeSelectListener() {
                        @Override
                        public void onCheck(String time) {
                            int hourOfDay = Integer.parseInt(time);
                            // The end must be strictly later than the start: with a start of
                            // "9:00", picking 9 is refused and picking 10 is stored as "10:00".
                            if(hourOfDay <= getHour(infoEnd.getStartDate())){
                                Toast.makeText(ctx,"结束时段要大于开始时段",Toast.LENGTH_SHORT).show();
                            }else{
                                String hour = time+":00";
                                tv_end.setText(hour);
                                infoEnd.setEndDate(hour);
                                mList.set(endPosition,infoEnd);
                            }
                        }
                    });
                }
            break;
        }
    }

    /**
     * Reads the number before the first colon, so "14:00" gives 14; null, empty or unparsable text
     * gives 0, which makes those checks pass for any picked hour of 0 or more.
     */
    private int getHour(String date){
        int returnInt = 0;
        try{
            returnInt = date!=null?(date.equals("")?0:(Integer.parseInt(date.substring(0,date.indexOf(":"))))):0;
        }catch (Exception e){
            e.printStackTrace();
        }
        return returnInt;
    }

    /**
     * Unlike getHour, this helper and timeGetHour throw on null text or text with no colon.
     */
    private boolean isCompare(String startTime, String endTime){
        return  timeGetHour(endTime) > timeGetHour(startTime);
    }
    private int timeGetHour(String time) {
        return Integer.parseInt(time.substring(0, time.indexOf(":")));
    }


    /**
     * ViewHolder数据
     *
     * @see 将每个信息变量进行持有
     */
    class ViewHolder {
        //开始日期
        public TextView tv_start_date;
        //结束日期
        public TextView tv_end_date;
    }
}
