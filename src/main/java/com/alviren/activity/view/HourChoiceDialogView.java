package com.alviren.activity.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.activity.R;
import com.alviren.activity.interfaces.TimeSelectListener;

/**
 * 选择整点（0~23时）的对话框
 */
public class HourChoiceDialogView {
    private final Context ctx;

    public HourChoiceDialogView(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * 选中后：textView 不为null时显示为 "08:00"（时间项比较的 "00:00" 格式）；listener 不为null时回调小时数 "8"
     */
    public void hourDialog(final TextView textView, final TimeSelectListener listener) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_hour_choice, null);
        ListView lv_hour = (ListView) view.findViewById(R.id.lv_hour);
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            // The index equals the hour, so positions 0..23 map to "00:00".."23:00".
            hours[i] = String.format("%02d:00", i);
        }
        lv_hour.setAdapter(new ArrayAdapter<>(ctx, R.layout.dialog_item_hour, R.id.tv_hour, hours));
        final AlertDialog dialog = new AlertDialog.Builder(ctx).setTitle("选择时间").setView(view).show();
        lv_hour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (textView != null) {
                    textView.setText(hours[position]);
                }
                if (listener != null) {
                    // The listener gets the bare hour: position 8 gives "8", not "08" or "08:00".
                    listener.onCheck(String.valueOf(position));
                }
                // Dismissal comes after both callbacks, so an exception in either leaves the
                // dialog open.
                dialog.dismiss();
            }
        });
    }
}
