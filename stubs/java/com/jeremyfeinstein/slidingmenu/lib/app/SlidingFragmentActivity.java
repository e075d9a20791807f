// Stand-in for the SlidingMenu library's activity base (com.jeremyfeinstein.slidingmenu.lib.app),
// written from MainActivity's calls: a FragmentActivity whose window holds a SlidingMenu, the
// content view in front and the behind content view as its menu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        slidingMenu = new SlidingMenu(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    @Override
    public void setContentView(View view) {
        slidingMenu.setContent(view);
        showSlidingMenu();
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
        showSlidingMenu();
    }

    /**
     * Unlike the library, nothing throws when the menu or content view stays unset.
     */
    private void showSlidingMenu() {
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu);
        }
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void toggle() {
        slidingMenu.toggle();
    }
}
