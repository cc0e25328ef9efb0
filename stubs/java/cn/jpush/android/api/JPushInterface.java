/*
 * Stand-in for the push service SDK (no registry serves it): it registers this device with a
 * registration id of its own, kept across starts, and does no networking. A push reaches the app
 * as a broadcast with the actions and extras below, as the real service's would.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	private static final String PREFS = "push_stand_in";
	private static boolean sInited;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains("registration_id")) {
			String id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString("registration_id", id).commit();
		}
		sInited = true;
	}

	public static void setLatestNotificationNumber(Context context, int maxNum) {
	}

	/** "" until init has run */
	public static String getRegistrationID(Context context) {
		if (!sInited) {
			return "";
		}
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
