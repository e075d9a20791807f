package com.brirador.cj.adapter;

import android.content.Context;

import com.brirador.cj.BaseDbOpenHelper;
import com.brirador.cj.lawyer.LawyerOpenHelper;

public class CurrencyOpenHelper extends BaseDbOpenHelper {

    /**
     * The cached instance is a LawyerOpenHelper, not a CurrencyOpenHelper, so callers of
     * getInstance get the lawyer database.
     */
    private static LawyerOpenHelper instance;

    public CurrencyOpenHelper(Context context) {
        super(context, "currency.db", 1);
    }

    public static LawyerOpenHelper getInstance(Context context) {

        // The first Context passed creates the cached helper; later Contexts are ignored.
        if (instance == null) {
            instance = new LawyerOpenHelper(context);
        }
        return instance;
    }
}
