package com.alviren.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alviren.activity.R;
import com.alviren.activity.info.AttendanceClassInfo;

import java.util.List;

/**
 * 选择班次的列表：班次名称和时段
 */
public class AttendanceClassSelectAdapter extends BaseAdapter {
    private Context ctx;
    private List<AttendanceClassInfo> mList;

    public AttendanceClassSelectAdapter(Context ctx, List<AttendanceClassInfo> list) {
        this.ctx = ctx;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never asked for a position.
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
            // Inflated without a parent, so the layout_ attributes on the row root are not
            // applied.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_attendance_class_select, null);
        }
        AttendanceClassInfo info = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(AttendanceSelectDateReplaceAdapter.getTimeString(info.getTime()));
        return convertView;
    }
}
