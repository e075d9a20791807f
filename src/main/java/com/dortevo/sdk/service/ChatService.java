/*
 * Runs the chat SDK's background work inside an Android Service, handling every request on one
 * worker thread. Static helpers such as sendMessage, receiveMessage and requestDownload build an
 * Intent with an action and extras and call startService. onStartCommand hands each Intent to
 * chatHandler, and handleAction dispatches it by action. Outgoing messages wait in unsentMessages
 * until a session id exists; createRoomByFirstMsg then gets a room and re-sends them. Incoming
 * chat and command messages arrive through listeners added by registListener and are turned into
 * ChatServerMsg objects. These objects re-enter through ACTION_RECEIVED_MSG, and
 * handleServerMessage reports results to the UI over EventBus, with session state kept in the
 * RequestParams and SdkRunningClient singletons.
 */
package com.dortevo.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZCMDMessageBody;
import com.brirador.cj.bean.msg.LYTZMessageBody;
import com.brirador.cj.bean.msg.LYTZTextMessageBody;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.listener.CJChatRoomListener;
import com.dortevo.sdk.EventBusBean.AcceptEndSession;
import com.dortevo.sdk.EventBusBean.NoticeBean;
import com.dortevo.sdk.EventBusBean.NoticeErrorBean;
import com.dortevo.sdk.EventBusBean.NoticeHideBean;
import com.dortevo.sdk.EventBusBean.SendUnsendedMsgBean;
import com.dortevo.sdk.EventBusBean.TransferUser;
import com.dortevo.sdk.R;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.bean.WdsBean;
import com.dortevo.sdk.http.HttpCallback;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.GetRoomIdBean;
import com.dortevo.sdk.model.Members;
import com.dortevo.sdk.model.RoomData;
import com.dortevo.sdk.model.SendChatResult;
import com.dortevo.sdk.model.SessionInfo;
import com.dortevo.sdk.model.UploadResult;
import com.dortevo.sdk.model.event.DownResultEvent;
import com.dortevo.sdk.model.event.HideLoadingEvent;
import com.dortevo.sdk.model.event.SendResultEvent;
import com.dortevo.sdk.model.socket.ChatServerMsg;
import com.dortevo.sdk.model.socket.OnlineSessionItem;
import com.dortevo.sdk.model.socket.PushAcceptInfoRsp;
import com.dortevo.sdk.model.socket.PushChatRsp;
import com.dortevo.sdk.model.socket.PushVisitorInfoRsp;
import com.dortevo.sdk.model.socket.PushWaitingInfoRsp;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import com.dortevo.sdk.sdkinfo.SdkRunningClient;
import okhttp3.Headers;
import okhttp3.ResponseBody;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.IOUtils;
import com.dortevo.sdk.util.ImageHelper;
import com.dortevo.sdk.util.JsonHelper;
import com.dortevo.sdk.util.L;
import com.dortevo.sdk.util.Md5Utils;
import com.dortevo.sdk.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatService extends Service {
    /**
     * Both listener fields are static, so the static methods isListenerExist and unRegistListener
     * can reach them; registListener creates each one only while its field is null, so repeated
     * registration does not add duplicates.
     */
    static LYTMessageListener lytMessageListener;
    static CJChatRoomListener chatRoomListener;
    private static final String TAG = ChatService.class.getSimpleName();
    /**
     * Guards the check-and-set of the createRoomFirst flag, so at most one room creation is
     * started while there is no session id; the flag is reset only in the room request's failure
     * callback.
     */
    private static final Object syncLock = new Object();

    /**
     * Created in onCreate and quit in onDestroy; every Intent given to onStartCommand is handled
     * one at a time on this thread, in arrival order.
     */
    private HandlerThread chatThread;
    private Handler chatHandler;

    /**
     * Holds the audio URLs whose download was started; a second request for the same URL is
     * ignored while its key is present, and the key is removed in the HTTP callback's onFinish.
     */
    private HashMap<String, Boolean> downloadingUrls = new HashMap<>();
    private Map<String, String> pendingParams = new HashMap<>();
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the service, which for an Android Service is the main thread; the Glide preloads and
     * requestDownload calls are posted here.
     */
    private Handler mainHandler = new Handler();

    /**
     * Every LYTMessage passed to handleIncomingMessage is appended here, whether or not it belongs
     * to the current session; resetSessionState clears it.
     */
    private List<LYTMessage> receivedMessages = new ArrayList<>();
    /**
     * Holds locally built waiting and accept notices; handleServerMessage searches it so the same
     * kind of notice is not shown twice.
     */
    private List<ChatMessage> queueMessages = new ArrayList<>();
    /**
     * Holds messages sent before a session id existed; sendAllUnsendMsg re-sends and clears them,
     * and a failed room request marks each one failed in the database before clearing.
     */
    private List<ChatMessage> unsentMessages = new ArrayList<>();

    /**
     * Only message code 1, which onStartCommand uses, is acted on; returning true for every code
     * stops the Handler from running its own handleMessage as well.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // The instanceof test also rejects a null obj, so a null Intent does no work
                    // here.
                    if (message.obj instanceof Intent) {
                        Intent intent = (Intent) message.obj;
                        handleAction(intent);
                    }
                    break;
            }
            return true;
        }
    };

    private void handleEndSession() {
        resetSessionState();
    }

    /**
     * waitingCount is the position of this session in the waiting list from a "-3" command, or -1
     * when it is not in the list. For example, 0 shows the wait-process text, and 3 shows the
     * before-you text, a coloured "3" and the visitors-waiting text. With -1 and a known agent
     * name, the robot wording is used when csUserId is -1 and the customer-service wording
     * otherwise.
     */
    private void showWaitingStatus(int waitingCount) {
        SpannableStringBuilder spannableStr = new SpannableStringBuilder();
        if (-1 != waitingCount) {
            if (waitingCount == 0) {
                spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_session_wait_process));
            } else {
                spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_before_u));
                spannableStr.append(Util.setTextColor(waitingCount + ""));
                spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_number_of_vistor_wait));
            }
        } else {
            if (RequestParams.getCsName() != null) {
                if (-1L == RequestParams.getCsUserId()) {
                    spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_robot));
                    spannableStr.append(Util.setTextColor(RequestParams.getCsName()));
                    spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
                } else {
                    spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_customer));
                    spannableStr.append(Util.setTextColor(RequestParams.getCsName()));
                    spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
                }
            } else {
                spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_session_wait_process));
            }
        }

        // Only a non-empty builder is posted, so the UI never gets a blank notice.
        if (!TextUtils.isEmpty(spannableStr.toString())) {
            EventBus.getDefault().post(new NoticeBean(spannableStr));
        }
    }

    /**
     * Each static helper below only queues an Intent for this service, so the requested action
     * runs later on chatThread, after the helper has already returned.
     */
    public static void clearUnSendMsg() {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_CLEAR_UNSEND_MSG);
        ContextHolder.get().getContext().startService(intent);
    }

    /**
     * The component Intent is built from the application context, but the service is started
     * through the caller's Context c.
     */
    public static void endSession(Context c) {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_END_SESSION);
        c.startService(intent);
    }

    /**
     * A null Intent leaves action null, and constant.equals(null) is false, so no branch runs.
     */
    private void handleAction(Intent intent) {
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        if (ACTION_START_SESSION.equals(action)) {
            findOnlineSession();
        } else if (ACTION_CLEAR_UNSEND_MSG.equals(action)) {
            if (unsentMessages != null && unsentMessages.size() > 0) {
                unsentMessages.clear();
            }
        } else if (ACTION_SEND_UNSEND_MSG.equals(action)) {
            // Room creation starts here only when messages are waiting and no session id exists
            // yet; unlike the send path, this path does not check or set the createRoomFirst flag.
            if (Util.isNotEmpty(unsentMessages) && TextUtils.isEmpty(RequestParams.getSessionId())) {
                createRoomByFirstMsg();
            }
        } else if (ACTION_END_SESSION.equals(action)) {
            handleEndSession();
        } else if (ACTION_REGIST_LISTENER.equals(action)) {
            registListener();
        } else if (ACTION_DOWNLOAD.equals(action)) {
            final String fileUrl = intent.getStringExtra(KEY_FILE_URL);
            boolean isImage = intent.getBooleanExtra(KEY_IS_IMAGE, false);
            // The isImage extra defaults to false, so an Intent without it is treated as audio.
            if (isImage) {
                // 图片异步下载
                mainHandler.post(new Runnable() {
                    public void run() {
                        Glide.with(ChatService.this)
                                .load(fileUrl)
                                .preload();
                    }
                });
            } else {
                // 音频下载
                downloadAudioFile(fileUrl);
            }
        } else if (ACTION_SEND_MSG.equals(action)) {
            // Sending a message: with no session the message is parked; with a session it is
            // wrapped, where needed, and dispatched at once.
            final ChatMessage chatMsg = (ChatMessage) intent.getSerializableExtra(KEY_CHAT_MSG);

            // The first message sent without a session sets createRoomFirst under syncLock and
            // starts room creation; later messages only join unsentMessages and are re-sent once
            // the room callback stores the session id.
            if (TextUtils.isEmpty(RequestParams.getSessionId())) {
                unsentMessages.add(chatMsg);
                synchronized (syncLock) {
                    if (!SdkRunningClient.getInstance().isCreateRoomFirst()) {
                        SdkRunningClient.getInstance().setCreateRoomFirst(true);
                        createRoomByFirstMsg();
                    }
                }
            } else {
                // A message queued before the session existed comes back through sendAllUnsendMsg
                // without a session id, so both the in-memory copy and its database row, found by
                // msgId, get the current id.
                if (TextUtils.isEmpty(chatMsg.getSessionId())) {
                    chatMsg.setSessionId(RequestParams.getSessionId());
                    ChatMsgDao.updateSessionId(getBaseContext(), chatMsg.getMsgId(), RequestParams.getSessionId());
                }
                if (chatMsg != null) {
                    int itp = chatMsg.getItp();
                    // Text and evaluate messages have their wds replaced by a JSON envelope, for
                    // example wds "hi" becomes
                    // {"cmpcd":code,"seId":session,"vName":name,"curcs":0,"curcsCode":"","itp":itp,"wds":"hi"};
                    // sendToChatManager later reads the inner wds back out.
                    JSONObject contentJson = new JSONObject();
                    if (itp == ChatMessage.ITP_TEXT || ChatMessage.ITP_EVALUATE == itp) {
                        contentJson.put("cmpcd", RequestParams.getCompanyCode());
                        contentJson.put("seId", RequestParams.getSessionId());
                        contentJson.put("vName", RequestParams.getVisitorName());
                        contentJson.put("curcs", 0);
                        contentJson.put("curcsCode", "");
                        contentJson.put("itp", itp);
                        if (ChatMessage.ITP_EVALUATE == itp) {
                            // Only evaluate messages carry src, and a null message source becomes
                            // an empty string.
                            String src = RequestParams.getMessageSrc();
                            if (src == null) {
                                contentJson.put("src", "");
                            } else {
                                contentJson.put("src", src);
                            }
                            contentJson.put("wds", chatMsg.getWds());
                        } else {
                            contentJson.put("wds", chatMsg.getWds());
                        }
                        chatMsg.setWds(contentJson.toJSONString());
                    }

                    // Image, audio and file messages are uploaded first, and the upload callback
                    // builds their envelope and sends them; every other type goes straight to the
                    // chat manager.
                    if (ChatMessage.ITP_IMAGE == itp || ChatMessage.ITP_AUDIO == itp || ChatMessage.ITP_FILE == itp) {
                        uploadAndSend(chatMsg);
                    } else {
                        sendToChatManager(chatMsg);
                    }
                }
            }
        } else if (ACTION_RECEIVED_MSG.equals(action)) {
            // The ChatServerMsg comes back from the Intent as a Serializable extra; each subtype
            // is routed so it reaches handleServerMessage exactly once.
            final ChatServerMsg serverMsg = (ChatServerMsg) intent.getSerializableExtra(KEY_SERVER_MSG);
            if (serverMsg instanceof PushVisitorInfoRsp) {
            } else if (serverMsg instanceof PushAcceptInfoRsp) {
                // Accept-info pushes are handled 1100 ms later on the same worker thread instead
                // of at once.
                chatHandler.postDelayed(new Runnable() {
                    public void run() {
                        handleServerMessage(serverMsg);
                    }
                }, 1100);
            } else if (serverMsg instanceof PushChatRsp) {
                // A chat push is stamped with the current topic and a local time, and audio is
                // marked unread. It is stored in the database before the UI hears of it, and only
                // then is its attachment download requested.
                PushChatRsp pchat = (PushChatRsp) serverMsg;
                ChatMessage content = pchat.getContent();
                if (content != null) {
                    content.setTopicId(RequestParams.getChatConfig().getTopicId());
                    content.setLocalCreateTime(new Date());
                    if (ChatMessage.ITP_AUDIO == content.getItp()) {
                        content.setUnread(true);
                    }
                    // A curcs of 0 is stored as Long.MAX_VALUE.
                    if (0 == content.getCurcs()) {
                        content.setCurcs(Long.MAX_VALUE);
                    }
                    ChatMsgDao.save(this, content);
                    handleServerMessage(serverMsg);

                    downloadMessageFile(content);
                }
            }
            // Every remaining non-null type, such as waiting info, is handled immediately; chat
            // and accept pushes are left out because the branches above already handle them.
            if (serverMsg != null && !(serverMsg instanceof PushChatRsp) && !(serverMsg instanceof PushAcceptInfoRsp)) {
                handleServerMessage(serverMsg);
            }
        }
    }

    /**
     * Only messages whose conversation id equals the current session id are processed; others are
     * only recorded in receivedMessages. The body is cast to a text body whose text is a JSON
     * envelope. Its itp and curcs decide the route, and the rebuilt pushChat message is re-queued
     * through receiveMessage so it passes through ACTION_RECEIVED_MSG on chatThread.
     */
    private void handleIncomingMessage(LYTMessage lytMessage) {
        receivedMessages.add(lytMessage);
        String sessionId = RequestParams.getSessionId();
        String conversationId = lytMessage.getLytObject().getConversationId();
        if (sessionId != null && sessionId.equals(conversationId)) {
            LYTZTextMessageBody messageBody = (LYTZTextMessageBody) lytMessage.getLytObject().getLytzMessageBody();
            String wds = messageBody.getText();
            long chatIndex = lytMessage.getChatIndex();
            if (wds != null) {
                JSONObject content = JsonHelper.parseObject(wds);
                int itp = content.getInteger("itp");
                // itp 3 messages without wds are ignored
                if (ChatMessage.ITP_AUDIO != itp || !TextUtils.isEmpty(content.getString("wds"))) {
                    // The same text is parsed a second time as a ChatDto, only to read curcs.
                    SendChatResult.ChatDto chatDto = JSON.parseObject(wds, SendChatResult.ChatDto.class);
                    if (chatDto != null) {
                        // A curcs of -1 is forwarded without the end-session and evaluate side
                        // effects of the other branch.
                        if (-1L == chatDto.getCurcs()) {
                            content.put("chatId", chatIndex);
                            content.put("content", content);
                            content.put("methodName", "pushChat");
                            if (content != null) {
                                ChatServerMsg serverMsg = ChatServerMsg.getFactory(content, content.toString());
                                receiveMessage(ContextHolder.get().getContext(), serverMsg);
                            }
                        } else {
                            // An end-session message clears the agent name and posts
                            // NoticeHideBean(true) before the message itself is forwarded.
                            if (ChatMessage.ITP_END_SESSION == itp) {
                                RequestParams.setCsName("");
                                EventBus.getDefault().post(new NoticeHideBean(true));
                            }
                            if (itp == ChatMessage.ITP_EVALUATE) {
                                // For an evaluate message, the chat index is stored as a string,
                                // for example 57 becomes "57".
                                RequestParams.setLastChatIndex(String.valueOf(chatIndex));
                            }
                            // The server chat index becomes chatId, and methodName "pushChat" is
                            // added before the factory builds the typed ChatServerMsg from both
                            // the object and its string form.
                            content.put("chatId", chatIndex);
                            content.put("content", content);
                            content.put("methodName", "pushChat");
                            if (content != null) {
                                ChatServerMsg serverMsg = ChatServerMsg.getFactory(content, content.toString());
                                receiveMessage(ContextHolder.get().getContext(), serverMsg);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Nothing happens without a src. Otherwise requestDownload starts the service again with
     * ACTION_DOWNLOAD, so the image preload or audio download runs on a later pass of chatThread.
     */
    private void downloadMessageFile(final ChatMessage chatMsg) {
        if (chatMsg != null) {
            final String src = chatMsg.getSrc();
            final boolean isImage = (chatMsg.getItp() == ChatMessage.ITP_IMAGE);
            if (!TextUtils.isEmpty(src)) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        requestDownload(ChatService.this, src, isImage);
                    }
                });
            }
        }
    }

    /**
     * Turns each server message into UI events and session-state changes.
     */
    private void handleServerMessage(ChatServerMsg chatSrvMsg) {
        if (chatSrvMsg instanceof PushVisitorInfoRsp) {
        } else if (chatSrvMsg instanceof PushWaitingInfoRsp) {
            // A waiting notice is built only when the count is above zero, as the before text,
            // then the count, then the wait-number text. It is kept in queueMessages and posted
            // with scroll-to-bottom, but it is not saved to the database.
            PushWaitingInfoRsp pwiRsp = (PushWaitingInfoRsp) chatSrvMsg;
            PushWaitingInfoRsp.WaitingInfo waitingInfo = pwiRsp.getContent();
            if (waitingInfo != null && waitingInfo.getWaitingCount() > 0) {
                ChatMessage chatMsg = new ChatMessage();
                chatMsg.setItp(ChatMessage.ITP_NOTICE);
                chatMsg.setWds(ContextHolder.get().getContext().getString(R.string.qysn_sdk_before) + waitingInfo.getWaitingCount() + ContextHolder.get().getContext().getString(R.string.qysn_sdk_wait_number));
                chatMsg.setTopicId(RequestParams.getChatConfig().getTopicId());
                chatMsg.setLocalCreateTime(new Date());
                queueMessages.add(chatMsg);
                chatMsg.setNeedScooToBottom(true);
                EventBus.getDefault().post(chatMsg);
            }
        } else if (chatSrvMsg instanceof PushAcceptInfoRsp) {
            PushAcceptInfoRsp rsp = (PushAcceptInfoRsp) chatSrvMsg;
            ChatMessage chatMsg = rsp.getContent();
            if (chatMsg != null) {
                // Only accept info with state 4 is handled here; any other state posts nothing. If
                // queueMessages already holds a notice containing the service text, exist becomes
                // false and nothing is posted. Otherwise the wait-process notice is saved, queued
                // and posted without scrolling.
                if (chatMsg.getState() == 4) {
                    int size = queueMessages.size();
                    boolean exist = true;
                    for (int i = 0; i < size; i++) {
                        if (queueMessages.get(i).getItp() == ChatMessage.ITP_NOTICE) {
                            if (queueMessages.get(i).getWds() != null && queueMessages.get(i).getWds().contains(ContextHolder.get().getContext().getString(R.string.qysn_sdk_service))) {
                                exist = false;
                                break;
                            }
                        }
                    }

                    if (exist) {
                        chatMsg.setItp(ChatMessage.ITP_NOTICE);
                        chatMsg.setWds(ContextHolder.get().getContext().getString(R.string.qysn_sdk_wait_process));
                        chatMsg.setTopicId(RequestParams.getChatConfig().getTopicId());
                        chatMsg.setLocalCreateTime(new Date());
                        ChatMsgDao.save(ContextHolder.get().getContext(), chatMsg);
                        queueMessages.add(chatMsg);
                        chatMsg.setNeedScooToBottom(false);
                        EventBus.getDefault().post(chatMsg);
                    }
                    return;
                }
            }
        } else if (chatSrvMsg instanceof PushChatRsp) {
            ChatMessage chatMsg = ((PushChatRsp) chatSrvMsg).getContent();
            if (chatMsg != null) {
                // A chat notice containing the service text is deduplicated by chatId: it is
                // posted only when its chatId is non-null and no queued notice has the same
                // chatId; it is not added to queueMessages here.
                if (chatMsg.getItp() == ChatMessage.ITP_NOTICE && chatMsg.getWds() != null && chatMsg.getWds().contains(ContextHolder.get().getContext().getString(R.string.qysn_sdk_service))) {
                    List<String> list = new ArrayList<>();
                    int size = queueMessages.size();
                    for (int i = 0; i < size; i++) {
                        String chatId = queueMessages.get(i).getChatId();
                        int itp = queueMessages.get(i).getItp();
                        if (chatId != null && ChatMessage.ITP_NOTICE == itp) {
                            list.add(chatId);
                        }
                    }

                    if (chatMsg.getChatId() != null) {
                        if (!list.contains(chatMsg.getChatId())) {
                            chatMsg.setNeedScooToBottom(false);
                            EventBus.getDefault().post(chatMsg);
                        }
                    }
                } else {
                    chatMsg.setNeedScooToBottom(false);

                    // An audio message with no local file is flagged so the UI knows it still has
                    // to be downloaded.
                    if ((chatMsg.getItp() == ChatMessage.ITP_AUDIO) && (TextUtils.isEmpty(chatMsg.getLocalFile()))) {
                        chatMsg.setNeedDownLoad(true);
                    }
                    EventBus.getDefault().post(chatMsg);
                }
            }

            // An end-session message marks the session ended, clears the human-service flag and
            // posts TransferUser and AcceptEndSession. It also queues ACTION_END_SESSION, so
            // resetSessionState runs on a later pass.
            if (ChatMessage.ITP_END_SESSION == chatMsg.getItp()) {
                SdkRunningClient.getInstance().setSessionEnd(true);

                RequestParams.setHumanService(false);
                EventBus.getDefault().post(new TransferUser());
                EventBus.getDefault().post(new AcceptEndSession(chatMsg));
                endSession(ContextHolder.get().getContext());
                RequestParams.setPendingCsName("");
            }

            // Every other chat push, while the session is neither ended nor finished by the
            // visitor, sets showTransfer and posts TransferUser; an end-session push has just set
            // sessionEnd, so it skips this.
            if (chatMsg != null
                    && !SdkRunningClient.getInstance().isSessionEnd()
                    && !SdkRunningClient.getInstance().isFinishByVisitor()) {
                SdkRunningClient.getInstance().setShowTransfer(true);
                EventBus.getDefault().post(new TransferUser());
            }
        }
    }

    /**
     * Audio is fetched only when the URL is not already in progress, the target path is not null
     * and no file exists yet.
     */
    private void downloadAudioFile(final String fileUrl) {
        if (!downloadingUrls.containsKey(fileUrl)) {
            downloadingUrls.put(fileUrl, true);
            final File audioFile = RequestParams.getAudioFile(this, fileUrl);
            L.d(TAG, "downloadAudioFile()--fileUrl=" + fileUrl);
            if (audioFile != null) {
                if (!audioFile.exists()) {
                    RequestApi.download(fileUrl).enqueue(new HttpCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(Headers headers, ResponseBody resBody) {
                            if (resBody != null) {
                                InputStream ins = null;
                                FileOutputStream outs = null;
                                try {
                                    ins = resBody.source().inputStream();
                                    // The body is written to a temporary file, and the target is
                                    // deleted before the rename, so the final audio path appears
                                    // only with a complete download. An exception while copying
                                    // only prints a stack trace, and no failure result is
                                    // broadcast.
                                    File tmp = RequestParams.getTempAudioFile(ChatService.this, fileUrl);
                                    outs = new FileOutputStream(tmp);
                                    IOUtils.copy(ins, outs);

                                    if (audioFile.exists()) {
                                        audioFile.delete();
                                    }
                                    tmp.renameTo(audioFile);

                                    // Every database row with this URL gets the local path before
                                    // listeners are told of success.
                                    ChatMsgDao.updateAudioFile(ChatService.this, fileUrl, audioFile.getAbsolutePath());
                                    broadcastDownloadResult(fileUrl, audioFile.getAbsolutePath(), true);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    IOUtils.closeQuietly(outs);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code, Headers headers, String errorMsg, Throwable e) {
                            broadcastDownloadResult(fileUrl, null, false);
                        }

                        @Override
                        public void onFinish() {
                            downloadingUrls.remove(fileUrl);
                        }
                    });
                }
            }
        }
    }

    /**
     * Each result is announced twice: as a system broadcast with action ACTION_DOWNLOAD_COMPLETED
     * and extras for status, URL and local path (null on failure), and as a DownResultEvent on
     * EventBus.
     */
    private void broadcastDownloadResult(String fileUrl, String localFile, boolean status) {
        Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETED);
        intent.putExtra(KEY_DOWNLOAD_STATUS, status);
        intent.putExtra(KEY_FILE_URL, fileUrl);
        intent.putExtra(KEY_LOCAL_FILE, localFile);
        sendBroadcast(intent);

        EventBus.getDefault().post(new DownResultEvent(fileUrl, localFile));
    }

    /**
     * Resets local state for a new session: unread count, queued messages, service flags, session
     * and service data, all stored chat messages, local data and the received list.
     */
    private void resetSessionState() {
        SdkRunningClient.getInstance().upDataUnRead(0L);
        if (unsentMessages != null && unsentMessages.size() > 0) {
            unsentMessages.clear();
        }
        RequestParams.setHumanService(false);
        RequestParams.clearSessionData();
        RequestParams.clearServiceData();
        ChatMsgDao.deleteAll(this);
        // Glide's clearDiskCache must run off the main thread, so it gets its own thread and may
        // finish after this method returns.
        new Thread() {
            @Override
            public void run() {
                Glide.get(ChatService.this).clearDiskCache();
            }
        }.start();
        RequestParams.clearLocalData(this);
        receivedMessages.clear();
    }

    public static void registListeners() {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_REGIST_LISTENER);
        ContextHolder.get().getContext().startService(intent);
    }

    /**
     * Asks the server for a room for the current user. The request holds a single member and a
     * JSON string with clientType "4", jsId set to the user id, and curcs "0". Success stores the
     * session id and visitor name, subscribes to the room topic and re-sends the queue. Failure
     * resets createRoomFirst so the next message can retry, and it fails every queued message.
     */
    public void createRoomByFirstMsg() {
        List<Members> members = new ArrayList<>();
        Members member = new Members();
        member.setUserId(RequestParams.getUserId());
        members.add(member);
        Map<String, String> map = new HashMap<>();
        map.put("clientType", "4");
        map.put("jsId", RequestParams.getUserId());
        map.put("curcs", "0");
        String strMsg = JSON.toJSONString(map);
        SessionInfo sessionInfo = new SessionInfo("聊天", RequestParams.getCompanyCode(), "1", "0", "0", strMsg, 0, 1, members);
        BaseApi.getRoomId(JSON.toJSONString(sessionInfo),
                new ChatCallBack() {

                    // Called only from onCallBackSuccess. A null bean or null data changes
                    // nothing, so unsentMessages and the createRoomFirst flag stay as they are.
                    public void handleRoomResponse(GetRoomIdBean getRoomIdBean) {
                        if (getRoomIdBean != null) {
                            RoomData data = getRoomIdBean.getData();
                            if (data != null) {
                                String seid = data.getSeId();
                                RequestParams.setSessionId(seid);
                                if (data.getVisitor() != null) {
                                    String vName = data.getVisitor().getVisitorName();
                                    // An empty visitor name falls back to the visitor code.
                                    RequestParams.setVisitorName(TextUtils.isEmpty(vName) ? data.getVisitor().getVisitorCode() : vName);
                                }
                                // An exception from the topic subscription is swallowed, so the
                                // queued messages are still sent.
                                try {
                                    ChatSdkHub.getInstance().getUserManager().subscribeChatRoomTopic(seid);
                                } catch (Exception e) {
                                }
                                sendAllUnsendMsg();
                            }
                        }
                    }

                    @Override
                    public void onCallBackSuccess(Object data) {
                        GetRoomIdBean getRoomIdBean = (GetRoomIdBean) data;
                        handleRoomResponse(getRoomIdBean);
                    }

                    @Override
                    public void onCallBackFail(Throwable e) {
                        SdkRunningClient.getInstance().setCreateRoomFirst(false);
                        // An error message of "10002" also marks the session ended.
                        if ("10002".equals(e.getMessage())) {
                            SdkRunningClient.getInstance().setSessionEnd(true);
                        }
                        EventBus.getDefault().post(new NoticeErrorBean());
                        if (Util.isNotEmpty(unsentMessages)) {
                            int size = unsentMessages.size();
                            for (int i = 0; i < size; i++) {
                                ChatMsgDao.updateSendStateByMsgId(getBaseContext(), unsentMessages.get(i).getMsgId(), ChatMessage.STATE_SEND_FAILURE);
                            }
                            unsentMessages.clear();
                        }
                    }
                });
    }

    /**
     * Looks for an existing session. The loading indicator is hidden in onFinish, whatever the
     * outcome. An unsuccessful response posts SendUnsendedMsgBean, and a network failure does so
     * only when no session id is set; a success goes to processOnlineSessionItem.
     */
    public void findOnlineSession() {
        RequestApi.findOnlineSession().enqueue(new HttpCallback<OnlineSessionItem>() {
            @Override
            public void onFinish() {
                super.onFinish();
                EventBus.getDefault().post(new HideLoadingEvent());
            }

            @Override
            public void onFailure(int code, Headers headers, String errorMsg, Throwable e) {
                if (TextUtils.isEmpty(RequestParams.getSessionId())) {
                    EventBus.getDefault().post(new SendUnsendedMsgBean());
                }
            }

            @Override
            public void onSuccess(Headers headers, OnlineSessionItem resData) {
                if (resData != null && resData.isSuccess()) {
                    processOnlineSessionItem(resData);
                } else {
                    EventBus.getDefault().post(new SendUnsendedMsgBean());
                }
            }
        });
    }

    public static void receiveMessage(Context c, final ChatServerMsg chatSrvMsg) {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_RECEIVED_MSG);
        intent.putExtra(KEY_SERVER_MSG, chatSrvMsg);
        c.startService(intent);
    }

    /**
     * True when at least one of the two listeners is registered.
     */
    public static boolean isListenerExist() {
        return (lytMessageListener != null || chatRoomListener != null);
    }

    public static void requestDownload(Context c, String fileUrl, boolean isImage) {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(KEY_FILE_URL, fileUrl);
        intent.putExtra(KEY_IS_IMAGE, isImage);
        c.startService(intent);
    }

    public static void sendLastUnSendedMsg() {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_SEND_UNSEND_MSG);
        ContextHolder.get().getContext().startService(intent);
    }

    /**
     * size is read once before the loop. sendMessage only queues Intents, so the list does not
     * change while it is walked, and those Intents run after this pass, when the session id is
     * already set.
     */
    public void sendAllUnsendMsg() {
        int i = 0;
        int size = unsentMessages.size();
        Context c = ContextHolder.get().getContext();
        while (i < size) {
            sendMessage(c, unsentMessages.get(i));
            i++;
        }
        unsentMessages.clear();
    }

    public static void sendMessage(Context c, final ChatMessage chatMsg) {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_SEND_MSG);
        intent.putExtra(KEY_CHAT_MSG, chatMsg);
        c.startService(intent);
    }

    public static void startSession() {
        Intent intent = new Intent(ContextHolder.get().getContext(), ChatService.class);
        intent.setAction(ACTION_START_SESSION);
        ContextHolder.get().getContext().startService(intent);
    }

    /**
     * Both fields are nulled after removal, so a later registListener creates and adds new
     * listeners.
     */
    public static void unRegistListener() {
        if (lytMessageListener != null) {
            ChatSdkHub.getInstance().getChatManager().removeMessageListener(lytMessageListener);
        }

        if (chatRoomListener != null) {
            ChatSdkHub.getInstance().getChatRoomManeger().removeChatRoomListener(chatRoomListener);
        }
        lytMessageListener = null;
        chatRoomListener = null;
    }

    /**
     * At this point wds is the JSON envelope, and it is sent as a chat-room text message to the
     * current session. The local msgId is copied onto the outgoing message so onMessageChanged can
     * match delivery status by msgId. The envelope text is taken before wds is replaced, and the
     * in-memory message then keeps only the inner wds.
     */
    private void sendToChatManager(ChatMessage chatMsg) {
        if (chatMsg != null) {
            LYTMessage lytMessage = LYTMessage.createTxtSendMessage(chatMsg.getWds(), RequestParams.getSessionId());
            lytMessage.setChatType(LYTMessage.ChatType.ChatRoom.ordinal());
            lytMessage.getLytObject().setMsgId(chatMsg.getMsgId());
            WdsBean wdsBean = JSON.parseObject(chatMsg.getWds(), WdsBean.class);
            chatMsg.setWds(wdsBean.getWds());
            ChatSdkHub.getInstance().getChatManager().sendMessage(lytMessage);
        }
    }

    /**
     * Needs a non-empty local path that names an existing regular file; otherwise nothing happens
     * and no failure state is set.
     */
    private void uploadAndSend(final ChatMessage chatMsg) {
        if (chatMsg != null) {
            String localFile = chatMsg.getLocalFile();
            if (!TextUtils.isEmpty(localFile)) {
                File file = new File(localFile);
                if (file != null) {
                    if (file.exists()) {
                        if (file.isFile()) {
                            final int itp = chatMsg.getItp();
                            // Images are compressed into the image cache as the MD5 of the
                            // original path plus ".png", with the limits 450 and 650, and that
                            // cache file is uploaded. If compression throws, only the stack trace
                            // is printed and the upload still uses the cache path.
                            if (ChatMessage.ITP_IMAGE == itp) {
                                String path = file.getAbsolutePath();
                                String tmpPath = RequestParams.getImageCacheDir(this);
                                String tmpFileName = Md5Utils.getMD5(path) + ".png";
                                file = new File(tmpPath, tmpFileName);
                                try {
                                    ImageHelper.get().compressImage(
                                            path,
                                            file.getAbsolutePath(),
                                            450,
                                            650);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            final File sourceFile = file;
                            RequestApi.uploadFile(file)
                                    .enqueue(new HttpCallback<UploadResult>() {
                                        @Override
                                        public void onSuccess(Headers headers, UploadResult resData) {
                                            String fileUrl = null;
                                            if (resData != null && resData.isSuccess()) {
                                                chatMsg.setSrc(resData.getFileUrl());
                                                JSONObject jsonChatMsg = new JSONObject();
                                                jsonChatMsg.put("cmpcd", RequestParams.getCompanyCode());
                                                jsonChatMsg.put("seId", RequestParams.getSessionId());
                                                jsonChatMsg.put("vName", RequestParams.getVisitorName());
                                                jsonChatMsg.put("curcs", 0);
                                                jsonChatMsg.put("curcsCode", "");
                                                jsonChatMsg.put("src", chatMsg.getSrc());
                                                JSONObject wdsJson = new JSONObject();
                                                if (ChatMessage.ITP_IMAGE == itp) {
                                                    wdsJson.put("fileName", resData.getFileUrl());
                                                    wdsJson.put("size", sourceFile.length());
                                                    String thumbUrl = resData.getThumbUrl();
                                                    wdsJson.put("thumb", thumbUrl != null ? 1 : 0);
                                                    jsonChatMsg.put("itp", ChatMessage.ITP_IMAGE);
                                                    jsonChatMsg.put("wds", wdsJson.toJSONString());
                                                    fileUrl = JsonHelper.toJSONString(jsonChatMsg);
                                                } else if (ChatMessage.ITP_AUDIO == itp) {
                                                    jsonChatMsg.put("itp", ChatMessage.ITP_AUDIO);
                                                    jsonChatMsg.put("wds", chatMsg.getWds());
                                                    fileUrl = JsonHelper.toJSONString(jsonChatMsg);
                                                } else if (ChatMessage.ITP_FILE == itp) {

                                                    jsonChatMsg.put("itp", ChatMessage.ITP_FILE);
                                                    wdsJson.put("fileName", resData.getFileUrl());
                                                    wdsJson.put("size", sourceFile.length());
                                                    jsonChatMsg.put("wds", wdsJson.toJSONString());
                                                    System.out.println("aifoahfha    " + wdsJson.toJSONString());
                                                    fileUrl = JsonHelper.toJSONString(jsonChatMsg);
                                                }
                                                chatMsg.setWds(fileUrl);
                                                ChatMsgDao.updateSendState(ChatService.this, chatMsg.getId(), chatMsg.getWds(), chatMsg.getSrc(), sourceFile.getAbsolutePath());
                                                sendToChatManager(chatMsg);
                                            } else {
                                                // A response that reports no success is treated the
                                                // same as a network failure: the message is marked
                                                // failed, the database row is updated by id, and a
                                                // SendResultEvent is posted.
                                                chatMsg.setSendState(ChatMessage.STATE_SEND_FAILURE);
                                                ChatMsgDao.updateSendState(ChatService.this, chatMsg.getId(), chatMsg.getSendState());
                                                EventBus.getDefault().post(new SendResultEvent(chatMsg));
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, Headers headers, String errorMsg, Throwable e) {
                                            chatMsg.setSendState(ChatMessage.STATE_SEND_FAILURE);
                                            ChatMsgDao.updateSendState(ChatService.this, chatMsg.getId(), chatMsg.getSendState());
                                            EventBus.getDefault().post(new SendResultEvent(chatMsg));
                                        }

                                    });
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when the item has a session. setIsCustomers is called before anything else reads
     * the session. An agent notice is posted when an accepting agent name is present, using the
     * robot wording when csUserId is -1. The item itself is then posted either way.
     */
    public void processOnlineSessionItem(OnlineSessionItem onlineItem) {
        if (onlineItem.getSession() != null) {
            onlineItem.getSession().setIsCustomers();
            if (!TextUtils.isEmpty(onlineItem.getSession().getAcceptCsName())) {
                RequestParams.setCsName(onlineItem.getSession().getAcceptCsName());
                SpannableStringBuilder spannableStr = new SpannableStringBuilder();
                if (-1L == RequestParams.getCsUserId()) {
                    spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_robot));
                    spannableStr.append(Util.setTextColor(RequestParams.getCsName()));
                    spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
                } else {
                    spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_customer));
                    spannableStr.append(Util.setTextColor(RequestParams.getCsName()));
                    spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
                }
                EventBus.getDefault().post(new NoticeBean(spannableStr));
            }
            EventBus.getDefault().post(onlineItem);
        }
    }

    /**
     * Subscribes to the topic formed as prefix + "/v" + company code, for example prefix "p" and
     * code "c1" give "p/vc1". It does this on every call, even when both listeners already exist.
     */
    public void registListener() {
        ChatSdkHub.getInstance().getUserManager().subscribeCustomTopic2(RequestParams.getTopicPrefix() + "/v" + RequestParams.getCompanyCode());
        System.out.println("registListener");
        if (lytMessageListener == null) {
            lytMessageListener = new LYTMessageListener() {
                @Override
                public void onMessageReceived(LYTMessage lytMessage) {
                    // Messages that SdkRunningClient reports as already read are skipped; online
                    // and offline deliveries otherwise take the same path.
                    if (lytMessage != null) {
                        if (!SdkRunningClient.getInstance().isMsgHasRead(lytMessage)) {
                            handleIncomingMessage(lytMessage);
                        }
                    }
                }

                @Override
                public void onSyChatMessage() {
                }

                @Override
                public void onMessageChanged(LYTMessage lytMessage, int busStatus) {
                    // Reports delivery status for a message this client sent, matched by msgId.
                    // Only text bodies are handled, and status 2 marks the message sent while 3
                    // marks it failed. Each is written to the database by msgId and posted as a
                    // SendResultEvent, and any other status is ignored.
                    String msgId = lytMessage.getMsgId();
                    LYTZMessageBody msgBody = lytMessage.getLytObject().getLytzMessageBody();
                    if (msgBody instanceof LYTZTextMessageBody) {
                        LYTZTextMessageBody messageBody = (LYTZTextMessageBody) msgBody;
                        String bus = messageBody.getText();
                        final ChatMessage chatMsg = new ChatMessage();
                        chatMsg.setWds(bus);
                        chatMsg.setMsgId(msgId);

                        switch (busStatus) {
                            case 2:
                                chatMsg.setSendState(ChatMessage.STATE_SEND_SUCCESS);
                                ChatMsgDao.updateSendStateByMsgId(ChatService.this, chatMsg.getMsgId(), chatMsg.getSendState());
                                EventBus.getDefault().post(new SendResultEvent(chatMsg));
                                break;
                            case 3:
                                chatMsg.setSendState(ChatMessage.STATE_SEND_FAILURE);
                                ChatMsgDao.updateSendStateByMsgId(ChatService.this, chatMsg.getMsgId(), chatMsg.getSendState());
                                EventBus.getDefault().post(new SendResultEvent(chatMsg));
                                break;
                        }

                    }
                }

                @Override
                public void onChatOffLineMessage(LYTMessage lytMessage) {
                    if (lytMessage != null) {
                        if (!SdkRunningClient.getInstance().isMsgHasRead(lytMessage)) {
                            handleIncomingMessage(lytMessage);
                        }
                    }

                }

                @Override
                public void onMassAidesMessage(LYTMessage lytMessage) {
                }

                @Override
                public void onRevokeMessage(LYTMessage lytMessage, int i, int i2) {
                }

                @Override
                public void onReadMessage(LYTMessage lytMessage) {
                }

                // Command messages carry a JSON text with an itp field. For "-3", wds is a JSON
                // array, and the index of the current session id in it becomes the wait index, for
                // example ["a","s"] with session "s" gives 1 and an absent id gives -1. For "-9",
                // a present vName replaces the visitor name. Any exception from a wrong body type
                // or bad JSON is swallowed.
                @Override
                public void onCmdMessageReceived(String consersationId, LYTMessage lytMessage) {
                    try {
                        LYTZMessageBody msgBody = lytMessage.getLytObject().getLytzMessageBody();
                        LYTZCMDMessageBody cmdMessagebody = (LYTZCMDMessageBody) msgBody;
                        String content = cmdMessagebody.getContent();
                        JSONObject jo = JsonHelper.parseObject(content);
                        String itp = jo.getString("itp");
                        if ("-3".equals(itp)) {
                            String wds = jo.getString("wds");
                            int indexOf = JsonHelper.parseArray(wds).indexOf(RequestParams.getSessionId());
                            RequestParams.setWaitIndex(indexOf);
                            showWaitingStatus(indexOf);
                        } else if ("-9".equals(itp)) {
                            String vname = jo.getString("vName");
                            if (vname != null) {
                                RequestParams.setVisitorName(vname);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            };
            ChatSdkHub.getInstance().getChatManager().addMessageListener(lytMessageListener);
        }

        if (chatRoomListener == null) {
            chatRoomListener = new CJChatRoomListener() {
                @Override
                public void onAddMembersToChatRoom(String s, List<LYTChatMember> list) {
                    if (list != null) {
                        for (LYTChatMember member : list) {
                            String userName = member.userName;
                            long userId = Long.parseLong(member.userId);
                            RequestParams.setCsUserId(Long.valueOf(userId));
                            if (userName != null) {
                                showAgentStatus(userName);
                            }
                        }
                    }
                }
            };
            ChatSdkHub.getInstance().getChatRoomManeger().addChatRoomlListener(chatRoomListener);
        }
    }

    /**
     * A wait number of -1 takes the robot route. If the robot flag is off, it switches to robot
     * service with seTarget "2" and posts TransferUser, and it shows the robot text only for a
     * non-empty name. Any other wait number takes the human route: pendingCsName is cleared when
     * the name changes, robot status switches to human service, and the customer-service text is
     * shown. Both routes store userName as csName.
     */
    private void showAgentStatus(String userName) {
        SpannableStringBuilder spannableStr = new SpannableStringBuilder();
        if (-1L == SdkRunningClient.getInstance().getWaitNumber()) {
            if (!TextUtils.isEmpty(userName)) {
                if (!SdkRunningClient.getInstance().isRobotStatus()) {
                    RequestParams.setRobotService(true);
                    RequestParams.setHumanService(false);
                    SdkRunningClient.getInstance().setSeTarget("2");
                    EventBus.getDefault().post(new TransferUser());
                }
                spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_robot));
                spannableStr.append(Util.setTextColor(userName));
                spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
            }
            RequestParams.setCsName(userName);
        } else {
            if (RequestParams.getCsName() == null || !RequestParams.getCsName().equals(userName)) {
                RequestParams.setPendingCsName("");
            }
            if (SdkRunningClient.getInstance().isRobotStatus()) {
                RequestParams.setHumanService(true);
                EventBus.getDefault().post(new TransferUser());
            }
            RequestParams.setCsName(userName);
            spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_chat_with_customer));
            spannableStr.append(Util.setTextColor(userName));
            spannableStr.append(ContextHolder.get().getContext().getString(R.string.qysn_sdk_speak));
        }

        if (!TextUtils.isEmpty(spannableStr.toString())) {
            EventBus.getDefault().post(new NoticeBean(spannableStr));
        }
    }


    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The worker thread runs at foreground priority; Android calls onCreate before onStartCommand,
     * so chatHandler exists before the first Intent arrives.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        chatThread = new HandlerThread("chat thread", Process.THREAD_PRIORITY_FOREGROUND);
        chatThread.start();
        chatHandler = new Handler(chatThread.getLooper(), handlerCallback);
    }

    @Override
    public void onDestroy() {
        unRegistListener();
        super.onDestroy();
        chatThread.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = chatHandler.obtainMessage(1);
        msg.obj = intent;
        msg.sendToTarget();
        return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    /**
     * Action names that handleAction dispatches on; ACTION_DOWNLOAD_COMPLETED is used only as the
     * action of the outgoing download-result broadcast.
     */
    private static final String ACTION_START_SESSION = "action_start_session";
    private static final String ACTION_CLEAR_UNSEND_MSG = "action_clear_unsend_msg";
    private static final String ACTION_SEND_UNSEND_MSG = "action_send_unsend_msg";
    private static final String ACTION_END_SESSION = "action_end_session";
    private static final String ACTION_REGIST_LISTENER = "action_regist_listener";
    private static final String ACTION_DOWNLOAD = "action_download";
    private static final String ACTION_DOWNLOAD_COMPLETED = "action_download_completed";
    private static final String ACTION_SEND_MSG = "action_send_msg";
    private static final String ACTION_RECEIVED_MSG = "action_received_msg";

    /**
     * Extra keys shared by the Intents this class starts and the download-result broadcast.
     */
    private static final String KEY_CHAT_MSG = "KEY_CHAT_MSG";
    private static final String KEY_SERVER_MSG = "KEY_SERVER_MSG";
    private static final String KEY_FILE_URL = "KEY_FILE_URL";
    private static final String KEY_IS_IMAGE = "KEY_IS_IMAGE";
    private static final String KEY_LOCAL_FILE = "KEY_LOCAL_FILE";
    private static final String KEY_DOWNLOAD_STATUS = "KEY_DOWNLOAD_STATUS";
}
