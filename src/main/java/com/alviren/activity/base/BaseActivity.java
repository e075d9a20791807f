package com.alviren.activity.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Common parent for the app's activities; it adds nothing to Activity.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
