// Stand-in for AndBase's AbStrUtil (com.ab): string checks.
package com.ab.util;

public class AbStrUtil {
	/** true for null, "" and blank text */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
