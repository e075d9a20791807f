/*
 * Database helper for "LYT.db" at version 1, created lazily as a single instance; the first
 * caller's context builds it.
 */
package com.brirador.cj.cj;

import android.content.Context;

import com.brirador.cj.BaseDbOpenHelper;

public class LYTDbOpenHelper extends BaseDbOpenHelper {

    private static LYTDbOpenHelper instance;

    public LYTDbOpenHelper(Context context) {
        super(context, "LYT.db", 1);
    }

    public static LYTDbOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LYTDbOpenHelper(context);
        }
        return instance;
    }
}
