/*
 * Declares the chat-manager contract: listener registration, sending and receiving messages,
 * unread counters, session-list upkeep, local and roaming history, revocation, ephemeral messages
 * and @-mention states. Many operations come in overloads with and without a leading sessionType,
 * and several of the sessionType forms are deprecated. Many queries return a ChatZManagerImpl,
 * which exposes listener(LYTListener) and build(), while the synLocalMessage variants return a
 * List directly. Overloads often share parameter types in a different order, so argument order
 * alone decides which one runs.
 */
package com.brirador.cj.impl;

import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.cj.listener.LYTUserInfoListener;
import com.brirador.cj.cj.listener.NotificationListener;
import com.brirador.cj.cj.listener.ReadModelListener;
import com.brirador.cj.subscribe.RetrievalFileSubscribeOn;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 *
 * 管理聊天接口
 * 管理单聊与群聊接口
 * 包括消息的发送与接受
 * 消息的存储
 * 监听与通知
 */

public interface ChatManagerImpl extends ManagerImpl{

    /**
     * 添加接收消息与消息发状态监听器
     * @param listener
     */
    void addMessageListener(LYTMessageListener listener);

    /**
     * 添加消息阅读监听
     * @param listener
     */
    void addReadModelListener(ReadModelListener listener);

    void removeReadMoudeListener(ReadModelListener listener);

    /**
     * 获取未读消息数量
     * @return
     */
    long getNumberofAllUnreadMessages();

    /**
     * 删除某条消息
     * @param messageId
     * @return
     */
    boolean deleteMesaageByMessageId(String sessionId,String messageId);

    /**
     * 删除消息
     * @param messageId
     * @param sessionType
     * @return
     */
    boolean deleteMesaageByMessageId(String sessionId,String messageId,int sessionType);

    /**
     * Adds a trailing int state; the (String, String, int) form and the deprecated (int, String,
     * String) form differ only in where the int sits, so deleteMesaageByMessageId(2, id, msgId)
     * picks the deprecated one.
     */
    boolean deleteMesaageByMessageId(int sessionType,String sessionId,String messageId,int state);

    /**
     * 删除某条消息
     * @param messageId
     * @param sessionType
     * @return
     */
    @Deprecated
    boolean deleteMesaageByMessageId(int sessionType,String sessionId, String messageId);

    /**
     * 开启阅后即焚
     * @return
     */
    void openEphemerality(int sessionType,String chatSessionId);

    /**
     * Only the open operation keeps its sessionType overload undeprecated; closeEphemerality and
     * clearEphemeralityMessage deprecate theirs, leaving the session-id-only forms.
     */
    void openEphemerality(String chatSessionId);

    /**
     * 关闭阅后即焚
     * @return
     */
    @Deprecated
    void closeEphemerality(int sessionType,String chatSessionId);

    void closeEphemerality(String chatSessionId);

    /**
     * 清理阅后即焚
     * @return
     */
    @Deprecated
    void clearEphemeralityMessage(int sessionType,String chatSessionId);

    void clearEphemeralityMessage(String chatSessionId);

    /**
     * 保存发送消息
     */
    void sendMessage(LYTMessage message);

    /**
     * 保存发送消息
     */
    void sendMessage(String sessionId,LYTMessage message, boolean notify);


    /**
     * Returns a RetrievalFileSubscribeOn, unlike the deprecated sessionType form, which returns a
     * ChatZManagerImpl, so migrating callers must change how they consume the result.
     */
    RetrievalFileSubscribeOn retrievalFile(String sessionId,int fileType, String remoteFileName);

    /**
     * 取文件
     * @param remoteFileName
     * @param sessionType
     */
    @Deprecated
    ChatZManagerImpl retrievalFile(int sessionType,String sessionId,int fileType,String remoteFileName);

    /**
     * 取消息
     * @param sessionType
     * @param messageId
     */
    ChatZManagerImpl retrievalMessage(String sessionId, String messageId);

    /**
     * Both retrievalMessage forms give the caller a ChatZManagerImpl exposing
     * listener(LYTListener) and build(), not the message itself.
     */
    ChatZManagerImpl retrievalMessage(int sessionType, String sessionId, String messageId);

    /**
     * 更新发送状态
     * @param messageId
     */
    void changMessageSendState(LYTMessage messageId,int state);

    /**
     * 接收消息
     * 更新消息状态
     * @param messageId
     */
    void onReceiveMessage(LYTMessage messageId);

    /**
     * 读消息(更新状态为已读)
     * 已读回执
     * @param messageId
     */
    void onReadMessage(LYTMessage messageId);

    /**
     * 已读回执发送失败
     * @param messageId
     */
    void sendReadReceiptMessage(LYTMessage messageId);

    /**
     * 文件已读收执（手动发送）
     * @param messageId
     */
    void sendFileReceipt(LYTMessage messageId);

    /**
     *创建会话id
     */
    String createSessionId(String chatId);

    /**
     * Adds a chat-room id before the chat id; both are Strings, so swapping them still compiles.
     */
    String createSessionId(String chatRoomId, String chatId);

    /**
     * 获取发送失败与未发送消息
     */
    ChatZManagerImpl loadRoamingMessage(int lastMessageType,int sessionType, String chatId, long roamingFlags, int pageCount, long time, boolean showErrorMessage);

    /**
     * These overloads drop parameters from the front: this one omits sessionType and the next also
     * omits lastMessageType, while chatId, roamingFlags, pageCount, time and showErrorMessage keep
     * their order.
     */
    ChatZManagerImpl loadRoamingMessage(int lastMessageType, String chatId, long roamingFlags, int pageCount, long time, boolean showErrorMessage);

    ChatZManagerImpl loadRoamingMessage(String chatId, long roamingFlags, int pageCount, long time, boolean showErrorMessage);

    /**
     *图片文件地址
     */
    boolean saveFileLocalPath(int sessionType,String sessionId,String messageId,String localFilePath);

    boolean saveFileLocalPath(String sessionId,String messageId,String localFilePath);


    /**
     * 清除未读消息
     */
    boolean resetMessageCountById(int sessionType,String sessionId);

    boolean resetMessageCountById(String sessionId);

    /**
     * 清除未读消息
     */
    boolean resetMessageCountById(int sessionType, String sessionId, int sessionResh);

    /**
     * Here the int follows the id and is sessionResh, whereas the (int, String) overload takes the
     * int first as sessionType; resetMessageCountById("s1", 1) resolves to this one.
     */
    boolean resetMessageCountById(String sessionId, int sessionResh);

    /**
     * 消息监听处理
     * @param lytMessage
     */
    void onSyChatMessage(LYTMessage lytMessage);

    void onChatOffLineMessage(LYTMessage lytMessage);

    /**
     * 发送添加聊天
     */
    void sendCMDMessage(LYTMessage message);

    /**
     * Unlike sendCMDMessage, this incoming handler receives the chat id separately from the
     * message.
     */
    void onCMDMessage(String chatId, LYTMessage lytMessage);

    /**
     *
     * 接受推送的消息
     */
    void onPushMessage(LYTMessage mLYTMessage);

    void saveSessoin(String chatId,int sessionType);

    ChatZManagerImpl addSessionId(int sessionType, String sesionId);

    /**
     * 保存系统消息列表
     * @param sesionId
     * @param chatSessioonName
     * @param type
     * @return
     */
    boolean saveSystemSession(String sesionId, String chatSessioonName, int type);

    /**
     * This int-first overload returns void, whereas the (String, String, int) form reports a
     * boolean.
     */
    void saveSystemSession(int sessionType,String sesionId,int arg2);

    ChatZManagerImpl getLocalSessionlist();

    /**
     * 获取会话列表
     * @return
     */
    ChatZManagerImpl getSessionList();

    /**
     * 获取未读数
     * @param chatId
     * @return
     */
    long getUnreadMessagesCountBySessoinId(int sessionType,String chatId);

    long getUnreadMessagesCountBySessoinId(String chatId);

    boolean changSessoinOrder(int sessonType, String sessoinId, int order);

    boolean changSessoinOrder(String sessoinId, int order);

    /**
     * 删除会话记录
     * @param chatId
     * @return
     */
    boolean deleteSessionById(String chatId, boolean deleteChatRecord);

    /**
     * Has the same (int, String, int) and (String, int) shapes as changSessoinOrder, so only the
     * method name tells the two operations apart.
     */
    boolean changSessoinReceiveType(int sessonType, String sessoinId, int order);

    boolean changSessoinReceiveType(String sessoinId, int order);

    boolean saveSystemMessage(LYTMessage lytMessage, boolean isRead);

    boolean saveRobotMessage(LYTMessage lytMessage,String sessoinId, boolean isRead);

    /**
     * Returns an int in both forms; only the sessionType overload is deprecated.
     */
    @Deprecated
    int clearDeletableSecret(int sessonType, String sessoinId);

    int clearDeletableSecret(String sessoinId);

    /**
     * The timer is passed as a long alongside an int session state; the shorter overload drops
     * only the leading sessionType.
     */
    boolean updateReadMessageSecretTimer(int sessionType,String sessoinId, String messageId, long millisTime, int sessoinState);

    boolean updateReadMessageSecretTimer(String sessoinId, String messageId, long millisTime, int sessoinState);

    void sendReceiveMessage(String sessoinId);

    /**
     * 更新语音状态
     */
    boolean updateVoiceState(String sessoinId, String messageId, int state);

    /**
     * 插入本地消息
     * @param chatId
     */
    ChatZManagerImpl localMessage(String chatId, long roamingFlags, long time, boolean showErrorMessage);

    ChatZManagerImpl localLawyerMessage(String sessionId, long roamingFlags, long time, boolean showErrorMessage);

    /**
     * There are five localMessage overloads, varying by whether lastMessageType, sessionType and
     * pageCount are present; chatId, roamingFlags, time and showErrorMessage keep their relative
     * order in every one.
     */
    ChatZManagerImpl localMessage(int lastMessageType, int sessionType,String chatId, long roamingFlags, int pageCount,long time, boolean showErrorMessage);

    ChatZManagerImpl localMessage(int lastMessageType,String chatId, long roamingFlags, int pageCount,long time, boolean showErrorMessage);

    ChatZManagerImpl localMessage(int lastMessageType, int sessionType,String chatId, long roamingFlags, long time, boolean showErrorMessage);

    ChatZManagerImpl localMessage(int lastMessageType,String chatId, long roamingFlags, long time, boolean showErrorMessage);

    /**
     * Mirrors the localMessage parameters without pageCount, but hands back the List of LYTMessage
     * directly instead of a ChatZManagerImpl.
     */
    List<LYTMessage> synLocalMessage(int lastMessageType,int sessionType, String chatId, long roamingFlags, long time, boolean showErrorMessage);

    List<LYTMessage> synLocalMessage(int lastMessageType,String chatId, long roamingFlags, long time, boolean showErrorMessage);

    List<LYTMessage> synLocalMessage(String chatId, long roamingFlags, long time, boolean showErrorMessage);

    /**
     * 获取历史消息
     * @param chatId
     * @param beginTime
     * @param roamingFlags
     * @return
     */
    ChatZManagerImpl historyMessage(String chatId, long beginTime, int roamingFlags);

    boolean updateVideoState(String chatId, String messageId, int state);

    /**
     * 清除消息
     * @param sessoinId
     * @return
     */
    boolean clearMessage(int sessonType,String sessoinId);

    boolean clearMessage(String sessoinId);

    /**
     * 获取单聊未读数
     * @return
     */
    long getAllUnreadMessagesCount();

    /**
     * 获取本地群聊
     * @return
     */
    ChatZManagerImpl getLocalGroupList();

    /**
     * 拉取离线消息
     * @param chatId
     */
    void sendOfflineMessage(List<String> chatId);

    /**
     * 撤回消息
     * @param revokeMessageId
     * @return
     */
    ChatZManagerImpl revokeMessage(String revokeMessageId,String chatId);

    /**
     * The revokeMessage overloads take (revokeMessageId, chatId), (sessionType, sessionId,
     * revokeMessageId) or a whole message; in the two-string form the message id comes before the
     * chat id.
     */
    ChatZManagerImpl revokeMessage(int sessionType,String sessionId,String revokeMessageId);

    ChatZManagerImpl revokeMessage(LYTMessage mLYTMessage);

    void sendRevokeMessage(LYTMessage mLYTMessage);

    /**
     * 获取最后一条视频
     * @return
     */
    @Deprecated
    LYTMessage getLastVideoMessage(int sessionType, String sessoinId) throws ExecutionException, InterruptedException;

    /**
     * Both forms declare ExecutionException and InterruptedException, so callers must catch or
     * rethrow them; on InterruptedException the usual practice is to restore the thread's
     * interrupt flag.
     */
    LYTMessage getLastVideoMessage(String sessoinId) throws ExecutionException, InterruptedException;

    void onClearEphemeralityMessage(String sesoinId);

    /**
     * 获取阅后即焚
     * @return
     */
    long getChatIndex(String sessoinId);

    @Deprecated
    List<LYTMessage> getATMessageByATState(int sessionType, String sessionId, int atState);

    /**
     * Returns the matching messages as a List directly; the deprecated form only adds sessionType
     * in front.
     */
    List<LYTMessage> getATMessageByATState(String sessionId, int atState);

    /**
     * 更新@消息状态
     * @param messageId
     * @return
     */
    @Deprecated
    boolean updateAtState(int sessionType, String chatId, String messageId, int state);

    boolean updateAtState(String chatId, String messageId, int state);

    @Deprecated
    LYTSessoinList getSimpleLocalSession(int sessionType, String sessoinId);

    LYTSessoinList getSimpleLocalSession(String sessoinId);

    void addNoticeListener(NotificationListener listener);

    void removeNoticeListener(NotificationListener noticeListener);

    void onNotifyUI();

    void onRevokeMessage(LYTMessage mLYTMessage, int sessionType);

    void sendGroupReadModelMessage(LYTMessage mLYTMessage);

    void onBombBoxMessage(LYTMessage mLYTMessage);

    void onCustomMessage(LYTMessage mLYTMessage);

    void removeMessageListener(LYTMessageListener listener);

    <T> void sendRead(LYTMResult<T> result);

    /**
     * Takes the message and a session id, while the generic sendRead accepts an LYTMResult of any
     * type.
     */
    void sendReadMaxMessage(LYTMessage mLYTMessage, String sessoinId);

    boolean handleRemoteMessages(List<LYTZMessage> mListMessage);

    /**
     * The id is a boxed Integer, so null can be passed, while onRemoveActiveById takes a primitive
     * long.
     */
    void onRemoveVotingById(Integer keyid);

    void onRemoveActiveById(long keyid);

    /**
     * Takes a single listener through a setter, unlike the add/remove pairs used for message,
     * read-model and notice listeners.
     */
    void setUserInfoListener(LYTUserInfoListener mLYTUserListener);

    /**
     * Returns void, unlike changSessoinReceiveType(String, int), which returns a boolean for the
     * same argument types.
     */
    void updateSessoinReceiveType(String sessoinId, int receiveType);
}
