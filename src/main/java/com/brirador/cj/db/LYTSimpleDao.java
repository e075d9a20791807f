/*
 * Defines user-info column names and builds the SQLite statement that creates a user-info table
 * for a given name suffix.
 */
package com.brirador.cj.db;

public class LYTSimpleDao extends LYTBaseDao{

    public static final String USER_INFO_NAME="user_info";

    public static final String USER_ID="user_id";

    public static final String USER_NAME="name";

    public static final String USER_ICON="icon";

    public static final String USER_LOCA_LICON="local_icon";

    protected static String getUserInfo(String className){
        // The suffix is appended directly, so className "A" yields table user_infoA; because
        // user_id is UNIQUE ON CONFLICT REPLACE, inserting an existing id replaces the old row.
        return "CREATE TABLE if not exists user_info"+className+" ("
                +USER_ICON+" TEXT ,"
                +USER_NAME+" TEXT ,"
                +USER_LOCA_LICON+" TEXT ,"
                +"session_id"+" TEXT ,"
                +USER_ID+" TEXT  UNIQUE ON CONFLICT REPLACE "
                +" );";
    }

}
