package com.brirador.cj.db;

/**
 * Group tables: the account's groups (group_info&lt;appkey&gt;&lt;userId&gt;), each group's members
 * (memebers&lt;groupId&gt;), the account's member-of-group links with remark and role
 * (ETINTERMEDIATEMEDIUM&lt;appkey&gt;&lt;userId&gt;) and group notices (GROUP_NOTICE&lt;appkey&gt;&lt;userId&gt;).
 */
public class LYTGroupDao extends LYTBaseDao {

    public static final String GROUP_ID = "group_id";
    public static final String GROUP_NAME = "group_name";
    public static final String GROUP_PICTURE = "group_picture";
    public static final String GROUP_OWNER_ID = "group_owner_id";
    public static final String MANAGE_ID = "manage_id";
    public static final String MEMBER_COUNT = "member_count";
    public static final String ROLE_LEVEL = "role_level";
    public static final String IS_TOP = "is_top";

    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String POSITION = "position";
    public static final String LID = "lid";
    public static final String REMARK = "remark";

    public static final String NOTICE_ID = "notice_id";
    public static final String NOTICE = "notice";
    public static final String READ_STATE = "read_state";

    /** The CREATE statement of a group's member table "memebers" + groupId. */
    public static String getGroupMember(String groupId) {
        // Saving a member who is already in the table replaces the whole row, so there is one row
        // per user_id. Columns left out of the insert fall back to their defaults, for example
        // role_level back to 0.
        return createTable("memebers" + groupId, USER_ID + " TEXT PRIMARY KEY ON CONFLICT REPLACE,"
                + USER_NAME + " TEXT," + ROLE_LEVEL + " INTEGER DEFAULT 0," + POSITION + " TEXT");
    }

    static String groupTable(String table) {
        // A group saved again replaces its row. Any column the insert leaves out is reset to its
        // default, so is_top and role_level go back to 0 unless they are given again.
        return createTable(table, GROUP_ID + " TEXT PRIMARY KEY ON CONFLICT REPLACE," + GROUP_NAME + " TEXT,"
                + GROUP_PICTURE + " TEXT," + GROUP_OWNER_ID + " TEXT," + MANAGE_ID + " TEXT,"
                + MEMBER_COUNT + " INTEGER DEFAULT 0," + ROLE_LEVEL + " INTEGER DEFAULT 0," + IS_TOP + " INTEGER DEFAULT 0");
    }

    static String inmTable(String table) {
        // There is one row per (user_id, lid) pair. Saving the same pair again overwrites its
        // remark and role_level.
        return createTable(table, USER_ID + " TEXT," + LID + " TEXT," + REMARK + " TEXT,"
                + ROLE_LEVEL + " INTEGER DEFAULT 0, UNIQUE(" + USER_ID + "," + LID + ") ON CONFLICT REPLACE");
    }

    static String noticeTable(String table) {
        // There is one row per (group_id, notice_id) pair. Saving a notice again replaces its row,
        // and read_state returns to 0 unless it is given.
        return createTable(table, GROUP_ID + " TEXT," + NOTICE_ID + " TEXT," + NOTICE + " TEXT,"
                + READ_STATE + " INTEGER DEFAULT 0, UNIQUE(" + GROUP_ID + "," + NOTICE_ID + ") ON CONFLICT REPLACE");
    }
}
