package com.dortevo.sdk.pictureselector.util;

import android.content.Context;

import com.dortevo.sdk.util.DImenUtil;

public class DensityUtil {
    /**
     * Delegates to DImenUtil.dip2px with the same arguments.
     */
    public static int dp2px(Context context, float dp) {
        return DImenUtil.dip2px(context, dp);
    }
}
