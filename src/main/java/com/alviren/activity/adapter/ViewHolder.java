/*
 * Holds the row views of a list item with terminal, origin and date texts and a choice image.
 */
package com.alviren.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    public TextView tv_terminal,tv_origin,tv_date;
    public ImageView iv_choice;
}
