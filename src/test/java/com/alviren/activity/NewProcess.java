package com.alviren.activity;

import android.support.v4.content.FileProvider;

import com.alviren.activity.utils.FunctionPresentation;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric runs every test in one process: what the app and its libraries keep for the process
 * is dropped before a test, as a new process starts without it.
 */
public final class NewProcess {
    private NewProcess() {
    }

    /**
     * Call before anything in the test touches FunctionPresentation or FileProvider, so both start
     * as in a new process.
     */
    public static void start() throws Exception {
        // FunctionPresentation's guides not yet seen, fetched once a process
        Field guides = FunctionPresentation.class.getDeclaredField("presentationData");
        guides.setAccessible(true);
        // The field is static, so the object argument is null; a null value makes the next use
        // fetch the guides again.
        guides.set(null, null);
        // FileProvider's roots of each authority: every test has its own external storage
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
