package com.brirador.cj.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.brirador.cj.bean.LYTMMessage;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.bean.msg.LYTZImageMessageBody;
import com.brirador.cj.bean.msg.LYTZMessage;
import com.brirador.cj.bean.msg.LYTZMessageBody;
import com.brirador.cj.bean.msg.LYTZNormalFileMessageBody;
import com.brirador.cj.bean.msg.LYTZVoiceMessageBody;
import com.brirador.cj.utils.MesgUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Message tables (LYT&lt;appkey&gt;&lt;userId&gt;&lt;sessionId&gt;, and LYTR&lt;appkey&gt;&lt;userId&gt; for
 * transferred and remote messages) and the account's session list, which keeps each session's
 * newest message in the same columns. A row holds the wire fields, the local states and the body:
 * a body the SDK made is kept whole as JSON with its class (local paths included); one that came
 * from the server's lists as the content it was sent with, read back by its message type.
 */
public class LYTMessageDao extends LYTBaseDao {

    public static final String LOCAL_INDEX = "_id";
    public static final String MSG_ID = "msg_id";
    public static final String FLAG_ID = "flag_id";
    public static final String CONVERSATION_ID = "conversation_id";
    public static final String CHAT_TYPE = "chat_type";
    public static final String OS = "os";
    public static final String IS_DESTROY = "is_destroy";
    public static final String IS_READ = "is_read";
    public static final String APPKEY = "appkey";
    public static final String FROM_ID = "from_id";
    public static final String TO_ID = "to_id";
    public static final String MSG_TIME = "msg_time";
    public static final String CHAT_INDEX = "chat_index";
    public static final String ATTR = "attr";
    public static final String MSG_TYPE = "msg_type";
    public static final String BODY = "body";
    public static final String BODY_CLASS = "body_class";
    public static final String SEND_STATE = "send_state";
    public static final String READ_MODEL = "read_model";
    public static final String AT_STATE = "at_state";
    public static final String VIDEO_STATE = "video_state";
    public static final String VOICE_STATE = "voice_state";
    public static final String LOCAL_PATH = "local_path";
    public static final String SECRET_TIME = "secret_time";
    public static final String IS_BOMB = "is_bomb";

    public static final String SESSION_ID = "session_id";
    public static final String SESSION_TYPE = "session_type";
    public static final String SESSION_NAME = "session_name";
    public static final String RECEIVE_TYPE = "receive_type";
    public static final String ORDER_TYPE = "order_type";
    public static final String NOTICE_ID = "notice_id";

    /**
     * These columns are shared by the message table and the session table, so one values() row
     * fits either. Adding a column here adds it to both.
     */
    private static final String COLUMNS = FLAG_ID + " TEXT," + CONVERSATION_ID + " TEXT,"
            + CHAT_TYPE + " INTEGER DEFAULT 0," + OS + " INTEGER DEFAULT 0," + IS_DESTROY + " INTEGER DEFAULT 0,"
            + IS_READ + " INTEGER DEFAULT 0," + APPKEY + " TEXT," + FROM_ID + " TEXT," + TO_ID + " TEXT,"
            + MSG_TIME + " INTEGER DEFAULT 0," + CHAT_INDEX + " INTEGER DEFAULT 0," + ATTR + " TEXT,"
            + MSG_TYPE + " TEXT," + BODY + " TEXT," + BODY_CLASS + " TEXT," + SEND_STATE + " INTEGER DEFAULT 0,"
            + READ_MODEL + " INTEGER DEFAULT 0," + AT_STATE + " INTEGER DEFAULT 0," + VIDEO_STATE + " INTEGER DEFAULT 0,"
            + VOICE_STATE + " INTEGER DEFAULT 0," + LOCAL_PATH + " TEXT," + SECRET_TIME + " INTEGER DEFAULT 0,"
            + IS_BOMB + " INTEGER DEFAULT 0";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The CREATE statement of the message table "LYT" + name. */
    public static String getSql(String name) {
        return table("LYT" + name);
    }

    static String table(String table) {
        // Saving a message whose msg_id is already stored deletes the old row and inserts a new
        // one. The row gets a new _id, and columns that values() does not put (local_path,
        // voice_state, secret_time, is_bomb) go back to their defaults.
        return createTable(table, LOCAL_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MSG_ID + " TEXT UNIQUE ON CONFLICT REPLACE," + COLUMNS);
    }

    static String sessionTable(String table) {
        // session_id has no conflict clause, so a second insert for the same session fails and the
        // existing row must be updated instead.
        return createTable(table, SESSION_ID + " TEXT PRIMARY KEY," + SESSION_TYPE + " INTEGER DEFAULT 0,"
                + SESSION_NAME + " TEXT," + MSG_ID + " TEXT," + COLUMNS);
    }

    /** Per-session settings: receive type (do not disturb), order, read model (burn after reading). */
    static String conversationTable(String table) {
        return createTable(table, SESSION_ID + " TEXT PRIMARY KEY," + RECEIVE_TYPE + " INTEGER DEFAULT 0,"
                + ORDER_TYPE + " INTEGER DEFAULT 0," + READ_MODEL + " INTEGER DEFAULT 0");
    }

    /** The notices already handled, by session and chat index. */
    static String noticeFlagTable(String table) {
        // Saving a notice that is already recorded keeps the first row and raises no error, so the
        // table acts as a set of handled notices.
        return createTable(table, SESSION_ID + " TEXT," + NOTICE_ID + " INTEGER,"
                + "UNIQUE(" + SESSION_ID + "," + NOTICE_ID + ") ON CONFLICT IGNORE");
    }

    /** The row of a message. */
    static ContentValues values(LYTMessage message) {
        LYTZMessage m = message.getLytObject();
        ContentValues v = new ContentValues();
        v.put(MSG_ID, m.getMsgId());
        v.put(FLAG_ID, m.getFlagId());
        v.put(CONVERSATION_ID, m.getConversationId());
        v.put(CHAT_TYPE, m.getChatType());
        v.put(OS, m.getOs());
        v.put(IS_DESTROY, m.getIsDestroy());
        v.put(IS_READ, m.getIsRead());
        v.put(APPKEY, m.getAppkey());
        v.put(FROM_ID, m.getFromId());
        v.put(TO_ID, m.getTo());
        v.put(MSG_TIME, m.getMsgTime());
        v.put(CHAT_INDEX, m.getChatIndex());
        v.put(ATTR, m.getAttr());
        v.put(MSG_TYPE, message.getMessageType());
        LYTZMessageBody body = m.getLytzMessageBody();
        if (body != null) {
            v.put(BODY, GSON.toJson(body));
            // The fully qualified class name is stored and later resolved with Class.forName.
            // Renaming or moving a body class makes existing rows throw IllegalStateException on
            // read.
            v.put(BODY_CLASS, body.getClass().getName());
        } else {
            // body_class is not put here, so it stays NULL, and the content is parsed by msg_type
            // when the row is read.
            v.put(BODY, m.getContent());
        }
        v.put(SEND_STATE, m.getSendState());
        v.put(READ_MODEL, m.getReadModel());
        v.put(AT_STATE, m.getAtState());
        // This is stored as 1 or 0. message() treats only 1 as true.
        v.put(VIDEO_STATE, m.isVideoState() ? 1 : 0);
        return v;
    }

    /** The row of a lawyer-variant message, kept as the server sent it. */
    static ContentValues values(LYTMMessage message) {
        ContentValues v = new ContentValues();
        v.put(MSG_ID, message.getMessageId());
        v.put(CONVERSATION_ID, message.getSessionId());
        v.put(CHAT_TYPE, message.getChatType());
        v.put(OS, message.getOs());
        // The server's flag is kept in is_destroy and its status in is_read.
        v.put(IS_DESTROY, message.getFlag());
        v.put(IS_READ, message.getStatus());
        v.put(APPKEY, message.getAppKey());
        v.put(FROM_ID, message.getSendUserId());
        v.put(TO_ID, message.getTargetId());
        v.put(MSG_TIME, message.getSendTime());
        v.put(CHAT_INDEX, message.getChatIndex());
        v.put(ATTR, message.getAttr());
        v.put(MSG_TYPE, message.getMessageType());
        v.put(BODY, message.getContent());
        // The NULL is put explicitly so that an update with these values also clears a class left
        // by an earlier JSON body. The row is then read by msg_type.
        v.putNull(BODY_CLASS);
        return v;
    }

    /** The message of the cursor's row; null when the row holds none. */
    static LYTMessage message(Cursor c) {
        String msgId = c.getString(c.getColumnIndexOrThrow(MSG_ID));
        String conversationId = c.getString(c.getColumnIndexOrThrow(CONVERSATION_ID));
        // If both keys are null the row holds no message.
        if (msgId == null && conversationId == null) {
            return null;
        }
        LYTZMessage m = new LYTZMessage();
        m.setMsgId(msgId);
        m.setFlagId(c.getString(c.getColumnIndexOrThrow(FLAG_ID)));
        m.setConversationId(conversationId);
        m.setChatType(c.getInt(c.getColumnIndexOrThrow(CHAT_TYPE)));
        m.setOs(c.getInt(c.getColumnIndexOrThrow(OS)));
        m.setIsDestroy(c.getInt(c.getColumnIndexOrThrow(IS_DESTROY)));
        m.setIsRead(c.getInt(c.getColumnIndexOrThrow(IS_READ)));
        m.setAppkey(c.getString(c.getColumnIndexOrThrow(APPKEY)));
        m.setFromId(c.getString(c.getColumnIndexOrThrow(FROM_ID)));
        m.setTo(c.getString(c.getColumnIndexOrThrow(TO_ID)));
        m.setMsgTime(c.getLong(c.getColumnIndexOrThrow(MSG_TIME)));
        m.setChatIndex(c.getLong(c.getColumnIndexOrThrow(CHAT_INDEX)));
        m.setAttr(c.getString(c.getColumnIndexOrThrow(ATTR)));
        String type = c.getString(c.getColumnIndexOrThrow(MSG_TYPE));
        String body = c.getString(c.getColumnIndexOrThrow(BODY));
        String bodyClass = c.getString(c.getColumnIndexOrThrow(BODY_CLASS));
        if (bodyClass != null) {
            try {
                // The stored class is cast to LYTZMessageBody. A class outside that hierarchy
                // fails with ClassCastException.
                m.setLytzMessageBody((LYTZMessageBody) GSON.fromJson(body, Class.forName(bodyClass)));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else if (type != null && body != null) {
            // If msg_type or body is missing, the message keeps no body.
            m.setLytzMessageBody(LYTMessage.getMessage(MesgUtils.getMessageType(type), body));
        }
        String localPath = c.getString(c.getColumnIndexOrThrow(LOCAL_PATH));
        // The local_path column takes precedence over any path inside the JSON, but only for
        // image, voice and normal file bodies. Other body types ignore it.
        if (localPath != null) {
            if (m.getLytzMessageBody() instanceof LYTZImageMessageBody) {
                ((LYTZImageMessageBody) m.getLytzMessageBody()).setLocalPath(localPath);
            } else if (m.getLytzMessageBody() instanceof LYTZVoiceMessageBody) {
                ((LYTZVoiceMessageBody) m.getLytzMessageBody()).setLocalPath(localPath);
            } else if (m.getLytzMessageBody() instanceof LYTZNormalFileMessageBody) {
                ((LYTZNormalFileMessageBody) m.getLytzMessageBody()).setLocalPath(localPath);
            }
        }
        m.setSendState(c.getInt(c.getColumnIndexOrThrow(SEND_STATE)));
        m.setReadModel(c.getInt(c.getColumnIndexOrThrow(READ_MODEL)));
        m.setAtState(c.getInt(c.getColumnIndexOrThrow(AT_STATE)));
        m.setVideoState(c.getInt(c.getColumnIndexOrThrow(VIDEO_STATE)) == 1);
        // getColumnIndex returns -1 rather than throwing when the column is absent. The session
        // table has no _id column, so rows read from it keep the default local index.
        int localIndex = c.getColumnIndex(LOCAL_INDEX);
        if (localIndex >= 0) {
            m.setLocalIndx(c.getLong(localIndex));
        }
        return new LYTMessage(m);
    }
}
