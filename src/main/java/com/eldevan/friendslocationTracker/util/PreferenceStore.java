/*
 * Thin static wrappers over one private SharedPreferences file, "app_preferences". Each call looks
 * the file up again. Writes use apply, so a new value can be read at once while the disk write
 * happens later. Reads check contains first so that missing keys fall back predictably.
 */
package com.eldevan.friendslocationTracker.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private static final String NAME = "app_preferences";

	/*Returns null when the key is absent*/
	public static String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Because of the contains check, the "" default is never returned; a missing key gives
		// null instead.
		return sp.contains(key)?sp.getString(key, ""):null;
	}

	public static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		editor.apply();
	}

	public static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		editor.apply();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	public static boolean getBoolean(Context context, String key, Boolean def) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// def is a boxed Boolean; a null def with a missing key causes a NullPointerException when
		// it is unboxed to the boolean return.
		return sp.contains(key)?sp.getBoolean(key,def):def;
	}

	/*Need to check whether key is present in PreferanceStore or not
	before using default value return param*/
	public static long getLong(Context context, String key,
			long defaultReturn) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// If the key holds a value that is not a long, getLong throws ClassCastException instead
		// of returning defaultReturn.
		return sp.contains(key) ? sp.getLong(key,defaultReturn) : defaultReturn;
	}

}
