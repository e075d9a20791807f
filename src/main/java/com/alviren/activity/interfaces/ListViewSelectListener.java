package com.alviren.activity.interfaces;

/**
 * listView内容点击
 */

public interface ListViewSelectListener {
    /**
     * 每项被点击时回调---
     *返回每项位置
     */
    void onSelect(int position);
}
