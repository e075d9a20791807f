package com.alviren.activity.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.alviren.activity.interfaces.DialogOnClickListener;

/**
 * 提示框，可取得主按钮另行设置（如倒计时结束前不可点）
 */
public class DialogTextViewButtonBuilder extends DialogTextViewBuilder {

    /**
     * The builder is passed in whole, so every field set on it, isTouchOutside included, must be
     * set before this constructor runs.
     */
    DialogTextViewButtonBuilder(Builder builder) {
        super(builder);
    }

    /** 第一个按钮 */
    public TextView getPrimaryButton() {
        // AlertDialog.getButton returns null until the dialog has been created, so call this only
        // after the dialog exists.
        return alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    public static class Builder extends DialogTextViewBuilder.Builder {

        public Builder(Context ctx, String title, String content, String oneButton) {
            super(ctx, title, content, oneButton);
        }

        public Builder(Context ctx, String title, String content, String oneButton, int layout) {
            super(ctx, title, content, oneButton, layout);
        }

        /**
         * Each override returns this subclass's Builder, so a chained call ends at the build()
         * below and not at the parent's.
         */
        @Override public Builder twoButton(String twoButton) {
            super.twoButton(twoButton);
            return this;
        }

        @Override public Builder isCancelable() {
            super.isCancelable();
            return this;
        }

        @Override public Builder notClose() {
            super.notClose();
            return this;
        }

        @Override public Builder isSystenType() {
            super.isSystenType();
            return this;
        }

        @Override public Builder listener(DialogOnClickListener listener) {
            super.listener(listener);
            return this;
        }

        @Override public DialogTextViewButtonBuilder build(boolean isTouchOutside) {
            // Set before construction because the builder is handed to the constructor.
            this.isTouchOutside = isTouchOutside;
            return new DialogTextViewButtonBuilder(this);
        }
    }
}
