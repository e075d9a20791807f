/*
 * Hosts the customer-service flow on one screen, switching among a chat, a visitor-info and a
 * leave-message fragment. On creation it asks SdkRunningClient which screen the visitor should
 * land on (doVisitorJump) and routes the answer through jumpFragmentByType. If the network is down
 * it sets isNetWorkDisconnet and retries from onNectConnected. The three fragment fields are the
 * shared state: each jump method reuses or rebuilds one and passes it to the base class's
 * changeFragment, showFragment or removeFragment. Fragments call back into the public jump and
 * toolbar methods to move the visitor on.
 */
package com.dortevo.sdk.compts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dortevo.sdk.R;
import com.dortevo.sdk.base.SdkBaseActivity;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.JumpCallBack;
import com.dortevo.sdk.sdkCallBack.VisitorJumpCallBack;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.bumptech.glide.Glide;
import com.dortevo.sdk.util.ToastUtil;
import com.dortevo.sdk.util.Util;

import java.util.List;

public class InfoSubmitActivity extends SdkBaseActivity {

    /**
     * Company settings from the last successful visitor jump. jumpFragmentByType stores them
     * before jumpToInfoFragment reads them to build a new InfoSubmitFragment.
     */
    protected CompanyConfig config;
    /**
     * Set when doVisitorJump is skipped for lack of network, so that the next onNectConnected
     * callback retries it once and clears the flag.
     */
    protected boolean isNetWorkDisconnet = false;

    /**
     * A null field means that screen has not been built yet or was removed, and the jump methods
     * create it again before showing it.
     */
    private ChatFragment chatFragment;
    private InfoSubmitFragment infoSubmitFragment;
    private LeaveMsgFragment leaveMsgFragment;

    /**
     * Both toolbar buttons delegate to chatFragment, so neither does its chat work until the chat
     * screen exists.
     */
    @Override
    protected void setListener() {
        //右上角点击事件
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //会话已结束时直接退出
                if (SdkRunningClient.getInstance().isSessionEnd()) {
                    finish();
                } else if (chatFragment != null) {
                    chatFragment.rightBtnClick();
                }
            }
        });

        iv_to_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //转人工时，不做其他处理
                if (chatFragment != null) {

                    // The transfer flag lives on the shared client, so a second tap while a
                    // request is pending is ignored; the callback clears the flag before anything
                    // else.
                    if (SdkRunningClient.getInstance().isTransferRequsting()) {
                        return;
                    }

                    SdkRunningClient.getInstance().setTransferRequsting(true);

                    SdkRunningClient.getInstance().changeToLeaveOrVisitor(new JumpCallBack() {
                        @Override
                        public void sdkJumpCallBack(FrgType type) {
                            SdkRunningClient.getInstance().setTransferRequsting(false);
                            // The reply can arrive after the user has left, so no fragment work is
                            // done on a finishing activity.
                            if (isFinishing()) {
                                return;
                            }

                            // TYPE_CHAT keeps the current chat and opens its input. The other two
                            // types show a freshly built visitor or leave-message screen relative
                            // to chatFragment.
                            switch (type) {
                                case TYPE_CHAT:
                                    chatFragShowInput();
                                    break;
                                case TYPE_VISITOR:
                                    jumpToInfoFragmentByHidden();
                                    break;
                                case TYPE_LEAVE_MSG:
                                    jumpToLeaveFragmentByHidden();
                                    break;

                            }
                        }
                    });

                }
            }
        });


    }

    private void initTitleClick() {

        base_toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (chatFragment != null) {
                    chatFragment.onTitleClick();
                }
                // Returning false leaves the touch unconsumed, so other touch handling on the
                // toolbar still receives the event.
                return false;
            }
        });
    }

    private void doVisitorJump() {
        // Without a network no request is sent; the flag lets onNectConnected retry later.
        if (!Util.isNetworkConnected(this)) {

            isNetWorkDisconnet = true;
            return;
        }

        SdkRunningClient.getInstance().doVisitorJump(new VisitorJumpCallBack() {

            @Override
            public void loginFail() {
                // Views are touched only on the UI thread, and nothing is shown once the activity
                // is finishing.
                InfoSubmitActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!InfoSubmitActivity.this.isFinishing()) {
                            ToastUtil.showTips(InfoSubmitActivity.this, getString(R.string.qysn_request_failure));
                        }
                    }
                });
            }

            @Override
            public void loginSuccess(final FrgType frgType, final CompanyConfig config) {
                InfoSubmitActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!InfoSubmitActivity.this.isFinishing()) {

                            // The title set in onCreate is read again now that the login has
                            // completed, with the SDK name string again as the fallback.
                            setCustomTitle(SdkRunningClient.getInstance().getCompanyName(getString(R.string.qysn_chat_sdk_name)));

                            jumpFragmentByType(config, frgType);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleAndListner(SdkRunningClient.getInstance().getCompanyName(getString(R.string.qysn_chat_sdk_name)));

        initTitleClick();

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processBack();
            }
        });

        doVisitorJump();


    }

    @Override
    protected void onDestroy() {

        hideLoadingDialog();
        Util.fixInputMethodManagerLeak(this);
        Glide.get(this).clearMemory();

        chatFragment = null;
        infoSubmitFragment = null;
        leaveMsgFragment = null;
        config = null;

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        // Hardware back is always consumed and sent to processBack, the same path as the toolbar
        // back listener.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            processBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onNectConnected() {

        if (isNetWorkDisconnet) {
            isNetWorkDisconnet = false;

            doVisitorJump();
        }

    }


    /**
     * config is stored first because jumpToInfoFragment reads it when it creates the visitor
     * fragment.
     */
    private void jumpFragmentByType(CompanyConfig config, FrgType frgType) {
        this.config = config;

        switch (frgType) {
            case TYPE_CHAT:
                jumpToChatFragment();
                break;
            case TYPE_VISITOR:
                jumpToInfoFragment();
                break;
            case TYPE_LEAVE_MSG:
                jumpToLeaveFragment();
                break;
        }
    }

    public void jumpToChatFragment() {
        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance();
        }
        changeFragment(chatFragment);
    }

    /**
     * 打开隐藏fragment中
     */
    public void jumpToChatFragmentByHidden(Fragment fragment) {
        // Called by the visitor screen after a successful submit. If chatFragment is already in
        // the fragment list, going back returns to it; otherwise the chat is shown in place of the
        // given fragment, which is then removed.
        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance();
        }

        if (getFragmentList().contains(chatFragment)) {
            processBack();
        } else {
            showFragment(fragment, chatFragment);
            removeFragment(fragment);
        }
    }

    public void jumpToInfoFragment() {
        if (infoSubmitFragment == null) {
            infoSubmitFragment = InfoSubmitFragment.newInstance(config);
        }
        changeFragment(infoSubmitFragment);

    }

    /**
     * 访客隐藏fragment中
     */
    public void jumpToInfoFragmentByHidden() {

        // Any earlier visitor screen is removed, and a new one is built with no config so that
        // InfoSubmitFragment requests the settings itself.
        if (infoSubmitFragment != null) {
            removeFragment(infoSubmitFragment);
        }
        infoSubmitFragment = InfoSubmitFragment.newInstance(null);

        showFragment(chatFragment, infoSubmitFragment);
    }

    public void jumpToLeaveFragment() {
        if (leaveMsgFragment == null) {
            leaveMsgFragment = LeaveMsgFragment.newInstance();
        }
        changeFragment(leaveMsgFragment);
    }


    /**
     * 留言隐藏fragment中
     */
    public void jumpToLeaveFragmentByAdd(Fragment fragment) {

        // A new leave-message fragment is always built and shown in place of the calling fragment.
        // Any old one is removed first so that no two copies remain.
        if (leaveMsgFragment != null) {
            removeFragment(leaveMsgFragment);
        }
        leaveMsgFragment = LeaveMsgFragment.newInstance();
        showFragment(fragment, leaveMsgFragment);

    }

    /**
     * 留言点击转人工
     */
    public void jumpToLeaveFragmentByHidden() {

        // Same as jumpToLeaveFragmentByAdd, but the new screen is shown relative to chatFragment.
        if (leaveMsgFragment != null) {
            removeFragment(leaveMsgFragment);
        }
        leaveMsgFragment = LeaveMsgFragment.newInstance();
        showFragment(chatFragment, leaveMsgFragment);

    }

    public void hidIvToCustomer(boolean needHide) {
        if (needHide) {
            iv_to_customer.setVisibility(View.GONE);
        } else {
            iv_to_customer.setVisibility(View.VISIBLE);
        }
    }

    public void intentBack() {
        List<Fragment> fragments = getFragmentList();
        int size = fragments.size();

        // finish() is called when there is no chat fragment or fewer than two fragments. When the
        // chat is in the list, the visitor screen is dropped and processBack runs; any other list
        // also calls finish().
        if (chatFragment == null || size < 2) {
            finish();
        }

        if (fragments.contains(chatFragment)) {
            if (infoSubmitFragment != null) {
                removeFragment(infoSubmitFragment);
                infoSubmitFragment = null;
            }
            processBack();
        } else {
            finish();
        }
    }


    /**
     * 聊天fragment中输入区域
     */
    public void chatFragShowInput() {

        // The transfer button is hidden because the visitor is now chatting; the input appears
        // only if the chat fragment exists.
        iv_to_customer.setVisibility(View.GONE);

        if (chatFragment != null)
            chatFragment.showInput();

    }

    /**
     * Appends a message to the chat list. The call is ignored once recreateSession has cleared
     * chatFragment.
     */
    public void refreshChatUI(ChatMessage chatMsg) {
        if (chatFragment != null) {
            chatFragment.addToBottomAndRefresh(chatMsg);
        }
    }

    public void hideRight() {
        tv_right.setVisibility(View.GONE);
        iv_to_customer.setVisibility(View.GONE);
    }

    /**
     * 根据类型重建会话界面,替换当前聊天fragment
     */
    public void recreateSession(FrgType fragType) {

        // The new chat is shown before the old one is removed. The field is reassigned last so
        // that removeFragment still receives the old instance.
        if (fragType == FrgType.TYPE_CHAT) {

            ChatFragment newChatFragment = ChatFragment.newInstance();
            showFragment(chatFragment, newChatFragment);
            removeFragment(chatFragment);
            chatFragment = newChatFragment;

        } else if (fragType == FrgType.TYPE_LEAVE_MSG) {

            // Both non-chat branches replace the chat with a new screen and set chatFragment to
            // null, so later chat-only calls such as refreshChatUI and sendEvalut do nothing.
            if (leaveMsgFragment != null) {
                removeFragment(leaveMsgFragment);
            }
            leaveMsgFragment = LeaveMsgFragment.newInstance();
            showFragment(chatFragment, leaveMsgFragment);

            //移除聊天界面
            removeFragment(chatFragment);
            chatFragment = null;

        } else if (fragType == FrgType.TYPE_VISITOR) {

            if (infoSubmitFragment != null) {
                removeFragment(infoSubmitFragment);
            }
            infoSubmitFragment = InfoSubmitFragment.newInstance(null);
            showFragment(chatFragment, infoSubmitFragment);

            //移除聊天界面
            removeFragment(chatFragment);
            chatFragment = null;

        }
    }

    public void showChatElemt() {

        tv_right.setVisibility(View.VISIBLE);

        // Whether a transfer is allowed comes from the client's current state, so it is checked
        // again each time the chat elements are shown.
        if (SdkRunningClient.getInstance().CanShowTransfer())
            iv_to_customer.setVisibility(View.VISIBLE);
        else
            iv_to_customer.setVisibility(View.GONE);

    }

    public void hideChatElemt() {
        hideRight();
    }

    /**
     * Forwards a rating to the chat; the rating is dropped when no chat fragment exists.
     */
    public void sendEvalut(int level, ChatMessage chatMsg) {
        if (chatFragment != null)
            chatFragment.sendEvalut(level, chatMsg);
    }
}
