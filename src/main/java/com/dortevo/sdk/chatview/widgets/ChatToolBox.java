/*
 * Shows a grid of tool entries, each an icon with a title, and calls an entry's onSelected when
 * its cell is tapped. The caller passes entries to setData, which hands the list to a private
 * adapter and refreshes the grid. The adapter builds each cell from a shared layout, and the click
 * listener looks the entry up again by position. The column count is fixed once, at construction,
 * from the screen width.
 */
package com.dortevo.sdk.chatview.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.util.DImenUtil;

import java.util.List;

/**
 * All three constructors end in initView, so the adapter and click listener exist before setData
 * can be called.
 */
public class ChatToolBox extends GridView {
    private ToolBoxAdapter toolBoxAdapter;

    /**
     * One grid entry: getIconResId and getTitle fill its cell, and onSelected runs when the cell
     * is tapped.
     */
    public interface ToolItem{
        public void onSelected();
        public int getIconResId();
        public String getTitle();
    }

    public ChatToolBox(Context context) {
        this(context,null);
    }

    public ChatToolBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatToolBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        toolBoxAdapter = new ToolBoxAdapter(getContext());
        setAdapter(toolBoxAdapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getToolItem returns null while no list has been set, which is why the result is
                // checked before use.
                ToolBoxAdapter adapter = (ToolBoxAdapter) adapterView.getAdapter();
                ToolItem item = adapter.getToolItem(i);
                if(null != item) {
                    item.onSelected();
                }
            }
        });
        setSelector(R.color.qysn_transparent);
        int dimen = com.dortevo.sdk.chatview.util.ScreenUtil.getScreenWidth(getContext());
        int itemW = DImenUtil.dip2px(getContext() , 80);

        // Integer division drops the remainder, so a 1080 px screen where 80 dp equals 240 px
        // gives 4 columns.
        int num = dimen/itemW;

        setNumColumns(num);
        // Stretching widens the columns to take up the width left over by the division.
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    }

    /**
     * The list reference is stored as given, so later changes to it only show after another
     * setData call or adapter refresh.
     */
    public void setData(List<ToolItem> toolItems) {
        toolBoxAdapter.setItems(toolItems);
        toolBoxAdapter.notifyDataSetChanged();
    }

    private static class ToolBoxAdapter extends BaseAdapter{
        List<ToolItem> items;
        Context context;

        public ToolBoxAdapter(Context context) {
            this.context = context;
        }

        /**
         * Returns null when no list is set; otherwise the position must lie within the list.
         */
        public ToolItem getToolItem(int pos){
            return items != null ? items.get(pos) : null;
        }

        public void setItems(List<ToolItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return getToolItem(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View restView, ViewGroup viewGroup) {
            // A recycled cell is reused when the grid passes one; a new cell is inflated and
            // tagged with a ViewHolder only when it is null, so findViewById runs once per cell.
            View convertView = restView;
            ViewHolder holder;
            if(convertView == null) {
                convertView = View.inflate(context, R.layout.qysn_item_tool_box,null);
                holder = new ViewHolder();
                holder.text= (TextView) convertView.findViewById(R.id.tool_text);
                holder.icon= (ImageView) convertView.findViewById(R.id.tool_img);
                convertView.setTag(holder);
            }
            // The holder is read back from the tag on both the new-cell and recycled-cell paths.
            holder = (ViewHolder) convertView.getTag();
            ToolItem item = getToolItem(i);
            if(holder != null && item != null) {
                // The icon is applied as the view's background, not its image source.
                holder.icon.setBackgroundResource(item.getIconResId());
                holder.text.setText(item.getTitle());
            }
            return convertView;
        }

        static class ViewHolder{
            TextView text;
            ImageView icon;
        }
    }


}
