package com.brirador.cj.db;

/**
 * Base of the DAOs: table names, which carry app keys and ids, quoted for SQL, and the SQL that
 * makes a table when it is missing.
 */
public abstract class LYTBaseDao {

    static String quote(String table) {
        // Any quote inside the name is doubled. For example, a"b becomes "a""b".
        return "\"" + table.replace("\"", "\"\"") + "\"";
    }

    protected static String createTable(String table, String columns) {
        // Running this again on an existing table does nothing.
        return "CREATE TABLE if not exists " + quote(table) + " (" + columns + ");";
    }
}
