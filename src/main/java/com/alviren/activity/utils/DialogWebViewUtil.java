/*
 * Shows an AlertDialog whose custom layout holds a WebView loading a given URL, with "确定" and "返回"
 * buttons routed to a DialogOnClickListener. setData stores its arguments in fields and at once
 * builds and shows the dialog. The button handlers read those same fields at click time, and
 * dismissDialog closes the most recently built dialog.
 */
package com.alviren.activity.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.alviren.activity.R;
import com.alviren.activity.interfaces.DialogOnClickListener;

import java.lang.reflect.Field;

/**
 * 弹出自定义填充布局
 */
public class DialogWebViewUtil {
    Context                 ctx;
    String                  url;
    int                     layout;
    String                  confirmText;
    boolean                 isCancelable;
    /**
     * Holds the dialog most recently built, which is passed to each listener callback and closed
     * by dismissDialog.
     */
    AlertDialog             alertDialog;
    DialogOnClickListener   listener;




    /**
     * 设置数据
     * @param ctx           上下文
     * @param layoutRes     填充布局
     * @param confirmText   确认按钮文案
     * @param url           需要展示的URL
     * @param isCancelable  是否可以取消
     * @param onClickListener   点击事件
     */
    public void setData(Context ctx, int layoutRes, String confirmText, String url, boolean isCancelable, DialogOnClickListener onClickListener) {
        this.ctx            = ctx;
        this.layout         = layoutRes;
        this.confirmText    = confirmText;
        this.url            = url;
        this.isCancelable   = isCancelable;
        this.listener       = onClickListener;
        showDialogImage();
    }


    public void showDialogImage() {

        // The layout must contain a WebView with id wv_show, because the cast and settings calls
        // depend on it.
        View dialogView = LayoutInflater.from(ctx).inflate(layout, null);
        WebView wv_show = (WebView) dialogView.findViewById(R.id.wv_show);
        WebSettings webSettings = wv_show.getSettings();
        // 支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 扩大比例的缩放
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        wv_show.loadUrl(url);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ctx).setView(dialogView);
        alertBuilder.setCancelable(isCancelable);
        // The positive button is given a null listener here and is wired after show(), so pressing
        // it does not auto-dismiss the dialog.
        alertBuilder.setPositiveButton("确定", null);
        // The negative button keeps AlertDialog's default behaviour, so the dialog closes after
        // twoClick returns.
        alertBuilder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.twoClick(alertDialog);
            }
        });
        alertDialog = alertBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // getButton returns a button only once the dialog is shown, which is why this step follows
        // show().
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacing the button's own OnClickListener bypasses the built-in dismissal,
                // leaving oneClick to decide whether to close.
                listener.oneClick(alertDialog);
            }
        });
    }

    /**
     * 设置是否关闭dialog
     */
    private void preventDismissDialog() {
        try {
            Field field = alertDialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(alertDialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭dialog
     */
    public void dismissDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

}
