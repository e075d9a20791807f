/*
 * Runs the signed-in user's session on top of one shared SocialConfig, SessionManagerImpl and
 * BaseProcessor. login and loginOut set up a reused LoginSubscribeOn, and onMqttConnect connects
 * the LYTMQTTClient singleton using stored connection info. The subscribe and unsubscribe methods
 * turn short names into full topics, mostly prefixed with the appkey, and pass them to the
 * processor. Server events such as a forced logout, a password change or a user state change are
 * posted through the inherited handler to every registered LYTUserListener or CJConnectListener.
 * The config, session manager and processor need to be set before login or any topic call, because
 * those paths use them without null checks.
 */
package com.brirador.cj.cj.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTMqttInfo;
import okhttp3.ResponseBody;
import retrofit2.Call;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.bean.LYTChangeAppRunStatus;
import com.brirador.cj.bean.LYTMUserInfo;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.cj.listener.LYTUserListener;
import com.brirador.cj.cj.topic.CJLeaveTopicProcessor;
import com.brirador.cj.cj.topic.CJNotificationTopicProcessor;
import com.brirador.cj.cj.topic.CJSimpleTopicProcessor;
import com.brirador.cj.cj.topic.CJTokenTopicProcessor;
import com.brirador.cj.cj.topic.CJVersionTopicProcessor;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;
import com.brirador.cj.listener.CJConnectListener;
import com.brirador.cj.subscribe.AddUserInfoSubscribeOn;
import com.brirador.cj.subscribe.ChangeAppRunStatusSubscribeOn;
import com.brirador.cj.subscribe.LoginSubscribeOn;
import com.brirador.cj.subscribe.MQTTSubscribeOn;
import com.brirador.cj.subscribe.PushDeviceTokenSubscribeOn;
import com.brirador.cj.subscribe.SystemCurrentTimeSubscribeOn;
import com.brirador.social.manager.LYTMQTTClient;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class CJUserManager extends CJBaseManager implements UserManagerImpl {
    private List<String> region;

    /**
     * Separator placed between the appkey and the company code or token. With appkey "k" and
     * company code "c", the notification topic is "k/ant/c".
     */
    private static final String ANT = "/ant/";
    /**
     * These three request objects are created once and reused. Each call overwrites their
     * settings, so two callers can end up sharing the same instance.
     */
    private MQTTSubscribeOn mqttSubscribeOn;
    private ChangeAppRunStatusSubscribeOn changeAppRunStatusSubscribeOn;
    private LoginSubscribeOn loginSubscribeOn;
    /**
     * Null until setProcessor runs. Only containsClient, subscribeCustomTopic2 and
     * unSubscribeCustomTopic2 check it before use.
     */
    protected BaseProcessor lytmqProcessor;
    /**
     * Listener lists are copy-on-write, so dispatch iterates a snapshot that an add or remove on
     * another thread does not disturb.
     */
    private List<LYTUserListener> lytUserListeners = new CopyOnWriteArrayList<LYTUserListener>();
    private List<CJConnectListener> cjConnectListeners = new CopyOnWriteArrayList<CJConnectListener>();

    @Override
    public void addCJConnectListener(CJConnectListener cjConnectListener) {
        // Null and duplicate listeners (by equals) are ignored.
        if (cjConnectListener != null && !cjConnectListeners.contains(cjConnectListener)) {
            cjConnectListeners.add(cjConnectListener);
        }
    }

    @Override
    public AddUserInfoSubscribeOn addUserInfo(String userId, String userName, String userIcon) {
        // Builds a new request object on every call, unlike login, which reuses one.
        return new AddUserInfoSubscribeOn(userId, userName, userIcon, mSocialConfig);
    }

    @Override
    public void addUserListener(LYTUserListener lytUserListener) {
        if (lytUserListener != null && !lytUserListeners.contains(lytUserListener)) {
            lytUserListeners.add(lytUserListener);
        }
    }

    @Override
    public void bindListener(LYTListener lytListener) {
        initListener(lytListener);
        subscribeActual(lytListener);
    }

    public void subscribeActual(LYTListener lytListener) {

    }

    @Override
    public ChangeAppRunStatusSubscribeOn changeAppRunStatus(int isBackground) {
        // Created with whatever mSocialConfig holds on the first call. Later calls only change the
        // background flag on that same object.
        if (changeAppRunStatusSubscribeOn == null) {
            changeAppRunStatusSubscribeOn = new ChangeAppRunStatusSubscribeOn(mSocialConfig);
        }
        changeAppRunStatusSubscribeOn.setStus(isBackground);
        return changeAppRunStatusSubscribeOn;
    }

    @Override
    public boolean containsClient() {
        boolean containsClient = false;
        // Returns false when the config or the processor is missing. When the MQTT client already
        // holds this processor but has no connection options, it reconnects through onMqttConnect.
        if (mSocialConfig != null && lytmqProcessor != null) {
            containsClient = LYTMQTTClient.get().containsClient(lytmqProcessor);
            if (containsClient) {
                if (LYTMQTTClient.get().optionsIsNull()) {
                    onMqttConnect();
                } else {
                    if (LYTMQTTClient.get().isConnected()) {
                    }
                }
            }
        }
        return containsClient;
    }

    @Override
    public void doConnected() {
        if (mSocialConfig != null && !TextUtils.isEmpty(mSocialConfig.getUserId())) {
            // Reads the saved run-status JSON stored under the user id. A status saved as not
            // successful is sent again with its stored background flag. The result is only logged,
            // and nothing happens when there is no user id or nothing is saved.
            String json = LYTChatConfigManager.get().getStringKey(mSocialConfig.getUserId());
            if (!TextUtils.isEmpty(json)) {
                LYTChangeAppRunStatus lytChangeAppRunStatus = LYTGsonUtil.parseJsonWithGson(json, LYTChangeAppRunStatus.class);
                if (!lytChangeAppRunStatus.isSuccess()) {
                    changeAppRunStatus(lytChangeAppRunStatus.getIsBackground())
                            .listener(new LYTResponseListener() {
                                @Override
                                public void onError(Throwable e) {
                                    Log.d("doConnected", "::联网改变运行状态失败:");
                                }

                                @Override
                                public void onSuccess() {
                                    Log.d("doConnected", "::联网改变运行状态成功:");
                                }
                            });
                }
            }
        }
    }

    @Override
    public Call<ResponseBody> downloadByStreaming(String homeUrl) {
        return getApi().downloadByStreaming(homeUrl);
    }

    @Override
    public void forcingUsersOutOfLine(final String userId) {
        // A notice for any other user, or arriving while no user id is set, is ignored. Otherwise
        // the heartbeat stops before the listeners are told.
        if (TextUtils.isEmpty(mSocialConfig.getUserId()) || !mSocialConfig.getUserId().equals(userId)) {
            return;
        }
        if (lytmqProcessor != null)
            lytmqProcessor.setHeartbeat(false);
        for (final LYTUserListener lytUserListener : lytUserListeners) {
            // Each callback is posted to the handler, so listeners run on the handler's thread
            // instead of the thread that delivered the notice.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lytUserListener.forcingUsersOutOfLine(userId);
                }
            });
        }
    }

    @Override
    public Set<LYTTopicProcessor> getBasicSubject() {
        Log.e("getBasicSubject", "::获取基本主题:");
        // With appkey "k", user id "u" and company code "c", the four topics are "k/u/3", "k/u",
        // "k/ant/c" and "k/android/version".
        Set<LYTTopicProcessor> topicProcessors = new HashSet<>();
        String appkey = mSocialConfig.appkey;
        String userId = mSocialConfig.getUserId();
        String companyCode = mSocialConfig.companyCode;
        LYTTopicProcessor lytTopicProcessor = new CJLeaveTopicProcessor(appkey + "/" + userId + "/" + "3");
        topicProcessors.add(lytTopicProcessor);
        LYTTopicProcessor simpleTopicProcessor = new CJSimpleTopicProcessor(appkey + "/" + userId);
        topicProcessors.add(simpleTopicProcessor);
        LYTTopicProcessor notificationTopicProcessor = new CJNotificationTopicProcessor(appkey + ANT + companyCode);
        topicProcessors.add(notificationTopicProcessor);
        LYTTopicProcessor versionTopicProcessor = new CJVersionTopicProcessor(appkey + "/" + "android" + "/" + "version");
        topicProcessors.add(versionTopicProcessor);
        return topicProcessors;
    }

    @Override
    public final UserManagerImpl getMqttInfo(String userId) {
        // Reuses one MQTTSubscribeOn and refreshes its user id, config and session manager on
        // every call. The return type requires MQTTSubscribeOn to be a UserManagerImpl.
        if (mqttSubscribeOn == null) {
            mqttSubscribeOn = new MQTTSubscribeOn();
        }
        mqttSubscribeOn.setInfo(userId, mSocialConfig, sessionManager);
        return mqttSubscribeOn;
    }

    @Override
    public SocialConfig getSocialConfig() {
        return mSocialConfig;
    }

    @Override
    public SystemCurrentTimeSubscribeOn getSystemCurrentTime() {
        return new SystemCurrentTimeSubscribeOn(mSocialConfig);
    }

    @Override
    public void init(Context context) {
        setContext(context);
        // Messages are stored on disk in a mqtt_message folder under the app's files directory.
        // The folder is created when missing, and its absolute path is used as the MQTT client's
        // file persistence.
        File file = new File(context.getApplicationContext().getFilesDir(), "/mqtt_message/");
        if (!file.exists()) {
            file.mkdirs();
        }
        LYTClient.get().setContext(context);
        LYTMQTTClient.get().init(context.getApplicationContext())
                .setLYTMqttDefaultFilePersistence(file.getAbsolutePath());
    }


    @Override
    public void listener(LYTListener lytListener) {
        bindListener(lytListener);
    }

    @Override
    public final LoginSubscribeOn login(String newUserId) {

        // An empty id throws a NullPointerException whose message is that id.
        if (TextUtils.isEmpty(newUserId)) {
            throw new NullPointerException(newUserId);
        }
        // Creates the user's database before the login request is set up. loginOut skips this
        // step.
        sessionManager.createDB(newUserId);
        // The same LoginSubscribeOn serves both login and logout. Only the isLogin flag set last
        // tells the two apart.
        if (loginSubscribeOn == null) {
            loginSubscribeOn = new LoginSubscribeOn();
        }
        loginSubscribeOn.setNewUserId(newUserId);
        loginSubscribeOn.setInfo(mSocialConfig, sessionManager, lytmqProcessor);
        loginSubscribeOn.seIsLogin(true);
        return loginSubscribeOn;
    }

    @Override
    public LoginSubscribeOn loginOut(String newUserId) {
        if (TextUtils.isEmpty(newUserId)) {
            throw new NullPointerException(newUserId);
        }

        if (loginSubscribeOn == null) {
            loginSubscribeOn = new LoginSubscribeOn();
        }
        loginSubscribeOn.setNewUserId(newUserId);
        loginSubscribeOn.setInfo(mSocialConfig, sessionManager, lytmqProcessor);
        loginSubscribeOn.seIsLogin(false);
        return loginSubscribeOn;
    }

    @Override
    public final void onMqttConnect() {
        LYTMqttInfo lytMqttInfo = null;
        if (mSocialConfig != null) {
            // Uses the in-memory MQTT info first and parses the saved JSON only when that is
            // absent. If nothing is saved, it returns without connecting.
            lytMqttInfo = mSocialConfig.lytMqttInfo;
            if (lytMqttInfo == null) {
                String mqttInfo = mSocialConfig.getMqttInfo();
                if (TextUtils.isEmpty(mqttInfo)) {
                    return;
                }
                lytMqttInfo = LYTGsonUtil.parseJsonWithGson(mqttInfo, LYTMqttInfo.class);
            }
        }
        String url = "tcp://" + lytMqttInfo.getHost() + ":" + lytMqttInfo.getPort();
        LYTMQTTClient.get().onMQTTConnect(url, lytMqttInfo.getClientId(), lytMqttInfo.getUserName()
                , lytMqttInfo.getPassword());
    }

    @Override
    public void onMqttConnectionError(final Throwable throwable) {
        // Each connection listener is called on the handler's thread, one posted task per
        // listener.
        for (final CJConnectListener cjConnectListener : cjConnectListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cjConnectListener.onMqttConnectionError(throwable);
                }
            });
        }
    }

    @Override
    public void onMqttConnectionSuccess() {
        for (final CJConnectListener cjConnectListener : cjConnectListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cjConnectListener.onMqttConnectionSuccess();
                }
            });
        }
    }

    @Override
    public void onRequestOfflineMessagesBySessoinId() {
        sessionManager.onRequestOfflineMessagesBySessoinId();
    }

    @Override
    public void onRequestSingleOfflineMessage() {
        List<String> users = new ArrayList<>();
        // Sends a one-element list holding "-1" through the same path as sendOfflineMessage.
        users.add("-1");
        sendOfflineMessage(users);
    }

    @Override
    public void removeCJConnectListener(CJConnectListener cjConnectListener) {
        if (cjConnectListener != null && cjConnectListeners.contains(cjConnectListener)) {
            cjConnectListeners.remove(cjConnectListener);
        }
    }

    @Override
    public void removeUserlListener(LYTUserListener lytUserListener) {
        if (lytUserListener != null && lytUserListeners.contains(lytUserListener)) {
            lytUserListeners.remove(lytUserListener);
        }
    }

    public final void saveConfig(SocialConfig socialConfig) {
        // The config is saved before it becomes the in-memory config, then it is passed to the
        // base class. MQTT info, when present, is also saved as JSON.
        socialConfig.saveSocialConfig(socialConfig);
        mSocialConfig = socialConfig;
        Log.e("saveConfig", "::");
        setSocialConfig(socialConfig);
        if (socialConfig.lytMqttInfo != null) {
            LYTMqttInfo lytMqttInfo = socialConfig.lytMqttInfo;
            socialConfig.lytMqttInfo.setClientId(lytMqttInfo.getClientId());
            socialConfig.saveMqttInfo(LYTGsonUtil.toJsonString(lytMqttInfo));
        }
    }

    public final boolean saveMqttInfo(String mqtt) {
        // An empty string counts as success and is not saved. Otherwise the result of the config
        // store's save is returned.
        return TextUtils.isEmpty(mqtt) ? true : LYTChatConfigManager.get().saveLYTMQTTInfo(mqtt);
    }

    @Override
    public String sendHeartbeatMessage() {
        // The same heartbeat JSON, built from an empty first argument, the appkey and the user id,
        // is what setHeartbeatInfo hands to postDelayed.
        return MessageUtils.getHeartbeatJsonString("", getAppkey(), getUseId());
    }

    @Override
    public void sendOfflineMessage(List<String> users) {
        sessionManager.sendOfflineMessage(users);
    }

    @Override
    public void setConfig(SocialConfig socialConfig) {
        setSocialConfig(socialConfig);
    }

    @Override
    public void setHeartbeatInfo() {
        LYTMQTTClient.get().postDelayed(MessageUtils.getHeartbeatJsonString("", getAppkey(), getUseId()));
    }

    @Override
    public void setManager(SessionManagerImpl manager) {
        setSessionManager(manager);
    }

    @Override
    public void setProcessor(BaseProcessor processor) {
        // The processor is kept even when mSocialConfig is null, but the company-code check below
        // then fails. The key, user id and company code are copied only when non-empty, so an
        // earlier value on the processor is left as it was.
        this.lytmqProcessor = processor;
        if (!TextUtils.isEmpty(getKey())) {
            processor.setSecretKey(getKey());
        }
        if (!TextUtils.isEmpty(getUseId())) {
            processor.setUserId(getUseId());
        }
        if (!TextUtils.isEmpty(mSocialConfig.companyCode)) {
            processor.setCompanyCode(mSocialConfig.companyCode);
        }
        // Registers this manager as the processor's user observer.
        processor.registerUserObserver(this);
    }

    @Override
    public void setUserId(String nickName) {
        // The value is stored as the config's user id and saved through saveConfig. It is a no-op
        // when there is no config.
        if (mSocialConfig != null) {
            mSocialConfig.setUserId(nickName);
            saveConfig(mSocialConfig);
        }
    }

    @Override
    public void setTokenConfig(SocialConfig socialConfig) {

    }

    @Override
    public void subscribeChatRoomTopic(String topic) {
        // The topic is mapped by the inherited getGroupTopic, exactly as in subscribeGroupTopic. A
        // processor must already be set.
        lytmqProcessor.subscribeGroupTopic(getGroupTopic(topic));
    }

    @Override
    public void subscribeCustomTopic(String topic) {
        // An empty topic is ignored. A non-empty one gets the appkey prefix, so appkey "k" and
        // topic "news" become "k/news".
        if (!TextUtils.isEmpty(topic)) {
            lytmqProcessor.subscribeCustomTopic(getAppkey() + "/" + topic);
        }
    }

    @Override
    public void subscribeCustomTopic2(String topic) {
        // Uses the topic exactly as given, with no prefix, and skips the call when no processor is
        // set.
        if (lytmqProcessor != null) {
            lytmqProcessor.subscribeCustomTopic(topic);
        }
    }

    @Override
    public void subscribeGroupTopic(String topic) {
        lytmqProcessor.subscribeGroupTopic(getGroupTopic(topic));
    }

    @Override
    public void subscribeKoenTopic() {
        String appkey = mSocialConfig.appkey;
        // The topic is the appkey, then "/ant/", then the current token. With appkey "k" and token
        // "t" it is "k/ant/t".
        CJTokenTopicProcessor cjTokenTopicProcessor = new CJTokenTopicProcessor(appkey + ANT + mSocialConfig.token);
        lytmqProcessor.subscribeTopic(cjTokenTopicProcessor);
    }

    @Override
    public void unSubscribeCustomTopic(String topic) {
        // Unlike subscribeCustomTopic, which ignores an empty topic, this throws.
        if (TextUtils.isEmpty(topic)) {
            throw new NullPointerException("topic is null");
        }
        lytmqProcessor.unSubscribeCustomTopic(getAppkey() + "/" + topic);
    }

    @Override
    public void unSubscribeCustomTopic2(String topic) {
        if (lytmqProcessor != null) {
            lytmqProcessor.unSubscribeCustomTopic(topic);
        }
    }

    @Override
    public void unSubscribeRoomAndGroup(String topic) {
        lytmqProcessor.unSubscribeRoomAndGroup(getGroupTopic(topic));
    }

    @Override
    public void updatePassword(final String password) {
        for (final LYTUserListener lytUserListener : lytUserListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lytUserListener.updatePassword(password);
                }
            });
        }
    }

    @Override
    public PushDeviceTokenSubscribeOn updatePushDeviceToken(String deviceToken, String manufacture) {
        return new PushDeviceTokenSubscribeOn(deviceToken, mSocialConfig, manufacture);
    }

    @Override
    public void updateStructure(final String type) {
        for (final LYTUserListener lytUserListener : lytUserListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lytUserListener.updateStructure(type);
                }
            });
        }
    }

    @Override
    public void updateUserInfo(final String type, final LYTMUserInfo amUserInfo) {
        for (final LYTUserListener lytUserListener : lytUserListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    lytUserListener.updateUserInfo(type, amUserInfo);
                }
            });
        }
    }

    @Override
    public void userExpired(final CJUserNotice cjUserNotice) {
        for (final LYTUserListener lytUserListener : lytUserListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Listeners receive only the user id taken from the notice.
                    lytUserListener.userExpired(cjUserNotice.getUserId());
                }
            });
        }
    }

    @Override
    public void userState(final String type, final String userId) {
        for (final LYTUserListener lytUserListener : lytUserListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The type is parsed inside the posted task. An empty type is skipped, and a
                    // non-numeric one throws NumberFormatException on the handler's thread.
                    if (!TextUtils.isEmpty(type)) {
                        lytUserListener.userState(Integer.parseInt(type), userId);
                    }
                }
            });
        }
    }

}
