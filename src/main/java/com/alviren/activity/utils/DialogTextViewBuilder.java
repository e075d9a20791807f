package com.alviren.activity.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alviren.activity.R;
import com.alviren.activity.interfaces.DialogChoiceListener;
import com.alviren.activity.interfaces.DialogOnClickListener;

/**
 * 通用提示框：标题、内容、一到两个按钮，可填充自定义布局
 */
public class DialogTextViewBuilder {
    protected AlertDialog alertDialog;
    protected View dialogView;

    protected DialogTextViewBuilder(Builder builder) {
        Context ctx = builder.ctx;
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx);
        if (!builder.title.equals("")) {
            alertBuilder.setTitle(builder.title);
        }
        if (!builder.content.equals("")) {
            alertBuilder.setMessage(builder.content);
        }
        if (builder.layout != 0) {
            dialogView = LayoutInflater.from(ctx).inflate(builder.layout, null);
            alertBuilder.setView(dialogView);
        }
        // The buttons get their real listeners after show(), so notClose can keep the dialog open.
        alertBuilder.setPositiveButton(builder.oneButton, null);
        if (builder.twoButton != null) {
            alertBuilder.setNegativeButton(builder.twoButton, null);
        }
        alertBuilder.setCancelable(builder.isCancelable);
        alertDialog = alertBuilder.create();
        alertDialog.setCanceledOnTouchOutside(builder.isTouchOutside);
        if (builder.isSystemType) {
            alertDialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        alertDialog.show();
        TextView message = (TextView) alertDialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setGravity(builder.isGravity ? Gravity.CENTER : Gravity.START);
            if (builder.contentSize > 0) {
                message.setTextSize(builder.contentSize);
            }
            if (dialogView == null) {
                // without a layout of its own, the message is the view callers look up as tv_content
                message.setId(R.id.tv_content);
                dialogView = message;
            }
        }
        setButton(alertDialog.getButton(AlertDialog.BUTTON_POSITIVE), builder, true);
        setButton(alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE), builder, false);
    }

    private void setButton(Button button, final Builder builder, final boolean isOne) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!builder.notClose) {
                    alertDialog.dismiss();
                }
                if (builder.listener != null) {
                    if (isOne) {
                        builder.listener.oneClick(alertDialog);
                    } else {
                        builder.listener.twoClick(alertDialog);
                    }
                }
            }
        });
    }

    /**
     * 自定义布局；未传布局时为显示内容的 TextView（id tv_content），无内容时为null
     */
    public View getDialogView() {
        return dialogView;
    }

    public void dismissDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * 列表选择框，点击某项后关闭并回调
     */
    public static AlertDialog setChoiceDialog(Context ctx, String title, final String[] items, final DialogChoiceListener listener) {
        return new AlertDialog.Builder(ctx).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onChoice(dialog, which, items[which]);
                }
            }
        }).show();
    }

    /**
     * 列表选择框，选中的内容填入textView
     */
    public static AlertDialog setChoiceDialogAndFilling(Context ctx, String title, String[] items, final TextView textView, final DialogChoiceListener listener) {
        return setChoiceDialog(ctx, title, items, new DialogChoiceListener() {
            @Override
            public void onChoice(DialogInterface dialog, int position, String value) {
                textView.setText(value);
                if (listener != null) {
                    listener.onChoice(dialog, position, value);
                }
            }
        });
    }

    public static class Builder {
        Context ctx;
        String title, content, oneButton, twoButton;
        int layout, contentSize;
        boolean isCancelable, notClose, isSystemType, isTouchOutside, isGravity = true;
        DialogOnClickListener listener;

        public Builder(Context ctx, String title, String content, String oneButton) {
            this(ctx, title, content, oneButton, 0);
        }

        public Builder(Context ctx, String title, String content, String oneButton, int layout) {
            this.ctx = ctx;
            this.title = title == null ? "" : title;
            this.content = content == null ? "" : content;
            this.oneButton = oneButton;
            this.layout = layout;
        }

        /** 第二个按钮 */
        public Builder twoButton(String twoButton) {
            this.twoButton = twoButton;
            return this;
        }

        /** 返回键可关闭 */
        public Builder isCancelable() {
            isCancelable = true;
            return this;
        }

        /** 点击按钮后不自动关闭 */
        public Builder notClose() {
            notClose = true;
            return this;
        }

        /** 系统级弹框，可在其它应用之上显示 */
        public Builder isSystenType() {
            isSystemType = true;
            return this;
        }

        /** 内容字号（sp） */
        public Builder contentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /** 内容是否居中 */
        public Builder isGravity(boolean isGravity) {
            this.isGravity = isGravity;
            return this;
        }

        public Builder listener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * 显示
         * @param isTouchOutside 点击外部是否关闭
         */
        public DialogTextViewBuilder build(boolean isTouchOutside) {
            this.isTouchOutside = isTouchOutside;
            return new DialogTextViewBuilder(this);
        }
    }
}
