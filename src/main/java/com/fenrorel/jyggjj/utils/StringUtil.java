/*
 * Treats null and whitespace-only strings, such as "  ", as empty.
 */
package com.fenrorel.jyggjj.utils;

public class StringUtil {

	/**
	 * null或只有空白时为空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
