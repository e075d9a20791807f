/*
 * Shows a long toast with the message, doing nothing when the context is null.
 */
package com.dortevo.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 统一弹提示
 * 
 * 
 */
public class ToastUtil {

	public static void showTips(Context context, final String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

}
