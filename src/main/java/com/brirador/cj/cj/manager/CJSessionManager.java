/*
 * Connects incoming chat, group and chat-room events to local storage. Most callbacks first write
 * through the DBManagerImpl and then forward the event to the user, chat, group or chat-room
 * manager. Table names are built by putting fixed strings such as "LYT", "LYTR", "session_list",
 * "conversation_info", "group_info" or "GROUP_NOTICE" in front of an id, often joined with
 * getTableName() from the base class, so each method expects its id in a particular form. Incoming
 * messages pass through onReceiveMessage or handleCustomMessage into handleMessage2, which
 * filters, deduplicates and stores them; handleMessage then dispatches them by body type. The
 * group, chat-room and push managers are injected through setters after construction, and
 * setConfig reaches only the managers already set at that moment.
 */
package com.brirador.cj.cj.manager;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.LYTClient;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.bean.LYTBaseBean;
import com.brirador.cj.base.CJBaseChatManager;
import com.brirador.cj.bean.CJUserNotice;
import com.brirador.cj.bean.LYTChatMember;
import com.brirador.cj.bean.LYTDChatRoom;
import com.brirador.cj.bean.LYTDGroup;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.bean.LYTMChatRoom;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTMUserInfo;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.LYTUserNotification;
import com.brirador.cj.bean.msg.LYTBombBoxMessageBody;
import com.brirador.cj.bean.msg.LYTCustomMessageBody;
import com.brirador.cj.bean.msg.LYTImageMessageBody;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTOwnMessageBody;
import com.brirador.cj.bean.msg.LYTPushMessageBody;
import com.brirador.cj.bean.msg.LYTRevokeMessageBody;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.bean.msg.LYTVideoMessageBody;
import com.brirador.cj.bean.msg.LYTVoiceMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.bean.msg.LYTZMessageBody;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.bean.msg.LYTZNotificationBodys;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.db.LYTGroupDao;
import com.brirador.cj.db.LYTMessageDao;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ChatRoomManagerImpl;
import com.brirador.cj.impl.DBManagerImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;
import com.brirador.cj.subscribe.RequestOfflineMessagesSubscribeOn;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;

public class CJSessionManager extends CJBaseManager implements SessionManagerImpl {
    private static final String TAG = CJSessionManager.class.getSimpleName();
    /**
     * Fixed for the object's life once the constructor sets them. lytdbManager receives every
     * table read and write, chatManager receives most message events, and userManager handles
     * topic subscriptions and user-level notices.
     */
    private final UserManagerImpl userManager;
    private final ChatManagerImpl chatManager;
    private final DBManagerImpl lytdbManager;
    /**
     * Set through setGroupManager after construction and null until then. Several group callbacks,
     * such as onCreateGroup and onUnGroup, call it without a null check, so it has to be set
     * before those events arrive.
     */
    private GroupManagerImpl groupManager;
    /**
     * Set through setChatRoomManager. The chat-room callbacks and the offline-message subscriber
     * use it directly, so it must be assigned before they run.
     */
    private ChatRoomManagerImpl chatRoomManager;
    /**
     * Created lazily on the first offline-message request and reused by later requests.
     */
    private RequestOfflineMessagesSubscribeOn subscribeOn;

    public CJSessionManager(UserManagerImpl userManager, ChatManagerImpl chatManager, DBManagerImpl lytdbManager) {
        this.userManager = userManager;
        this.chatManager = chatManager;
        this.lytdbManager = lytdbManager;
    }

    @Override
    public void initTable(String userId) {

    }

    @Override
    public boolean isNotice(String userId, long noticeId) {
        // Builds the notice table key as "notice" plus the base-class table name and delegates to
        // the three-argument overload, which goes straight to the database manager.
        return isNotice("notice" + getTableName(), userId, noticeId);
    }

    @Override
    public boolean isNotice(String userId, String tableName, long noticeId) {
        return lytdbManager.isNotice(userId, tableName, noticeId);
    }

    //保存公告已读标记
    @Override
    public boolean saveNoticeFlag(String userId, long noticeId) {
        return saveNoticeFlag("notice" + getTableName(), userId, noticeId);
    }

    @Override
    public boolean saveNoticeFlag(String userId, String tableName, long noticeId) {
        return lytdbManager.saveNoticeFlag(userId, tableName, noticeId);
    }

    @Override
    public void changSessoinReceiveType() {

    }

    @Override
    public List<LYTMessage> localMessage(String userId, long offset, long limit, boolean tid) {
        // Adds only the "LYT" prefix here, unlike the methods that also add getTableName(). The
        // caller must therefore pass an id that already includes any table-name part.
        return lytdbManager.localMessage("LYT" + userId, offset, limit, tid);
    }

    @Override
    public List<LYTMessage> localMessage(int chatType, String userId, long offset, long limit, boolean tid) {
        return lytdbManager.localMessage(chatType, "LYT" + userId, offset, limit, tid);
    }

    @Override
    public List<LYTMessage> localLawyerMessage(String sessionId, long offset, long limit, boolean tid, String userId) {
        return lytdbManager.localLawyerMessage("LYT" + sessionId, offset, limit, tid, userId);
    }

    /**
     * 获取本地会话列表
     *
     * @return 会话列表
     */
    @Override
    public List<LYTSessoinList> getLocalSessionList(String userId) {
        // Reads the user's session_list and conversation_info tables together, both suffixed with
        // the same userId, so the database manager can join session rows with their conversation
        // settings.
        return lytdbManager.getLocalSessionList("session_list" + userId, "conversation_info" + userId, userId);
    }

    @Override
    public List<LYTSessoinList> getLocalSessionList(String sessionId, String type, String userId) {
        return null;
    }

    @Override
    public void getSessoinListByFunction(int function) {
        switch (function) {
            default:
                return;
        }
    }

    @Override
    public boolean onDeleteMessageInBurn(LYTBaseBean lmResult, boolean synchronous) {
        boolean delete = true;
        // Only LYTMResult payloads change anything. For any other bean the method returns its
        // initial true and leaves storage untouched.
        if (lmResult instanceof LYTMResult) {
            LYTMResult<LYTMGroup> lytmResult = (LYTMResult<LYTMGroup>) lmResult;
            LYTMGroup lytmGroup = ((LYTMResult<LYTMGroup>) lmResult).getContent();

            // The conversation's ephemerality mode is set to 1 before the ephemeral messages are
            // cleared. The returned value reports only whether the clear succeeded.
            setGroupEphemerality(getTableName(), lytmResult.getSessionId(), 1);
            delete = clearEphemeralityMessage(lytmResult.getSessionId());

        }
        return delete;
    }

    @Override
    public synchronized void onSendErrorMessage(LYTMessage message) {
        // Runs synchronized, so two failure reports cannot interleave their reads of the last
        // message with their writes of the copied index.
        message.setSendSate(CJBaseChatManager.SendState.SEND_ERROR.ordinal());

        // The caller's session id is combined with getTableName() here, and
        // getLastMessageByReadModel adds "LYT", so the lookup hits the same message table that
        // saveMessage writes.
        LYTMessage lastZMessage = getLastMessageByReadModel(getTableName() + message.conversationId(), 8);
        // With no earlier message, the failed message gets chat index 0 and keeps its own time.
        // Otherwise it takes both the chat index and the time of that last message.
        if (lastZMessage == null) {
            message.getLytObject().setChatIndex(0L);
        } else {
            message.getLytObject().setChatIndex(lastZMessage.getChatIndex());
            message.getLytObject().setMsgTime(lastZMessage.getMsgTime());
        }
        // The session_list summary is updated before the message row. updateMessageState then
        // tells chatManager about the new send state only if its own row update succeeds.
        updateSessoinMessageState(message);
        updateMessageState(message);
    }

    @Override
    public void onSendSuccesMessage(LYTMessage message) {
        // Unlike the error path, the chat index and time already on the message are kept. Only the
        // send state changes before the same two updates run.
        message.setSendSate(CJBaseChatManager.SendState.SEND_SUCCESS.ordinal());
        updateSessoinMessageState(message);
        updateMessageState(message);
    }

    @Override
    public List<LYTGroupMember> localGroupMembers(String userId, String groupId) {
        return lytdbManager.localGroupMembers(userId, groupId);
    }

    @Override
    public boolean deleteNoticeByNoticeId(String userId, String groupId, String lid) {
        // Notice rows live in a "GROUP_NOTICE" table suffixed with userId. Callers in this class
        // pass getTableName() as that userId.
        return lytdbManager.deleteNoticeByNoticeId("GROUP_NOTICE" + userId, groupId, lid);
    }

    @Override
    public boolean deleteSessionMessageByMessageId(String sessionId, String sessionType, String flagId) {
        return lytdbManager.deleteSessionMessageByMessageId(sessionId, sessionType, flagId);
    }

    @Override
    public boolean deleteGroupByGroupId(String groupId, String userId) {
        // The first parameter only forms the table suffix "group_info" plus groupId. Callers here
        // pass getTableName() as groupId and the real group id as userId.
        return lytdbManager.deleteGroupByGroupId("group_info" + groupId, userId);
    }

    @Override
    public boolean deleteSessionById(String userId, String sessionId) {
        // Removes the row for sessionId from the session_list table of the given user. Callers
        // pass getTableName() as userId.
        return lytdbManager.deleteSessionById("session_list" + userId, sessionId);
    }

    @Override
    public boolean updateNoticeReadState(String userId, String groupId, String noticeId) {
        return lytdbManager.updateNoticeReadState("GROUP_NOTICE" + userId, groupId, noticeId);
    }

    @Override
    public boolean modifyGroupSet(String groupId, LYTMGroup lytmGroup) {
        return lytdbManager.modifyGroupSet("group_info" + groupId, lytmGroup);
    }

    @Override
    public void deleteInm(String groupId, String userId, String lid) {
        // Member-to-group links are stored in an "ETINTERMEDIATEMEDIUM" table named from the first
        // argument. Callers pass getTableName() first, then the member user id, and then the group
        // id as lid.
        lytdbManager.deleteInm("ETINTERMEDIATEMEDIUM" + groupId, userId, lid);
    }

    @Override
    public boolean updateGroupOwner(String groupId, String userId, String groupName) {
        return lytdbManager.updateGroupOwner("group_info" + groupId, userId, groupName);
    }

    @Override
    public void saveInm(String groupId, String userId, String lid, String remark, int roleLevel) {
        lytdbManager.saveInm("ETINTERMEDIATEMEDIUM" + groupId, userId, lid, remark, roleLevel);
    }

    @Override
    public long getChatIndex(String sessionId) {
        return lytdbManager.getChatIndex("LYT" + sessionId);
    }

    @Override
    public boolean deleteEphemeralityMessageByChatIndex(String key, String sessionId, long reaIndex) {
        // The table is "LYT" + key + sessionId. onReadBurnFromGroup passes getTableName() as key,
        // which gives the same table that clearEphemeralityMessage builds for that session.
        return lytdbManager.deleteEphemeralityMessageByChatIndex("LYT" + key + sessionId, sessionId, reaIndex);
    }

    @Override
    public boolean addAdminFromGroup(String groupId, String managerId, String userId) {
        return lytdbManager.addAdminFromGroup("group_info" + groupId, managerId, userId);
    }

    @Override
    public boolean clearEphemeralityMessage(String sessionId) {
        // Works on the full message table of the session, "LYT" + getTableName() + sessionId.
        return lytdbManager.clearEphemeralityMessage("LYT" + getTableName() + sessionId);
    }

    @Override
    public boolean removeAdminFromGroup(String groupId, String managerId, String userId) {
        return lytdbManager.removeAdminFromGroup("group_info" + groupId, managerId, userId);
    }

    @Override
    public boolean updateGroupInfo(String groupId, LYTMGroup group) {
        return lytdbManager.updateGroupInfo("group_info" + groupId, group);
    }

    @Override
    public LYTLawyerUser getUserInfo(String tableName, String userId) {
        return lytdbManager.getUserInfo("user_info" + tableName, userId);
    }

    @Override
    public long saveUserInfo(String userId, LYTLawyerUser user) {
        return lytdbManager.saveUserInfo("user_info" + userId, user);
    }

    @Override
    public long getUnreadMessagesCountBySessoinId(String sessionId) {
        return lytdbManager.getUnreadMessagesCountBySessoinId("LYT" + getTableName() + sessionId);
    }

    @Override
    public long getAllUnreadMessagesCount(String userId) {
        return lytdbManager.getAllUnreadMessagesCount(userId);
    }

    @Override
    public long getNumberofAllUnreadMessages(String userId) {
        // The count is read on the shared LYTClient executor, while this method blocks on the
        // Future until it finishes.
        Future future = LYTClient.get().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                return lytdbManager.getNumberofAllUnreadMessages(userId);
            }
        });

        long count = 0L;
        try {
            // get() waits with no timeout. If the wait is interrupted or the task throws, the
            // exception is printed and count stays 0.
            Object result = future.get();
            // A non-empty text form of the result is cast to Long. For example, a task that
            // returns 5L yields a count of 5.
            count = !TextUtils.isEmpty(result.toString()) ? ((Long) result).longValue() : 0L;
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public boolean updateLYTMessageReadState(String sessionId, long chatIndex) {
        // Builds the session's message table name and delegates. The session id is also passed
        // separately, so the database manager gets both the table and the session.
        return updateLYTMessageReadState("LYT" + getTableName() + sessionId, sessionId, chatIndex);
    }

    @Override
    public boolean updateLYTMessageReadState(String tableName, String sessionId, long chatIndex) {
        return lytdbManager.updateLYTMessageReadState(tableName, sessionId, chatIndex);
    }

    @Override
    public void changeSessionOrder(String userId, String senssionId, boolean flag) {
        lytdbManager.changeSessionOrder("group_info" + userId, senssionId, flag);
    }

    @Override
    public boolean changSessoinReceiveType(String userId, String sessoinId, int receiveType) {
        // The group manager hears about the new receive type only when the conversation_info row
        // was changed and a group manager is set. The userId argument is not used; the table comes
        // from getTableName().
        if (lytdbManager.changSessoinReceiveType("conversation_info" + getTableName(), sessoinId, receiveType)) {
            if (null != groupManager) {
                groupManager.updateSessoinReceiveType(sessoinId, receiveType);
            }
        }
        return true;
    }

    @Override
    public boolean changSessoinOrder(String userId, String sesoinId, int orderType) {
        return lytdbManager.changSessoinOrder("conversation_info" + userId, sesoinId, orderType);
    }

    @Override
    public synchronized LYTMessage getMessageByFlagId(String sessionId, String flagId) {
        // Synchronized on this instance, like isContainMessage, so lookups by flag id do not
        // overlap each other on the same manager.
        return lytdbManager.getMessageByFlagId("LYT" + getTableName() + sessionId, flagId);
    }

    @Override
    public boolean resetMessageCountById(String sessionId, int readModel) {
        return lytdbManager.resetMessageCountById("LYT" + sessionId, readModel);
    }

    @Override
    public boolean resetMessageCountById(String sessionId) {
        return lytdbManager.resetMessageCountById("LYT" + sessionId);
    }

    @Override
    public boolean createTable(String sql) {
        return lytdbManager.createTable(sql);
    }

    @Override
    public void createDB(String userId) {
        // With an empty appkey, the configuration is rebuilt through getSocialConfig before any
        // table is created.
        if (TextUtils.isEmpty(mSocialConfig.appkey)) {
            mSocialConfig = mSocialConfig.getSocialConfig(mSocialConfig);
        }
        if (null != mSocialConfig) {
            // The database key joins appkey and user id. For example, appkey "k1" and user "u9"
            // give initTable("k1u9").
            userId = mSocialConfig.appkey + userId;
            lytdbManager.initTable(userId);
        }
    }

    @Override
    public void onAllNoticeMessage(LYTBaseBean lmResult) {

    }

    @Override
    public void onAllReceiveMessage(LYTMessage message) {
        LYTMessageBody zMessageBody = message.getBody();

        if (zMessageBody instanceof LYTTextMessageBody) {

        } else if (zMessageBody instanceof LYTImageMessageBody) {

        } else if (zMessageBody instanceof LYTVideoMessageBody) {

        } else if (zMessageBody instanceof LYTVoiceMessageBody) {

        }
    }

    @Override
    public void onCMDMessage(String sessoinId, LYTMessage zMessage) {
        chatManager.onCMDMessage(sessoinId, zMessage);
    }

    @Override
    public void onChangUserInfo(LYTBaseBean lmResult, boolean synchronous) {
        if (lmResult instanceof LYTMResult) {
            LYTMResult lytmResult = (LYTMResult) lmResult;
            if (lytmResult.getContent() instanceof LYTMUserInfo) {
                LYTMUserInfo userInfo = (LYTMUserInfo) lytmResult.getContent();
                userManager.updateUserInfo(lytmResult.getSessionId(), userInfo);
            }
        }
    }

    @Override
    public void onFileReceipMessage(LYTMessage message) {
    }

    @Override
    public void onUpdaterGroupInfo(LYTBaseBean lmResult, boolean synchronous) {
        // The payload is cast without a type check and its groupId is overwritten with the
        // result's session id. The stored row and the notification therefore both carry the
        // session id.
        LYTMResult<LYTMGroup> result = (LYTMResult<LYTMGroup>) lmResult;
        LYTMGroup group = result.getContent();
        group.groupId = result.getSessionId();
        boolean isSave = updateGroupInfo(getTableName(), group);
        // When synchronous is true, only the group_info row is updated and the group manager is
        // not notified.
        if (isSave && !synchronous) {
            groupManager.onUpdateGroupInfo(group.groupId, group.groupPicture, group.groupName);
        }
    }

    @Override
    public void onSynMessage(LYTMessage message) {
    }

    @Override
    public void onSyChatMessage(LYTMessage message) {
        chatManager.onSyChatMessage(message);
    }

    @Override
    public void setGroupManager(GroupManagerImpl groupManager) {
        this.groupManager = groupManager;
    }

    @Override
    public void setPushManager(CJPushManagerImpl cjPushManager) {
        this.cjPushManager = cjPushManager;
    }

    @Override
    public void setConfig(SocialConfig mSocialConfig) {
        // The configuration is pushed only to managers that are non-null now. A manager set later
        // through its setter does not receive this configuration unless setConfig runs again.
        this.mSocialConfig = mSocialConfig;
        if (null != groupManager) {
            groupManager.setConfig(mSocialConfig);
        }
        if (null != chatManager) {
            chatManager.setConfig(mSocialConfig);
        }
        if (null != chatRoomManager) {
            chatRoomManager.setConfig(mSocialConfig);
        }
        if (null != cjPushManager) {
            cjPushManager.setConfig(mSocialConfig);
        }
    }

    /**
     * Handles a message that handleMessage2 has already stored, routing it by body type.
     */
    private void handleMessage(LYTMessage message, boolean offline) {
        if (message.getBody() instanceof LYTRevokeMessageBody) {
            // A revoke is forwarded only when it is not both from OS value "3" and from the
            // current user. Offline revokes are stored but not acted on.
            if (!"3".equals(message.getLytObject().getOs()) || !getUseId().equals(message.getFrom())) {
                if (!offline) {
                    onRevokeMessage(message);
                }
            }
        } else if (message.getBody() instanceof LYTBombBoxMessageBody) {
            // Bomb-box, push, custom and own-type bodies go to chatManager the same way whether
            // the message arrived online or offline.
            chatManager.onBombBoxMessage(message);

        } else if (message.getBody() instanceof LYTPushMessageBody) {
            chatManager.onPushMessage(message);

        } else if (message.getBody() instanceof LYTCustomMessageBody) {
            chatManager.onCustomMessage(message);

        } else if (message.getBody() instanceof LYTOwnMessageBody) {
            chatManager.onCustomMessage(message);

        } else {
            // Any other body type is delivered as a live message or as an offline message,
            // depending on the offline flag.
            if (!offline) {
                chatManager.onReceiveMessage(message);
            } else {
                chatManager.onChatOffLineMessage(message);
            }
        }

    }

    /**
     * Messages without a conversation id are ignored here. For the rest, the steps are: fill in
     * the sender, filter, mark read, check the group, deduplicate, store and then dispatch.
     */
    private void handleMessage2(LYTMessage message, boolean offline) {
        if (!TextUtils.isEmpty(message.conversationId())) {
            LYTZMessage lytObject = message.getLytObject();
            // A message with no sender is attributed to the appkey, so the getFrom() comparisons
            // below work on a non-empty value.
            if (TextUtils.isEmpty(message.getFrom())) {
                message.setFromId(mSocialConfig.appkey);
            }
            // own messages sent from OS 3 are not handled again
            if (!message.getFrom().equals(getUseId()) || message.getOS() != 3) {
                // Messages sent by the current user from some other OS value, for example 2, are
                // still stored, but they are marked read first.
                if (message.getFrom().equals(getUseId())) {
                    lytObject.setIsRead(1);
                }
                // Group messages are stored only when the group already has a group_info row.
                // Otherwise they are logged and dropped without dispatch.
                if (message.getChatType() == LYTMessage.ChatType.GroupChat) {
                    if (isContainGroup(getTableName(), message.conversationId())) {
                        // Dispatch happens only for a message not already in the table whose save
                        // succeeded. A duplicate delivery is therefore neither stored nor
                        // forwarded twice.
                        if (!isContainMessage(message.conversationId(), message)
                                && saveMessage(message.conversationId(), message)) {
                            handleMessage(message, offline);
                        }
                    } else {
                        Log.d(TAG, "本地没有此讨论组");
                    }
                } else if (!isContainMessage(message.conversationId(), message)
                        && saveMessage(message.conversationId(), message)) {
                    handleMessage(message, offline);
                }
            }
        }
    }

    @Override
    public void onReadMessage(LYTMessage message) {
        chatManager.onReadMessage(message);
    }

    @Override
    public boolean saveSession(String userId, LYTMessage message, String type) {
        // Writes the session summary for a message into the user's session_list table. The type
        // argument is passed through unchanged.
        return lytdbManager.saveSession("session_list" + userId, message, type);
    }

    @Override
    public boolean saveSession(String userId, String sessionId, int sessionType, String time) {
        return lytdbManager.saveSession("session_list" + userId, sessionId, sessionType, time);
    }

    @Override
    public boolean querySessoin(String tableName, String sessionId) {
        return lytdbManager.querySessoin(tableName, sessionId);
    }

    @Override
    public boolean saveMessage(String userId, LYTMessage message) {
        // The session summary is written first, using getTableName() as the user and getUseId() as
        // the type. The userId parameter here is really the conversation id, as handleMessage2
        // passes it.
        saveSession(getTableName(), message, getUseId());

        boolean isTable;
        // The save is attempted whether or not table creation reports success. A creation failure
        // is only logged, and the save's own result is returned.
        if (createTable(LYTMessageDao.getSql(getTableName() + userId))) {
            isTable = lytdbManager.saveMessage("LYT" + getTableName() + userId, message);
        } else {
            Log.d(TAG, " 创建消息表失败");
            isTable = lytdbManager.saveMessage("LYT" + getTableName() + userId, message);
        }
        return isTable;
    }

    @Override
    public int saveRemoteMessage(String userId, LYTMessage message) {
        // Every remote message goes to the single "LYTR" table of getTableName(), whatever userId
        // is. The boolean result becomes 1 or 0.
        boolean isTable = lytdbManager.saveMessage("LYTR" + getTableName(), message);

        return isTable ? 1 : 0;
    }

    @Override
    public boolean saveMessage(String userId, String sessionId, LYTMessage message) {
        boolean result;

        // Same table handling as the two-argument saveMessage, but without the session_list
        // update, and the session id is passed to the database manager as well.
        if (createTable(LYTMessageDao.getSql(getTableName() + userId))) {
            result = lytdbManager.saveMessage("LYT" + getTableName() + userId, sessionId, message);
        } else {
            Log.e(TAG, " 创建表失败");
            result = lytdbManager.saveMessage("LYT" + getTableName() + userId, sessionId, message);
        }
        return result;
    }

    @Override
    public LYTMessage getLastVideoMessage(String sessionId) {
        return lytdbManager.getLastVideoMessage("LYT" + sessionId);
    }

    @Override
    public boolean saveSystemMessage(String sessionId, LYTMessage message) {
        boolean isSaveSuccess = false;
        // Unlike saveMessage, nothing is written when table creation fails. The table name also
        // uses sessionId as given, without getTableName().
        if (createTable(LYTMessageDao.getSql(sessionId))) {
            isSaveSuccess = lytdbManager.saveSystemMessage("LYT" + sessionId, message);
        } else {
            Log.e(TAG, " 创建表失败");
            Log.e(TAG, " 保存系统消息失败");
            isSaveSuccess = false;
        }

        return isSaveSuccess;
    }

    @Override
    public void onModifyPassword(CJUserNotice userNotice, boolean synchronous) {
        // These user-notice callbacks ignore the synchronous flag and pass one field of the notice
        // to the user manager.
        userManager.updatePassword(userNotice.getUserId());
    }

    @Override
    public void onUpdateStructure(CJUserNotice userNotice, boolean synchronous) {
        userManager.updateStructure(userNotice.getDataVersion());
    }

    @Override
    public void forcingUsersOutOfLine(CJUserNotice userNotice, boolean synchronous) {
        userManager.forcingUsersOutOfLine(userNotice.getUserId());
    }

    @Override
    public void changUserState(CJUserNotice userNotice, boolean synchronous) {
        userManager.userState(userNotice.getMessageType(), userNotice.getUserId());
    }

    @Override
    public void onUserState(LYTUserNotification userNotification) {
    }

    @Override
    public void onUserExpired(CJUserNotice userNotice, boolean synchronous) {
        userManager.userExpired(userNotice);
    }

    @Override
    public void onCreateChatRoom(LYTBaseBean maResult) {

        // A chat room with an empty session id is ignored. Otherwise the topic is subscribed
        // before the chat-room manager records the room.
        if (maResult instanceof LYTMResult) {
            LYTMResult lytmResult = (LYTMResult) maResult;

            if (!TextUtils.isEmpty(lytmResult.getSessionId())) {
                userManager.subscribeChatRoomTopic(lytmResult.getSessionId());

                chatRoomManager.onAddChatRoom(lytmResult.getSessionId());
            }
        }
    }

    @Override
    public void subscribeChatRoomTopic(String roomId) {
        // These three subscription helpers do nothing when no user manager is present.
        if (null != userManager)
            userManager.subscribeChatRoomTopic(roomId);
    }

    @Override
    public void unSubscribeRoomAndGroup(String roomId) {
        if (null != userManager)
            userManager.unSubscribeRoomAndGroup(roomId);
    }

    @Override
    public void subscribeGroupTopic(String groupId) {
        if (null != userManager)
            userManager.subscribeGroupTopic(groupId);
    }

    @Override
    public void onUpdateChatRoomMember(LYTBaseBean maResult) {

    }

    @Override
    public void onUpdateChatRoom(LYTBaseBean maResult) {

    }

    @Override
    public void setChatRoomManager(ChatRoomManagerImpl chatRoomManager) {
        this.chatRoomManager = chatRoomManager;
    }

    @Override
    public void onAddMemberFromChatRoom(LYTBaseBean maResult) {

        // The content is cast to LYTMChatRoom without a check. The rest of the work runs on the
        // LYTClient executor, so this method returns before members are added.
        if (maResult instanceof LYTMResult) {
            LYTMResult lytmResult = (LYTMResult) maResult;
            LYTMChatRoom lytaChatRoom = (LYTMChatRoom) lytmResult.getContent();
            LYTClient.get().execute(new Runnable() {
                @Override
                public void run() {
                    // The topic is subscribed once for each member entry that matches the current
                    // user, and then the whole member list goes to the chat-room manager.
                    for (LYTChatMember member : lytaChatRoom.members) {
                        if (member.userId.equals(getUseId())) {
                            userManager.subscribeChatRoomTopic(lytmResult.getSessionId());
                        }
                    }

                    chatRoomManager.addMemberFromChatRoom(lytmResult.getSessionId(), lytaChatRoom.members);
                }
            });

        }
    }

    @Override
    public void onDeleteMemberFromChatRoom(LYTBaseBean maResult) {
        // Unlike the add case, this runs on the caller's thread. The current user's removal
        // unsubscribes the room before the chat-room manager is told.
        if (maResult instanceof LYTMResult) {
            LYTMResult lytmResult = (LYTMResult) maResult;
            LYTMChatRoom lytaChatRoom = (LYTMChatRoom) lytmResult.getContent();
            for (LYTChatMember member : lytaChatRoom.members) {
                if (member.userId.equals(getUseId())) {
                    userManager.unSubscribeRoomAndGroup(lytmResult.getSessionId());
                }
            }
            chatRoomManager.onDeleteMemberChatRoom(lytmResult.getSessionId(), lytaChatRoom.members);
        }
    }

    @Override
    public void onJoinChatRoom(LYTBaseBean maResult) {

    }

    @Override
    public void onLeaveFromChatRoom(LYTBaseBean maResult) {

    }

    @Override
    public void onJoinHandleChatRoom(LYTMChatRoom chatRoom) {

    }

    @Override
    public void onRequestOfflineMessagesBySessoinId() {
        // The subscriber captures the chatRoomManager, groupManager and mSocialConfig references
        // held at first creation. Later reassignments of these fields are not passed to it.
        if (null == subscribeOn) {
            subscribeOn = new RequestOfflineMessagesSubscribeOn(this, chatRoomManager, groupManager, mSocialConfig);
        }
        // start() is called on every request, including when the subscriber is reused.
        subscribeOn.start();


    }

    @Override
    public void onClearEphemeralityMessage(String chatRoomId) {
        chatManager.onClearEphemeralityMessage(chatRoomId);
    }

    @Override
    public void onDeleteChatRoom(SessionManagerImpl manger, LYTBaseBean maResult) {
        if (maResult instanceof LYTMResult) {
            LYTMResult lytmResult = (LYTMResult) maResult;
            LYTDChatRoom lytdChatRoom = (LYTDChatRoom) ((LYTMResult) maResult).getContent();

            // The room topic is unsubscribed before the chat-room manager removes the room.
            userManager.unSubscribeRoomAndGroup(lytmResult.getSessionId());
            chatRoomManager.onDeleteChatRoom(lytmResult.getSessionId());

        }
    }

    @Override
    public void onCreateGroup(LYTBaseBean maResult, boolean synchronous) {

        // The payload is cast without a check, and the group id comes from the result's session
        // id.
        LYTMResult<LYTMGroup> lytmResult = (LYTMResult<LYTMGroup>) maResult;
        LYTMGroup mGroup = lytmResult.getContent();
        mGroup.groupId = lytmResult.getSessionId();
        // The topic subscription happens before the save and regardless of whether the save
        // succeeds.
        userManager.subscribeGroupTopic(mGroup.groupId);
        boolean isSuccess = saveGroupList(getTableName(), mGroup);
        if (isSuccess && !synchronous) {
            // Only a successful group_info save that is not synchronous reaches the group manager.
            groupManager.onCreateGroup(mGroup.groupId, mGroup.groupName, mGroup.groupPicture, mGroup.memberCount, mGroup.groupOwnerId);

        }
    }

    @Override
    public void onAddMemberFromGroup(LYTBaseBean mc, boolean synchronous) {
        // Nothing happens when the member list is null or empty.
        LYTMResult<LYTMGroup> lytmResult = (LYTMResult<LYTMGroup>) mc;
        LYTMGroup lytmGroup = lytmResult.getContent();
        List<LYTGroupMember> groupMembers = lytmGroup.members;

        if (null != groupMembers && groupMembers.size() > 0) {
            for (LYTGroupMember groupMember : groupMembers) {
                // Each new member is linked to the group with an empty remark and role level 0.
                saveInm(getTableName(), groupMember.getUserId(), lytmResult.getSessionId(), "", 0);
            }

            // Local links are written even when synchronous is true. Only the group-manager
            // callback is suppressed.
            if (!synchronous) {
                groupManager.onAddMemberFromGroup(groupMembers, lytmResult.getSessionId());
            }
        }
    }

    @Override
    public void onDeleteMemberFromGroup(LYTBaseBean mc, boolean synchronous) {
        LYTMResult<LYTMGroup> lytmResult = (LYTMResult<LYTMGroup>) mc;
        // The content is read without a type check; a null member list skips the whole handler.
        List<LYTGroupMember> groupMembers = lytmResult.getContent().members;

        if (null != groupMembers && groupMembers.size() > 0) {
            for (LYTGroupMember groupMember : groupMembers) {
                // the current user was removed: drop the group locally
                if (groupMember.getUserId().equals(getUseId())) {
                    // When the current user is among the removed members, the session row, message
                    // table, group row and topic subscription are all removed before that member's
                    // link is deleted.
                    deleteSessionById(getTableName(), lytmResult.getSessionId());
                    clearMessage(lytmResult.getSessionId());
                    deleteGroupByGroupId(getTableName(), lytmResult.getSessionId());
                    unSubscribeRoomAndGroup(lytmResult.getSessionId());
                }
                // The member link is deleted for every listed member, including the current user.
                deleteInm(getTableName(), groupMember.getUserId(), lytmResult.getSessionId());
            }

            if (!synchronous) {
                groupManager.onDeleteMemberFromGroup(groupMembers, lytmResult.getSessionId());
            }
        }
    }

    @Override
    public void onGrantAdminFromGroup(LYTBaseBean mc, boolean synchronous) {

        // This check passes for any non-null argument, and the content is then cast to LYTMGroup.
        if (mc instanceof LYTBaseBean) {
            LYTMResult<LYTMGroup> lytmResult = (LYTMResult<LYTMGroup>) mc;
            LYTMGroup mGroup = lytmResult.getContent();
            // Role level 0 removes the admin entry and 2 adds it. Any other level changes nothing
            // locally but is still reported to the group manager.
            if (mGroup.roleLevel == 0) {
                removeAdminFromGroup(getTableName(), lytmResult.getSessionId(), mGroup.manageId);
            } else if (mGroup.roleLevel == 2) {
                addAdminFromGroup(getTableName(), lytmResult.getSessionId(), mGroup.manageId);
            }
            if (!synchronous) {
                // Arguments follow the order groupId, managerId, userId, so the session id fills
                // the manager slot and manageId the user slot.
                groupManager.onGrantAdminFromGroup(lytmResult.getSessionId(), mGroup.manageId, mGroup.roleLevel);
            }
        }
    }

    @Override
    public void onAddNoticeListFromGroup(final LYTMessage message, boolean synchronous) {
        // Only a LYTZNotificationBodys body carries a list. Other body types, and a null list, are
        // skipped.
        LYTZMessageBody zMessageBody = message.getLytObject().getLytzMessageBody();
        if (zMessageBody instanceof LYTZNotificationBodys) {
            List<LYTZNotificationBody> lytNotifications = ((LYTZNotificationBodys) zMessageBody).getLytzNotificationBodies();
            if (null != lytNotifications) {
                for (LYTZNotificationBody lytNotification : lytNotifications) {
                    // Each notice is saved on its own, so one failure is logged and the loop goes
                    // on with the rest. The synchronous flag has no effect here.
                    boolean isSave = saveNotice(getTableName(), message.conversationId(), lytNotification);

                    if (!isSave) {
                        Log.e(TAG, "2580::保存讨论组公告失败");
                    }

                }
            }
        }
    }

    @Override
    public boolean saveNotice(String userId, String groupId, LYTZNotificationBody notificationBody) {
        // Notices are stored per group inside the "GROUP_NOTICE" table named by userId.
        return lytdbManager.saveNotice("GROUP_NOTICE" + userId, groupId, notificationBody);
    }

    @Override
    public void onUnMemberInfoFromGroup(LYTBaseBean mc, boolean synchronous) {
        // Only the group id is filled in; nothing is stored or forwarded.
        LYTMResult<LYTMGroup> lytmResult = (LYTMResult<LYTMGroup>) mc;
        LYTMGroup mGroup = lytmResult.getContent();
        mGroup.groupId = lytmResult.getSessionId();
    }

    @Override
    public void onReadBurnFromGroup(LYTBaseBean mc, boolean synchronous) {
        if (mc instanceof LYTMResult) {
            LYTMResult<LYTMGroup> lytmResult = (LYTMResult<LYTMGroup>) mc;
            LYTMGroup lytmGroup = lytmResult.getContent();
            // A positive row count from setting ephemerality mode 1 counts as a successful switch
            // to burn-after-reading.
            boolean update = setGroupEphemerality(getTableName(), lytmResult.getSessionId(), 1) > 0;
            if (update) {


                // Before deleting, the session summary is refreshed from the last message that has
                // read model 1.
                LYTMessage zMessage = getLastMessageByReadModel(getTableName() + lytmResult.getSessionId(), 1);
                if (null != zMessage) {
                    saveSession(getTableName(), zMessage, getUseId());
                }

                // Ephemeral messages are removed according to the group's maxIndex. The UI is told
                // to open ephemerality only when that delete succeeds and the call is not
                // synchronous.
                boolean delete = deleteEphemeralityMessageByChatIndex(getTableName(), lytmResult.getSessionId(), lytmGroup.maxIndex);
                if (delete) {
                    if (!synchronous) {
                        chatManager.openEphemerality(lytmResult.getSessionId());
                    }
                } else {
                    Log.e(TAG, ":删除阅后即焚烧消息失败");
                }
            } else {
                // Even when the mode update changes no row, chatManager is still told to open
                // ephemerality for a non-synchronous call.
                Log.e(TAG, "::讨论组阅后即焚烧模式数据库更新失败");
                if (!synchronous) {
                    chatManager.openEphemerality(lytmResult.getSessionId());
                }
            }
        }
    }

    @Override
    public void onUnGroup(LYTBaseBean mc, boolean synchronous) {
        // The result is cast without a check. Only LYTDGroup content leads to local deletion.
        LYTMResult<LYTDGroup> lytmResult = (LYTMResult<LYTDGroup>) mc;
        if (lytmResult.getContent() instanceof LYTDGroup) {
            LYTDGroup mGroup = lytmResult.getContent();
            Log.e(TAG, "删除讨论组::" + lytmResult.getSessionId());
            mGroup.groupId = lytmResult.getSessionId();
            // The session row and topic are removed first. The group manager hears of the ungroup
            // only if the group_info row delete succeeds, and the synchronous flag is not
            // consulted.
            deleteSessionById(getTableName(), mGroup.groupId);
            if (null != userManager) {
                userManager.unSubscribeRoomAndGroup(mGroup.groupId);
            }

            boolean delete = deleteGroupByGroupId(getTableName(), mGroup.groupId);
            if (delete) {
                groupManager.onUnGroup(mGroup.groupId);
            }
        }
    }

    @Override
    public void onNoticeFromGroup(LYTBaseBean mc) {
    }

    @Override
    public void changeSessionOrder(String groupId, boolean isTop) {
        // This overload always uses the group_info table of getTableName(), unlike the
        // three-argument form, which takes the user id.
        lytdbManager.changeSessionOrder("group_info" + getTableName(), groupId, isTop);
    }

    @Override
    public void onExitMemberFromGroup(LYTBaseBean mc, boolean synchronous) {

        LYTMResult<LYTMGroup> lytmResult = (LYTMResult<LYTMGroup>) mc;
        LYTMGroup mGroup = lytmResult.getContent();
        mGroup.groupId = lytmResult.getSessionId();
        // An empty groupOwnerId means an ordinary member left. A non-empty one means the owner
        // left and ownership moved to groupOwnerId.
        if (TextUtils.isEmpty(mGroup.groupOwnerId)) {
            // If the current user left, the session, group row and membership link are all removed
            // and the topic unsubscribed. For another user, only that user's link is removed.
            if (mGroup.userId.equals(getUseId())) {
                deleteSessionById(getTableName(), lytmResult.getSessionId());
                deleteGroupByGroupId(getTableName(), lytmResult.getSessionId());
                deleteInm(getTableName(), mGroup.userId, mGroup.groupId);
                if (null != userManager) {
                    userManager.unSubscribeRoomAndGroup(lytmResult.getSessionId());
                }
            } else {
                deleteInm(getTableName(), mGroup.userId, mGroup.groupId);
            }

            if (!synchronous) {
                groupManager.onLeaveGroup(mGroup.groupId, mGroup.userId);
            }
        } else {
            // In the ownership case, the link of the user named in groupOwnerId is removed and the
            // group_info owner field is updated to that id.
            deleteInm(getTableName(), mGroup.groupOwnerId, mGroup.groupId);
            updateGroupOwner(getTableName(), lytmResult.getSessionId(), mGroup.groupOwnerId);
            if (!synchronous) {
                groupManager.onLeaveGroup(mGroup.groupId, mGroup.userId);
            }
        }
    }

    @Override
    public void onUserReceiveType(LYTBaseBean mc, boolean synchronous) {

    }

    @Override
    public void onMassAidesMessage(LYTMessage message) {

    }

    @Override
    public void onSynNoticeFromGroup(LYTMessage message, boolean synchronous) {
        LYTZMessageBody zMessageBody = message.getLytObject().getLytzMessageBody();
        // Only a single LYTZNotificationBody is handled. The notice is marked read locally, then
        // the group manager is told when it is set.
        if (zMessageBody instanceof LYTZNotificationBody) {
            LYTZNotificationBody lytNotification = (LYTZNotificationBody) zMessageBody;
            updateNoticeReadState(getTableName(), message.conversationId(), lytNotification.getNotificationId());
            if (null != groupManager) {
                groupManager.onSynNoticeFromGroup(message.conversationId(), lytNotification.getNotificationId(), message.getFrom());
            }

        }
    }

    @Override
    public void onGroupNotice(LYTMessage lytmMessage) {

    }

    @Override
    public void onDeleteNoticeFromGroup(LYTMessage lytmMessage, boolean synchronous) {

        // The body is cast without a check, and its read state is set to 1 on the object before
        // anything else.
        LYTZNotificationBody lytNotification = (LYTZNotificationBody) lytmMessage.getLytObject().getLytzMessageBody();

        lytNotification.setReadState(1);

        // A notice deleted by someone else is removed from local storage. One deleted by the
        // current user is not removed here.
        if (!lytmMessage.getFrom().equals(getUseId())) {
            deleteNoticeByNoticeId(getTableName(), lytmMessage.conversationId(), lytNotification.getNotificationId());
        }

        if (!synchronous) {
            groupManager.onDeleteNoticeFromGroup(lytmMessage.conversationId(), lytNotification.getNotificationId(), lytmMessage.getFrom());
        }
    }

    @Override
    public void onGroupOwnerOver(LYTBaseBean mc, boolean synchronous) {

        LYTMResult<LYTMGroup> lytmResult = (LYTMResult<LYTMGroup>) mc;
        LYTMGroup mGroup = lytmResult.getContent();
        mGroup.groupId = lytmResult.getSessionId();
        // The group manager is notified whenever the owner update succeeds, whatever the value of
        // synchronous.
        if (updateGroupOwner(getTableName(), mGroup.groupId, mGroup.newOwnerId)) {
            groupManager.updateGroupOwner(mGroup.groupId, mGroup.newOwnerId);
        }
    }

    @Override
    public void onAddNoticeFromGroup(LYTMessage lytmMessage, boolean synchronous) {

        // Only notices from other users are stored, with read state 0, so they start as unread.
        if (!lytmMessage.getFrom().equals(getUseId())) {
            LYTZNotificationBody lytNotification = (LYTZNotificationBody) lytmMessage.getLytObject().getLytzMessageBody();
            lytNotification.setReadState(0);
            boolean isSave = saveNotice(getTableName(), lytmMessage.conversationId(), lytNotification);
            if (!isSave) {
                Log.e(TAG, "::保存讨论组公告失败");
            }

        }
        if (!synchronous) {
            groupManager.onAddNoticeFromGroup(lytmMessage);
        }
    }

    @Override
    public void onReadReceiptMessage(LYTMessage message) {

    }

    @Override
    public void handleCustomMessage(LYTMessage message, boolean offline) {
        // Custom bodies skip storage and go straight to chatManager. Other bodies are stored
        // through handleMessage2 when they have a conversation id, and otherwise also go to the
        // custom handler.
        if (message.getBody() instanceof LYTCustomMessageBody) {
            chatManager.onCustomMessage(message);
        } else if (!TextUtils.isEmpty(message.conversationId())) {
            handleMessage2(message, offline);
        } else {
            chatManager.onCustomMessage(message);
        }
    }

    @Override
    public void onReceiveMessage(LYTMessage message, boolean offline) {
        handleMessage2(message, offline);
    }

    @Override
    public void onReadNormalFromGroup(LYTBaseBean mc, boolean synchronous) {
        if (mc instanceof LYTMResult) {
            LYTMResult<LYTMGroup> lytmResult = (LYTMResult<LYTMGroup>) mc;
            LYTMGroup lytmGroup = lytmResult.getContent();
            // The steps are the same whether the clear succeeds or not: refresh or clear the
            // session summary, set mode 0, and close ephemerality if not synchronous.
            boolean isNormal = clearEphemeralityMessage(lytmResult.getSessionId());
            if (isNormal) {
                // The summary comes from the last message with read model 8. With none left, the
                // session's summary is cleared.
                LYTMessage zMessage = getLastMessageByReadModel(getTableName() + lytmResult.getSessionId(), 8);
                if (null != zMessage) {
                    saveSession(getTableName(), zMessage, getUseId());
                } else {
                    clearSessoinMessage(getTableName(), lytmResult.getSessionId());
                }

                boolean update = setGroupEphemerality(getTableName(), lytmResult.getSessionId(), 0) > 0;
                if (update) {
                    if (!synchronous) {
                        chatManager.closeEphemerality(lytmResult.getSessionId());
                    }
                } else {
                    Log.e(TAG, "::讨论组阅后即焚烧模式数据库更新失败");
                }
            } else {
                LYTMessage zMessage = getLastMessageByReadModel(getTableName() + lytmResult.getSessionId(), 8);
                if (null != zMessage) {
                    saveSession(getTableName(), zMessage, getUseId());
                } else {
                    clearSessoinMessage(getTableName(), lytmResult.getSessionId());
                }

                boolean update = setGroupEphemerality(getTableName(), lytmResult.getSessionId(), 0) > 0;
                if (update) {
                    if (!synchronous) {
                        chatManager.closeEphemerality(lytmResult.getSessionId());
                    }
                } else {
                    Log.e(TAG, "::讨论组阅后即焚烧模式数据库更新失败");
                }
                // Reached only when clearing the ephemeral messages failed, after the mode has
                // still been reset.
                Log.e(TAG, "::删除阅后即焚烧消息失败");
            }
        }
    }

    @Override
    public void onNotifyUI() {
        chatManager.onNotifyUI();
    }

    @Override
    public void onRemoveActiveById(long activeId) {
        if (null != chatManager) {
            chatManager.onRemoveActiveById(activeId);
        }
    }

    @Override
    public void onRemoveVotingById(Integer votingId) {
        if (null != chatManager) {
            chatManager.onRemoveVotingById(votingId);
        }
    }

    protected String getReadJsonString(LYTMessage lytObj, String msgId) {

        // The result is a two-element array: the first holds the message type, and the second
        // holds "3", the appkey, the current user, the conversation id, the chat index and msgId,
        // in that order.
        JSONArray jsonArray = new JSONArray();
        JSONArray outerJsonArray = new JSONArray();
        JSONArray innerJsonArray = new JSONArray();
        jsonArray.put(outerJsonArray);
        jsonArray.put(innerJsonArray);
        outerJsonArray.put(lytObj.getMessageType());
        innerJsonArray.put("3");
        innerJsonArray.put(lytObj.getLytObject().getAppkey());
        innerJsonArray.put(getUseId());
        innerJsonArray.put(lytObj.conversationId());
        innerJsonArray.put(lytObj.getChatIndex());


        innerJsonArray.put(msgId);

        // For example, type 1, appkey "k", user "u", conversation "c", index 42 and msgId "" give
        // [[1],["3","k","u","c",42,""]].
        return jsonArray.toString();
    }

    @Override
    public void sendReceiveMessage(LYTMessage message) {
        // The receipt is built with an empty message id and sent as a string through chatManager.
        String sendString = getReadJsonString(message, "");
        chatManager.sendReceiveMessage(sendString);
    }

    @Override
    public <T> void sendRead(LYTMResult<T> result) {
        chatManager.sendRead(result);
    }

    @Override
    public void sendOfflineMessage(List<String> list) {
        chatManager.sendOfflineMessage(list);
    }

    @Override
    public void onUpdateSessoinId(String sessoinId) {
        // If the session has a last message with read model 8, the summary is rewritten from it.
        // Otherwise the summary is cleared.
        LYTMessage message = getLastMessageByReadModel(getTableName() + sessoinId, 8);
        if (null != message) {
            saveSession(getTableName(), message, getUseId());
        } else {
            clearSessoinMessage(getTableName(), sessoinId);
        }
    }

    @Override
    public boolean clearSessoinMessage(String userId, String sessionId) {
        // The userId argument is not used; the session_list table always comes from
        // getTableName().
        return lytdbManager.clearSessoinMessage("session_list" + getTableName(), sessionId);
    }

    @Override
    public List<String> getLocalGroupAndChatRoomId(String userId) {
        return lytdbManager.getLocalGroupAndChatRoomId(userId);
    }

    @Override
    public List<LYTGroupInfo> LocalGroupList(String userId) {
        return lytdbManager.LocalGroupList("group_info" + userId);
    }

    /**
     * 删除消息
     *
     * @param chatId    标识
     * @param messageId 消息id
     */
    @Override
    public boolean deleteMesaageByMessageId(String chatId, String messageId) {

        boolean success = lytdbManager.deleteMesaageByMessageId("LYT" + getTableName() + chatId, messageId);
        if (success) {
        }

        return true;
    }

    @Override
    public boolean deleteMesaageByMessageId(String chatId, String messageId, int type) {

        // The type argument is not used. After a successful delete, the session summary is rebuilt
        // from the last remaining message or cleared when none is left.
        boolean success = lytdbManager.deleteMesaageByMessageId("LYT" + getTableName() + chatId, messageId);
        if (success) {
            LYTMessage baseMessage = getLastMessageByReadModel(getTableName() + chatId, 8);
            if (null != baseMessage) {
                saveSession(getTableName(), baseMessage, getUseId());
            } else {
                clearSessoinMessage(getTableName(), chatId);
            }
        }

        if (!success) {
            Log.e("CJSessionManager", "未找到消息");
        }

        return true;
    }

    @Override
    public boolean deleteMessageByLYR(String userId, String messageId) {

        // Removes the message from the single remote "LYTR" table of getTableName(); userId does
        // not affect the table.
        boolean success = lytdbManager.deleteMessageByLYR("LYTR" + getTableName(), messageId);
        if (success) {
        }
        return true;
    }

    @Override
    public boolean clearMessage(String chatId) {
        // Drops all rows of the session's message table, as onDeleteMemberFromGroup does when the
        // current user is removed.
        return lytdbManager.clearMessage("LYT" + getTableName() + chatId);
    }

    @Override
    public void onRevokeMessage(LYTMessage message) {
        Log.e("onRevokeMessage", "2222222222222");

        // Forwards to chatManager with type 1. It does not go through this class's two-argument
        // overload.
        chatManager.onRevokeMessage(message, 1);

    }

    @Override
    public void onRevokeMessage(LYTMessage message, int type) {
        // Type 1 sends a revoke message. Any other type is passed to chatManager as a received
        // revoke.
        if (type == 1) {
            chatManager.sendRevokeMessage(message);
        } else {
            Log.e("onRevokeMessage", "3333333333");
            chatManager.onRevokeMessage(message, type);
        }
    }

    private synchronized void updateMessageState(LYTMessage zMessage) {

        long time = 0L;

        // The local index of the session's last message with read model 8 is written as the
        // message's address value. With no such message, 0 is used.
        LYTMessage zMessages = getLastMessageByReadModel(getTableName() + zMessage.conversationId(), 8);

        if (null != zMessages) {
            time = zMessages.getLytObject().getLocalIndx();
        }

        // The message row is updated with that address and with the chat index, time and send
        // state already set on the message by onSendErrorMessage or onSendSuccesMessage.
        boolean isSaveSuccess = updateMessageTimeAndChatIndex("LYT" + getTableName() + zMessage.conversationId(), zMessage.getMessageId(), time, zMessage.getChatIndex(), zMessage.getMsgTime(), zMessage.getSendState());
        if (isSaveSuccess) {
            Log.e("onRevokeMessage", "sed 11111111111111");

            // The UI hears the new send state only after the row update succeeds. A failed update
            // is only logged.
            chatManager.changMessageSendState(zMessage, zMessage.getSendState());
        } else {
            Log.e(TAG, "根据回执修改消息状态失败");
        }
    }

    @Override
    public boolean updateMessageTimeAndChatIndex(String userId, String messageId, long address, long lczj, long time, int sendSate) {
        return lytdbManager.updateMessageTimeAndChatIndex(userId, messageId, address, lczj, time, sendSate);
    }

    @Override
    public boolean updateSessoinMessageState(String userId, String sessionId, String chatIndex, long typing, long lczj, int sendSate) {
        return lytdbManager.updateSessoinMessageState(userId, sessionId, chatIndex, typing, lczj, sendSate);
    }

    private boolean updateSessoinMessageState(LYTMessage zMessage) {
        // Writes the message's id, chat index, time and send state into the session_list row of
        // its conversation.
        return updateSessoinMessageState("session_list" + getTableName(), zMessage.conversationId(), zMessage.getMessageId(), zMessage.getChatIndex(), zMessage.getMsgTime(), zMessage.getSendState());
    }

    @Override
    public synchronized boolean isContainMessage(String chatId, LYTMessage message) {
        // Synchronized on this instance. Callers such as handleMessage2 use it to skip messages
        // that are already stored.
        return lytdbManager.isContainMessage("LYT" + getTableName() + chatId, message);
    }

    @Override
    public boolean isContainGroup(String groupId, String userId) {
        return lytdbManager.isContainGroup("group_info" + groupId, userId);
    }

    @Override
    public boolean saveMemberToGroup(String groupId, LYTGroupMember lytGroupMember) {
        // Unlike the message saves, a failed table creation returns false without attempting the
        // insert.
        boolean success = createTable(LYTGroupDao.getGroupMember(groupId));
        if (success) {
            return lytdbManager.saveMemberToGroup("memebers" + groupId, lytGroupMember);
        }
        return false;
    }

    @Override
    public boolean saveGroupList(String groupId, LYTMGroup group) {
        return lytdbManager.saveGroupList("group_info" + groupId, group);
    }

    @Override
    public boolean saveHistoryMessage(String chatId, LYTMessage message) {
        boolean isTable;
        // Stores into the same table as saveMessage but does not touch the session_list summary,
        // so history loads do not change the session preview.
        if (createTable(LYTMessageDao.getSql(getTableName() + chatId))) {
            isTable = lytdbManager.saveMessage("LYT" + getTableName() + chatId, message);
        } else {
            Log.d(TAG, " 创建消息表失败");
            isTable = lytdbManager.saveMessage("LYT" + getTableName() + chatId, message);
        }
        return isTable;
    }

    @Override
    public LYTGroupInfo getGroupInfoByGroupId(String groupId, String userId) {
        return lytdbManager.getGroupInfoByGroupId("group_info" + groupId, userId);
    }


    @Override
    public LYTMessage getMessageState(String messageId, String chatId) {
        // Only "LYT" is added, to the messageId argument; callers must pass the table suffix
        // there.
        return lytdbManager.getMessageState("LYT" + messageId, chatId);
    }

    @Override
    public LYTMessage getLastMessageByReadModel(String messageId, int readModel) {
        // Callers in this class pass getTableName() plus the session id, so the lookup hits "LYT"
        // + getTableName() + sessionId.
        return lytdbManager.getLastMessageByReadModel("LYT" + messageId, readModel);
    }

    @Override
    public int getReadModel(String sessionId) {
        // Reads the mode from the conversation_info table of getTableName(). The two-argument
        // overload does not consult storage and returns 0.
        return lytdbManager.getReadModel("conversation_info" + getTableName(), sessionId);
    }

    @Override
    public int getReadModel(String userId, String sessionId) {
        return 0;
    }

    @Override
    public void sendReadReceiptMessage(LYTMessage message) {
        if (null != chatManager) {
            chatManager.sendReadReceiptMessage(message);
        }
    }

    @Override
    public List<LYTMessage> getATMessageByATState(String tableName, int aTSate) {
        return lytdbManager.getATMessageByATState("LYT" + tableName, aTSate);
    }

    @Override
    public boolean updateAtState(String tableName, String sessionId, int aTState) {
        return lytdbManager.updateAtState("LYT" + tableName, sessionId, aTState);
    }

    @Override
    public boolean handleRemoteMessages(List<LYTZMessage> zMessages) {
        if (null != chatManager) {
            return chatManager.handleRemoteMessages(zMessages);
        }
        return false;
    }

    @Override
    public synchronized long setGroupEphemerality(String groupId, String sessoinId, int mode) {
        // Writes the ephemerality mode (1 on burn-after-reading, 0 on normal in this class) and
        // returns the affected row count, which callers test with > 0.
        return lytdbManager.setGroupEphemerality("conversation_info" + groupId, sessoinId, mode);
    }

    @Override
    public boolean updateReadMessageSecretTimer(String messageId, String sessionId, long time, int isBomb) {
        return lytdbManager.updateReadMessageSecretTimer("LYT" + messageId, sessionId, time, isBomb);
    }

    @Override
    public List<LYTMessage> queryTransferMessage(String userId) {
        // Every transferable message comes from the remote "LYTR" table of getTableName(); userId
        // is not used.
        return lytdbManager.queryTransferMessage("LYTR" + getTableName());
    }

    @Override
    public void transferMessage(String sessionId, String userId, String messageId) {
        // Moves the message with messageId from the session's "LYT" table into the shared "LYTR"
        // table.
        lytdbManager.transferMessage("LYT" + getTableName() + sessionId, "LYTR" + getTableName(), messageId);
    }

    @Override
    public List<LYTMessage> retrievalFile(String sessionId, int type, String keyword) {
        return lytdbManager.retrievalFile("LYT" + sessionId, type, keyword);
    }

    @Override
    public List<LYTMessage> retrievalMessage(String sessionId, String keyword) {
        return lytdbManager.retrievalMessage("LYT" + sessionId, keyword);
    }

    @Override
    public boolean saveFileLocalPath(String chatId, String messageId, String filePath) {
        return lytdbManager.saveFileLocalPath("LYT" + chatId, messageId, filePath);
    }

    @Override
    public long saveLawyerMessage(String sessoinId, LYTMMessage lytmMessage) {
        // Creates the session table if needed, ignoring the result, then inserts.
        createTable(LYTMessageDao.getSql(sessoinId));
        return lytdbManager.saveLawyerMessage("LYT" + sessoinId, lytmMessage);
    }

    @Override
    public long saveLawyerSessoin(String userId, LYTMMessage lytmMessage, String tableName) {
        return lytdbManager.saveLawyerSessoin("session_list" + userId, lytmMessage, tableName);
    }

    @Override
    public long saveLawyerMessage(List<LYTMMessage> lytmMessages) {
        // Runs on the LYTClient executor and blocks until done. Interruption or a failure in the
        // task returns 0.
        Future future = LYTClient.get().submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                long count = 0L;
                for (LYTMMessage lytmMessage : lytmMessages) {

                    // Messages sent by the configured user are given status 1 before being stored.
                    if (lytmMessage.getSendUserId().equals(mSocialConfig.getUserId())) {
                        lytmMessage.setStatus(1);
                    }

                    // For each message the session row is written first, then the message. The
                    // returned values are summed; for example, three saves returning 1 each give
                    // 3.
                    saveLawyerSessoin(getTableName(), lytmMessage, getUseId());
                    count += saveLawyerMessage(getTableName() + lytmMessage.getSessionId(), lytmMessage);
                }
                return count;
            }
        });

        try {
            Object result = future.get();
            if (!TextUtils.isEmpty(result.toString())) {
                return (Long) result;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    @Override
    public boolean updateVoiceState(String userId, String sessionId, int sate) {
        return lytdbManager.updateVoiceState("LYT" + userId, sessionId, sate);
    }

    @Override
    public boolean updateVideoState(String userId, String sessionId, int sate) {
        return lytdbManager.updateVideoState("LYT" + userId, sessionId, sate);
    }

    @Override
    public boolean updateVideoStateByVideoId(String userId, String video, int sate) {
        // Adds both "LYT" and getTableName(), so userId is expected to be the bare session id.
        return lytdbManager.updateVideoStateByVideoId("LYT" + getTableName() + userId, video, sate);
    }

    @Override
    public LYTSessoinList getSimpleLocalSession(String sessionId, String sessoinType, String userId, String noteId) {
        // Only userId and noteId select the row. sessionId and sessoinType are not used.
        return lytdbManager.getSimpleLocalSession("session_list" + userId, "conversation_info" + userId, userId, noteId);
    }

    @Override
    public int clearDeletableSecret(String sessionId) {
        // Only "LYT" is prepended, so sessionId must already include any table-name part.
        return lytdbManager.clearDeletableSecret("LYT" + sessionId);
    }
}
