package com.alviren.activity.utils;

import android.content.Context;

/**
 * 界面尺寸工具
 */
public class CommonTools {

    /** 状态栏高度（像素），取不到时为0 */
    public static int getStatusBarHeight(Context ctx) {
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }
}
