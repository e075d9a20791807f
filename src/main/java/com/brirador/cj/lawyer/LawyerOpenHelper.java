/*
 * Supplies a lazily created single helper for the "lawyersdk.db" database at version 1; only the
 * context of the first getInstance call is used, and later ones are ignored.
 */
package com.brirador.cj.lawyer;

import android.content.Context;

import com.brirador.cj.BaseDbOpenHelper;

public class LawyerOpenHelper extends BaseDbOpenHelper {

    public LawyerOpenHelper(Context context) {

        super(context, "lawyersdk.db", 1);
    }

    private static LawyerOpenHelper instance;

    public static LawyerOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LawyerOpenHelper(context);
        }
        return instance;
    }
}
