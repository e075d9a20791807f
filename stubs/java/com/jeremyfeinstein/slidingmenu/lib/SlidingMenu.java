// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), written from
// MainActivity's calls: a side menu behind the content. The menu opens (the content moves aside,
// leaving the behind offset of it in view), closes and toggles in one step; with the full-screen
// touch mode a horizontal swipe over the content opens or closes it, and a tap on the content
// beside an open menu closes it. With no slide there is nothing for a fade, a scroll scale or a
// shadow to act on, so those settings are taken and left.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final int touchSlop;
    private int behindOffset;
    private int touchModeAbove;
    private boolean menuShowing;
    private float downX;
    private boolean closeOnUp;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        behind.setVisibility(View.INVISIBLE);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The content, in front of the menu. */
    public void setContent(View content) {
        above.removeAllViews();
        above.addView(content);
    }

    /** The menu, behind the content. */
    public void setMenu(View menu) {
        behind.removeAllViews();
        behind.addView(menu);
    }

    /**
     * The mode is ignored, so the menu always opens on the left. The library's RIGHT and
     * LEFT_RIGHT modes also put a menu on the right side.
     */
    public void setMode(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(Drawable shadow) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        behind.setPadding(0, 0, behindOffset, 0);
        if (menuShowing) {
            showMenu();
        }
    }

    public void setFadeDegree(float degree) {
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setBehindScrollScale(float scale) {
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        menuShowing = true;
        behind.setVisibility(View.VISIBLE);
        above.setTranslationX(Math.max(0, getWidth() - behindOffset));
    }

    public void showContent() {
        menuShowing = false;
        above.setTranslationX(0);
        behind.setVisibility(View.INVISIBLE);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (menuShowing) {
            showMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                closeOnUp = menuShowing && downX >= above.getTranslationX();
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (touchModeAbove == TOUCHMODE_FULLSCREEN && Math.abs(dx) > touchSlop && (dx > 0) != menuShowing) {
                    toggle();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && closeOnUp) {
            showContent();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            closeOnUp = false;
        }
        return true;
    }
}
