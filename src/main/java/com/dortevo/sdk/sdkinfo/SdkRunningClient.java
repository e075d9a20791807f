package com.dortevo.sdk.sdkinfo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brirador.cj.bean.msg.LYTMessage;
import com.dortevo.sdk.EventBusBean.TransferUser;
import com.dortevo.sdk.R;
import com.dortevo.sdk.bean.ChatMsgDao;
import com.dortevo.sdk.bean.HotQuestionBean;
import com.dortevo.sdk.http.HttpCallback;
import com.dortevo.sdk.http.RequestApi;
import com.dortevo.sdk.model.BaseResponseItem;
import com.dortevo.sdk.model.ChatMessage;
import com.dortevo.sdk.model.CompanyConfig;
import com.dortevo.sdk.model.CompanyInfo;
import com.dortevo.sdk.model.LeaveMsgInfo;
import com.dortevo.sdk.model.LeaveMsgItem;
import com.dortevo.sdk.model.ResponseItem;
import com.dortevo.sdk.model.UserExtraInfo;
import com.dortevo.sdk.model.Visitor;
import com.dortevo.sdk.model.WelcomeInfo;
import com.dortevo.sdk.sdkCallBack.CallBackInOneArg;
import com.dortevo.sdk.sdkCallBack.ChatCallBack;
import com.dortevo.sdk.sdkCallBack.ChatMsgUnRead;
import com.dortevo.sdk.sdkCallBack.CreateRoomCallBack;
import com.dortevo.sdk.sdkCallBack.FrgType;
import com.dortevo.sdk.sdkCallBack.JumpCallBack;
import com.dortevo.sdk.sdkCallBack.SdkInitCallBack;
import com.dortevo.sdk.sdkCallBack.SigleCallBack;
import com.dortevo.sdk.sdkCallBack.SubmitCustomerCallBack;
import com.dortevo.sdk.sdkCallBack.UserEndCallBack;
import com.dortevo.sdk.sdkCallBack.VisitorJumpCallBack;
import com.dortevo.sdk.sdkCustomUi.UiCustomOptions;
import com.dortevo.sdk.service.ChatSdkHub;
import com.dortevo.sdk.service.ChatService;
import com.dortevo.sdk.service.RequestParams;
import com.dortevo.sdk.util.ContextHolder;
import com.dortevo.sdk.util.JsonHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.Headers;
import retrofit2.Call;

/**
 * The chat SDK's entry: a host calls init once, then opens compts.InfoSubmitActivity. Keeps the
 * state of the running session and runs the SDK's server flows; callbacks run on the main thread.
 */
public class SdkRunningClient {
    /**
     * Eager process-wide singleton. Every field below is shared by all screens and changed from
     * HTTP callbacks, which BaseApi runs on the main thread.
     */
    private static final SdkRunningClient INSTANCE = new SdkRunningClient();

    private UiCustomOptions options;
    private ChatMsgUnRead chatMsgUnRead;
    private CompanyInfo companyInfo;
    private boolean sessionEnd;
    private boolean finishByVisitor;
    private boolean showTransfer;
    private boolean evaluteSended;
    private boolean transferRequsting;
    private boolean createRoomFirst;
    /**
     * Ids of messages loaded over HTTP, so the same messages arriving over IM are skipped. Cleared
     * by reCreateSession.
     */
    private final Set<String> httpMsgIds = new HashSet<>();

    public static SdkRunningClient getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return ContextHolder.get().getContext();
    }

    /**
     * Starts the SDK for a company's app: finds or creates the visitor, then logs it in to the IM
     * service with the company's IM keys.
     */
    public void init(Context c, String companyCode, String appId, String partnerUid, final SdkInitCallBack callBack) {
        // Set first, because RequestParams.init and every later callback reach the context through
        // context().
        ContextHolder.get().setContext(c);
        RequestParams.init(context(), companyCode, appId, partnerUid);
        RequestApi.getVisitor().enqueue(new HttpCallback<Visitor>() {
            @Override
            public void onSuccess(Headers headers, Visitor visitor) {
                // A 2xx answer whose success flag is false also fails init.
                if (visitor == null || !visitor.isSuccess()) {
                    callBack.sdkInitFail();
                    return;
                }
                // A visitor already stored keeps its ids; the server's new visitor and user ids
                // are then discarded.
                if (RequestParams.getVisitorId() == null) {
                    RequestParams.setVisitor(context(), visitor.getVisitorId(), visitor.getUserId(), visitor.getTopicPrefix());
                } else {
                    RequestParams.setVisitor(context(), RequestParams.getVisitorId(), RequestParams.getUserId(), visitor.getTopicPrefix());
                }
                // Runs alongside and does not hold up init. The IP may still be null when the
                // first messages go out.
                getIP(new CallBackInOneArg<String>() {
                    @Override
                    public void callBack(String ip) {
                        RequestParams.getChatConfig().setIp(ip);
                    }
                });
                findUserCompanyConfig(new ChatCallBack<CompanyConfig>() {
                    @Override
                    public void onCallBackSuccess(CompanyConfig config) {
                        // config is never null here, because request() only reports success with a
                        // body. A login that throws is reported as sdkInitFail and does not crash
                        // the main thread.
                        try {
                            ChatSdkHub.getInstance().login(context(), config.getAntAppkey(), config.getAntAppsecret(), callBack);
                        } catch (RuntimeException e) {
                            callBack.sdkInitFail();
                        }
                    }

                    @Override
                    public void onCallBackFail(Throwable e) {
                        callBack.sdkInitFail();
                    }
                });
            }

            @Override
            public void onFailure(int code, Headers headers, String errorMsg, Throwable e) {
                callBack.sdkInitFail();
            }
        });
    }

    /**
     * The visitor's address as the server sees it; null when it can't be had.
     */
    public void getIP(final CallBackInOneArg<String> callBack) {
        RequestApi.getIP().enqueue(new HttpCallback<String>() {
            @Override
            public void onSuccess(Headers headers, String ip) {
                callBack.callBack(ip);
            }

            @Override
            public void onFailure(int code, Headers headers, String errorMsg, Throwable e) {
                // null also for a non-2xx answer, so callers cannot tell the two failures apart.
                callBack.callBack(null);
            }
        });
    }

    public UiCustomOptions getOptions() {
        return options;
    }

    public void setOptions(UiCustomOptions options) {
        this.options = options;
    }

    public void setChatMsgUnRead(ChatMsgUnRead chatMsgUnRead) {
        this.chatMsgUnRead = chatMsgUnRead;
    }

    public void upDataUnRead(long count) {
        // Counts are dropped while no listener is set.
        if (chatMsgUnRead != null) {
            chatMsgUnRead.onChatMsgUnRead(count);
        }
    }

    /**
     * Ends the running session for the host (not from the chat screen).
     */
    public void endSession(final UserEndCallBack callBack) {
        endSessionInRobotStatus(new SigleCallBack() {
            @Override
            public void requestCallBack(boolean isSuccess, boolean isFinish) {
                // Only isSuccess reaches the host; isFinish is dropped.
                callBack.endSessionCallBack(isSuccess);
            }
        });
    }

    /** Calls the server; an answer that is not a success fails with its code as the message. */
    private static <T extends ResponseItem> void request(Call<T> call, final ChatCallBack<T> callBack) {
        // Shared wrapper: onCallBackSuccess always gets a non-null body whose success flag is
        // true. Everything else goes to onCallBackFail.
        call.enqueue(new HttpCallback<T>() {
            @Override
            public void onSuccess(Headers headers, T resData) {
                if (resData != null && resData.isSuccess()) {
                    callBack.onCallBackSuccess(resData);
                } else {
                    // The message is the server's code, or null when the body was empty.
                    callBack.onCallBackFail(new Exception(resData == null ? null : resData.getCode()));
                }
            }

            @Override
            public void onFailure(int code, Headers headers, String errorMsg, Throwable e) {
                // Without a throwable the HTTP status becomes the message, e.g. a 503 answer gives
                // "503".
                callBack.onCallBackFail(e != null ? e : new Exception(String.valueOf(code)));
            }
        });
    }

    /**
     * Picks the first screen: a running session or the robot chats; without agents online the
     * visitor leaves a message; the visitor form when the company asks for it; else an agent chats.
     */
    public void doVisitorJump(final VisitorJumpCallBack callBack) {
        request(RequestApi.findCompanyInfo(), new ChatCallBack<CompanyInfo>() {
            @Override
            public void onCallBackSuccess(CompanyInfo info) {
                // Stored before the config request, so the title and notice are available even
                // when that request fails.
                companyInfo = info;
                findUserCompanyConfig(new ChatCallBack<CompanyConfig>() {
                    @Override
                    public void onCallBackSuccess(CompanyConfig config) {
                        callBack.loginSuccess(firstScreen(config), config);
                    }

                    @Override
                    public void onCallBackFail(Throwable e) {
                        callBack.loginFail();
                    }
                });
            }

            @Override
            public void onCallBackFail(Throwable e) {
                callBack.loginFail();
            }
        });
    }

    /**
     * The order of checks is the priority. For example, robotState 1 with serviceTotal 0 still
     * opens the robot chat, not the leave-message form.
     */
    FrgType firstScreen(CompanyConfig config) {
        if (!TextUtils.isEmpty(RequestParams.getSessionId())) {
            return FrgType.TYPE_CHAT;
        }
        if (config.getRobotState() == 1) {
            // Side effect: the session is switched to robot service before the chat opens.
            setSeTarget("2");
            return FrgType.TYPE_CHAT;
        }
        // Also covers a negative count.
        if (config.getServiceTotal() <= 0) {
            return FrgType.TYPE_LEAVE_MSG;
        }
        if (needVisitorForm(config)) {
            return FrgType.TYPE_VISITOR;
        }
        RequestParams.setHumanService(true);
        return FrgType.TYPE_CHAT;
    }

    private static boolean needVisitorForm(CompanyConfig config) {
        CompanyConfig.VisitorConfig v = config.getVisitorConfig();
        // A null visitor config means no form.
        return v != null && v.needShow(v.getIsShow());
    }

    public void findUserCompanyConfig(ChatCallBack<CompanyConfig> callBack) {
        request(RequestApi.findCompanyConfig(), callBack);
    }

    public void getLeaveMsgInfor(ChatCallBack<BaseResponseItem<LeaveMsgInfo>> callBack) {
        request(RequestApi.getLeaveMsgInfor(), callBack);
    }

    public void submitLeaveInfor(LeaveMsgItem item, ChatCallBack<ResponseItem> callBack) {
        request(RequestApi.leaveMessage(item), callBack);
    }

    /**
     * The visitor asks for an agent (from the robot): no agents online leads to the leave-message
     * form, a company that asks for the visitor form to it, else the session moves to an agent.
     * TYPE_FAILED when the server cannot be reached or refuses.
     */
    public void changeToLeaveOrVisitor(final JumpCallBack callBack) {
        findUserCompanyConfig(new ChatCallBack<CompanyConfig>() {
            @Override
            public void onCallBackSuccess(CompanyConfig config) {
                // Unlike firstScreen, this neither checks for a running session nor consults the
                // robot, so a running session still goes to leave-message when no agent is online.
                if (config.getServiceTotal() <= 0) {
                    callBack.sdkJumpCallBack(FrgType.TYPE_LEAVE_MSG);
                } else if (needVisitorForm(config)) {
                    callBack.sdkJumpCallBack(FrgType.TYPE_VISITOR);
                } else {
                    transfer(new ChatCallBack<ResponseItem>() {
                        @Override
                        public void onCallBackSuccess(ResponseItem rsp) {
                            callBack.sdkJumpCallBack(FrgType.TYPE_CHAT);
                        }

                        @Override
                        public void onCallBackFail(Throwable e) {
                            callBack.sdkJumpCallBack(FrgType.TYPE_FAILED);
                        }
                    });
                }
            }

            @Override
            public void onCallBackFail(Throwable e) {
                callBack.sdkJumpCallBack(FrgType.TYPE_FAILED);
            }
        });
    }

    /** Moves a running session to an agent (or marks the next one for an agent). */
    private void transfer(final ChatCallBack<ResponseItem> callBack) {
        // With no session yet, nothing can be moved on the server. The next session is only marked
        // for an agent, and the chat screen is told.
        if (TextUtils.isEmpty(RequestParams.getSessionId())) {
            RequestParams.setHumanService(true);
            EventBus.getDefault().post(new TransferUser());
            // rsp is null on this path, so callers must not read it.
            callBack.onCallBackSuccess(null);
            return;
        }
        UserExtraInfo info = RequestParams.getChatConfig();
        // Sends the topic and contact details saved earlier; topicId is 0 when none was chosen.
        request(RequestApi.transferService(info.getTopicId(), info.getQq(), info.getPhone(), info.getName(), info.getEmail()),
                new ChatCallBack<ResponseItem>() {
                    @Override
                    public void onCallBackSuccess(ResponseItem rsp) {
                        // The human flag is set only after the server agrees. A failure leaves the
                        // session with the robot.
                        RequestParams.setHumanService(true);
                        EventBus.getDefault().post(new TransferUser());
                        callBack.onCallBackSuccess(rsp);
                    }

                    @Override
                    public void onCallBackFail(Throwable e) {
                        callBack.onCallBackFail(e);
                    }
                });
    }

    public void upDataUserInfo(CompanyConfig config, String email, String mobile, String qq, String name) {
        // Nothing is sent here; later requests and messages pick these values up.
        UserExtraInfo info = RequestParams.getChatConfig();
        info.setEmail(email);
        info.setPhone(mobile);
        info.setQq(qq);
        info.setName(name);
    }

    /**
     * Saves the visitor form with the chosen topic; then chat with an agent, or leave a message
     * when the topic (or, without topics, the company) has no agent online.
     */
    public void submitChooseCustomer(final CompanyConfig config, final CompanyConfig.Topic topic, final SubmitCustomerCallBack callBack) {
        final UserExtraInfo info = RequestParams.getChatConfig();
        // No topic means id 0 and an empty name.
        final long topicId = topic == null ? 0L : topic.getTopicId();
        final String topicName = topic == null ? "" : topic.getTopicName();
        request(RequestApi.saveVisitorInfo(topicId, topicName, info.getQq(), info.getPhone(), info.getName(), info.getEmail()),
                new ChatCallBack<CompanyConfig>() {
                    @Override
                    public void onCallBackSuccess(CompanyConfig rsp) {
                        // The topic is stored only after the server saved the form, so a failed
                        // save keeps the previous topic.
                        info.setTopicId(topicId);
                        info.setTopicName(topicName);
                        // Uses the topic's agents when one was chosen, else the company total; a
                        // null config counts as 0. For example, a topic with serviceNum 0 in a
                        // company with 5 agents leads to leave-message.
                        int agents = topic != null ? topic.getServiceNum() : (config == null ? 0 : config.getServiceTotal());
                        if (agents <= 0) {
                            callBack.submitSuccess(FrgType.TYPE_LEAVE_MSG);
                            return;
                        }
                        transfer(new ChatCallBack<ResponseItem>() {
                            @Override
                            public void onCallBackSuccess(ResponseItem r) {
                                callBack.submitSuccess(FrgType.TYPE_CHAT);
                            }

                            @Override
                            public void onCallBackFail(Throwable e) {
                                callBack.submitFail();
                            }
                        });
                    }

                    @Override
                    public void onCallBackFail(Throwable e) {
                        callBack.submitFail();
                    }
                });
    }

    /**
     * Opens the chat: listens to the IM service; a running session brings back its messages,
     * a new one shows the welcome text and, with the robot, the hot questions. The room itself is
     * made with the first message sent. After the visitor's end the chat starts afresh, as after
     * the agent's end.
     */
    public void createRoom(final CreateRoomCallBack callBack) {
        // Clears the old session's flags before anything else reads them. The notice
        // reCreateSession returns is not shown from here.
        if (sessionEnd) {
            reCreateSession();
        }
        ChatService.registListeners();
        // A running session gets its messages through ChatService, with no welcome text or hot
        // questions.
        if (!TextUtils.isEmpty(RequestParams.getSessionId())) {
            ChatService.startSession();
            return;
        }
        // A failure is ignored and the chat opens without a welcome. This request and the
        // hot-question request run in parallel, so they may arrive in either order.
        request(RequestApi.findSalutatories(), new ChatCallBack<WelcomeInfo>() {
            @Override
            public void onCallBackSuccess(WelcomeInfo info) {
                if (info.getSalutatories() != null) {
                    for (WelcomeInfo.Salutatory s : info.getSalutatories()) {
                        callBack.addWelComeMsg(serverMessage(ChatMessage.ITP_KNOWLEDGE_BASE, s.getContent()));
                    }
                }
            }

            @Override
            public void onCallBackFail(Throwable e) {
            }
        });
        // Read after firstScreen's setSeTarget, so it reflects the robot choice made there.
        if (isRobotStatus()) {
            request(RequestApi.findHotQuestions(), new ChatCallBack<HotQuestionBean>() {
                @Override
                public void onCallBackSuccess(HotQuestionBean bean) {
                    if (bean.getQuestions() != null && !bean.getQuestions().isEmpty()) {
                        // The same shape as a knowledge-base answer with related questions:
                        // {"content":"","related":[...]}.
                        JSONObject wds = new JSONObject();
                        wds.put("content", "");
                        wds.put("related", new JSONArray(new ArrayList<Object>(bean.getQuestions())));
                        ChatMessage msg = serverMessage(ChatMessage.ITP_KNOWLEDGE_SELECTABLE, wds.toJSONString());
                        msg.setGuideMsg(context().getString(R.string.qysn_sdk_u_maybe_ask));
                        callBack.addHotMsg(msg);
                    }
                }

                @Override
                public void onCallBackFail(Throwable e) {
                }
            });
        }
    }

    /** A message shown as coming from the robot, not stored. */
    private static ChatMessage serverMessage(int itp, String wds) {
        ChatMessage msg = new ChatMessage();
        msg.setItp(itp);
        msg.setWds(wds);
        // The shown code uses -1 for messages from the server side and 0 for the visitor's own.
        msg.setCurcs(-1);
        // Marked sent so that it is never treated as pending.
        msg.setSendState(ChatMessage.STATE_SEND_SUCCESS);
        msg.setLocalCreateTime(new Date());
        return msg;
    }

    /**
     * A message from the visitor: stored as pending, then handed to ChatService to send.
     */
    private ChatMessage send(int itp, String wds, String localFile) {
        UserExtraInfo info = RequestParams.getChatConfig();
        ChatMessage msg = new ChatMessage();
        // A random local id. The message is saved under it before sending, so a pending message
        // survives even if the send never completes.
        msg.setMsgId(UUID.randomUUID().toString());
        msg.setItp(itp);
        msg.setWds(wds);
        msg.setLocalFile(localFile);
        msg.setCurcs(0);
        msg.setSendState(ChatMessage.STATE_SEND_PENDING);
        msg.setLocalCreateTime(new Date());
        // Empty for the first message of a new session, since the room is made with that message.
        msg.setSessionId(RequestParams.getSessionId());
        msg.setCompanyCode(RequestParams.getCompanyCode());
        msg.setVisitorId(RequestParams.getVisitorId());
        msg.setTopicId(info.getTopicId());
        msg.setIp(info.getIp());
        msg.setAddress(info.getAddress());
        msg.setEmail(info.getEmail());
        msg.setQq(info.getQq());
        msg.setPhone(info.getPhone());
        msg.setName(info.getName());
        // Saved before sending, so the stored row exists before any send result comes back.
        ChatMsgDao.save(context(), msg);
        ChatService.sendMessage(context(), msg);
        return msg;
    }

    public ChatMessage sendTextMessage(String json) {
        return send(ChatMessage.ITP_TEXT, json, null);
    }

    public ChatMessage sendImageMessage(String path, int count) {
        return send(ChatMessage.ITP_IMAGE, null, path);
    }

    public ChatMessage sendVoiceMessage(String path, int seconds) {
        // The duration goes out as the text; 12 seconds gives "12".
        return send(ChatMessage.ITP_AUDIO, String.valueOf(seconds), path);
    }

    /**
     * The visitor's rating (1 to 5) of the service in chatId, sent as an evaluation message.
     */
    public ChatMessage sendEvaluateMessage(int grade, String chatId) {
        // RequestParams keeps chatId after this call; nothing here resets it.
        RequestParams.setMessageSrc(chatId);
        // The grade goes out as text; 4 gives "4".
        return send(ChatMessage.ITP_EVALUATE, String.valueOf(grade), null);
    }

    public void doSendEvalute(int level) {
        request(RequestApi.evaluateSession(level), new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem rsp) {
                // A failed rating leaves the flag false, so the rating dialog is offered again.
                evaluteSended = true;
            }

            @Override
            public void onCallBackFail(Throwable e) {
            }
        });
    }

    /**
     * Ends the session on the server; on success the visitor ended it and ChatService clears it.
     * callBack gets (success, finished).
     */
    public void endSessionInRobotStatus(final SigleCallBack callBack) {
        request(RequestApi.endSession(), new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem rsp) {
                // The flags are set before ChatService.endSession runs, so anything it triggers
                // sees the session as ended.
                finishByVisitor = true;
                sessionEnd = true;
                ChatService.endSession(context());
                callBack.requestCallBack(true, true);
            }

            @Override
            public void onCallBackFail(Throwable e) {
                // The flags stay untouched, so the session still counts as running.
                callBack.requestCallBack(false, false);
            }
        });
    }

    public void doEndSession(SigleCallBack callBack) {
        endSessionInRobotStatus(callBack);
    }

    public void overSession(boolean cbState, boolean resolved, int level, SigleCallBack callBack) {
        endSessionInRobotStatus(callBack);
    }

    /**
     * Rates the service, then ends the session (whether the rating went through or not).
     */
    public void overSessionAndEvalute(boolean cbState, boolean resolved, int level, final SigleCallBack callBack) {
        request(RequestApi.evaluateSession(level), new ChatCallBack<ResponseItem>() {
            @Override
            public void onCallBackSuccess(ResponseItem rsp) {
                evaluteSended = true;
                endSessionInRobotStatus(callBack);
            }

            @Override
            public void onCallBackFail(Throwable e) {
                // A failed rating does not stop the session from ending.
                endSessionInRobotStatus(callBack);
            }
        });
    }

    /**
     * After the session ended: a fresh state; the next message opens a new room.
     */
    public ChatMessage reCreateSession() {
        // Resets every per-session flag, and forgets the history ids so the new session's IM
        // messages are not skipped.
        sessionEnd = false;
        finishByVisitor = false;
        evaluteSended = false;
        showTransfer = false;
        createRoomFirst = false;
        httpMsgIds.clear();
        // The notice is not stored; the caller decides whether to show it.
        ChatMessage msg = new ChatMessage();
        msg.setItp(ChatMessage.ITP_NOTICE);
        msg.setWds(context().getString(R.string.qysn_sdk_session_recreated));
        msg.setLocalCreateTime(new Date());
        return msg;
    }

    /**
     * Remembers the messages the server returned, so the same ones arriving over IM are skipped.
     */
    public void addHttpMsg(List<ChatMessage> chats) {
        if (chats != null) {
            for (ChatMessage chat : chats) {
                // Messages without an id are not remembered, so they never match an IM message.
                if (chat.getMsgId() != null) {
                    httpMsgIds.add(chat.getMsgId());
                }
            }
        }
    }

    public boolean isMsgHasRead(LYTMessage lytMessage) {
        // A null id never matches, since null is never added.
        return httpMsgIds.contains(lytMessage.getMsgId());
    }

    /**
     * A message from the server's history as the list shows it: its text taken out of the
     * envelope, marked sent.
     */
    public ChatMessage clearChatMessage(ChatMessage httpMsg) {
        JSONObject envelope = httpMsg.getWds() == null ? null : JsonHelper.parseObject(httpMsg.getWds());
        // Only an envelope holding both "itp" and "wds" is unwrapped; any other text is kept as it
        // is.
        if (envelope != null && envelope.containsKey("itp") && envelope.containsKey("wds")) {
            httpMsg.setWds(envelope.getString("wds"));
        }
        httpMsg.setSendState(ChatMessage.STATE_SEND_SUCCESS);
        // Keeps the server's time when it has one.
        if (httpMsg.getLocalCreateTime() == null) {
            httpMsg.setLocalCreateTime(new Date());
        }
        return httpMsg;
    }

    public void startDownLoadFile(String src, boolean isImage) {
        ChatService.requestDownload(context(), src, isImage);
    }

    /**
     * The session's target: "2" means the robot serves it.
     */
    public void setSeTarget(String seTarget) {
        // Only "2" has an effect. Other values leave both flags unchanged, so this never switches
        // robot mode off.
        if ("2".equals(seTarget)) {
            RequestParams.setRobotService(true);
            RequestParams.setHumanService(false);
        }
    }

    public boolean isRobotStatus() {
        // The human flag wins: once it is set, this is false even while the robot flag stays on.
        return RequestParams.isRobotService() && !RequestParams.isHumanService();
    }

    public boolean isCustomerStatus() {
        return RequestParams.isHumanService();
    }

    public long getWaitNumber() {
        return RequestParams.getWaitIndex();
    }

    public String getNoctiveShow() {
        // Returns "" rather than null, so callers can set the text directly.
        return companyInfo == null || companyInfo.getNotice() == null ? "" : companyInfo.getNotice();
    }

    public String getCompanyName(String defaultName) {
        // An empty name also falls back to defaultName.
        return companyInfo == null || TextUtils.isEmpty(companyInfo.getCompanyName()) ? defaultName : companyInfo.getCompanyName();
    }

    public String getCompanyCode() {
        return RequestParams.getCompanyCode();
    }

    public UserExtraInfo getUserExtraInfo() {
        return RequestParams.getChatConfig();
    }

    public boolean isSessionEnd() {
        return sessionEnd;
    }

    public void setSessionEnd(boolean sessionEnd) {
        this.sessionEnd = sessionEnd;
    }

    public boolean isFinishByVisitor() {
        return finishByVisitor;
    }

    public void setFinishByVisitor(boolean finishByVisitor) {
        this.finishByVisitor = finishByVisitor;
    }

    public void setShowTransfer(boolean showTransfer) {
        this.showTransfer = showTransfer;
    }

    /**
     * The transfer button shows once the robot chat has begun.
     */
    public boolean CanShowTransfer() {
        // showTransfer is set from outside through setShowTransfer and cleared by reCreateSession.
        return showTransfer && isRobotStatus() && !sessionEnd;
    }

    public boolean isEvaluteSended() {
        return evaluteSended;
    }

    /**
     * Rating is offered when an agent served a session that was not yet rated.
     */
    public boolean isShowEvaluteDialog() {
        // Depends on a session id being present, not on whether the session has ended.
        return !isRobotStatus() && !evaluteSended && !TextUtils.isEmpty(RequestParams.getSessionId());
    }

    public boolean isTransferRequsting() {
        return transferRequsting;
    }

    public void setTransferRequsting(boolean transferRequsting) {
        this.transferRequsting = transferRequsting;
    }

    public boolean isCreateRoomFirst() {
        return createRoomFirst;
    }

    public void setCreateRoomFirst(boolean createRoomFirst) {
        this.createRoomFirst = createRoomFirst;
    }
}
