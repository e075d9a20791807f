/*
 * Declares the user and connection manager: login and logout, user info and push token updates,
 * MQTT connection callbacks, and topic subscriptions for custom, group and chat-room sessions. It
 * also covers offline message requests and heartbeats. Several calls return SubscribeOn objects
 * rather than plain results, and downloadByStreaming hands back a Retrofit Call. The interface
 * extends ManagerImpl, so config, session manager and listener binding come from there.
 */
package com.brirador.cj.impl;

import android.content.Context;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import okhttp3.ResponseBody;
import retrofit2.Call;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.bean.LYTMUserInfo;
import com.brirador.cj.cj.listener.LYTUserListener;
import com.brirador.cj.listener.CJConnectListener;
import com.brirador.cj.subscribe.AddUserInfoSubscribeOn;
import com.brirador.cj.subscribe.ChangeAppRunStatusSubscribeOn;
import com.brirador.cj.subscribe.LoginSubscribeOn;
import com.brirador.cj.subscribe.PushDeviceTokenSubscribeOn;
import com.brirador.cj.subscribe.SystemCurrentTimeSubscribeOn;
import com.brirador.social.mqtt.impl.LYTTopicProcessor;

import java.util.List;
import java.util.Set;

public interface UserManagerImpl extends ManagerImpl {
    /**
     * Returns a UserManagerImpl, which allows chained calls.
     */
    UserManagerImpl getMqttInfo(String userId);
    Set<LYTTopicProcessor> getBasicSubject();
    void forcingUsersOutOfLine(String sessionid);
    void init(Context application);
    boolean containsClient();
    SocialConfig getSocialConfig();
    LoginSubscribeOn login(String userId);
    LoginSubscribeOn loginOut(String userId);
    AddUserInfoSubscribeOn addUserInfo(String userId, String userName, String userIcon);
    void setUserId(String userID);
    void setProcessor(BaseProcessor baseProcessor);
    void addCJConnectListener(CJConnectListener cjConnectListener);
    void removeCJConnectListener(CJConnectListener cjConnectListener);
    void addUserListener(LYTUserListener lytUserListener);
    void removeUserlListener(LYTUserListener lytUserListener);
    void setTokenConfig(SocialConfig socialConfig);

    void listener(LYTListener listener);
    /**
     * A second subscribe and unsubscribe pair, alongside subscribeCustomTopic and
     * unSubscribeCustomTopic below.
     */
    void subscribeCustomTopic2(String sessionId);
    void unSubscribeCustomTopic2(String sessionId);

    void onRequestOfflineMessagesBySessoinId();
    void onRequestSingleOfflineMessage();
    /**订阅**/
    void subscribeCustomTopic(String sessionID);
    void unSubscribeCustomTopic(String sessionId);
    void updateStructure(String tt);
    void updateUserInfo(String tt, LYTMUserInfo lytMUserInfo);
    PushDeviceTokenSubscribeOn updatePushDeviceToken(String username, String codePoint);
    void onMqttConnect();
    void updatePassword(String tt);
    void subscribeGroupTopic(String id);
    void subscribeChatRoomTopic(String id);
    void unSubscribeRoomAndGroup(String id);
    void userState(String action, String action1);
    void userExpired(CJUserNotice un);
    void sendOfflineMessage(List<String> list);
    ChangeAppRunStatusSubscribeOn changeAppRunStatus(int status);
    // 发送心跳包
    void setHeartbeatInfo();
    /**
     * Unlike setHeartbeatInfo, this returns a String.
     */
    String sendHeartbeatMessage();
    void subscribeKoenTopic();
    void onMqttConnectionSuccess();
    /**
     * The error callback receives the Throwable from the failed MQTT connection.
     */
    void onMqttConnectionError(Throwable throwable);

    SystemCurrentTimeSubscribeOn getSystemCurrentTime();
    void doConnected();

    /**
     * A Retrofit Call does nothing until the caller invokes execute or enqueue, and the
     * ResponseBody must then be closed.
     */
    Call<ResponseBody> downloadByStreaming(String s);
}
