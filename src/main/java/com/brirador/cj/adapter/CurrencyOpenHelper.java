/*
 * Provides one lazily created helper for the database file "currency.db" at schema version 1,
 * built on BaseDbOpenHelper.
 */
package com.brirador.cj.adapter;

import android.content.Context;

import com.brirador.cj.BaseDbOpenHelper;

public class CurrencyOpenHelper extends BaseDbOpenHelper {

    private static CurrencyOpenHelper instance;

    public CurrencyOpenHelper(Context context) {
        super(context, "currency.db", 1);
    }

    public static CurrencyOpenHelper getInstance(Context context) {

        // Creation is not synchronized, and later calls ignore their context and return the first
        // instance.
        if (instance == null) {
            instance = new CurrencyOpenHelper(context);
        }
        return instance;
    }
}
