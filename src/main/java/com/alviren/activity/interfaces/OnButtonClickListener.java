/*
 * Single callback, onClick, that takes no parameters and returns nothing.
 */
package com.alviren.activity.interfaces;

public interface OnButtonClickListener {
    void onClick();
}
