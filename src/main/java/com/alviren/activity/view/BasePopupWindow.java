package com.alviren.activity.view;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出菜单的基类：点外部或返回键关闭；子类在 initViews 里找控件，在 initEvents 里设置点击
 */
public abstract class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        // Needed so outside taps and the back key dismiss the window on older platforms.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        // These run from the base constructor, before subclass constructors, so subclass fields
        // are still unset here.
        initViews();
        initEvents();
    }

    public abstract void initViews();

    public abstract void initEvents();

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }
}
