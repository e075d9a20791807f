package com.alviren.activity.interfaces;

import android.app.AlertDialog;

/**
 * 消息点击接口
 */

public interface CoupleOrderHandlerClickListener {

    /**
     * 处理单个点击事件
     * @param orderDetails 交单详情
     */
    void onOneClick(String orderDetails, AlertDialog dialog);

    /**
     * 处理多个点击事件
     */
    void onTwoClick();
}
