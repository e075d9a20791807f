/*
 * Shows a short message near the bottom of the activity as a custom dialog that closes itself
 * after about two seconds. The dialog is built from the toast layout and shown at once. A
 * background thread then waits and posts the dismiss back to the UI thread. Any failure while
 * building or showing the dialog is only printed, so the caller never sees it.
 */
package com.alviren.activity.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alviren.activity.R;

public class ToastDialogSystemUtil {

    public static void show(final Activity mActivity, String content) {

        try {
            // 获取要显示的自定义消息框
            View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_system_toast, null);

            TextView tv_content = (TextView) dialogView.findViewById(R.id.tv_content);
            tv_content.setText(content);

            final Dialog mDialog = new Dialog(mActivity, R.style.ToastDialog);
            mDialog.setContentView(dialogView);
            // 对话框是否响应返回按键
            mDialog.setCancelable(true);

            Window window = mDialog.getWindow();

            // Not focusable, so the dialog does not take input focus from the activity behind it.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            // 设置显示的位置
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // With bottom gravity, y is the offset in pixels up from the bottom edge.
            lp.y = 230;
            window.setAttributes(lp);
            mDialog.show();

            // 两秒后在主线程关闭对话框
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // If the sleep is interrupted, the dismiss is still posted, only earlier.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // The activity may already be gone by the time this runs, so a failing
                            // dismiss is caught and printed.
                            try {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                };
            }).start();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
