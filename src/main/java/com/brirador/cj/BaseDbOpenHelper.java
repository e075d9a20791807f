package com.brirador.cj;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens one SDK database file. Its tables are named per account, session and group, so they are
 * made when first needed (LYTDBManager) rather than when the file is created.
 */
public abstract class BaseDbOpenHelper extends SQLiteOpenHelper {

    public BaseDbOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /**
     * Left empty so a new file starts with no tables; each table is made on first use.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * No migration runs on a version change, so existing tables are left as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
