package com.dortevo.sdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dortevo.sdk.model.ChatMessage;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The SDK's message store (table tb_chat_msg of ChatMessage).
 */
public class DatabaseManager extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "qysn_chat.db";
    /**
     * Raising this runs onUpgrade on existing installs.
     */
    private static final int DB_VERSION = 1;
    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            // One helper per process, built on the application context so it holds no activity.
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, ChatMessage.class);
        } catch (SQLException e) {
            // The checked SQLException is rethrown, so a failed create fails opening the database.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Upgrading drops the table and every stored message before recreating it.
            TableUtils.dropTable(connectionSource, ChatMessage.class, true);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}
