package com.alviren.activity.Utils;

/**
 * <pre>
 *     desc   : 日期选择的监听
 * </pre>
 */
public interface OnDateClick {
    /**
     * Receives the selected year, month and day.
     */
    void onClick(int year,int month,int day);
}
