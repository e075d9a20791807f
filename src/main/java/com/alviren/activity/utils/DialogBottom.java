package com.alviren.activity.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alviren.activity.R;

/**
 * 从底部弹出、铺满宽度的对话框
 */
public class DialogBottom {

    public static Dialog createDialogShow(Context ctx, View contentView) {
        Dialog dialog = new Dialog(ctx, R.style.BottomDialog);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
