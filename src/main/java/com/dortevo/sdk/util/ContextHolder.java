package com.dortevo.sdk.util;

import android.content.Context;

/**
 * Keeps the application context for the SDK's static helpers.
 */
public class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    private Context context;

    public static ContextHolder get() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Keeps the application context, so holding it statically keeps no activity alive; context
        // must not be null.
        this.context = context.getApplicationContext();
    }
}
