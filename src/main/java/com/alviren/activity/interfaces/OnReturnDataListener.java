/*
 * Single callback, onSucceed, that hands the implementer one String named address.
 */
package com.alviren.activity.interfaces;

/**
 * 返回
 */

public interface OnReturnDataListener {

    void onSucceed(String address);
}
