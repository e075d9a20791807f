package com.alviren.activity.interfaces;

import android.content.DialogInterface;

/**
 * 选择器内容点击
 */

public interface DialogChoiceListener {
    /**
     * 每项被点击时回调---
     *  onChoice 返回dialog,Integer,value(被点击那项内容);
     */
    void onChoice(DialogInterface arg0, int arg1, String value);
}
