package com.alviren.activity.interfaces;

/**
 * 时间选择器内容点击
 */

public interface TimeSelectListener {
    /**
     * 每项被点击时回调---
     *返回选中的时间
     */
    void onCheck(String time);
}
