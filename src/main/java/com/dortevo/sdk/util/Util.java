package com.dortevo.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.regex.Pattern;

public class Util {
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Needs at least one character, so an empty name fails.
     */
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_ ]+$");

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * Letters, Chinese characters, digits, '_' and spaces.
     */
    public static boolean isNameValid(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    /**
     * The text in the banner's name colour (SdkConfig.nocticeCustomerNameColor).
     */
    public static SpannableString setTextColor(String text) {
        SpannableString s = new SpannableString(text);
        // The colour covers the whole text.
        s.setSpan(new ForegroundColorSpan(SdkConfig.nocticeCustomerNameColor), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Wraps typed text in the message JSON that ChatMsgLayout reads: its lines under "wds".
     */
    public static String covertInoutToJson(String content) {
        JSONObject style = new JSONObject();
        style.put("F", "微软雅黑");
        style.put("S", "13");
        JSONArray wds = new JSONArray();
        // split drops trailing empty lines: "a\nb\n" gives ["a","b"], while empty content gives
        // [""].
        for (String line : content.split("\n")) {
            wds.add(line);
        }
        JSONObject json = new JSONObject();
        json.put("C", "0x000000");
        json.put("style", style);
        json.put("wds", wds);
        return json.toString();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Drops the input method manager's hold on views of a closing activity.
     */
    public static void fixInputMethodManagerLeak(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Hidden fields read by reflection; a field absent on a platform version throws and is
        // skipped.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object v = f.get(imm);
                // Only views of this activity are cleared, so another window's served view stays.
                if (v instanceof View && ((View) v).getContext() == activity) {
                    f.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
