package com.dortevo.sdk.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortevo.sdk.R;
import com.dortevo.sdk.chatview.base.BaseChatFragment;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.service.ChatService;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.SdkConfig;
import com.dortevo.sdk.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's screen: a title bar (back, title, transfer to an agent, end) over a stack of
 * fragments, where back shows the fragment below. When the network comes back, messages that
 * wait for a room are sent and onNectConnected runs.
 */
public abstract class SdkBaseActivity extends FragmentActivity {
    protected View base_toolbar;
    protected TextView tv_right;
    protected TextView iv_to_customer;
    private TextView tv_title;
    private TextView iv_back;
    private ProgressDialog loadingDialog;
    /**
     * The stack of fragments in the container, bottom first and top last; every method below keeps
     * it in step with the fragment transactions it commits.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast fires when the network is lost as well as when it comes back, so only
            // a connected state sends pending messages and calls onNectConnected.
            if (Util.isNetworkConnected(context)) {
                ChatService.sendLastUnSendedMsg();
                onNectConnected();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands this activity to ContextHolder first, before the receiver and any subclass code
        // run.
        ContextHolder.get().setContext(this);
        if (SdkConfig.isHiddenStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    /**
     * Shows the title bar with title and lets the subclass set its listeners.
     */
    protected void initTitleAndListner(String title) {
        // Subclasses must call this before setCustomTitle or setBackListener; until then the title
        // bar views are null.
        setContentView(R.layout.qysn_sdk_activity_base);
        base_toolbar = findViewById(R.id.base_toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (TextView) findViewById(R.id.iv_back);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_to_customer = (TextView) findViewById(R.id.iv_to_customer);
        setCustomTitle(title);
        applyTitleOptions();
        setListener();
    }

    /**
     * The host's title bar options (UiCustomOptions.msgTitle_*); 0 keeps the default. A button
     * image replaces the button's word.
     */
    private void applyTitleOptions() {
        UiCustomOptions options = SdkRunningClient.getInstance().getOptions();
        // Without host options the layout's default look stays.
        if (options == null) {
            return;
        }
        if (options.msgTitle_backgroudColor != 0) {
            base_toolbar.setBackgroundResource(options.msgTitle_backgroudColor);
        }
        if (options.msgTitle_backgroudHeight != 0) {
            // The height is in pixels.
            base_toolbar.getLayoutParams().height = options.msgTitle_backgroudHeight;
        }
        if (options.msgTitle_centerTitleSize != 0) {
            tv_title.setTextSize(options.msgTitle_centerTitleSize);
        }
        if (options.msgTitle_centerTitleColor != 0) {
            // The option is a color resource id, not a color value, so it is resolved through
            // getResources.
            tv_title.setTextColor(getResources().getColor(options.msgTitle_centerTitleColor));
        }
        // Images and buttons pair by index (back, transfer, close), so both arrays must keep the
        // same order.
        int[] images = {options.msgTitle_backBtn, options.msgTitle_transferBtn, options.msgTitle_closeBtn};
        TextView[] buttons = {iv_back, iv_to_customer, tv_right};
        for (int i = 0; i < images.length; i++) {
            if (images[i] != 0) {
                // The word is cleared so it does not draw over the image.
                buttons[i].setText(null);
                buttons[i].setBackgroundResource(images[i]);
            }
        }
    }

    protected abstract void setListener();

    protected void setCustomTitle(String title) {
        tv_title.setText(title);
    }

    protected void setBackListener(View.OnClickListener listener) {
        iv_back.setOnClickListener(listener);
    }

    /**
     * The network is back.
     */
    protected void onNectConnected() {
    }

    public void showLoadingDialog() {
        // A single dialog is built once and reused by every later call.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.qysn_sdk_loading));
        }
        // A dialog must not be shown on an activity that is closing.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns the live stack, not a copy, so changes made through it change what processBack sees.
     */
    public List<Fragment> getFragmentList() {
        return fragments;
    }

    /**
     * Replaces the whole stack with fragment.
     */
    public void changeFragment(Fragment fragment) {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            // The fragment being shown is kept even if it was already in the stack.
            if (f != fragment) {
                ft.remove(f);
            }
        }
        fragments.clear();
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fragment_container, fragment);
        }
        fragments.add(fragment);
        // Still commits after onSaveInstanceState; the change can be lost if the activity is
        // recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * Puts show on top of the stack and hides hide (if any).
     */
    public void showFragment(Fragment hide, Fragment show) {
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (hide != null && hide.isAdded()) {
            ft.hide(hide);
        }
        if (show.isAdded()) {
            ft.show(show);
        } else {
            ft.add(R.id.fragment_container, show);
        }
        // Removing before adding moves show to the top without holding it twice.
        fragments.remove(show);
        fragments.add(show);
        ft.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        fragments.remove(fragment);
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Drops the top fragment and shows the one below; with one or none left the screen closes.
     */
    public void processBack() {
        // With nothing below the top fragment, back closes the screen.
        if (fragments.size() < 2) {
            finish();
            return;
        }
        // The fragment below was hidden when the top one was shown, so it is shown again here.
        Fragment top = fragments.remove(fragments.size() - 1);
        Fragment below = fragments.get(fragments.size() - 1);
        getSupportFragmentManager().beginTransaction().remove(top).show(below).commitAllowingStateLoss();
        // Lets a chat fragment refresh its title once it is on top again.
        if (below instanceof BaseChatFragment) {
            ((BaseChatFragment) below).upDataTitle();
        }
    }
}
