/*
 * Database helper for the file "cjsdk.db" at schema version 1, created lazily as a single shared
 * instance.
 */
package com.brirador.cj.cj;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brirador.cj.BaseDbOpenHelper;

public class CJDbOpenHelper extends BaseDbOpenHelper {

    /**
     * The first getInstance call builds the instance; later calls return it and ignore their
     * context.
     */
    private static CJDbOpenHelper instance;

    public CJDbOpenHelper(Context context) {
        super(context, "cjsdk.db", 1);
    }

    public static CJDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CJDbOpenHelper(context);
        }
        return instance;
    }

    /**
     * The body is empty, so a version change runs no migration steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
