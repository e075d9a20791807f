package com.alviren.activity.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 一像素保活：灭屏时打开 SinglePixelActivity，亮屏时关掉它
 */
public class ScreenManager {
    private static ScreenManager mScreenManager;
    private Context mContext;
    private WeakReference<Activity> mActivityRef;

    private ScreenManager(Context mContext) {
        this.mContext = mContext.getApplicationContext();
    }

    public static ScreenManager getScreenManagerInstance(Context context) {
        if (mScreenManager == null) {
            mScreenManager = new ScreenManager(context);
        }
        return mScreenManager;
    }

    /** SinglePixelActivity 创建时登记自己，供 finishActivity 关闭 */
    void setSingleActivity(Activity mActivity) {
        mActivityRef = new WeakReference<Activity>(mActivity);
    }

    public void startActivity() {
        Intent intent = new Intent(mContext, SinglePixelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void finishActivity() {
        if (mActivityRef != null) {
            Activity mActivity = mActivityRef.get();
            if (mActivity != null) {
                mActivity.finish();
            }
            mActivityRef = null;
        }
    }
}
