/*
 * Callback that receives a date as three separate ints: year, month and day.
 */
package com.alviren.activity.interfaces;

public interface OnDateClick {

    void onClick(int year, int month, int day);
}
