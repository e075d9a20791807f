package com.alviren.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviren.activity.R;
import com.alviren.activity.info.ReassignmentOrderInfo;
import com.alviren.activity.interfaces.ListViewSelectListener;

import java.util.List;

/**
 * 无责改派时可选的订单；点一行回调其位置，选中的一行打勾
 */
public class OrderAdpater extends BaseAdapter {
    private Context ctx;
    private List<ReassignmentOrderInfo> mList;
    private ListViewSelectListener listener;

    public OrderAdpater(Context ctx, List<ReassignmentOrderInfo> list, ListViewSelectListener listener) {
        this.ctx = ctx;
        this.mList = list;
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws. A null list shows an empty list.
     */
    public void setData(List<ReassignmentOrderInfo> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The holder caches the row's views on its tag, so a recycled row skips the findViewById
        // calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.item_not_duty_reassignment_order, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_origin = (TextView) convertView.findViewById(R.id.tv_origin);
            viewHolder.tv_terminal = (TextView) convertView.findViewById(R.id.tv_terminal);
            viewHolder.iv_choice = (ImageView) convertView.findViewById(R.id.iv_choice);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ReassignmentOrderInfo info = mList.get(position);
        viewHolder.tv_date.setText(info.getPick_time());
        viewHolder.tv_origin.setText(info.getOn_car_address());
        viewHolder.tv_terminal.setText(info.getLeave_car_address());
        // The tick comes only from isChoice. A click does not change any item, so the tick moves
        // only when choices change and the list is redrawn.
        viewHolder.iv_choice.setImageResource(info.isChoice() ? R.drawable.order_check_selected : R.drawable.order_check_default);
        // The listener is set again on every bind, so a recycled row reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, rows ignore clicks.
                if (listener != null) {
                    listener.onSelect(position);
                }
            }
        });
        return convertView;
    }
}
