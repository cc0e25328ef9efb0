/*
 * Wraps one private SharedPreferences file for string and boolean values. It adds getters for the
 * account, bind and token keys named in Constants, and reads JSON fields with empty defaults.
 * Reads never return null for absent keys: strings default to "" and booleans to false.
 */
package com.fenrorel.jyggjj.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrorel.jyggjj.Constants;

import org.json.JSONObject;

/**
 * 本地存储（SharedPreferences）
 */
public class PreferencesUtils {
	private static final String PREFS_NAME = "jyggjj";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void putSharePre(Context context, String key, String value) {
		// commit writes synchronously, and its success flag is discarded.
		getPrefs(context).edit().putString(key, value).commit();
	}

	public static void putSharePre(Context context, String key, boolean value) {
		getPrefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getSharePreStr(Context context, String key) {
		// To callers, an absent key and a stored empty string look the same.
		return getPrefs(context).getString(key, "");
	}

	public static boolean getSharePreBoolean(Context context, String key) {
		return getPrefs(context).getBoolean(key, false);
	}

	public static String getAccountId(Context context) {
		return getSharePreStr(context, Constants.LOGINID);
	}

	public static String getAccountPsw(Context context) {
		return getSharePreStr(context, Constants.LOGINPSW);
	}

	public static String getBindId(Context context) {
		return getSharePreStr(context, Constants.BINDID);
	}

	public static String getToken(Context context) {
		return getSharePreStr(context, Constants.TOKEN);
	}

	public static void showMsg(Context context, String msg) {
		ToastUtils.getInstance().showNormalToast(context, msg);
	}

	/**
	 * 取字符串字段，对象为空、没有该字段或值为null时返回""
	 */
	public static String isNull(JSONObject jsonObject, String key) {
		// isNull is true for a missing key or JSON null, so neither becomes the text "null". Other
		// values are turned into strings, for example 12 gives "12".
		if (jsonObject == null || jsonObject.isNull(key)) {
			return "";
		}
		return jsonObject.optString(key);
	}

	/**
	 * 取布尔字段，对象为空或没有该字段时返回false
	 */
	public static boolean isBoolean(JSONObject jsonObject, String key) {
		if (jsonObject == null) {
			return false;
		}
		// A value that can't be read as a boolean also yields false.
		return jsonObject.optBoolean(key, false);
	}
}
