/*
 * Single-method callback: onDelayed takes no arguments and returns nothing.
 */
package com.alviren.activity.interfaces;

/**
 * 延迟事件
 */

public interface DelayedListener {

    void onDelayed();
}
