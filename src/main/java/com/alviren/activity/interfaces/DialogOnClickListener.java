package com.alviren.activity.interfaces;

import android.app.AlertDialog;

/**
 * 通用两个按钮点击回调（回调到Activity中）
 */
public interface DialogOnClickListener {

    /**
     * 第一个按钮被点击时回调-----
     * oneClick返回dialog对象；
     */
    void oneClick(AlertDialog dialog);

    /**
     * 第二个按钮被点击时回调-----
     * twoClick返回dialog对象；
     */
    void twoClick(AlertDialog dialog);

}
