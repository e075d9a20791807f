/*
 * Turns chat-level requests into session-store calls, outgoing transport messages and listener
 * callbacks. For one-to-one chats a peer id is first turned into a shared session id by hashing
 * the two user ids in a fixed order, while group, room and other ids are used as given.
 * Message-level store keys then prefix that id with getTableName(). Store work goes to
 * sessionManager and network sends go to cjzChatManager, so both the store manager and the config
 * must be set before those paths run. Incoming events fan out to registered listeners through
 * handler.post, several reads block the caller on LYTClient futures, and subclasses supply
 * updateMessageType to reshape each outgoing message just before it is sent.
 */
package com.brirador.cj.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.bean.LYTMResult;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTMessageBody;
import com.brirador.cj.bean.msg.LYTReadMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.listener.LYTMessageListener;
import com.brirador.cj.cj.listener.LYTUserInfoListener;
import com.brirador.cj.cj.listener.NotificationListener;
import com.brirador.cj.cj.listener.ReadModelListener;
import com.brirador.cj.cj.topic.TopicConfig;
import com.brirador.cj.cj.utils.MessageUtils;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ChatZManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.subscribe.AddSessionIdSubscribeOn;
import com.brirador.cj.subscribe.HistoryMessageSubscribeOn;
import com.brirador.cj.subscribe.LoadRoamingMessageSubscribeOn;
import com.brirador.cj.subscribe.LocalLawyerMessageSubscribeOn;
import com.brirador.cj.subscribe.LocalMessageSubscribeOn;
import com.brirador.cj.subscribe.LocalSessionlistSubscribeOn;
import com.brirador.cj.subscribe.RetrievalFileSubscribeOn;
import com.brirador.cj.subscribe.RetrievalMessageSubscribeOn;
import com.brirador.cj.subscribe.RevokeMessageSubscribeOn;
import com.brirador.cj.subscribe.SessionListSubscribeOn;
import com.brirador.cj.utils.CJMd5Utils;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;

/**
 * Abstract only because updateMessageType is left to subclasses; every other interface method is
 * implemented here, either directly or by delegating to sessionManager or cjzChatManager.
 */
public abstract class CJBaseChatManager extends CJBaseManager implements ChatManagerImpl {
    /**
     * The listener lists are copy-on-write. The for-each loops below iterate over a snapshot, so a
     * listener added or removed on another thread during a dispatch loop does not disturb that loop.
     */
    protected List<LYTMessageListener> messageListeners = new CopyOnWriteArrayList<LYTMessageListener>();
    protected List<ReadModelListener> readModelListeners = new CopyOnWriteArrayList<ReadModelListener>();
    protected List<NotificationListener> notificationListeners = new CopyOnWriteArrayList<NotificationListener>();
    /**
     * Transport-side manager that performs the actual sends. Only handleRemoteMessages and
     * setConfig check it for null, so the send and ephemerality paths require a non-null value
     * from the constructor.
     */
    private CJZBaseChatManager cjzChatManager;

    /**
     * sessionManager is not set here; setManager assigns it, and setConfig assigns the config.
     */
    public CJBaseChatManager(CJZBaseChatManager chatZManager, Context context) {
        this.cjzChatManager = chatZManager;
        setContext(context);
    }

    /**
     * Orders two user ids after removing every character that is not an ASCII letter or digit. The
     * shorter id sorts first, and ids of equal length compare char by char. For example "12" vs
     * "345" gives -1 by length, and "ab" vs "aC" gives 1 because 'b' (98) is above 'C' (67). Equal
     * ids fall through the loop and return 1, so 0 is never returned. That is harmless in
     * createSessionId, because both join orders build the same string. A null argument throws on
     * replaceAll.
     */
    private int compare(String a, String b) {
        a = a.replaceAll("[^0-9a-zA-Z]", "");
        b = b.replaceAll("[^0-9a-zA-Z]", "");
        // Length decides first, so "9" sorts before "10" even though comparing the first chars
        // alone would put it after.
        if (a.length() > b.length()) {
            return 1;
        } else if (a.length() < b.length()) {
            return -1;
        } else {
            final char[] chars1 = a.toCharArray();
            final char[] chars2 = b.toCharArray();
            for (int i = 0; i < chars1.length; i++) {
                if (chars1[i] < chars2[i])
                    return -1;
                else if (chars1[i] > chars2[i])
                    return 1;
            }
            return 1;
        }
    }

    /**
     * 获取会话id
     *
     * @param chatType 聊天类型
     * @param to 聊天对象内容
     */
    private String getSessoinId(int chatType, String to) {
        // Only one-to-one chats are hashed. Group, room and other types already carry a shared id
        // and pass through unchanged.
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            to = createSessionId(to);
        }
        return to;
    }

    @Override
    public void addMessageListener(LYTMessageListener messageListener) {
        // The contains check keeps a listener from being registered twice, so each registered
        // listener gets one callback per dispatched event.
        if (!messageListeners.contains(messageListener)) {
            messageListeners.add(messageListener);
        }
    }

    @Override
    public void addNoticeListener(NotificationListener noticeListener) {
        if (!notificationListeners.contains(noticeListener)) {
            notificationListeners.add(noticeListener);
        }
    }

    @Override
    public void addReadModelListener(ReadModelListener readModelListener) {
        if (!readModelListeners.contains(readModelListener)) {
            readModelListeners.add(readModelListener);
        }
    }

    @Override
    public ChatZManagerImpl addSessionId(int chatType, String to) {
        String sessionId;
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessionId = createSessionId(to);
        } else {
            sessionId = to;
        }
        return new AddSessionIdSubscribeOn(sessionId, sessionManager, mSocialConfig);
    }

    @Override
    public void bindListener(LYTListener listener) {

    }

    @Override
    public void changMessageSendState(final LYTMessage lytMessage, final int sendState) {
        // One Runnable is posted per listener, so callbacks run on the handler's thread rather
        // than the caller's. A listener removed after this loop still receives the event, because
        // its Runnable is already queued.
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onMessageChanged(lytMessage, sendState);
                }
            });
        }
    }

    @Override
    public boolean changSessoinOrder(int chatType, String sessoinId, int order) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return changSessoinOrder(sessoinId, order);
    }

    @Override
    public boolean changSessoinOrder(String sessoinId, int order) {
        return sessionManager.changSessoinOrder(getTableName(), sessoinId, order);
    }

    @Override
    public boolean changSessoinReceiveType(int chatType, String sessoinId, int receiveType) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return changSessoinReceiveType(sessoinId, receiveType);
    }

    @Override
    public boolean changSessoinReceiveType(String sessoinId, int receiveType) {
        return sessionManager.changSessoinReceiveType(getTableName(), sessoinId, receiveType);
    }

    @Override
    public int clearDeletableSecret(int chatType, String sessoinId) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return clearDeletableSecret(sessoinId);
    }

    @Override
    public int clearDeletableSecret(String sessoinId) {
        // Message-level operations such as this one address a conversation by getTableName() +
        // session id as one string. Session-list operations such as changSessoinOrder pass the
        // table name and the id as separate arguments.
        return sessionManager.clearDeletableSecret(getTableName() + sessoinId);
    }

    @Override
    public void clearEphemeralityMessage(int chatType, String sessoinId) {
        // openEphemerality, closeEphemerality and clearEphemeralityMessage build the same
        // read-model message and differ only in the code string passed here. The raw sessoinId
        // goes to the factory, while the conversation id set below is the resolved one, hashed for
        // one-to-one chats.
        LYTMessage ephemeralityMessage = LYTMessage.createReadModelMessage("2592", chatType, sessoinId);
        ephemeralityMessage.setFromId(getUseId());
        ephemeralityMessage.getLytObject().setAppkey(getAppkey());
        ephemeralityMessage.setConversationId(getSessoinId(chatType, sessoinId));
        cjzChatManager.sendGroupReadModelMessage(getTableName(), ephemeralityMessage);
    }

    @Override
    public void clearEphemeralityMessage(String sessoinId) {
        // Clears locally through the store; the id is passed to sessionManager without the
        // table-name prefix.
        sessionManager.clearEphemeralityMessage(sessoinId);
    }

    @Override
    public boolean clearMessage(int chatType, String sessoinId) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return clearMessage(sessoinId);
    }

    @Override
    public boolean clearMessage(final String sessoinId) {
        // 清除当前会话阅后即焚模式的消息
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                //获取阅后即焚模式的最后一条消息
                LYTMessage lytMessage = sessionManager.getLastMessageByReadModel(getTableName(), 8);
                if (lytMessage != null) {
                    sendReadMaxMessage(lytMessage, "");
                }
            }
        });
        boolean flag;
        // A failure to clear the session's last-message entry is only logged. The stored messages
        // are cleared in either branch, and that result is returned.
        if (sessionManager.clearSessoinMessage(getTableName(), sessoinId)) {
            flag = sessionManager.clearMessage(sessoinId);
        } else {
            Log.e("CJBaseChatManager", "清除会话列表最后一条消息失败");
            flag = sessionManager.clearMessage(sessoinId);
        }
        return flag;
    }

    @Override
    public void closeEphemerality(int chatType, String sessoinId) {
        LYTMessage ephemeralityMessage = LYTMessage.createReadModelMessage("2593", chatType, sessoinId);
        ephemeralityMessage.setFromId(getUseId());
        ephemeralityMessage.getLytObject().setAppkey(getAppkey());
        ephemeralityMessage.setConversationId(getSessoinId(chatType, sessoinId));
        cjzChatManager.sendGroupReadModelMessage(getTableName(), ephemeralityMessage);
    }

    @Override
    public void closeEphemerality(String sessionId) {
    }

    @Override
    public String createSessionId(String sessionId) {
        return createSessionId(getUseId(), sessionId);
    }

    @Override
    public String createSessionId(String fromId, String toId) {
        // Both users derive the same id for their chat, because the two ids are joined
        // smaller-first by compare and then MD5-hex hashed. For user "12" talking to "345",
        // compare gives -1 and the key is "12345". The peer calling with fromId "345" and toId
        // "12" gets 1 and also builds "12345". Changing compare or the join order changes every
        // one-to-one id, and conversations stored under the old ids would no longer be found.
        int compare = compare(fromId, toId);
        String key;
        if (compare > 0) {
            key = toId + fromId;
        } else {
            key = fromId + toId;
        }
        return CJMd5Utils.md5Hex(key);
    }

    @Override
    public boolean deleteMesaageByMessageId(int chatType, String messageId, String sessoinId) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return deleteMesaageByMessageId(sessoinId, messageId);
    }

    @Override
    public boolean deleteMesaageByMessageId(int chatType, String messageId, String sessoinId, int contentType) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return deleteMesaageByMessageId(sessoinId, messageId, contentType);
    }

    @Override
    public boolean deleteMesaageByMessageId(String sessoinId, String messageId) {
        return sessionManager.deleteMesaageByMessageId(sessoinId, messageId);
    }

    @Override
    public boolean deleteMesaageByMessageId(String sessoinId, String messageId, int contentType) {
        return sessionManager.deleteMesaageByMessageId(sessoinId, messageId, contentType);
    }

    @Override
    public boolean deleteSessionById(String sessoinId, boolean deleteMessage) {
        return sessionManager.deleteSessionById(getTableName(), sessoinId);
    }

    @Override
    public List<LYTMessage> getATMessageByATState(int chatType, String sessoinId, int state) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return getATMessageByATState(sessoinId, state);
    }

    @Override
    public List<LYTMessage> getATMessageByATState(String sessoinId, int state) {
        return sessionManager.getATMessageByATState(getTableName() + sessoinId, state);
    }

    @Override
    public long getAllUnreadMessagesCount() {
        long count = 0;
        // Runs the count on an LYTClient worker and blocks the caller on future.get until it
        // finishes. An interrupt or an exception during the count is printed, and 0 is returned.
        // The result is cast to long, so the store's value has to be a Long.
        Future future = LYTClient.get().submit(new Callable() {
            @Override
            public Object call() throws Exception {
                return sessionManager.getAllUnreadMessagesCount(getTableName());
            }
        });

        try {
            Object o = future.get();
            // An empty string form leaves count at its initial 0.
            if (!TextUtils.isEmpty(o.toString())) {
                count = (long) o;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public long getChatIndex(String sessoinId) {
        return sessionManager.getChatIndex(getTableName() + sessoinId);
    }

    @Override
    public LYTMessage getLastVideoMessage(int chatType, String sessoinId) throws ExecutionException, InterruptedException {
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessoinId = createSessionId(sessoinId);
        }
        return getLastVideoMessage(sessoinId);
    }

    @Override
    public LYTMessage getLastVideoMessage(final String sessoinId) throws ExecutionException, InterruptedException {
        LYTMessage lastMessage = null;
        Future future = LYTClient.get().submit(new Callable() {
            @Override
            public Object call() throws Exception {
                return sessionManager.getLastVideoMessage(getTableName() + sessoinId);
            }
        });
        // Unlike the count methods, interrupt and execution failures propagate to the caller here.
        // A result that is not an LYTMessage, including null, yields null.
        Object o = future.get();
        if (o instanceof LYTMessage) {
            lastMessage = (LYTMessage) o;
        }
        return lastMessage;
    }

    @Override
    public ChatZManagerImpl getLocalGroupList() {
        return null;
    }

    @Override
    public ChatZManagerImpl getLocalSessionlist() {
        return new LocalSessionlistSubscribeOn(sessionManager, mSocialConfig);
    }

    @Override
    public long getNumberofAllUnreadMessages() {
        // Synchronous counterpart to getAllUnreadMessagesCount: it queries the store on the
        // calling thread instead of on a worker.
        return sessionManager.getNumberofAllUnreadMessages(getTableName());
    }

    protected String getReadJsonString(LYTMessage lytMessage, String messageIds) {
        // Builds a two-element JSON array. The first element is an array holding the message type.
        // The second is an array of the literal "3", the appkey, the user id, the message's
        // conversation id, its chat index and the id string. With type t, appkey k, user u,
        // conversation c, index 5 and ids "", the result is [[t],["3",k,u,c,5,""]]. The values
        // carry no keys, so their positions give them their meaning.
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArray1 = new JSONArray();
        JSONArray jsonArray2 = new JSONArray();

        // The inner arrays are attached before they are filled. JSONArray keeps the added
        // references, so the later puts still appear in toString.
        jsonArray.put(jsonArray1);
        jsonArray.put(jsonArray2);

        jsonArray1.put(LYTMessage.getMessageType(lytMessage));
        jsonArray2.put("3");
        jsonArray2.put(getAppkey());
        jsonArray2.put(getUseId());
        jsonArray2.put(lytMessage.getLytObject().getConversationId());
        jsonArray2.put(lytMessage.getChatIndex());
        jsonArray2.put(messageIds);

        return jsonArray.toString();
    }

    @Override
    public ChatZManagerImpl getSessionList() {
        return new SessionListSubscribeOn(sessionManager, mSocialConfig);
    }

    @Override
    public LYTSessoinList getSimpleLocalSession(int chatType, String sessoinId) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return getSimpleLocalSession(sessoinId);
    }

    @Override
    public LYTSessoinList getSimpleLocalSession(String sessoinId) {
        // getTableName() is passed for all three table arguments of the store query, followed by
        // the session id.
        return sessionManager.getSimpleLocalSession(getTableName(),getTableName(),getTableName(),sessoinId);
    }

    @Override
    public long getUnreadMessagesCountBySessoinId(int chatType, String sessoinId) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return getUnreadMessagesCountBySessoinId(sessoinId);
    }

    @Override
    public long getUnreadMessagesCountBySessoinId(final String sessoinId) {
        long count = 0;
        // Uses the same blocking pattern as getAllUnreadMessagesCount. A null sessionManager
        // yields 0L inside the task, and the id reaches the store without the table-name prefix.
        Future future = LYTClient.get().submit(new Callable() {
            @Override
            public Object call() throws Exception {
                if (sessionManager != null) {
                    return sessionManager.getUnreadMessagesCountBySessoinId(sessoinId);
                } else {
                    return 0L;
                }
            }
        });

        try {
            Object o = future.get();
            if (!TextUtils.isEmpty(o.toString())) {
                count = (long) o;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return count;
    }

    @Override
    public boolean handleRemoteMessages(List<LYTZMessage> remoteMessages) {
        boolean flag = false;
        // Delegates to the transport manager and reports false when no manager was supplied.
        if (cjzChatManager != null) {
            flag = cjzChatManager.handleRemoteMessages(remoteMessages);
        }
        return flag;
    }

    @Override
    public ChatZManagerImpl historyMessage(String room, long minMilliSecond, int count) {
        return new HistoryMessageSubscribeOn(room, minMilliSecond, count, sessionManager, mSocialConfig);
    }

    @Override
    public ChatZManagerImpl loadRoamingMessage(int chatType, int isRoaming, String sessoinId, long mileSecond, int pageSize, long startTime, boolean isAsc) {
        // Inlines the getSessoinId rule: only one-to-one targets are hashed before delegating.
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessoinId = createSessionId(sessoinId);
        }
        return loadRoamingMessage(isRoaming, sessoinId, mileSecond, pageSize, startTime, isAsc);
    }

    @Override
    public ChatZManagerImpl loadRoamingMessage(int isRoaming, String sessoinId, long mileSecond, int pageSize, long startTime, boolean isAsc) {
        return new LoadRoamingMessageSubscribeOn(sessionManager, mSocialConfig, isRoaming, sessoinId, mileSecond, pageSize, startTime, isAsc);
    }

    @Override
    public ChatZManagerImpl loadRoamingMessage(String sessoinId, long mileSecond, int pageSize, long startTime, boolean isAsc) {
        return null;
    }

    @Override
    public ChatZManagerImpl localLawyerMessage(String sessionId, long startTime, long endTime, boolean isAsc) {
        return new LocalLawyerMessageSubscribeOn(sessionManager, mSocialConfig, sessionId, startTime, endTime, isAsc);
    }

    @Override
    public ChatZManagerImpl localMessage(int chatType, int isRoaming, String sessoinId, long mileSecond, int pageSize, long endTime, boolean isAsc) {
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessoinId = createSessionId(sessoinId);
        }
        return localMessage(isRoaming, sessoinId, mileSecond, pageSize, endTime, isAsc);
    }

    @Override
    public ChatZManagerImpl localMessage(int chatType, int isRoaming, String sessoinId, long mileSecond, long endTime, boolean isAsc) {
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessoinId = createSessionId(sessoinId);
        }
        return localMessage(isRoaming, sessoinId, mileSecond, endTime, isAsc);
    }

    @Override
    public ChatZManagerImpl localMessage(int isRoaming, String sessoinId, long mileSecond, int pageSize, long endTime, boolean isAsc) {
        return new LocalMessageSubscribeOn(sessionManager, mSocialConfig, isRoaming, sessoinId, mileSecond, pageSize, endTime, isAsc);
    }

    @Override
    public ChatZManagerImpl localMessage(int isRoaming, String sessoinId, long mileSecond, long endTime, boolean isAsc) {
        return new LocalMessageSubscribeOn(sessionManager, mSocialConfig, isRoaming, sessoinId, mileSecond, endTime, isAsc);
    }

    @Override
    public ChatZManagerImpl localMessage(String sessoinId, long mileSecond, long endTime, boolean isAsc) {
        // Passes isRoaming 8 to the overload below; synLocalMessage(String, ...) passes the same
        // value.
        return localMessage(8, sessoinId, mileSecond, endTime, isAsc);
    }

    @Override
    public void onBombBoxMessage(final LYTMessage lytMessage) {
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onBombBoxMessage(lytMessage);
                }
            });
        }
    }

    @Override
    public void onCMDMessage(final String word, final LYTMessage lytMessage) {
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onCmdMessageReceived(word, lytMessage);
                }
            });
        }
    }

    @Override
    public void onChatOffLineMessage(final LYTMessage lytMessage) {
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onChatOffLineMessage(lytMessage);
                }
            });
        }
    }

    @Override
    public void onClearEphemeralityMessage(final String sessionId) {
        for (final ReadModelListener readModelListener : readModelListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    readModelListener.clearEphemeralityMessage(sessionId);
                }
            });
        }
    }

    @Override
    public void onCustomMessage(final LYTMessage lytMessage) {
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onCustomMessage(lytMessage);
                }
            });
        }
    }

    @Override
    public void onNotifyUI() {
        // Carries no data; each listener's onLineRefreshUI is posted separately.
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onLineRefreshUI();
                }
            });
        }
    }

    @Override
    public void onPushMessage(final LYTMessage lytMessage) {
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onPushMessage(lytMessage);
                }
            });
        }
    }

    @Override
    public void onReadMessage(LYTMessage lytMessage) {
    }

    @Override
    public void onReceiveMessage(final LYTMessage lytMessage) {
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onMessageReceived(lytMessage);
                }
            });
        }
    }

    @Override
    public void onRemoveActiveById(final long id) {
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onRemoveActiveById(id);
                }
            });
        }
    }

    @Override
    public void onRemoveVotingById(final Integer id) {
        for (final LYTMessageListener messageListener : messageListeners) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    messageListener.onRemoveVotingById(id);
                }
            });
        }
    }

    @Override
    public void onRevokeMessage(LYTMessage lytMessage, int type) {
    }

    @Override
    public void onSyChatMessage(LYTMessage lytMessage) {
    }

    @Override
    public void openEphemerality(int chatType, String sessoinId) {
        LYTMessage ephemeralityMessage = LYTMessage.createReadModelMessage("2591", chatType, sessoinId);
        ephemeralityMessage.setFromId(getUseId());
        ephemeralityMessage.getLytObject().setAppkey(getAppkey());
        ephemeralityMessage.setConversationId(getSessoinId(chatType, sessoinId));
        cjzChatManager.sendGroupReadModelMessage(getTableName(), ephemeralityMessage);
    }

    @Override
    public void openEphemerality(String sessionId) {
    }

    @Override
    public void removeMessageListener(LYTMessageListener messageListener) {
        // Removing a listener that was never registered does nothing.
        if (messageListeners.contains(messageListener)) {
            messageListeners.remove(messageListener);
        }
    }

    @Override
    public void removeNoticeListener(NotificationListener noticeListener) {
        if (notificationListeners.contains(noticeListener)) {
            notificationListeners.remove(noticeListener);
        }
    }

    @Override
    public void removeReadMoudeListener(ReadModelListener readModelListener) {
        if (readModelListeners.contains(readModelListener)) {
            readModelListeners.remove(readModelListener);
        }
    }

    @Override
    public boolean resetMessageCountById(int chatType, String sessoinId) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return resetMessageCountById(sessoinId);
    }

    @Override
    public boolean resetMessageCountById(String sessoinId) {
        // Both reset overloads address the conversation by its table-prefixed key, after the
        // chatType variants resolve the id.
        return sessionManager.resetMessageCountById(getTableName() + sessoinId);
    }

    @Override
    public boolean resetMessageCountById(int chatType, String sessoinId, int unReadMsg) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return this.resetMessageCountById(sessoinId, unReadMsg);
    }

    @Override
    public boolean resetMessageCountById(String sessoinId, int unReadMsg) {
        return sessionManager.resetMessageCountById(getTableName() + sessoinId, unReadMsg);
    }

    @Override
    public ChatZManagerImpl retrievalFile(int chatType, String sessoinId, int limit, String chatIndex) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return retrievalFile(sessoinId, limit, chatIndex);
    }

    @Override
    public RetrievalFileSubscribeOn retrievalFile(String sessoinId, int limit, String chatIndex) {
        return new RetrievalFileSubscribeOn(sessionManager, mSocialConfig, sessoinId, limit, chatIndex);
    }

    @Override
    public ChatZManagerImpl retrievalMessage(int chatType, String sessoinId, String keyWord) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return retrievalMessage(sessoinId, keyWord);
    }

    @Override
    public ChatZManagerImpl retrievalMessage(String sessoinId, String keyWord) {
        return new RetrievalMessageSubscribeOn(sessionManager, mSocialConfig, sessoinId, keyWord);
    }

    @Override
    public ChatZManagerImpl revokeMessage(int chatType, String sessoinId, String messageUid) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return revokeMessage(sessoinId, messageUid);
    }

    @Override
    public ChatZManagerImpl revokeMessage(LYTMessage lytMessage) {
        // Uses the message's own conversation id, which is already resolved, so no chatType step
        // is needed.
        return new RevokeMessageSubscribeOn(sessionManager, mSocialConfig, lytMessage.conversationId(), lytMessage.getMessageId());
    }

    @Override
    public ChatZManagerImpl revokeMessage(String lid, String messageUid) {
        return new RevokeMessageSubscribeOn(sessionManager, mSocialConfig, lid, messageUid);
    }

    @Override
    public boolean saveFileLocalPath(int chatType, String sessoinId, String messageId, String filePath) {
        return saveFileLocalPath(getSessoinId(chatType, sessoinId), messageId, filePath);
    }

    @Override
    public boolean saveFileLocalPath(final String sessoinId, final String messageId, final String filePath) {
        return sessionManager.saveFileLocalPath(getTableName() + sessoinId, messageId, filePath);
    }

    @Override
    public boolean saveRobotMessage(final LYTMessage lytMessage, String toId, boolean shareOne) {
        // Forces the message into a one-to-one chat whose id is hashed from the current user and
        // toId. It then saves the session row and the message on an LYTClient worker and waits for
        // the result. Only the message save decides the return value; the session save result is
        // not checked. An interrupt or a failure yields false, and the cast requires the store to
        // return a Boolean.
        lytMessage.setConversationId(createSessionId(toId));
        lytMessage.setChatType(LYTMessage.ChatType.Chat.ordinal());

        Future future = LYTClient.get().submit(new Callable() {
            @Override
            public Object call() throws Exception {
                //保存用户自己的会话列表
                sessionManager.saveSession(getTableName(), lytMessage, getUseId());
                //保存消息到消息表
                return sessionManager.saveSystemMessage(getTableName() + lytMessage.conversationId(), lytMessage);
            }
        });

        if (!future.isCancelled()) {
            try {
                return (boolean) future.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void saveSessoin(String toId, int orderMark) {
        // The peer id is companyCode + appkey + toId. It is hashed with the user id to form the
        // session id and is also stored as the session name.
        saveSystemSession(createSessionId(getUseId(), getCompanyCode() + getAppkey() + toId), getCompanyCode() + getAppkey() + toId, orderMark);
    }

    @Override
    public boolean saveSystemMessage(final LYTMessage lytMessage, boolean isNotify) {
        //初始化参数
        lytMessage.setFromId(getUseId());
        lytMessage.getLytObject().setAppkey(getAppkey());
        // getChatType().ordinal() feeds the same int rule that the chatType overloads use, so
        // one-to-one targets are hashed and other targets are kept.
        lytMessage.setConversationId(getSessoinId(lytMessage.getChatType().ordinal(), lytMessage.getTo()));
        // The message is stored and listeners are notified only when the session save succeeds. In
        // both branches the method returns true.
        if (sessionManager.saveSession(getTableName(), lytMessage, getUseId())) {

            //保存消息到消息表
            sessionManager.saveSystemMessage(getTableName() + lytMessage.conversationId(), lytMessage);

            //通知 UI 更新
            if (isNotify) {
                // A single posted Runnable loops over all listeners here, unlike the on...
                // dispatch methods, which post one Runnable per listener.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LYTMessageListener lytMessageListener : messageListeners) {
                            if (lytMessage != null) {
                                lytMessageListener.onMessageReceived(lytMessage);
                            }
                        }
                    }
                });
            }
        } else {
            Log.e("CJBaseChatManager", "::系统消息保存会话列表失败");
        }
        return true;
    }

    @Override
    public void saveSystemSession(int chatType, String tId, int orderMark) {
        // A non-empty tId is used as both the session id and the session name. With no tId, only a
        // one-to-one chat gets a default session named appkey + companyCode, with its id hashed
        // against the user id. Other chat types save nothing.
        if (tId != null && !TextUtils.isEmpty(tId)) {
            saveSystemSession(tId, tId, orderMark);
        } else if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            saveSystemSession(createSessionId(getUseId(), getAppkey() + getCompanyCode()), getAppkey() + getCompanyCode(), orderMark);
        }
    }

    @Override
    public boolean saveSystemSession(String tId, String sessionName, int orderMark) {
        // GroupChat is passed below so that getSessoinId leaves tId unhashed and the order is set
        // on the same id that was just saved. The method returns true even when the save fails and
        // no order is set.
        if (sessionManager.saveSession(getTableName(), tId, 1, sessionName)) {
            changSessoinOrder(LYTMessage.ChatType.GroupChat.ordinal(), tId, orderMark);
        }
        return true;
    }

    @Override
    public void sendCMDMessage(LYTMessage lytMessage) {
        // Uses getTo() as the conversation id for every chat type, with no hashing, and hands the
        // message off on the caller's thread.
        lytMessage.getLytObject().setFromId(getUseId());
        lytMessage.getLytObject().setConversationId(lytMessage.getTo());
        lytMessage.getLytObject().setAppkey(mSocialConfig.appkey);

        cjzChatManager.sendCMDMessage(lytMessage);
    }

    @Override
    public void sendFileReceipt(final LYTMessage lytMessage) {
        // All field setup and the send happen on an LYTClient worker, so the caller returns at
        // once. Only one-to-one targets get a hashed conversation id. Other types keep whatever
        // conversation id the message already carries.
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                lytMessage.setFromId(mSocialConfig.getUserId());
                lytMessage.getLytObject().setAppkey(mSocialConfig.appkey);
                lytMessage.getLytObject().setIsRead(1);
                if (lytMessage.getChatType() == LYTMessage.ChatType.Chat) {
                    String conversationId = createSessionId(lytMessage.getTo());
                    lytMessage.setConversationId(conversationId);
                }
                cjzChatManager.sendMessage(lytMessage, false);
            }
        });
    }

    @Override
    public void sendGroupReadModelMessage(LYTMessage lytMessage) {
    }

    @Override
    public void sendMessage(final LYTMessage lytMessage) {
        // Prepares the message on the caller's thread, then notifies listeners and sends on a
        // worker. Any exception during preparation is printed, and the send still goes ahead with
        // whatever fields were set by then.
        lytMessage.getLytObject().setIsRead(1);
        //初始化参数
        try {
            lytMessage.getLytObject().setAppkey(mSocialConfig.appkey);
            lytMessage.getLytObject().setFromId(mSocialConfig.getUserId());
            // A message already in SEND_ERROR is a resend: its old local copy is deleted under its
            // existing conversation id, and that id is kept. The steps after the branch give it a
            // fresh chat index and save it again.
            if (lytMessage.getSendState() == SendState.SEND_ERROR.ordinal()) {
                deleteMesaageByMessageId(lytMessage.conversationId(), lytMessage.getMessageId());
                lytMessage.setResend(true);
            } else if (lytMessage.getChatType() == LYTMessage.ChatType.Chat) {
                //设置会话Id
                if (lytMessage.getLytObject().getLytzMessageBody().getMessageType().equals(LYTMessage.Type.MASSAIDES.getName())) {
                    String conversationId = createSessionId("900000");
                    lytMessage.setConversationId(conversationId);
                } else {
                    String conversationId = createSessionId(lytMessage.getTo());
                    lytMessage.setConversationId(conversationId);
                    lytMessage.setReadModel(sessionManager.getReadModel(lytMessage.conversationId()));
                }
            } else if (lytMessage.getChatType() == LYTMessage.ChatType.ChatRoom) {
                lytMessage.setConversationId(lytMessage.getTo());
                // A room message with an empty sender is marked SEND_ERROR and listeners are told.
                // The method then returns before any index, save or send.
                if (TextUtils.isEmpty(lytMessage.getFrom())) {
                    lytMessage.setSendSate(SendState.SEND_ERROR.ordinal());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (LYTMessageListener lytMessageListener : messageListeners) {
                                if (lytMessage != null) {
                                    lytMessageListener.onMessageChanged(lytMessage, lytMessage.getSendState());
                                }
                            }
                        }
                    });
                    return;
                }
                lytMessage.setReadModel(sessionManager.getReadModel(lytMessage.conversationId()));
            } else if (lytMessage.getChatType() == LYTMessage.ChatType.GroupChat) {
                lytMessage.setConversationId(lytMessage.getTo());
                lytMessage.setReadModel(sessionManager.getReadModel(lytMessage.conversationId()));
            } else if (lytMessage.getChatType() == LYTMessage.ChatType.COMMENT) {
                lytMessage.setConversationId(lytMessage.getTo());
            }

            //设置当前消息的索引值
            String id = getTableName() + lytMessage.getLytObject().getConversationId();
            long chatIndex = sessionManager.getChatIndex(id);
            // An index of 0 from the store is raised to 1, so no outgoing message carries index 0.
            if (chatIndex == 0) {
                chatIndex = 1;
            }

            lytMessage.getLytObject().setChatIndex(chatIndex);
            // The listener notice posted from the worker below reads this SEND_IN state.
            lytMessage.setSendSate(SendState.SEND_IN.ordinal());
            boolean flag = sessionManager.saveSession(getTableName(), lytMessage, getUseId());
            if (!flag) {
                Log.e("CJBaseChatManager", "保存会话列表失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //在线程环境中通知UI消息正在发送
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                //通知UI消息正在发送
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LYTMessageListener lytMessageListener : messageListeners) {
                            if (lytMessage != null) {
                                lytMessageListener.onMessageChanged(lytMessage, lytMessage.getSendState());
                            }
                        }
                    }
                });
                //在子线程中发送消息
                LYTMessage current = updateMessageType(lytMessage);
                cjzChatManager.sendNormalMessage(current);

            }
        });
    }

    /**
     * 向 appkey/target 主题发送自定义消息
     */
    @Override
    public void sendMessage(String target, LYTMessage msgType, boolean flag) {
        cjzChatManager.sendCustomMessage(getAppkey() + "/" + target, msgType, flag);
    }

    @Override
    public void sendOfflineMessage(List<String> conversationIds) {
        cjzChatManager.sendOfflineMessage(MessageUtils.getOfflineMessage(conversationIds, getAppkey(), getUseId()));
    }

    @Override
    public <T> void sendRead(LYTMResult<T> mResult) {
        cjzChatManager.sendRead(MessageUtils.getReadJsonString(mResult, getAppkey(), getUseId()));
    }

    @Override
    public void sendReadMaxMessage(LYTMessage lytMessage, String ids) {
        // ids becomes the last element of the payload built by getReadJsonString.
        String json = getReadJsonString(lytMessage, ids);
        cjzChatManager.sendReadMaxMessage(json);
    }

    @Override
    public void sendReadReceiptMessage(final LYTMessage lytMessage) {
        // Appkey and sender are set on the caller's thread. The hashing, the local transfer and
        // the send run on a worker.
        lytMessage.getLytObject().setAppkey(getAppkey());
        lytMessage.setFromId(getUseId());
        //设置会话Id
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                if (lytMessage.getChatType() == LYTMessage.ChatType.Chat) {
                    String conversationId = createSessionId(lytMessage.getTo());
                    lytMessage.setConversationId(conversationId);
                    lytMessage.setFromId(mSocialConfig.getUserId());
                    LYTMessageBody body = lytMessage.getBody();
                    // When the body is an LYTReadMessageBody with a message id,
                    // sessionManager.transferMessage is called with that id and a null second
                    // argument before the receipt is sent.
                    if (body instanceof LYTReadMessageBody) {
                        LYTReadMessageBody readMessageBody = (LYTReadMessageBody) body;
                        if (!TextUtils.isEmpty(readMessageBody.getMessageId())) {
                            sessionManager.transferMessage(lytMessage.conversationId(), null, readMessageBody.getMessageId());
                        }
                    }
                }
                cjzChatManager.sendMessage(lytMessage, true);
            }
        });
    }

    @Override
    public void sendReceiveMessage(String messageId) {
        // Sends the bare message id on the fixed receive topic.
        cjzChatManager.sendMessage(TopicConfig.TOPIC_RECEIVE_MESSAGE, messageId, false);
    }

    @Override
    public void sendRevokeMessage(LYTMessage sendMessage) {
        // Builds a new revoke message that points at the original by its msg id and target. It
        // copies the original's chat type and conversation id, so no id resolution is needed.
        // Unlike sendMessage, the chat index is used exactly as the store returns it, with no
        // 0-to-1 raise, and the save and the send both run on the caller's thread.
        LYTMessage lytMessage = LYTMessage.createRevokeSendMessage(sendMessage.getMsgId(), sendMessage.getTo());

        lytMessage.setChatType(sendMessage.getChatType().ordinal());
        lytMessage.setFromId(mSocialConfig.getUserId());
        lytMessage.getLytObject().setAppkey(mSocialConfig.appkey);
        lytMessage.setConversationId(sendMessage.conversationId());
        //设置当前消息的索引值
        String id = getTableName() + lytMessage.getLytObject().getConversationId();
        long chatIndex = sessionManager.getChatIndex(id);
        lytMessage.getLytObject().setChatIndex(chatIndex);

        boolean flag = sessionManager.saveSession(getTableName(), lytMessage, getUseId());
        if (!flag) {
            Log.e("CJBaseChatManager", "保存会话列表失败");
        }
        cjzChatManager.sendNormalMessage(lytMessage);
    }

    @Override
    public void setConfig(SocialConfig config) {
        // Also pushes the config to the transport manager, so both managers read the same appkey
        // and user.
        this.mSocialConfig = config;
        if (cjzChatManager != null) {
            cjzChatManager.setSocialConfig(config);
        }
    }

    @Override
    public void setManager(SessionManagerImpl sessionManager) {
        // Most methods here call sessionManager without a null check, so this must run before
        // them.
        this.sessionManager = sessionManager;
    }

    @Override
    public void setUserInfoListener(LYTUserInfoListener userInfoListener) {
    }

    @Override
    public List<LYTMessage> synLocalMessage(int chatType, int isRoaming, String sessoinId, long pageSize, long endTime, boolean isAsc) {
        if (chatType == LYTMessage.ChatType.Chat.ordinal()) {
            sessoinId = createSessionId(sessoinId);
        }
        return synLocalMessage(isRoaming, sessoinId, pageSize, endTime, isAsc);
    }

    @Override
    public List<LYTMessage> synLocalMessage(int isRoaming, String sessoinId, long pageSize, long endTime, boolean isAsc) {
        List<LYTMessage> lytMessages;
        // An isRoaming of 0 or 1 is passed to the store as a filter. Any other value, such as the
        // 8 used by the shorter overloads, takes the query without that filter.
        if (isRoaming == 0 || isRoaming == 1) {
            lytMessages = sessionManager.localMessage(isRoaming, getTableName() + sessoinId, pageSize, endTime, isAsc);
        } else {
            lytMessages = sessionManager.localMessage(getTableName() + sessoinId, pageSize, endTime, isAsc);
        }
        return lytMessages;
    }

    @Override
    public List<LYTMessage> synLocalMessage(String sessoinId, long pageSize, long endTime, boolean isAsc) {
        return synLocalMessage(8, sessoinId, pageSize, endTime, isAsc);
    }

    @Override
    public boolean updateAtState(int chatType, String sessoinId, String chatIndex, int state) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return updateAtState(sessoinId, chatIndex, state);
    }

    @Override
    public boolean updateAtState(final String sessoinId, final String chatIndex, final int state) {
        return sessionManager.updateAtState(getTableName() + sessoinId, chatIndex, state);
    }

    /**
     * Called on an LYTClient worker inside sendMessage, just before sendNormalMessage. Whatever it
     * returns is the message that gets sent.
     */
    public abstract LYTMessage updateMessageType(LYTMessage lytMessage);

    @Override
    public boolean updateReadMessageSecretTimer(final int chatType, String sessoinId, final String chatIndex, long s_time, int timerType) {
        sessoinId = getSessoinId(chatType, sessoinId);
        return updateReadMessageSecretTimer(sessoinId, chatIndex, s_time, timerType);
    }

    @Override
    public boolean updateReadMessageSecretTimer(String sessoinId, String messageId, long s_time, int timerType) {
        return sessionManager.updateReadMessageSecretTimer(getTableName() + sessoinId, messageId, s_time, timerType);
    }

    @Override
    public void updateSessoinReceiveType(String sessoinId, int receiveType) {
    }

    @Override
    public boolean updateVideoState(String sessoinId, String messageId, int state) {
        // The video and voice state updates both write a per-message state under the
        // table-prefixed conversation key.
        return sessionManager.updateVideoState(getTableName() + sessoinId, messageId, state);
    }

    @Override
    public boolean updateVoiceState(String sessoinId, String messageId, int state) {
        return sessionManager.updateVoiceState(getTableName() + sessoinId, messageId, state);
    }

    /**
     * Send states are passed around as ordinals (flag 0, SEND_IN 1, SEND_SUCCESS 2, SEND_ERROR 3)
     * and compared that way in sendMessage. Reordering or inserting constants would change the
     * ints in use.
     */
    public enum SendState {
        flag, SEND_IN, SEND_SUCCESS, SEND_ERROR
    }
}
