/*
 * String and object helpers that treat null as empty, or as equal only to null.
 */
package com.galveto.zhagen.util;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** true：字符串为 null 或空 */
	public static boolean nullStrToEmpty(String str) {
		return isEmpty(str);
	}

	public static boolean isEquals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
