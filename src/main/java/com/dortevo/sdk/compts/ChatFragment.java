/*
 * Runs the main chat screen: it builds the message list and the input fragment, creates the chat
 * room once the view exists, and keeps the list in step with session events. Events arrive through
 * EventBus on the main thread. New messages, reconnect histories, send and download results,
 * notices and permission prompts are each routed into the shared ChatMsgAdapter. The fragment
 * registers at the end of initView and unregisters in onDestroy. Session ending goes through
 * rightBtnClick, the end-session dialog callbacks and endSessionBack, which finish the hosting
 * activity. Session state comes from the SdkRunningClient singleton.
 */
package com.dortevo.sdk.compts;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortevo.sdk.EventBusBean.AcceptEndSession;
import com.dortevo.sdk.EventBusBean.BaseEvent;
import com.dortevo.sdk.EventBusBean.BaseEventBusBean;
import com.dortevo.sdk.EventBusBean.NoticeBean;
import com.dortevo.sdk.EventBusBean.NoticeErrorBean;
import com.dortevo.sdk.EventBusBean.NoticeHideBean;
import com.dortevo.sdk.EventBusBean.PermissionBean;
import com.dortevo.sdk.EventBusBean.SendUnsendedMsgBean;
import com.dortevo.sdk.EventBusBean.TransferUser;
import com.dortevo.sdk.R;
import com.dortevo.sdk.adapter.ChatMsgAdapter;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.chatview.base.BaseChatFragment;
import com.dortevo.sdk.chatview.listener.ScrollListener;
import com.dortevo.sdk.chatview.layout.KeyboardDetectorRelativeLayout;
import com.dortevo.sdk.chatview.widgets.InputChatView;
import com.dortevo.sdk.chatview.widgets.emotion.span.EmotionDrawables;
import com.dortevo.sdk.dialog.EndSessionDialog;
import com.dortevo.sdk.permission.PermissionUtil;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.event.DownResultEvent;
import com.dortevo.sdk.model.event.HideLoadingEvent;
import com.dortevo.sdk.model.event.SendResultEvent;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.sdkCallBack.CreateRoomCallBack;
import com.dortevo.sdk.sdkCallBack.SigleCallBack;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import com.dortevo.sdk.service.ChatService;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.dortevo.sdk.util.AudioHelper;
import com.dortevo.sdk.util.SdkConfig;
import com.dortevo.sdk.util.Util;
import com.dortevo.sdk.views.ConfirmOrCancleDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主聊天界面
 */
public class ChatFragment extends BaseChatFragment {

    /**
     * Tag under which the input fragment replaces the contents of R.id.input_container.
     */
    private static final String INPUT_CHAT_TAG = "input_chat";

    FrameLayout frameLayout;
    private ListView lv_msg;
    ImageView iv_notific;
    TextView tv_notific;
    LinearLayout ll_notific;

    /**
     * Shared with the adapter, which receives it in initListView; the list scroll listener flips
     * its scrolling flag.
     */
    private ScrollListener scollListener;
    private ChatMsgAdapter chatMsgAdapter;


    /**
     * The hosting activity, cast from mContext in onInitializeView; calls on it are guarded
     * against null and a finishing activity.
     */
    private InfoSubmitActivity activitys;
    private InputChatView inputChat;


    /**
     * When the visitor started the ending, the activity closes and the flag is reset. Otherwise
     * the chat stays open: input is cleared, the right button is hidden and a fresh session
     * message is appended.
     */
    private void acceptEndSession() {
        hideLoadingDialog();
        if (SdkRunningClient.getInstance().isFinishByVisitor() && mContext != null) {
            mContext.finish();
            SdkRunningClient.getInstance().setFinishByVisitor(false);
        } else {
            if (inputChat != null) inputChat.clearInput();
            if (activitys != null && !activitys.isFinishing()) activitys.hideRight();
            reCreateSession();  //重新创建session
        }
    }

    private void createRoom() {
        // Resets the visitor-finish flag, so a new room does not inherit an earlier ending.
        SdkRunningClient.getInstance().setFinishByVisitor(false);
        SdkRunningClient.getInstance().createRoom(new CreateRoomCallBack() {
            @Override
            public void addWelComeMsg(ChatMessage chatMessage) {
                if (chatMsgAdapter != null) {
                    chatMsgAdapter.addWelcomeMsg(chatMessage, true);
                }
            }

            @Override
            public void addHotMsg(ChatMessage chatMessage) {
                if (chatMsgAdapter != null)
                    chatMsgAdapter.addHotMsg(chatMessage, true);
            }
        });
    }


    /**
     * With success and isFinish, the activity closes normally. With a failed request, the session
     * is ended through ChatService and the activity closes anyway. With success but no finish,
     * only the loading dialog is hidden.
     */
    private void endSessionBack(boolean success, boolean isFinish) {
        hideLoadingDialog();
        if (isFinish && mContext != null) {  //结束流程成功
            mContext.finish();
        } else if (!success) { //结束流程失败 代表需要手动结束
            ChatService.endSession(mContext);
            mContext.finish();
        }
    }

    private void findUnsendedMsgAndResend() {
        // Every queried message is appended below, but only those in the failure state are
        // switched to pending and sent again.
        List<ChatMessage> messages = ChatMsgDao.queryFailureMessageByNoSessionId(mContext);
        if (Util.isNotEmpty(messages)) {
            int length = messages.size();
            for (int i = 0; i < length; i++) {
                if (messages.get(i).getSendState() == ChatMessage.STATE_SEND_FAILURE) {
                    messages.get(i).setSendState(ChatMessage.STATE_SEND_PENDING);
                    ChatService.sendMessage(mContext, messages.get(i));
                }
            }
            chatMsgAdapter.addMessages(messages, true);

        }
    }

    private void init() {
        scollListener = new ScrollListener();
    }


    /**
     * 根据自定义UI的配置修改属性
     */
    private void initCustomUi() {
        // A zero option means it was not set, so each attribute keeps the layout's value.
        UiCustomOptions options = SdkRunningClient.getInstance().getOptions();
        if (options != null) {
            if (options.tips_layoutBackground != 0) {
                ll_notific.setBackgroundResource(options.tips_layoutBackground);
            }

            if (options.tips_layoutHeight != 0) {
                ll_notific.getLayoutParams().height = options.tips_layoutHeight;
            }

            if (options.tips_leftImg != 0) {
                iv_notific.setImageResource(options.tips_leftImg);
            }

            if (options.tips_textSize != 0) {
                tv_notific.setTextSize(options.tips_textSize);
            }

            if (options.tips_textColor != 0) {
                // tips_textColor is a color resource id, resolved here to a color value.
                tv_notific.setTextColor(mContext.getResources().getColor(options.tips_textColor));
            }


            if (options.tips_textNameColor != 0) {
                // Stored in a static field of SdkConfig, so the name color applies beyond this
                // fragment.
                SdkConfig.nocticeCustomerNameColor = mContext.getResources().getColor(options.tips_textNameColor);
            }


        }
    }

    private void initInputChatView(View parentView) {
        // Robot mode is set before the fragment is attached.
        if (SdkRunningClient.getInstance().isRobotStatus()) inputChat.setRobotMode();

        FragmentManager supportFragmentManager = mContext.getSupportFragmentManager();
        // commitAllowingStateLoss lets the transaction go ahead even after the activity has saved
        // its state.
        supportFragmentManager.beginTransaction().replace(R.id.input_container, inputChat, INPUT_CHAT_TAG).commitAllowingStateLoss();
        inputChat.setInputChatListener(inputChatListener);

        KeyboardDetectorRelativeLayout root = (KeyboardDetectorRelativeLayout) parentView.findViewById(R.id.chat_root);
        // The root layout detects the soft keyboard and forwards hide and show, with the keyboard
        // height, to the input fragment.
        root.setOnSoftKeyboardListener(new KeyboardDetectorRelativeLayout.SoftKeyboardListener() {
            @Override
            public void onHidden() {
                inputChat.onKeyboardHidden();
            }

            @Override
            public void onMeasureFinished() {
            }

            @Override
            public void onShown(int keyboardHeight) {
                inputChat.onKeyboardShown(keyboardHeight);
            }
        });
    }

    private void initListView() {

        chatMsgAdapter = new ChatMsgAdapter(mContext, scollListener);
        lv_msg.setAdapter(chatMsgAdapter);
        lv_msg.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    scollListener.setScrolling(false);
                    // Emotion drawables are recycled only once scrolling stops, while the adapter
                    // sees scrolling as false.
                    EmotionDrawables.recycle();
                } else {
                    scollListener.setScrolling(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        lv_msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputChat.hideKeyboard();
                }
                // Returning false hides the keyboard without consuming the touch, so list
                // scrolling and item clicks still work.
                return false;
            }
        });
        frameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputChat.hideKeyboard();
                }
                return false;
            }
        });

    }


    /**
     * Order matters here. The views are found first because initCustomUi uses them. inputChat is
     * created before initInputChatView and before the touch listeners that call it. Registering on
     * EventBus last means no event arrives before the adapter exists.
     */
    private void initView(View vi) {
        frameLayout = (FrameLayout) vi.findViewById(R.id.frameLayout);
        lv_msg = (ListView) vi.findViewById(R.id.lv_msg);
        ll_notific = (LinearLayout) vi.findViewById(R.id.ll_notific);
        tv_notific = (TextView) vi.findViewById(R.id.tv_notific);
        iv_notific = (ImageView) vi.findViewById(R.id.iv_notific);
        initCustomUi();
        inputChat = new InputChatView();
        initInputChatView(vi);
        initListView();
        EventBus.getDefault().register(this);
    }


    public static ChatFragment newInstance() {
        return new ChatFragment();
    }


    //从源数据中移除已存在于新增数据中的数据
    private void removeRepeatMsg(List<ChatMessage> source, List<ChatMessage> waitToAdd) {
        if (Util.isNotEmpty(waitToAdd) && Util.isNotEmpty(source)) {
            // Walks backwards so each removal shifts only indices already visited. For example,
            // source [a,b,c] with waitToAdd [b] checks c, removes b at index 1, checks a, and
            // leaves [a,c]. Matching uses ChatMessage equality through contains.
            for (int i = source.size() - 1; i >= 0; i--) {
                if (waitToAdd.contains(source.get(i))) {   //判断是否重复
                    source.remove(i);
                }
            }
        }
    }

    /**
     * The transfer button is shown only while the session is open and in robot status; an ended
     * session or customer status hides it.
     */
    private void updateTrafferServiceBtnIfNeed() {
        if (activitys != null && !activitys.isFinishing()) {
            if (SdkRunningClient.getInstance().isSessionEnd()) {   //会话已经结束
                activitys.hidIvToCustomer(true);
            } else if (SdkRunningClient.getInstance().isRobotStatus()) {
                activitys.hidIvToCustomer(false);
            } else {
                activitys.hidIvToCustomer(true);
            }
        }
    }


    public void addToBottomAndRefresh(final ChatMessage msg) {  //添加数据到末尾
        if (chatMsgAdapter != null) chatMsgAdapter.addMessage(msg, true);
    }

    public void initChatTitle() {
        if (activitys != null && !activitys.isFinishing()) {
            activitys.showChatElemt();
        }

        // Fills the notice bar with the notice text from the running client; NoticeBean events
        // later replace it through onUpdataNoctice.
        tv_notific.setText(SdkRunningClient.getInstance().getNoctiveShow());       //初始化公告信息
    }


    @Override
    public void onDestroy() {
        // Unregistering before release keeps events from reaching an adapter that has been
        // released.
        EventBus.getDefault().unregister(this);
        chatMsgAdapter.release();

        super.onDestroy();

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventBusBean baseEventBusBean) {
        // The first matching type wins, so a bean that is an instance of more than one listed type
        // is handled only by the earliest branch.
        if (baseEventBusBean instanceof NoticeBean) {  //公告信息
            onUpdataNoctice(((NoticeBean) baseEventBusBean).getBuilder());
        } else if (baseEventBusBean instanceof TransferUser) { //转接事件
            updateTrafferServiceBtnIfNeed();
        } else if (baseEventBusBean instanceof NoticeHideBean) { //公告显隐控制
            showOrHiddenNotice(((NoticeHideBean) baseEventBusBean).isHidden());
        } else if (baseEventBusBean instanceof AcceptEndSession) {   //客服结束服务
            acceptEndSession();
        } else if (baseEventBusBean instanceof PermissionBean) {  //需要授予权限才能继续操作
            processPermission((PermissionBean) baseEventBusBean);
        } else if (baseEventBusBean instanceof BaseEvent) {  //发送、下载结果等事件
            processResultEnvent((BaseEvent) baseEventBusBean);
        } else if (baseEventBusBean instanceof NoticeErrorBean) {
            chatMsgAdapter.clearAll();
        } else if (baseEventBusBean instanceof SendUnsendedMsgBean) {  //发送未发送的消息
            findUnsendedMsgAndResend();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatMessage msg) {    //新消息到达
        // Each branch appends the message; a message that needs downloading is first registered
        // with the adapter for the download.
        if (msg.isNeedDownLoad()) {   //查看是否需要下载
            chatMsgAdapter.addDownloadMessage(msg); //加入下载
            addToBottomAndRefresh(msg);  //先加入到列表
        } else if (msg.isNeedScooToBottom()) {  //查看是否需要滚动到底部
            addToBottomAndRefresh(msg);
        } else {
            addToBottomAndRefresh(msg);
        }
    }

    /**
     * 主要用來監聽会话上线或掉线后接收的數據
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnlineSessionItem item) {
        // Handles a batch of messages after the session comes online or reconnects. Messages with
        // a source are queued for download. Locally failed messages are merged in after dropping
        // those already in the batch or already shown. The result is added to the list in one
        // call.
        if (chatMsgAdapter != null) {
            final List<ChatMessage> chats = item.getChats();
            // The raw batch goes into the client's cache before any cleaning.
            SdkRunningClient.getInstance().addHttpMsg(chats);  //放入到缓存区
            List<ChatMessage> destList = new ArrayList<>();
            if (chats != null) {
                for (ChatMessage chatMessage : chats) {
                    if (chatMessage.needDownLoad()) {
                        String src = chatMessage.getSrc();
                        if (!TextUtils.isEmpty(src)) {
                            chatMsgAdapter.addDownloadMessage(chatMessage);   //加入到下载列表
                            // Downloads start only for messages that need one and carry a
                            // non-empty source.
                            SdkRunningClient.getInstance().startDownLoadFile(src, chatMessage.isImage());
                        }
                    }
                }

                if (!chats.isEmpty()) {
                    // Any non-empty batch enables the transfer option before the button state is
                    // rechecked.
                    SdkRunningClient.getInstance().setShowTransfer(true);
                    updateTrafferServiceBtnIfNeed();
                }
            }


            //数据添加插入到列表
            List<ChatMessage> unSendedMsgsByUuid = ChatMsgDao.queryFailureMessage(mContext);
            List<ChatMessage> currentChatMessages = chatMsgAdapter.getMessages();

            //移除重复数据
            removeRepeatMsg(unSendedMsgsByUuid, chats);
            removeRepeatMsg(unSendedMsgsByUuid, currentChatMessages);

            //清除数据
            if (chats != null) {
                for (ChatMessage httpMsg : chats) {
                    // Each message in the batch is added as returned by clearChatMessage, not as
                    // it arrived.
                    destList.add(SdkRunningClient.getInstance().clearChatMessage(httpMsg));
                }
            }

            //添加数据
            if (unSendedMsgsByUuid != null && unSendedMsgsByUuid.size() > 0) {  //添加曾经发送过的未发送成功的消息
                for (ChatMessage message : unSendedMsgsByUuid) {
                    destList.add(message);
                }
            }

            if (destList != null && destList.size() > 0) {  //如果没有数据 就不处理了
                chatMsgAdapter.addMessages(destList, true);
            }


        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the input toolbar is restored only in customer status, and
        // the activity's chat elements are shown again.
        if (!hidden) {
            if (SdkRunningClient.getInstance().isCustomerStatus() && inputChat != null)
                inputChat.restoreInput();
            if (activitys != null && !activitys.isFinishing()) activitys.showChatElemt();
        }
    }


    @Override
    protected View onInitializeView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        View contentView = inflater.inflate(R.layout.qysn_sdk_activity_chat, container,
                false);
        // Assumes the host activity is an InfoSubmitActivity; any other host fails this cast.
        activitys = (InfoSubmitActivity) mContext;
        // init runs before initView, so scollListener exists when initListView gives it to
        // the adapter.
        init();
        initView(contentView);
        initChatTitle();
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioHelper.get().stopAll();   //停止播放
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 4 is the one sent when only the camera permission is missing; its result
        // triggers a further request with code 7 before the normal result handling.
        if (requestCode == 4) {
            PermissionUtil.requestPermission(mContext, 7, mPermissionGrant);
        }
        PermissionUtil.handlePermissionResult(mContext, requestCode, permissions, grantResults, mPermissionGrant);
    }


    public void onTitleClick() {
        if (inputChat != null) inputChat.hideKeyboard();
    }

    public void onUpdataNoctice(SpannableStringBuilder builder) { //更新公告信息
        tv_notific.setText(builder);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onInitializeView has built the adapter, so the welcome and hot messages from
        // the room callbacks have a list to join.
        createRoom();
    }

    public void processPermission(PermissionBean permissionBean) {  //处理权限
        // The permission is identified by comparing against localized resource strings, not
        // permission names.
        if (mContext.getString(R.string.qysn_sdk_open_camara).equals(permissionBean.getPermission())) {

            String permission = PermissionUtil.PERMISSIONS[4];
            int cameraResult = ActivityCompat.checkSelfPermission(mContext, permission);
            int writeResult = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // With both camera and storage missing, one multi-permission request is made, and the
            // grant listener opens the camera on its code. When only one is missing, just that one
            // is requested, and the grant listener has no case that opens the camera for it.
            if (cameraResult != PackageManager.PERMISSION_GRANTED && writeResult != PackageManager.PERMISSION_GRANTED) {
                //说明都没有授权
                PermissionUtil.requestMultiplePermissions(mContext, PermissionUtil.MULTI_REQUEST_CODE,
                        new int[]{0, 4, 8, 7}, mPermissionGrant);
            } else if (cameraResult == PackageManager.PERMISSION_GRANTED && writeResult == PackageManager.PERMISSION_GRANTED) {
                //说明都授权了
                inputChat.openCamera();
            } else if (cameraResult != PackageManager.PERMISSION_GRANTED) {
                //说明缺少了摄像头授权
                PermissionUtil.requestPermission(mContext, 4, mPermissionGrant);

            } else if (writeResult != PackageManager.PERMISSION_GRANTED) {
                //说明缺少了写文件授权
                PermissionUtil.requestPermission(mContext, 8, mPermissionGrant);
            }

        } else if (mContext.getString(R.string.qysn_sdk_open_record).equals(permissionBean.getPermission())) {
            String permission = PermissionUtil.PERMISSIONS[0];
            int recordResult = ActivityCompat.checkSelfPermission(mContext, permission);
            boolean save = recordResult == PackageManager.PERMISSION_GRANTED;
            if (save) {
                inputChat.startVoiceInput();
            } else {
                // Request code 0 matches the grant listener's case that starts voice input once
                // recording is allowed.
                PermissionUtil.requestPermission(mContext, 0, mPermissionGrant);
            }
        }
    }

    /**
     * Send results and download results update the matching adapter rows; HideLoadingEvent only
     * closes the loading dialog; other event types are ignored.
     */
    public void processResultEnvent(BaseEvent baseEvent) {
        if (baseEvent instanceof SendResultEvent) {
            SendResultEvent resultEvent = (SendResultEvent) baseEvent;
            chatMsgAdapter.updateSendResult(resultEvent.getMessage());
        } else if (baseEvent instanceof DownResultEvent) {
            DownResultEvent downResultEvent = (DownResultEvent) baseEvent;
            chatMsgAdapter.updateDownloadResult(downResultEvent.getFileUrl(), downResultEvent.getLocalFile());
        } else if (baseEvent instanceof HideLoadingEvent) {
            hideLoadingDialog();
        }

    }

    public void reCreateSession() {
        // The client builds the new session's message, which is appended to the list.
        ChatMessage chatMessage = SdkRunningClient.getInstance().reCreateSession();
        if (chatMsgAdapter != null) {  //重新创建会话
            chatMsgAdapter.addMessage(chatMessage, true);
        }
    }

    public void rightBtnClick() {  //处理右上角点击事件

        // Once an evaluation has been sent, ending takes a confirmation dialog and goes through
        // endSessionBack. Otherwise the session ends either directly or through the evaluation
        // dialog, depending on isShowEvaluteDialog.
        if (SdkRunningClient.getInstance().isEvaluteSended()) {  //说明已经发送评价之后
            final ConfirmOrCancleDialog confirmOrCancleDialog = new ConfirmOrCancleDialog(mContext);
            confirmOrCancleDialog.isStartAinmation(true);
            confirmOrCancleDialog.setOnItemClickListener(new ConfirmOrCancleDialog.OnItemClickListener() {
                @Override
                public void onCancle(ConfirmOrCancleDialog dialog) {
                    confirmOrCancleDialog.dismiss();
                }

                @Override
                public void onConfirm(ConfirmOrCancleDialog dialog) {
                    // 结束机器人
                    SdkRunningClient.getInstance().endSessionInRobotStatus(new SigleCallBack() {
                        @Override
                        public void requestCallBack(boolean success, boolean isFinish) {
                            endSessionBack(success, isFinish);
                        }
                    });
                    confirmOrCancleDialog.dismiss();
                }
            }).show();
        } else {
            if (!SdkRunningClient.getInstance().isShowEvaluteDialog()) {
                showLoadingDialog();
                SdkRunningClient.getInstance().doEndSession(new SigleCallBack() {
                    @Override
                    public void requestCallBack(boolean success, boolean isFinish) {
                        // On this path the result flags are ignored. Unsent messages and stored
                        // messages are cleared and the activity closes, whatever the outcome.
                        hideLoadingDialog();
                        ChatService.clearUnSendMsg();   //清除消息
                        ChatMsgDao.deleteAll(mContext);  //清除消息
                        mContext.finish();

                    }
                });
            } else {
                // The dialog's two buttons are handled by dialogButtonListener.
                EndSessionDialog endSessionDialog = new EndSessionDialog(mContext, false, SdkRunningClient.getInstance().isRobotStatus());
                endSessionDialog.setButtonCallback(dialogButtonListener);
                endSessionDialog.show();
            }
        }

    }

    public void sendEvalut(int level, ChatMessage chatEvaluate) {
        // The evaluation level goes to the client, and the evaluation message is appended to the
        // list.
        SdkRunningClient.getInstance().doSendEvalute(level);
        addToBottomAndRefresh(chatEvaluate);
    }

    public void showInput() {  //恢复输入框工具栏
        if (inputChat != null) inputChat.restoreInput();
    }

    public void showOrHiddenNotice(boolean isHidden) {
        if (isHidden) {
            ll_notific.setVisibility(View.GONE);
        } else {
            ll_notific.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void upDataTitle() {
        if (SdkRunningClient.getInstance().isCustomerStatus()) {  // 显示工具栏
            if (inputChat != null) inputChat.restoreInput();
        }
        if (activitys != null && !activitys.isFinishing()) activitys.showChatElemt();
    }


    /**
     * 所有 input view的事件回调
     */
    private InputChatView.InputChatListener inputChatListener = new InputChatView.InputChatListener() {
        @Override
        public void onPickLocMessage(Intent data) {
        }

        @Override
        public void onPickPhotoMessage(Intent photo) {
            // The picked paths come from the outputList string array extra; a missing intent or
            // extra does nothing.
            List<String> outputList = photo != null ? photo.getStringArrayListExtra("outputList") : null;
            if (outputList == null) return;
            // Every image is sent with the count of picked paths, not its position. Picking three
            // paths sends each with 3, including paths skipped below for being empty.
            int index = outputList.size();
            if (photo != null) {
                for (String path : outputList) {  //循环遍历添加
                    if (!TextUtils.isEmpty(path)) {
                        ChatMessage photoMessage = SdkRunningClient.getInstance().sendImageMessage(path, index);
                        addToBottomAndRefresh(photoMessage);
                    }
                }
            }
        }

        @Override
        public void onSendMessage(String content) {
            // Whitespace-only input is dropped. Other text is converted by Util.covertInoutToJson
            // before sending, and the returned message is appended.
            if (!TextUtils.isEmpty(content) && content.trim().length() > 0) {
                String covertInoutToJson = Util.covertInoutToJson(content);
                ChatMessage message = SdkRunningClient.getInstance().sendTextMessage(covertInoutToJson);
                addToBottomAndRefresh(message);
            }
        }

        @Override
        public void onSendVoiceMessage(String voicePath, int round, String backName) {
            if (!TextUtils.isEmpty(voicePath)) {
                // Only the path and the round value are sent; backName is not used.
                ChatMessage message = SdkRunningClient.getInstance().sendVoiceMessage(voicePath, round);
                addToBottomAndRefresh(message);
            }
        }

        @Override
        public void onTakePhotoMessage(Intent data) {
        }
    };

    /**
     * Both buttons show the loading dialog and end the session with the dialog's checkbox,
     * resolved and level values. The right button also sends the evaluation, and both results go
     * to endSessionBack.
     */
    private EndSessionDialog.ButtonCallback dialogButtonListener = new EndSessionDialog.ButtonCallback() {
        @Override
        public void onButtonLeftCallback(Dialog dialog, boolean cbState, boolean resolved, int evaluateLevel) {
            showLoadingDialog();
            SdkRunningClient.getInstance().overSession(cbState, resolved, evaluateLevel, new SigleCallBack() {
                @Override
                public void requestCallBack(boolean success, boolean isFinish) {
                    endSessionBack(success, isFinish);
                }
            });
        }


        @Override
        public void onButtonRightCallback(Dialog dialog, boolean cbState, boolean resolved, int evaluateLevel) {
            showLoadingDialog();
            SdkRunningClient.getInstance().overSessionAndEvalute(cbState, resolved, evaluateLevel, new SigleCallBack() {
                @Override
                public void requestCallBack(boolean success, boolean isFinish) {
                    endSessionBack(success, isFinish);
                }
            });
        }
    };


    //权限授予回调
    private PermissionUtil.PermissionGrantListener mPermissionGrant = new PermissionUtil.PermissionGrantListener() {

        @Override
        public void onPermissionGranted(int requestCode) {
            // Code 0 starts voice input and the multi-request code opens the camera; any other
            // granted code, including single camera or storage requests, does nothing here.
            switch (requestCode) {
                // 录音
                case 0:
                    inputChat.startVoiceInput();
                    break;
                // 拍照
                case PermissionUtil.MULTI_REQUEST_CODE:
                    inputChat.openCamera();
                    break;
                default:
                    break;
            }

        }
    };


}
