package com.alviren.activity.interfaces;

import android.view.View;

/**
 * 通用图片点击（回调到Activity中）
 */

public interface DialogImageListener {
    /**
     * 图片点击后返回view对象---
     */
    void onClick(View view);
}
