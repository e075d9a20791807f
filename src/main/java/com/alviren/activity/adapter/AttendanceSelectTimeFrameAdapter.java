package com.alviren.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alviren.activity.R;
import com.alviren.activity.info.ChoiceTimeFrameInfo;

import java.util.List;

/**
 * 可勾选的时段列表（请假选时段），勾选状态写回各项的 check
 */
public class AttendanceSelectTimeFrameAdapter extends BaseAdapter {
    private Context ctx;
    private List<ChoiceTimeFrameInfo> mList;

    public AttendanceSelectTimeFrameAdapter(Context ctx, List<ChoiceTimeFrameInfo> list) {
        this.ctx = ctx;
        this.mList = list;
    }

    /** 当前的列表（含勾选状态） */
    public List<ChoiceTimeFrameInfo> getData() {
        // This is the adapter's own list, not a copy, so it carries the ticks the user has made.
        return mList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList != null ? mList.size() : 0;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_attendance_selece_time_frame, null);
        }
        final ChoiceTimeFrameInfo info = mList.get(position);
        CheckBox cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
        // The old listener must be removed before setChecked. Otherwise binding a recycled row
        // would write this item's state into the previous item through the old listener.
        cb_check.setOnCheckedChangeListener(null);
        cb_check.setText(info.getStartTime() + "-" + info.getEndTime());
        cb_check.setChecked(info.isCheck());
        cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes straight into the shared item; the list needs no refresh because the
                // checkbox already shows the new state.
                info.setCheck(isChecked);
            }
        });
        return convertView;
    }
}
