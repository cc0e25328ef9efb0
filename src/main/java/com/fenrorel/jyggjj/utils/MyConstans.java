/*
 * Holds five numbered int constants and two checks: one for a null or empty list and one for a
 * null object.
 */
package com.fenrorel.jyggjj.utils;

import java.util.List;

public class MyConstans {
	public static final int FIRST = 1;
	public static final int SECOND = 2;
	public static final int THIRD = 3;
	public static final int FORTH = 4;
	public static final int FIVE = 5;

	/**
	 * 是否非空
	 */
	public static boolean listNotNull(List<?> l) {

		// True only for a list that is not null and has at least one element.
		if (null != l && l.size() > 0 && !l.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean objectNotNull(Object obj) {
		if (obj != null) {
			return true;
		} else {
			return false;
		}

	}

}
