/*
 * Writes info-level log lines under a fixed tag or a caller-given one.
 */
package com.fenrorel.jyggjj.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "jyggjj";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
