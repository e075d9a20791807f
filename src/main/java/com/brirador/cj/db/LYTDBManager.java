package com.brirador.cj.db;

import static com.brirador.cj.db.LYTBaseDao.quote;
import static com.brirador.cj.db.LYTGroupDao.GROUP_ID;
import static com.brirador.cj.db.LYTGroupDao.GROUP_NAME;
import static com.brirador.cj.db.LYTGroupDao.GROUP_OWNER_ID;
import static com.brirador.cj.db.LYTGroupDao.GROUP_PICTURE;
import static com.brirador.cj.db.LYTGroupDao.IS_TOP;
import static com.brirador.cj.db.LYTGroupDao.LID;
import static com.brirador.cj.db.LYTGroupDao.MANAGE_ID;
import static com.brirador.cj.db.LYTGroupDao.MEMBER_COUNT;
import static com.brirador.cj.db.LYTGroupDao.NOTICE;
import static com.brirador.cj.db.LYTGroupDao.POSITION;
import static com.brirador.cj.db.LYTGroupDao.READ_STATE;
import static com.brirador.cj.db.LYTGroupDao.REMARK;
import static com.brirador.cj.db.LYTGroupDao.ROLE_LEVEL;
import static com.brirador.cj.db.LYTGroupDao.USER_ID;
import static com.brirador.cj.db.LYTGroupDao.USER_NAME;
import static com.brirador.cj.db.LYTMessageDao.AT_STATE;
import static com.brirador.cj.db.LYTMessageDao.BODY;
import static com.brirador.cj.db.LYTMessageDao.CHAT_INDEX;
import static com.brirador.cj.db.LYTMessageDao.CHAT_TYPE;
import static com.brirador.cj.db.LYTMessageDao.FLAG_ID;
import static com.brirador.cj.db.LYTMessageDao.IS_BOMB;
import static com.brirador.cj.db.LYTMessageDao.IS_READ;
import static com.brirador.cj.db.LYTMessageDao.LOCAL_INDEX;
import static com.brirador.cj.db.LYTMessageDao.LOCAL_PATH;
import static com.brirador.cj.db.LYTMessageDao.MSG_ID;
import static com.brirador.cj.db.LYTMessageDao.MSG_TIME;
import static com.brirador.cj.db.LYTMessageDao.MSG_TYPE;
import static com.brirador.cj.db.LYTMessageDao.NOTICE_ID;
import static com.brirador.cj.db.LYTMessageDao.ORDER_TYPE;
import static com.brirador.cj.db.LYTMessageDao.READ_MODEL;
import static com.brirador.cj.db.LYTMessageDao.RECEIVE_TYPE;
import static com.brirador.cj.db.LYTMessageDao.SECRET_TIME;
import static com.brirador.cj.db.LYTMessageDao.SEND_STATE;
import static com.brirador.cj.db.LYTMessageDao.SESSION_ID;
import static com.brirador.cj.db.LYTMessageDao.SESSION_NAME;
import static com.brirador.cj.db.LYTMessageDao.SESSION_TYPE;
import static com.brirador.cj.db.LYTMessageDao.VIDEO_STATE;
import static com.brirador.cj.db.LYTMessageDao.VOICE_STATE;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.BaseDbOpenHelper;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.LYTGroupMember;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTTextMessageBody;
import com.brirador.cj.bean.msg.LYTVideoMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.bean.msg.LYTZNotificationBody;
import com.brirador.cj.impl.DBManagerImpl;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The local store on SQLite. Every method takes the full name of the table it works on (the
 * session manager builds them: message tables "LYT...", session_list, conversation_info,
 * group_info, memebers, ETINTERMEDIATEMEDIUM, GROUP_NOTICE, notice, user_info). A table that does
 * not exist yet reads as empty. Values always go in as parameters.
 */
public class LYTDBManager implements DBManagerImpl {
    private static final String TAG = "LYTDBManager";
    private final BaseDbOpenHelper helper;
    /** Beans without setters are read from a row's values by name; a session's message is built from its row. */
    private final Gson gson = new Gson();

    public LYTDBManager(BaseDbOpenHelper helper) {
        this.helper = helper;
    }

    private SQLiteDatabase db() {
        // The helper opens the database once and returns the same instance on later calls.
        return helper.getWritableDatabase();
    }

    private void exec(String sql) {
        db().execSQL(sql);
    }

    /**
     * Every argument is bound as text through String.valueOf, so a null becomes the text "null",
     * not SQL NULL. Returns null on failure, and every caller must check for it.
     */
    private Cursor query(String sql, Object... args) {
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            a[i] = String.valueOf(args[i]);
        }
        try {
            return db().rawQuery(sql, a);
        } catch (SQLException e) {
            Log.d(TAG, "SQL failed (a table not made yet reads as empty)", e);
            return null;
        }
    }

    /**
     * Returns 0 when there is no row, or when the query fails. On an empty table, MAX(...) is
     * NULL, which getLong reads as 0.
     */
    private long count(String sql, Object... args) {
        Cursor c = query(sql, args);
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    private boolean exists(String sql, Object... args) {
        Cursor c = query(sql, args);
        if (c == null) {
            return false;
        }
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    /**
     * Rows that LYTMessageDao cannot turn into a message are skipped. The list is never null.
     */
    private List<LYTMessage> messages(String sql, Object... args) {
        List<LYTMessage> list = new ArrayList<>();
        Cursor c = query(sql, args);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                LYTMessage message = LYTMessageDao.message(c);
                if (message != null) {
                    list.add(message);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    private LYTMessage message(String sql, Object... args) {
        List<LYTMessage> list = messages(sql, args);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Returns the number of rows changed, or 0 on failure. This makes a missing table look like
     * "no match".
     */
    private int update(String table, ContentValues values, String where, Object... args) {
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            a[i] = String.valueOf(args[i]);
        }
        try {
            return db().update(quote(table), values, where, a);
        } catch (SQLException e) {
            Log.d(TAG, "SQL failed (a table not made yet reads as empty)", e);
            return 0;
        }
    }

    private int delete(String table, String where, Object... args) {
        String[] a = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            a[i] = String.valueOf(args[i]);
        }
        try {
            return db().delete(quote(table), where, a);
        } catch (SQLException e) {
            Log.d(TAG, "SQL failed (a table not made yet reads as empty)", e);
            return 0;
        }
    }

    /**
     * Returns -1 on failure, the same value SQLite gives for a failed insert.
     */
    private long insert(String table, ContentValues values, int conflict) {
        try {
            return db().insertWithOnConflict(quote(table), null, values, conflict);
        } catch (SQLException e) {
            Log.d(TAG, "SQL failed (a table not made yet reads as empty)", e);
            return -1;
        }
    }

    /** Updates the row of key, or adds it when there is none. */
    private boolean upsert(String table, String key, String id, ContentValues values) {
        // The update is tried first. If no row matched, the key is added to values, which changes
        // the caller's object, and the row is inserted. REPLACE overwrites any row that clashes on
        // a unique column.
        if (update(table, values, key + "=?", id) > 0) {
            return true;
        }
        values.put(key, id);
        return insert(table, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /**
     * pairs alternate column name and value, so the length must be even. Integer and Long stay
     * numeric, null becomes SQL NULL, and anything else is stored as text.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value == null) {
                v.putNull((String) pairs[i]);
            } else if (value instanceof Integer) {
                v.put((String) pairs[i], (Integer) value);
            } else if (value instanceof Long) {
                v.put((String) pairs[i], (Long) value);
            } else {
                v.put((String) pairs[i], value.toString());
            }
        }
        return v;
    }

    /**
     * Null values are left out, so the bean's field keeps its default. Gson fills the fields by
     * their names, with no setters needed.
     */
    private <T> T bean(Class<T> type, Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Number) {
                o.addProperty((String) pairs[i], (Number) value);
            } else if (value != null) {
                o.addProperty((String) pairs[i], value.toString());
            }
        }
        return gson.fromJson(o, type);
    }

    // ---- tables

    @Override
    public boolean createTable(String sql) {
        // Returns false on failure, after logging it.
        try {
            exec(sql);
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "createTable", e);
            return false;
        }
    }

    @Override
    public void initTable(String userId) {
        // Every table name ends in the user id. For user 42 this gives session_list42, LYTR42,
        // group_info42 and so on.
        createTable(LYTMessageDao.sessionTable("session_list" + userId));
        createTable(LYTMessageDao.conversationTable("conversation_info" + userId));
        createTable(LYTMessageDao.noticeFlagTable("notice" + userId));
        createTable(LYTMessageDao.table("LYTR" + userId));
        createTable(LYTGroupDao.groupTable("group_info" + userId));
        createTable(LYTGroupDao.inmTable("ETINTERMEDIATEMEDIUM" + userId));
        createTable(LYTGroupDao.noticeTable("GROUP_NOTICE" + userId));
        createTable(LYTSimpleDao.getUserInfo(userId));
    }

    // ---- messages

    @Override
    public boolean saveMessage(String table, LYTMessage message) {
        // The table is created first, so the first message of a new conversation also makes its
        // table.
        createTable(LYTMessageDao.table(table));
        return insert(table, LYTMessageDao.values(message), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @Override
    public boolean saveMessage(String table, String messageType, LYTMessage message) {
        return saveMessage(table, message);
    }

    @Override
    public boolean saveSystemMessage(String table, LYTMessage message) {
        return saveMessage(table, message);
    }

    @Override
    public long saveLawyerMessage(String table, LYTMMessage message) {
        createTable(LYTMessageDao.table(table));
        long row = insert(table, LYTMessageDao.values(message), SQLiteDatabase.CONFLICT_REPLACE);
        // Returns 1 on success and 0 on failure, not the row id.
        return row == -1 ? 0 : 1;
    }

    @Override
    public boolean isContainMessage(String table, LYTMessage message) {
        return exists("SELECT 1 FROM " + quote(table) + " WHERE " + MSG_ID + "=?", message.getMessageId());
    }

    @Override
    public LYTMessage getMessageState(String table, String messageId) {
        return message("SELECT * FROM " + quote(table) + " WHERE " + MSG_ID + "=?", messageId);
    }

    @Override
    public LYTMessage getMessageByFlagId(String table, String flagId) {
        return message("SELECT * FROM " + quote(table) + " WHERE " + FLAG_ID + "=?", flagId);
    }

    /** The newest message whose read model is not readModel. */
    @Override
    public LYTMessage getLastMessageByReadModel(String table, int readModel) {
        // Ties on chat index are broken by time, then by local index, so the order is stable among
        // rows with the same chat index.
        return message("SELECT * FROM " + quote(table) + " WHERE " + READ_MODEL + "<>? ORDER BY "
                + CHAT_INDEX + " DESC, " + MSG_TIME + " DESC, " + LOCAL_INDEX + " DESC LIMIT 1", readModel);
    }

    @Override
    public LYTMessage getLastVideoMessage(String table) {
        // All rows are read newest first, and the body type is checked in Java. The loop stops at
        // the first video.
        for (LYTMessage message : messages("SELECT * FROM " + quote(table) + " ORDER BY " + MSG_TIME + " DESC, "
                + LOCAL_INDEX + " DESC")) {
            if (message.getBody() instanceof LYTVideoMessageBody) {
                return message;
            }
        }
        return null;
    }

    @Override
    public long getChatIndex(String table) {
        // Returns 0 when the table is empty or missing.
        return count("SELECT MAX(" + CHAT_INDEX + ") FROM " + quote(table));
    }

    /**
     * A page of count messages next to chatIndex: older ones (toBack) or newer ones; with no
     * chatIndex (0 or less) the newest. Oldest first.
     */
    private List<LYTMessage> page(String table, String filter, long chatIndex, long count, boolean toBack, Object... args) {
        // Placeholders are bound in this order: the filter's own args, then chatIndex, then count.
        List<Object> a = new ArrayList<>(Arrays.asList(args));
        String where = filter;
        if (chatIndex > 0) {
            where = (where == null ? "" : where + " AND ") + CHAT_INDEX + (toBack ? "<?" : ">?");
            a.add(chatIndex);
        }
        // Example with count 20: chatIndex 50 with toBack reads indexes 49 down to 30 and returns
        // them as 30..49. Without toBack it reads 51..70 in ascending order. With chatIndex 0 it
        // returns the newest 20 in either direction.
        boolean newest = toBack || chatIndex <= 0;
        a.add(count);
        List<LYTMessage> list = messages("SELECT * FROM " + quote(table) + (where == null ? "" : " WHERE " + where)
                + " ORDER BY " + CHAT_INDEX + (newest ? " DESC" : " ASC") + ", " + LOCAL_INDEX
                + (newest ? " DESC" : " ASC") + " LIMIT ?", a.toArray());
        // Pages read newest first are reversed, so every page comes back oldest first.
        if (newest) {
            Collections.reverse(list);
        }
        return list;
    }

    @Override
    public List<LYTMessage> localMessage(String table, long chatIndex, long count, boolean toBack) {
        return page(table, null, chatIndex, count, toBack);
    }

    @Override
    public List<LYTMessage> localMessage(int readModel, String table, long chatIndex, long count, boolean toBack) {
        return page(table, READ_MODEL + "=?", chatIndex, count, toBack, readModel);
    }

    @Override
    public List<LYTMessage> localLawyerMessage(String table, long chatIndex, long count, boolean toBack, String userId) {
        return page(table, null, chatIndex, count, toBack);
    }

    @Override
    public List<LYTMessage> getATMessageByATState(String table, int atState) {
        return messages("SELECT * FROM " + quote(table) + " WHERE " + AT_STATE + "=? ORDER BY " + CHAT_INDEX, atState);
    }

    @Override
    public List<LYTMessage> retrievalMessage(String table, String keyword) {
        List<LYTMessage> list = new ArrayList<>();
        // LIKE runs on the stored body text, where % and _ in the keyword act as wildcards. Only
        // text bodies are kept afterwards.
        for (LYTMessage message : messages("SELECT * FROM " + quote(table) + " WHERE " + BODY + " LIKE ? ORDER BY "
                + CHAT_INDEX, "%" + keyword + "%")) {
            if (message.getBody() instanceof LYTTextMessageBody) {
                list.add(message);
            }
        }
        return list;
    }

    @Override
    public List<LYTMessage> retrievalFile(String table, int type, String keyword) {
        return messages("SELECT * FROM " + quote(table) + " WHERE " + MSG_TYPE + "=? AND " + BODY + " LIKE ? ORDER BY "
                + CHAT_INDEX, type, "%" + (keyword == null ? "" : keyword) + "%");
    }

    @Override
    public List<LYTMessage> queryTransferMessage(String table) {
        return messages("SELECT * FROM " + quote(table) + " ORDER BY " + LOCAL_INDEX);
    }

    /** Moves a message from one message table to another. */
    @Override
    public void transferMessage(String from, String to, String messageId) {
        // The message is saved to the target before it is deleted from the source, so a failed
        // save never removes it.
        LYTMessage message = getMessageState(from, messageId);
        if (message != null && saveMessage(to, message)) {
            delete(from, MSG_ID + "=?", messageId);
        }
    }

    @Override
    public boolean deleteMesaageByMessageId(String table, String messageId) {
        return delete(table, MSG_ID + "=?", messageId) > 0;
    }

    @Override
    public boolean deleteMessageByLYR(String table, String messageId) {
        return delete(table, MSG_ID + "=?", messageId) > 0;
    }

    @Override
    public boolean deleteSessionMessageByMessageId(String sessionId, String sessionType, String flagId) {
        // A session's message table is "LYT" followed by the session id.
        return delete("LYT" + sessionId, FLAG_ID + "=?", flagId) > 0;
    }

    @Override
    public boolean clearMessage(String table) {
        // A null where clause removes every row. Returns true even when the table is missing.
        delete(table, null);
        return true;
    }

    @Override
    public boolean updateMessageTimeAndChatIndex(String table, String messageId, long address, long chatIndex, long time, int sendState) {
        return update(table, values(CHAT_INDEX, chatIndex, MSG_TIME, time, SEND_STATE, sendState), MSG_ID + "=?", messageId) > 0;
    }

    @Override
    public boolean saveFileLocalPath(String table, String messageId, String path) {
        return update(table, values(LOCAL_PATH, path), MSG_ID + "=?", messageId) > 0;
    }

    @Override
    public boolean updateVoiceState(String table, String messageId, int state) {
        return update(table, values(VOICE_STATE, state), MSG_ID + "=?", messageId) > 0;
    }

    @Override
    public boolean updateVideoState(String table, String messageId, int state) {
        return update(table, values(VIDEO_STATE, state), MSG_ID + "=?", messageId) > 0;
    }

    /** A video call's messages carry the room id as their flag id. */
    @Override
    public boolean updateVideoStateByVideoId(String table, String roomId, int state) {
        return update(table, values(VIDEO_STATE, state), FLAG_ID + "=?", roomId) > 0;
    }

    @Override
    public boolean updateAtState(String table, String chatIndex, int atState) {
        return update(table, values(AT_STATE, atState), CHAT_INDEX + "=?", chatIndex) > 0;
    }

    // ---- read state, burn after reading

    @Override
    public long getUnreadMessagesCountBySessoinId(String table) {
        // Counts the rows with IS_READ 0, or returns 0 when the table is missing.
        return count("SELECT COUNT(*) FROM " + quote(table) + " WHERE " + IS_READ + "=0");
    }

    /** Marks read every message of the session up to chatIndex. */
    @Override
    public boolean updateLYTMessageReadState(String table, String sessionId, long chatIndex) {
        // Only rows that are still unread are touched. The result is false when nothing new was
        // marked.
        return update(table, values(IS_READ, 1), IS_READ + "=0 AND " + CHAT_INDEX + "<=?", chatIndex) > 0;
    }

    @Override
    public boolean resetMessageCountById(String table) {
        // Always returns true, even when nothing was unread.
        update(table, values(IS_READ, 1), IS_READ + "=0");
        return true;
    }

    @Override
    public boolean resetMessageCountById(String table, int readModel) {
        update(table, values(IS_READ, 1), IS_READ + "=0 AND " + READ_MODEL + "=?", readModel);
        return true;
    }

    /**
     * Each session's count comes from its own message table, "LYT" + userId + sessionId. When
     * disturbedToo is false, only receive types 0 and 1 count. For example, sessions with types 0,
     * 1 and 2 holding 3, 4 and 5 unread give 7 instead of 12.
     */
    private long unread(String userId, boolean disturbedToo) {
        long total = 0;
        for (LYTSessoinList session : getLocalSessionList("session_list" + userId, "conversation_info" + userId, userId)) {
            if (disturbedToo || session.getDisturb() == 0 || session.getDisturb() == 1) {
                total += session.getMsgCount();
            }
        }
        return total;
    }

    @Override
    public long getAllUnreadMessagesCount(String userId) {
        return unread(userId, true);
    }

    /** Unread messages of the sessions whose receive type is 0 or 1, as the session list counts them. */
    @Override
    public long getNumberofAllUnreadMessages(String userId) {
        return unread(userId, false);
    }

    @Override
    public boolean clearEphemeralityMessage(String table) {
        // Removes every row with read model 1, whatever its timer.
        delete(table, READ_MODEL + "=1");
        return true;
    }

    @Override
    public boolean deleteEphemeralityMessageByChatIndex(String table, String sessionId, long chatIndex) {
        // Only rows with read model 1 at or below chatIndex go. Other rows are kept.
        return delete(table, READ_MODEL + "=1 AND " + CHAT_INDEX + "<=?", chatIndex) > 0;
    }

    @Override
    public boolean updateReadMessageSecretTimer(String table, String messageId, long time, int isBomb) {
        return update(table, values(SECRET_TIME, time, IS_BOMB, isBomb), MSG_ID + "=?", messageId) > 0;
    }

    /** Deletes the burn-after-reading messages whose timer has run out; returns how many. */
    @Override
    public int clearDeletableSecret(String table) {
        // SECRET_TIME is compared with the clock in milliseconds, and 0 means the timer has not
        // started. A row with time 1000 is deleted once the clock reaches 1000.
        return delete(table, IS_BOMB + "=1 AND " + SECRET_TIME + ">0 AND " + SECRET_TIME + "<=?", System.currentTimeMillis());
    }

    // ---- sessions and conversations

    @Override
    public boolean saveSession(String table, LYTMessage message, String userId) {
        ContentValues v = LYTMessageDao.values(message);
        // The session row copies the message's columns and its chat type. It is keyed by
        // conversation id, so each session keeps a single row holding its latest message.
        v.put(SESSION_TYPE, message.getLytObject().getChatType());
        return upsert(table, SESSION_ID, message.conversationId(), v);
    }

    @Override
    public boolean saveSession(String table, String sessionId, int sessionType, String name) {
        return upsert(table, SESSION_ID, sessionId, values(SESSION_TYPE, sessionType, SESSION_NAME, name));
    }

    @Override
    public long saveLawyerSessoin(String table, LYTMMessage message, String userId) {
        ContentValues v = LYTMessageDao.values(message);
        v.put(SESSION_TYPE, message.getChatType());
        return upsert(table, SESSION_ID, message.getSessionId(), v) ? 1 : 0;
    }

    @Override
    public boolean querySessoin(String table, String sessionId) {
        return exists("SELECT 1 FROM " + quote(table) + " WHERE " + SESSION_ID + "=?", sessionId);
    }

    @Override
    public boolean deleteSessionById(String table, String sessionId) {
        return delete(table, SESSION_ID + "=?", sessionId) > 0;
    }

    /** Drops a session's newest message, keeping the session. */
    @Override
    public boolean clearSessoinMessage(String table, String sessionId) {
        // Chat index and time are kept, so the session keeps its place in the list.
        return update(table, values(MSG_ID, null, MSG_TYPE, null, BODY, null, SEND_STATE, 0), SESSION_ID + "=?", sessionId) > 0;
    }

    @Override
    public boolean updateSessoinMessageState(String table, String sessionId, String messageId, long chatIndex, long time, int sendState) {
        return update(table, values(CHAT_INDEX, chatIndex, MSG_TIME, time, SEND_STATE, sendState),
                SESSION_ID + "=? AND " + MSG_ID + "=?", sessionId, messageId) > 0;
    }

    private List<LYTSessoinList> sessions(String sessionTable, String conversationTable, String userId, String sessionId) {
        List<LYTSessoinList> list = new ArrayList<>();
        // The LEFT JOIN keeps sessions that have no conversation row. Those sessions sort with
        // order type 0 and read receive type 0, because getInt returns 0 for NULL. Higher order
        // types come first, then the newest time.
        String sql = "SELECT s.*, c." + RECEIVE_TYPE + " AS " + RECEIVE_TYPE + " FROM " + quote(sessionTable) + " s LEFT JOIN "
                + quote(conversationTable) + " c ON s." + SESSION_ID + "=c." + SESSION_ID
                + (sessionId == null ? "" : " WHERE s." + SESSION_ID + "=?")
                + " ORDER BY IFNULL(c." + ORDER_TYPE + ",0) DESC, s." + MSG_TIME + " DESC";
        Cursor c = sessionId == null ? query(sql) : query(sql, sessionId);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndexOrThrow(SESSION_ID));
                LYTMessage row = LYTMessageDao.message(c);
                // A session without a stored message still gets a message that carries its id and
                // chat type.
                if (row == null) {
                    LYTZMessage m = new LYTZMessage();
                    m.setConversationId(id);
                    m.setChatType(c.getInt(c.getColumnIndexOrThrow(SESSION_TYPE)));
                    row = new LYTMessage(m);
                }
                final LYTMessage message = row;
                JsonObject o = new JsonObject();
                o.addProperty("msgCount", getUnreadMessagesCountBySessoinId("LYT" + userId + id));
                o.addProperty("disturb", c.getInt(c.getColumnIndexOrThrow(RECEIVE_TYPE)));
                // This field is a placeholder. The adapter below swaps it for this row's message.
                o.addProperty("lytMessage", 0);
                // A new Gson is built for each row because the adapter captures that row's
                // message.
                list.add(gson.newBuilder().registerTypeAdapter(LYTMessage.class,
                        (JsonDeserializer<LYTMessage>) (json, type, context) -> message).create().fromJson(o, LYTSessoinList.class));
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public List<LYTSessoinList> getLocalSessionList(String sessionTable, String conversationTable, String userId) {
        return sessions(sessionTable, conversationTable, userId, null);
    }

    @Override
    public List<LYTSessoinList> getLocalSessionList(String userId) {
        return getLocalSessionList("session_list" + userId, "conversation_info" + userId, userId);
    }

    @Override
    public LYTSessoinList getSimpleLocalSession(String sessionTable, String conversationTable, String userId, String sessionId) {
        List<LYTSessoinList> list = sessions(sessionTable, conversationTable, userId, sessionId);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public boolean changSessoinReceiveType(String table, String sessionId, int receiveType) {
        return upsert(table, SESSION_ID, sessionId, values(RECEIVE_TYPE, receiveType));
    }

    @Override
    public boolean changSessoinOrder(String table, String sessionId, int orderType) {
        return upsert(table, SESSION_ID, sessionId, values(ORDER_TYPE, orderType));
    }

    @Override
    public long setGroupEphemerality(String table, String sessionId, int mode) {
        return upsert(table, SESSION_ID, sessionId, values(READ_MODEL, mode)) ? 1 : 0;
    }

    @Override
    public int getReadModel(String table, String sessionId) {
        // Reads the first column of the first row. A missing session or a NULL read model gives 0.
        return (int) count("SELECT " + READ_MODEL + " FROM " + quote(table) + " WHERE " + SESSION_ID + "=?", sessionId);
    }

    // ---- notices

    @Override
    public boolean isNotice(String table, String sessionId, long noticeId) {
        return exists("SELECT 1 FROM " + quote(table) + " WHERE " + SESSION_ID + "=? AND " + NOTICE_ID + "=?", sessionId, noticeId);
    }

    @Override
    public boolean saveNoticeFlag(String table, String sessionId, long noticeId) {
        createTable(LYTMessageDao.noticeFlagTable(table));
        // With IGNORE, an existing flag is kept. Android returns -1 for an ignored insert, so a
        // repeat gives false.
        return insert(table, values(SESSION_ID, sessionId, NOTICE_ID, noticeId), SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    @Override
    public boolean saveNotice(String table, String groupId, LYTZNotificationBody notice) {
        createTable(LYTGroupDao.noticeTable(table));
        // The whole notice is stored as JSON, including readState. Later read-state changes update
        // only the READ_STATE column.
        return insert(table, values(GROUP_ID, groupId, LYTGroupDao.NOTICE_ID, notice.getNotificationId(),
                NOTICE, gson.toJson(notice)), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    @Override
    public boolean deleteNoticeByNoticeId(String table, String groupId, String noticeId) {
        return delete(table, GROUP_ID + "=? AND " + LYTGroupDao.NOTICE_ID + "=?", groupId, noticeId) > 0;
    }

    @Override
    public boolean updateNoticeReadState(String table, String groupId, String noticeId) {
        return update(table, values(READ_STATE, 1), GROUP_ID + "=? AND " + LYTGroupDao.NOTICE_ID + "=?", groupId, noticeId) > 0;
    }

    // ---- groups

    private static ContentValues groupValues(LYTMGroup group) {
        // Null fields and a count of 0 or less are left out, so a partial group never clears
        // stored columns.
        ContentValues v = new ContentValues();
        if (group.groupName != null) {
            v.put(GROUP_NAME, group.groupName);
        }
        if (group.groupPicture != null) {
            v.put(GROUP_PICTURE, group.groupPicture);
        }
        if (group.groupOwnerId != null) {
            v.put(GROUP_OWNER_ID, group.groupOwnerId);
        }
        if (group.manageId != null) {
            v.put(MANAGE_ID, group.manageId);
        }
        if (group.memberCount > 0) {
            v.put(MEMBER_COUNT, group.memberCount);
        }
        return v;
    }

    @Override
    public boolean saveGroupList(String table, LYTMGroup group) {
        createTable(LYTGroupDao.groupTable(table));
        ContentValues v = groupValues(group);
        // The role level is always written, unlike the other group fields.
        v.put(ROLE_LEVEL, group.roleLevel);
        return upsert(table, GROUP_ID, group.groupId, v);
    }

    @Override
    public boolean updateGroupInfo(String table, LYTMGroup group) {
        ContentValues v = new ContentValues();
        if (group.groupName != null) {
            v.put(GROUP_NAME, group.groupName);
        }
        if (group.groupPicture != null) {
            v.put(GROUP_PICTURE, group.groupPicture);
        }
        // With nothing to change, returns false without touching the database.
        return v.size() > 0 && update(table, v, GROUP_ID + "=?", group.groupId) > 0;
    }

    @Override
    public boolean modifyGroupSet(String table, LYTMGroup group) {
        ContentValues v = groupValues(group);
        return v.size() > 0 && update(table, v, GROUP_ID + "=?", group.groupId) > 0;
    }

    @Override
    public boolean isContainGroup(String table, String groupId) {
        return exists("SELECT 1 FROM " + quote(table) + " WHERE " + GROUP_ID + "=?", groupId);
    }

    @Override
    public boolean deleteGroupByGroupId(String table, String groupId) {
        return delete(table, GROUP_ID + "=?", groupId) > 0;
    }

    @Override
    public boolean updateGroupOwner(String table, String groupId, String ownerId) {
        return update(table, values(GROUP_OWNER_ID, ownerId), GROUP_ID + "=?", groupId) > 0;
    }

    @Override
    public void changeSessionOrder(String table, String groupId, boolean isTop) {
        update(table, values(IS_TOP, isTop ? 1 : 0), GROUP_ID + "=?", groupId);
    }

    /**
     * Reads the comma-separated MANAGE_ID list. An empty or NULL value, or a missing group, gives
     * an empty list.
     */
    private List<String> admins(String table, String groupId) {
        List<String> ids = new ArrayList<>();
        Cursor c = query("SELECT " + MANAGE_ID + " FROM " + quote(table) + " WHERE " + GROUP_ID + "=?", groupId);
        if (c != null) {
            try {
                if (c.moveToFirst() && !TextUtils.isEmpty(c.getString(0))) {
                    ids.addAll(Arrays.asList(c.getString(0).split(",")));
                }
            } finally {
                c.close();
            }
        }
        return ids;
    }

    /** A group's administrators are kept as a comma-separated list of user ids. */
    @Override
    public boolean addAdminFromGroup(String table, String groupId, String userId) {
        List<String> ids = admins(table, groupId);
        // An id already in the list is not added again. For example, "a,b" plus c gives "a,b,c".
        if (!ids.contains(userId)) {
            ids.add(userId);
        }
        return update(table, values(MANAGE_ID, TextUtils.join(",", ids)), GROUP_ID + "=?", groupId) > 0;
    }

    @Override
    public boolean removeAdminFromGroup(String table, String groupId, String userId) {
        List<String> ids = admins(table, groupId);
        // Removing the last id stores "". An id that is not listed leaves the list as it was.
        ids.remove(userId);
        return update(table, values(MANAGE_ID, TextUtils.join(",", ids)), GROUP_ID + "=?", groupId) > 0;
    }

    private List<LYTGroupInfo> groups(String table, String groupId) {
        List<LYTGroupInfo> list = new ArrayList<>();
        Cursor c = groupId == null ? query("SELECT * FROM " + quote(table))
                : query("SELECT * FROM " + quote(table) + " WHERE " + GROUP_ID + "=?", groupId);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                list.add(bean(LYTGroupInfo.class, "groupId", c.getString(c.getColumnIndexOrThrow(GROUP_ID)),
                        "groupName", c.getString(c.getColumnIndexOrThrow(GROUP_NAME)),
                        "groupPicture", c.getString(c.getColumnIndexOrThrow(GROUP_PICTURE)),
                        "groupOwnerId", c.getString(c.getColumnIndexOrThrow(GROUP_OWNER_ID)),
                        "memberCount", c.getInt(c.getColumnIndexOrThrow(MEMBER_COUNT))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    @Override
    public List<LYTGroupInfo> LocalGroupList(String table) {
        return groups(table, null);
    }

    @Override
    public LYTGroupInfo getGroupInfoByGroupId(String table, String groupId) {
        List<LYTGroupInfo> list = groups(table, groupId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The ids of the account's groups and of its group and chat-room sessions. */
    @Override
    public List<String> getLocalGroupAndChatRoomId(String userId) {
        List<String> ids = new ArrayList<>();
        // UNION drops duplicates, so a group that is also a session is listed once. Chat types are
        // stored as enum ordinals, so they depend on the declaration order of ChatType.
        Cursor c = query("SELECT " + GROUP_ID + " FROM " + quote("group_info" + userId) + " UNION SELECT " + SESSION_ID
                + " FROM " + quote("session_list" + userId) + " WHERE " + SESSION_TYPE + " IN (?,?)",
                LYTMessage.ChatType.GroupChat.ordinal(), LYTMessage.ChatType.ChatRoom.ordinal());
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    ids.add(c.getString(0));
                }
            } finally {
                c.close();
            }
        }
        return ids;
    }

    @Override
    public boolean saveMemberToGroup(String table, LYTGroupMember member) {
        // The table is not created here, so a missing table makes this return false.
        return insert(table, values(USER_ID, member.getUserId(), USER_NAME, member.getUserName(),
                ROLE_LEVEL, member.getRoleLevel(), POSITION, member.getPosition()), SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    /** Links a user to a group (lid) with a remark and a role. */
    @Override
    public void saveInm(String table, String userId, String lid, String remark, int roleLevel) {
        createTable(LYTGroupDao.inmTable(table));
        // REPLACE overwrites any link that clashes on a unique column.
        insert(table, values(USER_ID, userId, LID, lid, REMARK, remark, ROLE_LEVEL, roleLevel), SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void deleteInm(String table, String userId, String lid) {
        delete(table, USER_ID + "=? AND " + LID + "=?", userId, lid);
    }

    /** The members of a group, from the account's user-group links. */
    @Override
    public List<LYTGroupMember> localGroupMembers(String userId, String groupId) {
        List<LYTGroupMember> list = new ArrayList<>();
        Cursor c = query("SELECT * FROM " + quote("ETINTERMEDIATEMEDIUM" + userId) + " WHERE " + LID + "=?", groupId);
        if (c == null) {
            return list;
        }
        try {
            while (c.moveToNext()) {
                list.add(bean(LYTGroupMember.class, "userId", c.getString(c.getColumnIndexOrThrow(USER_ID)),
                        "roleLevel", c.getInt(c.getColumnIndexOrThrow(ROLE_LEVEL)),
                        "position", c.getString(c.getColumnIndexOrThrow(REMARK))));
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ---- user info

    @Override
    public long saveUserInfo(String table, LYTLawyerUser user) {
        // The table name is USER_INFO_NAME followed by the user id, and the substring recovers
        // that id to build the create statement.
        createTable(LYTSimpleDao.getUserInfo(table.substring(LYTSimpleDao.USER_INFO_NAME.length())));
        return insert(table, values(LYTSimpleDao.USER_ID, user.userId, LYTSimpleDao.USER_NAME, user.userName,
                LYTSimpleDao.USER_ICON, user.picture), SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public LYTLawyerUser getUserInfo(String table, String userId) {
        Cursor c = query("SELECT * FROM " + quote(table) + " WHERE " + LYTSimpleDao.USER_ID + "=?", userId);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            LYTLawyerUser user = new LYTLawyerUser();
            // The id comes from the argument, not from the row.
            user.userId = userId;
            user.userName = c.getString(c.getColumnIndexOrThrow(LYTSimpleDao.USER_NAME));
            user.picture = c.getString(c.getColumnIndexOrThrow(LYTSimpleDao.USER_ICON));
            return user;
        } finally {
            c.close();
        }
    }
}
