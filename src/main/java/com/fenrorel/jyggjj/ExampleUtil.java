/*
 * Delegates emptiness checks to StringUtil; null and blank strings count.
 */
package com.fenrorel.jyggjj;

import com.fenrorel.jyggjj.utils.StringUtil;

public class ExampleUtil {

	public static boolean isEmpty(String s) {
		return StringUtil.isEmpty(s);
	}
}
