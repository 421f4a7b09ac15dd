/*
 * Wraps one private SharedPreferences file with typed get and put by key. Getters return fixed
 * defaults (null, false, 0) for missing keys. Every put calls commit, so the write finishes on the
 * calling thread before the method returns.
 */
package com.jalrobex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置存储（登录令牌、账号等），保存在 SharedPreferences 文件中
 */
public class SharedPreferencesUtils {

	/** 配置文件名 */
	public static final String PREFERENCES_NAME = "gaca_preferences";

	private SharedPreferences preferences;

	private SharedPreferencesUtils(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 取得实例（系统本身缓存同名的 SharedPreferences，所有实例读写同一份数据）
	 */
	public static SharedPreferencesUtils getInstances(Context context) {
		return new SharedPreferencesUtils(context);
	}

	/** 不存在时返回 null */
	public String getString(String key) {
		try {
			// SharedPreferences throws ClassCastException when the key holds a non-string value.
			// The fallback reads the raw value and turns it into text, so a stored int 5 becomes
			// "5".
			return preferences.getString(key, null);
		} catch (ClassCastException e) {
			// 该项以其他类型保存过
			Object value = preferences.getAll().get(key);
			return value == null ? null : String.valueOf(value);
		}
	}

	/** value 为 null 时删除该项 */
	public void putString(String key, String value) {
		if (value == null) {
			preferences.edit().remove(key).commit();
		} else {
			// The boolean that commit returns to report success is not passed on to the caller.
			preferences.edit().putString(key, value).commit();
		}
	}

	/** 不存在时返回 false */
	public boolean getBoolean(String key) {
		// Unlike getString, this has no fallback, so a key stored with another type throws
		// ClassCastException here, as does getInt.
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	/** 不存在时返回 0 */
	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}
}
