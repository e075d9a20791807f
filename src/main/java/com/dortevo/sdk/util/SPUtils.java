/*
 * Static helpers over one private SharedPreferences file, FILE_NAME, looked up afresh from the
 * given Context on each call. put picks the typed setter from the value's runtime class. The
 * getters read a key back with a caller-supplied default. remove and clear edit the same file.
 * Every write goes through SharedPreferencesCompat, which calls Editor.apply by reflection when
 * that method exists and otherwise commits synchronously; the cached Method is the only state
 * held.
 */
package com.dortevo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class SPUtils {

	/**
	 * Renaming this points every helper at a different file, so values saved under the old name
	 * are no longer read.
	 */
	public static final String FILE_NAME = "71chat_sdk.prefs";

	public static void put(Context c, String key, Object value) {

		SharedPreferences sp = c.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// Each branch tests one boxed type; anything else, such as a Double, falls to the last
		// branch and is stored as its toString text, and reading that key with a typed getter
		// other than getString throws ClassCastException.
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// A null value is stored as an empty string rather than removing the key, so contains
			// still reports it afterwards.
			if (value == null) {
				value = "";
			}
			editor.putString(key, value.toString());
		}
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * API9 以上的提交动作
	 */
	private static class SharedPreferencesCompat {
		/**
		 * Resolved once when the nested class is first used; null means no apply method was found.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		private static Method findApplyMethod() {
			try {
				Class cls = SharedPreferences.Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}

			return null;
		}

		/**
		 * Falls back to commit, a synchronous write, when no apply method was found or invoking it
		 * throws one of the three caught exceptions.
		 */
		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			editor.commit();
		}
	}

	public static String getString(Context context, String key,
			String defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getString(key, defaultObject);

	}

	public static int getInt(Context context, String key, int defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defaultObject);

	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultObject);

	}

	/**
	 * Reads a primitive long but returns it boxed.
	 */
	public static Long getLong(Context context, String key, long defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getLong(key, defaultObject);

	}

	public static void remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.remove(key);
		SharedPreferencesCompat.apply(edit);
	}

	public static boolean contains(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.contains(key);

	}

	public static Map<String, ?> getAll(Context context) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/**
	 * 清空
	 */
	public static void clear(Context context) {
		// Removes every key in FILE_NAME, not just the keys of one feature.
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.clear();
		SharedPreferencesCompat.apply(edit);
	}

}
