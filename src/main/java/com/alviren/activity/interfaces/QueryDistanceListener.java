/*
 * Two outcomes: onQuerySucceed receives a double distance, and onQueryLoser receives an int code
 * and a message.
 */
package com.alviren.activity.interfaces;

/**
 * 返回与起点之间的距离
 */

public interface QueryDistanceListener {

    void onQuerySucceed(double distance);

    void onQueryLoser(int code, String error);
}
