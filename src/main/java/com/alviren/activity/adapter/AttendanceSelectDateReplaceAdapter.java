package com.alviren.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alviren.activity.R;
import com.alviren.activity.info.AttendanceInfo;

import java.util.List;

/**
 * 选择用来调休的休息日：日期和该日的时段，顺序与传入的列表相同
 */
public class AttendanceSelectDateReplaceAdapter extends BaseAdapter {
    private Context ctx;
    /**
     * The caller's list is held by reference, not copied.
     */
    private List<AttendanceInfo.DataBean> mList;

    public AttendanceSelectDateReplaceAdapter(Context ctx, List<AttendanceInfo.DataBean> list) {
        this.ctx = ctx;
        this.mList = list;
    }

    /**
     * 时段 [[开始, 结束], ...] 显示为 "08:00-12:00  14:00-18:00"
     */
    static String getTimeString(List<List<String>> time) {
        // A null list gives "". Ranges with fewer than two entries are skipped, and entries after
        // the second are ignored. The two-space separator appears only between ranges, so
        // [["08:00","12:00"],["x"]] gives "08:00-12:00".
        StringBuilder builder = new StringBuilder();
        if (time != null) {
            for (List<String> range : time) {
                if (range != null && range.size() >= 2) {
                    builder.append(builder.length() > 0 ? "  " : "").append(range.get(0)).append("-").append(range.get(1));
                }
            }
        }
        return builder.toString();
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
            // A recycled row is reused as is; both fields are overwritten on every bind.
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_attendance_selece_dete, null);
        }
        AttendanceInfo.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(bean.getDate());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(getTimeString(bean.getTime()));
        return convertView;
    }
}
